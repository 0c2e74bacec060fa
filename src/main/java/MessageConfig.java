/**
 * 本版本的文字与计费设置：额外的启动画面、关于文字、封面附加菜单、短信购买说明。
 */
public class MessageConfig {
	/** 额外的启动画面资源（.av/.png/.gf），null 为无；Logo 会再加上机型的 logo */
	public static final String[] logos = null;
	/** 每个启动画面显示的毫秒数，与 logos 对应 */
	public static final short[] logoTime = null;
	/** 每个启动画面的背景色，与 logos 对应 */
	public static final int[] logoBgColor = null;
	/** 关于我们 */
	public static final String aboutus = "单机角色扮演游戏\r\n版本 1.0\r\n感谢您的游玩！";
	/** 封面附加菜单项，空为不显示 */
	public static final String addMenu = "";
	/** 附加菜单打开的地址 */
	public static final String addMenuLink = "";
	/** 检查 Config.crack 所列的类 */
	public static final boolean isKemu = true;
	/** 购买需发送的短信条数 */
	public static final int sendTimes = 1;
	/** 每条短信的价格（元） */
	public static final String smsPrice = "2";
	/** 购买说明 */
	public static final String smsMsg = "购买后即可获得相应的游戏内容。";
	/** 短信指令 */
	public static final String smsCommands = "";
	/** 短信号码 */
	public static final String smsPhoneNum = "";
}
