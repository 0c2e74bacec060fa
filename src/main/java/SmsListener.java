/**
 * Receives the result of an SMS charge as one of the three CHARGE_RESULT codes, and saves purchase
 * information.
 */
public interface SmsListener {

	static final int CHARGE_RESULT_SUCCESS = 0;

	static final int CHARGE_RESULT_FAILURE = 1;

	static final int CHARGE_RESULT_ACCESSDENY = 2;

	/** 计费结果 **/
	public void chargeResult(int result, String description);

	/** 保存购买信息到文件 **/
	public void saveBuyInfo(String brother);
}
