/*
 * Drives an SMS purchase screen as a state machine: smsPay picks the starting state, keyPressed
 * and pointerPressed move between states on soft-key and scroll input, and paint draws the text
 * and soft-key labels for the current state. Gate settings come from a network reply, the record
 * store or a bundled file, and getGateParams turns them into command, number and prompt arrays
 * with one entry per message the price needs. Each confirmed message goes out through SmsSender,
 * and its outcome arrives in chargeResult, which advances the count or moves to a success or
 * failure state. Partial progress per charge code, the last lottery day, the promotion counters
 * and the gate text each live as a single record in their own record store, so an interrupted
 * purchase resumes where it stopped.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * 短信支付服务类
 */
public class SMSService implements SmsListener {

	/**
	 * State codes run from 0 to 13 and double as indexes into infoStartLines, so any new state
	 * needs a value below that array's length.
	 */
	static private final byte STATE_NONE = 0; // 无状态
	static private final byte STATE_LOTTERY = 1; // 抽奖邀请状态
	static private final byte STATE_LOTTERY_RESULT = 2; // 抽奖结果状态
	static private final byte STATE_NETLINK = 3; // 联网获取优惠活动状态
	static private final byte STATE_NETCANCEL = 4; // 取消联网获取优惠活动状态
	static private final byte STATE_NETACCESSDENY = 5; // 联网获取优惠活动失败状态
	static private final byte STATE_SHOWINFO = 6; // 支付信息状态
	static private final byte STATE_SENDING = 7; // 短信发送状态
	static private final byte STATE_SMSCANCEL = 8; // 短信放弃状态
	static private final byte STATE_SUCCESS = 9; // 成功状态
	static private final byte STATE_SMSACCESSDENY = 10; // 短信发送权限被禁用状态
	static private final byte STATE_FAILURE = 11; // 短信发送失败状态
	static private final byte STATE_NOSIM = 12; // 无SIM卡状态
	static private final byte STATE_HANDSEL = 13; // 优惠活动状态

	/**
	 * Default screen size until setWindowSize replaces it; static, so every instance shares it, as
	 * it also shares state, gateInfo, delayTime and loopSendIndex.
	 */
	static private short screenWidth = 240;
	static private short screenHeight = 320;
	/**
	 * Milliseconds waited after the first command succeeds in modes 3 and 4 before the paid step
	 * is offered; a positive delay value in the chosen gate replaces it, and being static the new
	 * value stays for later purchases.
	 */
	static private int delayTime = 3000; // 延迟时间
	private final String lotteryMsg = "尊敬的玩家！您有每天一次的联网优惠活动(使用网络流量不到1K)，可获得当天的购买优惠奖励(省25%的费用)，节假日或新游戏上市时会有更大优惠(省33%的费用)，切勿错过！";

	/**
	 * Filled by checkSMSC from a system property and may be null on devices that do not expose it.
	 */
	private String smscNumber; // 短信中心号码
	/**
	 * Key-value text read through the Tools property helpers; getGateParams loads it on first use
	 * and the network callback overwrites it.
	 */
	static private String gateInfo; // 如果是联网，此通道信息来自网络更新
	// 短信中心号码片段与所在地的对应表
	static private String[][] smscenter = {
			{ "联通", "86130" },
			{ "北京", "1380010" },
			{ "天津", "1380022" },
			{ "河北", "1380031", "1380033" },
			{ "山西", "1380035", "1380034" },
			{ "内蒙古", "1380047", "1380048" },
			{ "辽宁", "1380024", "1380041", "1380042" },
			{ "吉林", "1380043" },
			{ "黑龙江", "1380045" },
			{ "上海", "1380021", "1380024" },
			{ "江苏", "1380051", "1380025", "1380052" },
			{ "浙江", "1380057", "1380058" },
			{ "安徽", "1380055", "1380056" },
			{ "福建", "1380059" },
			{ "江西", "1380079", "1380070" },
			{ "山东", "1380053", "1380063", "1380054" },
			{ "河南", "1380037", "1380039" },
			{ "湖北", "1380027", "1380071", "1380072" },
			{ "湖南", "1380073", "1380074" },
			{ "广东", "1380020", "1380075", "1380076", "1380066" },
			{ "广西", "1380077" },
			{ "海南", "1380089" },
			{ "重庆", "1380023" },
			{ "四川", "1380028", "1380081", "1380082", "1380083" },
			{ "贵州", "1380085" },
			{ "云南", "1380087", "1380088" },
			{ "陕西", "1380029", "1380091" },
			{ "甘肃", "1380093", "1380094" },
			{ "青海", "1380097" },
			{ "宁夏", "1380095" },
			{ "新疆", "1380099", "1380090" },
	};
	/**
	 * Column 0 of the matched smscenter row, or a fixed label when the centre number is missing or
	 * matches nothing; getGateParams uses it as a key into the area gate lists.
	 */
	private String localArea; // 手机所在地
	private GetGateInfoByNet getGateInfoByNet;
	/**
	 * precmd, cmdnumber and gateMsg are parallel arrays with one entry per message of the
	 * purchase, indexed by sendtimes.
	 */
	private String[] precmd; // 前缀命令
	private String firstcmd; // 首次发送命令
	/**
	 * Used in mode 2 in place of precmd and sent without the subcmd suffix.
	 */
	private String[] fullcmd; // 全部指令命令
	private String[] cmdnumber; // 命令号码
	private String firstnumber; // 首次发送号码
	/**
	 * Built in smsPay from the app identifiers and charge code; appended in mode 1, to the first
	 * command in mode 3, and to both commands in mode 4.
	 */
	private String subcmd; // 后缀指令
	/**
	 * Price passed to smsPay; getGateParams multiplies values below 100 by 100.
	 */
	short currentPrice;
	/**
	 * Number of messages already reported as sent for the current charge code; it indexes the
	 * command arrays and is saved as the resume point when the user exits.
	 */
	byte sendtimes;
	/**
	 * Promotion terms and progress: after needBuyAmount paid purchases, handselAmount purchases
	 * are granted free; haveBuyAmount and haveHandselAmount track progress and are kept in the
	 * handselRecord store.
	 */
	private int handselAmount;
	private int needBuyAmount;
	private int haveBuyAmount;
	private int haveHandselAmount;

	private String[] gateMsg;
	private String firstmsg;
	/**
	 * A mode of 0 from the gate text is treated as 1.
	 */
	private byte mode; // 通道模式(1~4)

	/**
	 * Per-message price of the selected mode 3 or 4 tier; amounts shown to the user are this times
	 * a message count, divided by 100.
	 */
	private int selectGatePrice; // 用于计费显示
	/**
	 * Gate ids from the gate text; loopSendIndex picks one and advances after each completed
	 * purchase, so purchases rotate across the ids.
	 */
	private int[] gateNumbers; // 可用的通道编号

	/**
	 * Purchase description placed at the top of the confirm text.
	 */
	private String paySavedText = null;
	/**
	 * Set only by the delayed timer task in chargeResult; keyPressed and paint read it to switch
	 * from the first command to the paid messages.
	 */
	private boolean haveSendFirstCmd; // 已发送首条命令
	/**
	 * Mode 4 counterpart of haveSendFirstCmd, cleared again after each paid message that is not
	 * the last.
	 */
	private boolean haveSendComfirmCmd; // 已发送确认命令
	/**
	 * Raised when confirm is pressed while unread lines remain; the next key press clears it.
	 */
	private boolean showScrollAlert; // 显示滚屏提示
	private String showScrollAlertStr = "请按下滚动看完再确定";
	private String[] showScrollAlertStrArr;

	private final String netlinkMsg = "正在获取优惠活动中，请稍等...";
	private String netCancelMsg = "获取优惠活动过程未完成，按右软键返回继续抽奖，按左软键放弃抽奖继续下一步购买流程。";
	private String netdenyMsg = "网络获取优惠活动失败，按右软键重试，按左软键放弃优惠活动继续下一步购买流程。";
	private String netdenyMsg2 = "重试失败，可能因为网络权限暂时被禁，下一次进入游戏可以恢复，按左软键放弃优惠活动继续下一步购买流程。";
	private String cancelMsg = "您还未完成付费，请不要退出。按右软键返回继续购买，按左软键退出购买。";
	/**
	 * Lines of the message last drawn by paintMsg; keyPressed bounds scrolling by its length, so
	 * it reflects the previous frame.
	 */
	private String[] msgArr; // 显示用文字
	private String lotteryResultMsg;
	private boolean lotteryResultSuccess; // 抽奖是否成功
	/**
	 * False when the app property net is 0, which makes canLottery return false so the lottery
	 * screens are skipped.
	 */
	private boolean useNetUpdate = true;

	private final String sendingMsg = "正在发送短信，请不要退出，以免重复扣费!如有收到外部短信，不需要去回复。";
	private String successMsg = "恭喜你购买成功,感谢您对青禾游戏的支持！按右软键返回享受更多精彩内容。";
	private final String accessdenyMsg = "短信未发送成功，请检查游戏的短信发送权限是否被禁用。";
	private final String failureMsg = "短信发送失败，请检查手机的短信功能是否正确设置，返回重试。";
	private final String noSimMsg = "手机没插SIM卡或无信号，无法继续购买。";

	/**
	 * Counts retries after a failed network request; once positive, the failure screen shows
	 * netdenyMsg2.
	 */
	private int netRetryAmount;
	/**
	 * Application identifiers read in the constructor; cid, gid and pid get defaults when absent
	 * or empty, sid may stay null.
	 */
	private String gid, cid, sid;
	private String pid;
	/**
	 * Parallel to interreptSendChargeCodes: entry i holds the sent count saved for code i.
	 */
	private byte[] interreptSendAmount; // 中断已发送次数
	private String[] interreptSendChargeCodes; // 中断计费点

	private String chargeCode;

	/**
	 * Current screen; static, so all instances share it, and besides the input handlers the timer
	 * tasks in chargeResult and the network callback also write it.
	 */
	static private byte state;
	/**
	 * Receives saveBuyInfo calls and the final outcome, 0 for success and 1 when the user leaves;
	 * each smsPay overload sets it.
	 */
	private SmsListener theListener = null; // 游戏短信sms监听器

	private int contentColor = 0xffffff;
	private int menuColor = 0x000000;
	private int grayColor = 0x707070;

	/**
	 * Scroll offset for each screen, indexed by the state code; the 14 entries cover codes 0 to
	 * 13.
	 */
	private byte[] infoStartLines;
	/**
	 * Number of text rows that fit between the top and bottom bars.
	 */
	private short showLines;

	private String gateInfoRmsName = "gateinfoex";
	private String chargeInfoRmsName = "sendtimes";

	/**
	 * Paint counter that lets the sending animation advance every third frame; wraps to 0 at
	 * Short.MAX_VALUE.
	 */
	private short threadStep; // 主绘图线程的Step，从0开始每次递加

	private Image topbarLogoImg, topbarBackImg, topbarUrlImg, bottomBackImg;
	/**
	 * Y offset where message text starts, just below the top bar.
	 */
	private byte topspace;
	private Animate smsAni;
	/**
	 * When true, the left and right soft-key labels, touch areas and instruction texts swap sides.
	 */
	private boolean swapSoftButton; // 是否交换左右软键

	/**
	 * Reads identifiers from the application properties, sizes the layout, restores saved
	 * partial-purchase counts and loads the optional bar images and animation; missing images fall
	 * back to filled rectangles and drawn text.
	 */
	public SMSService(MIDlet app) {
		cid = app.getAppProperty("cid");
		sid = app.getAppProperty("sid");
		gid = app.getAppProperty("gid");
		pid = app.getAppProperty("pid");
		String net = app.getAppProperty("net"); // 是否带更新功能
		// Empty or missing values fall back to fixed defaults so subcmd always has these parts;
		// sid is left out of subcmd when null.
		if (cid == null || cid.equals("")) {
			cid = "18";
		}
		if (gid == null || gid.equals("")) {
			gid = "100";
		}
		if (pid == null || pid.equals("")) {
			pid = "01";
		}
		if (net != null && net.equals("0")) {
			useNetUpdate = false;
			System.out.println("无联网优惠版本");
		}

		infoStartLines = new byte[14];

		// Reserves one row plus 4 pixels for each bar; with a row space of 20, (320 - 48) / 20
		// gives 13 rows.
		showLines = (short) ((screenHeight - (Tools.FONT_ROW_SPACE + 4) * 2) / Tools.FONT_ROW_SPACE);
		showScrollAlertStrArr = Tools.splitStringByWidth(showScrollAlertStr,
				screenWidth - 8);

		// Runs here so saved sent counts are in memory before any smsPay call looks them up.
		readInterreptChargeFromRms();

		topbarLogoImg = Tools.getImageByPath("/ui/topbar_logo.gf");
		topbarBackImg = Tools.getImageByPath("/ui/topbar_back.gf");
		topbarUrlImg = Tools.getImageByPath("/ui/topbar_url.gf");
		bottomBackImg = Tools.getImageByPath("/ui/bottom_back.gf");
		// Text starts 2 pixels below the bar image, or at 31 when no image loaded.
		if (topbarBackImg != null) {
			topspace = (byte) (topbarBackImg.getHeight() + 2);
		} else {
			topspace = 31;
		}
		// Without the URL image the success text uses a generic wording.
		if (topbarUrlImg == null) {
			successMsg = "恭喜你购买成功,感谢您对我们游戏的支持！按右软键返回享受更多精彩内容。";
		}

		smsAni = new Animate();
		// A failed load leaves smsAni null, and paint then skips the animation.
		if (!smsAni.readFile("/ui/smssend.av")) { // 读取状态动画
			smsAni = null;
		}

	}

	/**
	 * 判断今天是否还可以参加联网抽奖：rms中没有记录或记录的日期早于今天
	 */
	private boolean canLottery() {
		// Returns true when no date record exists, when it cannot be parsed, or when today is
		// after the stored date; returns false when net updates are off.
		boolean result = false;
		if (!useNetUpdate) {
			return false;
		}

		byte[] data = null;
		// 读rms中保存的日期，但是只读第一条
		try {
			// Opened without create, so a missing store throws RecordStoreNotFoundException, which
			// is ignored and leaves data null, so the lottery is allowed.
			RecordStore rs = RecordStore.openRecordStore("lotteryDate", false);
			if (rs != null) {
				RecordEnumeration enumRec = rs.enumerateRecords(null, null,
						false);
				if (enumRec.hasNextElement()) {
					int rId = enumRec.nextRecordId();
					data = rs.getRecord(rId);
				}
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (RecordStoreFullException r) {
			r.printStackTrace();
		} catch (RecordStoreNotFoundException r) {
		} catch (RecordStoreException r) {
		}
		if (data != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				// Layout written by saveLotteryDateRecord: short year, byte month counted from 1,
				// byte day.
				int year = dis.readShort();
				byte month = dis.readByte();
				byte day = dis.readByte();
				// Both calendars start from the current instant and get the same time fields
				// cleared, so after() turns on the date: a stored today gives false, an earlier
				// stored day gives true.
				Calendar lastCal = Calendar.getInstance();
				lastCal.set(Calendar.YEAR, year);
				lastCal.set(Calendar.MONTH, month - 1);
				lastCal.set(Calendar.DATE, day);
				lastCal.set(Calendar.HOUR, 0);
				lastCal.set(Calendar.MINUTE, 0);
				lastCal.set(Calendar.SECOND, 0);
				lastCal.set(Calendar.MILLISECOND, 0);
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				result = cal.after(lastCal);
			} catch (Exception e) {
				e.printStackTrace();
				result = true;
			}
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * SmsSender callback: result 0 is success, 2 means no permission, anything else is failure.
	 * Success in modes 1 and 2 counts one paid message; in modes 3 and 4 the first success after a
	 * first command only schedules the switch to the paid messages.
	 */
	public void chargeResult(int result, String info) {
		if (result == 0) { // 发送成功
			if (mode == 1 || mode == 2) {
				// With three messages, sendtimes goes 0 to 1 to 2 with a return to the confirm
				// screen each time, and reaching 3 completes the purchase.
				sendtimes++;
				if (sendtimes < gateMsg.length) {
					// 如果总的费用还没发送完，则继续要用户发送余下的短信
					state = STATE_SHOWINFO;
					infoStartLines[(byte) state] = 0;
				} else {
					// 下次轮换到下一个通道

					if (loopSendIndex < gateNumbers.length - 1) {
						loopSendIndex++;
					} else {
						loopSendIndex = 0;
					}

					// Listener exceptions are caught so the purchase still reaches the success
					// state.
					try {
						theListener.saveBuyInfo(chargeCode);
					} catch (Exception e) {
						System.out
								.println("saveBuyInfo抛异常");
						e.printStackTrace();
					}

					state = STATE_SUCCESS;
				}
			} else if (mode == 3) {
				// The first command's success leaves sendtimes unchanged; the state stays
				// STATE_SENDING until the timer fires after delayTime.
				if (!haveSendFirstCmd) {
					// The task runs on the Timer's own thread, so it writes the shared state
					// outside key and paint handling.
					Timer timer = new Timer();
					TimerTask timeTask = new TimerTask() {
						public void run() {
							haveSendFirstCmd = true;
							state = STATE_SHOWINFO;
							infoStartLines[(byte) state] = 0;
						}
					};
					timer.schedule(timeTask, delayTime); // 延迟后执行
					System.out.println("等待" + delayTime + "毫秒");
					// 下次发正式计费信息
				} else {
					sendtimes++;
					if (sendtimes < gateMsg.length) {
						// 如果总的费用还没发送完，则继续要用户发送余下的短信
						state = STATE_SHOWINFO;
						infoStartLines[(byte) state] = 0;
					} else {
						// 下次轮换到下一个通道
						if (loopSendIndex < gateNumbers.length - 1) {
							loopSendIndex++;
						} else {
							loopSendIndex = 0;
						}
						try {
							theListener.saveBuyInfo(chargeCode);
						} catch (Exception e) {
							System.out
									.println("saveBuyInfo抛异常");
							e.printStackTrace();
						}
						state = STATE_SUCCESS;
					}
				}
			} else if (mode == 4) {
				// Mode 4 sends a new confirm command before each paid message.
				if (!haveSendComfirmCmd) {
					Timer timer = new Timer();
					TimerTask timeTask = new TimerTask() {
						public void run() {
							haveSendComfirmCmd = true;
							state = STATE_SHOWINFO;
							infoStartLines[(byte) state] = 0;
						}
					};
					timer.schedule(timeTask, delayTime); // 延迟后执行
					// 下次发正式计费信息
					System.out.println("等待" + delayTime + "毫秒");
				} else {
					sendtimes++;
					if (sendtimes < gateMsg.length) {
						// 如果总的费用还没发送完，则继续要用户发送余下的短信
						state = STATE_SHOWINFO;
						infoStartLines[(byte) state] = 0;
						// Clearing the flag makes the next confirm press send the first command
						// again before the next paid message.
						haveSendComfirmCmd = false;
					} else {
						// 下次轮换到下一个通道
						if (loopSendIndex < gateNumbers.length - 1) {
							loopSendIndex++;
						} else {
							loopSendIndex = 0;
						}
						try {
							theListener.saveBuyInfo(chargeCode);
						} catch (Exception e) {
							System.out
									.println("saveBuyInfo抛异常");
							e.printStackTrace();
						}
						state = STATE_SUCCESS;
					}
				}
			}
		} else if (result == 2) { // 无权限
			state = STATE_SMSACCESSDENY;
		} else { // FAIL
			state = STATE_FAILURE;
		}
	}

	/**
	 * 检测短信中心和区域
	 */
	private boolean checkSMSC() {
		// 短信中心获取
		try {
			// Messaging system property holding the SMS centre number; any exception here is
			// treated as no SIM or offline, and smsPay then shows the no-SIM screen.
			smscNumber = System
					.getProperty("wireless.messaging.sms.smsc");
			System.out.println("获取短信中心号码" + smscNumber);
			if (smscNumber != null) {
				// Column 0 of each row is the area label and the later columns are number
				// fragments matched by substring; the scan stops once localArea is non-null.
				for (int i = 0; i < smscenter.length; i++) {
					for (int j = 1; j < smscenter[i].length; j++) {
						if (smscNumber.indexOf(smscenter[i][j]) != -1) {
							localArea = smscenter[i][0];
							break;
						}
					}
					if (localArea != null) {
						break;
					}
				}
			} else { // 处理有些机器获取不了短信中心号码的情况
				// A missing centre number still counts as success, with a fixed area label.
				localArea = "电信";
			}
			if (localArea == null) {
				localArea = "未知";
			}
			System.out
					.println("判断手机所在地："
							+ localArea);
			return true;
		} catch (Exception e) {
			System.out.println("没有插SIM卡或手机为离线状态");
			return false;
		}
	}

	/**
	 * 判断rms中记录的抽奖日期是否为今天
	 */
	private boolean checkTodayLottery() {
		// Reads the same record as canLottery but returns true only when the stored date is today;
		// a missing or unreadable record gives false.
		boolean result = false;
		byte[] data = null;
		// 读rms中保存的日期，但是只读第一条
		try {
			RecordStore rs = RecordStore.openRecordStore("lotteryDate", false);
			if (rs != null) {
				RecordEnumeration enumRec = rs.enumerateRecords(null, null,
						false);
				if (enumRec.hasNextElement()) {
					int rId = enumRec.nextRecordId();
					data = rs.getRecord(rId);
				}
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (RecordStoreFullException r) {
			r.printStackTrace();
		} catch (RecordStoreNotFoundException r) {
		} catch (RecordStoreException r) {
		}
		if (data != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				int year = dis.readShort();
				byte month = dis.readByte();
				byte day = dis.readByte();
				Calendar lastCal = Calendar.getInstance();
				lastCal.set(Calendar.YEAR, year);
				lastCal.set(Calendar.MONTH, month - 1);
				lastCal.set(Calendar.DATE, day);
				lastCal.set(Calendar.HOUR, 0);
				lastCal.set(Calendar.MINUTE, 0);
				lastCal.set(Calendar.SECOND, 0);
				lastCal.set(Calendar.MILLISECOND, 0);
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				result = cal.equals(lastCal);
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 从本地文件获取通道
	 */
	private boolean getGateInfoFromLocalFile() {
		// Bundled fallback used when neither the cached value nor the record store supplied gate
		// text; returns false when Tools.readUTFFile gives null.
		String file = Tools.readUTFFile("/ui/gate.bin");
		boolean result;
		if (file != null) {
			gateInfo = file;
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 取rms中保存的通道信息
	 */
	private final void getGateInfoFromRms() {
		// Reads the first record of the gate store as one UTF string; gateInfo stays as it was
		// when the store or record is missing or unreadable.
		byte[] data = null;
		// 读rms中保存的通道信息，但是只读第一条
		try {
			RecordStore rs = RecordStore.openRecordStore(gateInfoRmsName, false);
			if (rs != null) {
				RecordEnumeration enumRec = rs.enumerateRecords(null, null,
						false);
				if (enumRec.hasNextElement()) {
					int rId = enumRec.nextRecordId();
					data = rs.getRecord(rId);
				}
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (RecordStoreFullException r) {
			r.printStackTrace();
		} catch (RecordStoreNotFoundException r) {
		} catch (RecordStoreException r) {
		}
		if (data != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				gateInfo = dis.readUTF();
				System.out.println("从rms获得通道");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static so the rotation carries over between instances; getGateParams resets it to 0 when it
	 * lies past the current gate list.
	 */
	private static int loopSendIndex = 0; // 当前使用的通道序号

	/**
	 * Sets mode and the per-message arrays for a price from gateInfo; returns false only when no
	 * gate text could be found, leaving precmd, cmdnumber and gateMsg null.
	 */
	private boolean getGateParams(int price) {
		// Cleared first so callers can test cmdnumber for null to learn that no gate was set up.
		precmd = null;
		cmdnumber = null;
		gateMsg = null;

		// Lookup order: cached static value, then the record store, then the bundled file.
		if (gateInfo == null) { // 先从rms取，没有第一次从jar包取
			getGateInfoFromRms();
			if (gateInfo == null) { // 第一次安装尝试使用自带文件取
				getGateInfoFromLocalFile();
			}
		}

		// A price of 4 becomes 400, the scale the gate prices use; 400 stays as it is.
		if (price < 100) {
			price = price * 100;
		}

		boolean result = false;
		if (gateInfo != null) {

			// ======多点部分======
			String areaStr = Tools.getSubString(gateInfo, "area:", "areaEnd");
			// With an area section, the list under the localArea key wins and the general gate
			// list is the fallback; with no list at all, gate 1 is used.
			if (areaStr != null) {
				int[] areaGate = Tools.getIntArrProperty(gateInfo, localArea);
				if (areaGate != null) {
					gateNumbers = areaGate;
				} else {
					gateNumbers = Tools.getIntArrProperty(gateInfo, "gate");
				}
			} else { // 如果没有地域区分
				gateNumbers = Tools.getIntArrProperty(gateInfo, "gate");
			}
			if (gateNumbers == null) {
				gateNumbers = new int[] { 1 };
			}

			if (loopSendIndex > gateNumbers.length - 1) {
				loopSendIndex = 0;
			}

			// The chosen gate's settings are the text between gateN: and gateNEnd, where N is the
			// rotated gate id.
			String selectGateInfo = Tools.getSubString(gateInfo, "gate"
					+ gateNumbers[loopSendIndex] + ":", "gate"
					+ gateNumbers[loopSendIndex] + "End");

			mode = (byte) Tools.getIntProperty(selectGateInfo, "mode");
			if (mode == 0) {
				mode = 1;
			}
			if (mode == 1) {
				String precmdStr = Tools.getStrProperty(selectGateInfo, "cmd");
				String numberStr = Tools.getStrProperty(selectGateInfo,
						"number");
				String msg = Tools.getStrProperty(selectGateInfo, "msg");
				int gatePrice = Tools.str2int(Tools.getStrProperty(
						selectGateInfo, "price"));
				// Integer division: price 400 at gate price 200 needs 2 messages, 300 at 200 needs
				// 1, and a gate price above the price still gives 1.
				int sendtimes = price / gatePrice;
				if (sendtimes <= 0) {
					sendtimes = 1;
				}
				precmd = new String[sendtimes];
				cmdnumber = new String[sendtimes];
				gateMsg = new String[sendtimes];
				for (int i = 0; i < precmd.length; i++) {
					precmd[i] = precmdStr;
					cmdnumber[i] = numberStr;
					gateMsg[i] = msg;
				}
			} else if (mode == 2) {
				// Mode 2 keeps the whole command in fullcmd, which is sent without subcmd.
				String cmdStr = Tools.getStrProperty(selectGateInfo, "cmd");
				String numberStr = Tools.getStrProperty(selectGateInfo,
						"number");
				String msg = Tools.getStrProperty(selectGateInfo, "msg");
				int gatePrice = Tools.str2int(Tools.getStrProperty(
						selectGateInfo, "price"));
				int sendtimes = price / gatePrice;
				if (sendtimes <= 0) {
					sendtimes = 1;
				}
				fullcmd = new String[sendtimes];
				cmdnumber = new String[sendtimes];
				gateMsg = new String[sendtimes];
				for (int i = 0; i < fullcmd.length; i++) {
					fullcmd[i] = cmdStr;
					cmdnumber[i] = numberStr;
					gateMsg[i] = msg;
				}
			} else if ((mode == 3) || (mode == 4)) {
				// Modes 3 and 4 read parallel per-tier lists: first command, its number and
				// prompt, then paid command, number, prompt and price.
				String[] firstcmdArr = Tools.getStrArrProperty(selectGateInfo,
						"firstcmd");
				String[] firstnumberArr = Tools.getStrArrProperty(
						selectGateInfo, "firstnumber");
				String[] firstmsgArr = Tools.getStrArrProperty(selectGateInfo,
						"firstmsg");
				int delay = Tools.getIntProperty(selectGateInfo, "delay");
				if (delay > 0) {
					delayTime = delay;
				}
				String[] cmdStr = Tools.getStrArrProperty(selectGateInfo,
						"cmd");
				String[] numberStr = Tools.getStrArrProperty(selectGateInfo,
						"number");
				String[] msg = Tools.getStrArrProperty(selectGateInfo, "msg");
				int[] gatePrice = Tools.getIntArrProperty(selectGateInfo,
						"price");

				// Scans from the last tier down for a price not above the total that divides it:
				// tiers 100, 200, 500 with price 400 pick 200 (2 messages), price 300 picks 100 (3
				// messages), and with no match tier 0 is used.
				int i;
				int selectGateIndex = 0;
				// 从后往前选第一个能整除价格的通道
				for (i = gatePrice.length - 1; i >= 0; i--) {
					if (gatePrice[i] <= price) {
						if (price % gatePrice[i] == 0) {
							selectGateIndex = i;
							break;
						}
					}
				}
				firstcmd = firstcmdArr[selectGateIndex];
				firstnumber = firstnumberArr[selectGateIndex];
				firstmsg = firstmsgArr[selectGateIndex];
				// Kept for the paid and remaining amounts shown in paint.
				selectGatePrice = gatePrice[selectGateIndex];

				int sendtimes = price / gatePrice[selectGateIndex];
				if (sendtimes <= 0) {
					sendtimes = 1;
				}
				precmd = new String[sendtimes];
				cmdnumber = new String[sendtimes];
				gateMsg = new String[sendtimes];

				// Every message of the purchase uses the same tier's command, number and prompt.
				for (i = 0; i < precmd.length; i++) {
					precmd[i] = cmdStr[selectGateIndex];
					cmdnumber[i] = numberStr[selectGateIndex];
					gateMsg[i] = msg[selectGateIndex];
				}
			}
			result = true;
		} else {
			System.out
					.println("获取失败");
			result = false;
		}
		return result;
	}

	/**
	 * 取得计费点中断时已发送的条数
	 * 
	 * @param chargeType
	 * @return
	 */
	private int getInterreptChargeAmount(String chargeType) {
		// Returns the saved sent count for the charge code, or 0 when none is stored; the first
		// matching entry wins and a null code matches nothing.
		byte p = 0;
		if (interreptSendChargeCodes != null) {
			for (int i = 0; i < interreptSendChargeCodes.length; i++) {
				if (interreptSendChargeCodes[i].equals(chargeType)) {
					p = interreptSendAmount[i];
					break;
				}
			}
		}
		return p;
	}

	/**
	 * Handles one key by state: the left soft key mostly advances, the right soft key backs out or
	 * retries, and actions 1 and 6 move the current screen's scroll offset up or down by one line.
	 */
	public void keyPressed(int gameAction) {
		// 解除滚屏提示框
		showScrollAlert = false;

		// The free item counts as bought: saveBuyInfo runs and the success screen follows without
		// any message being sent.
		if (state == STATE_HANDSEL) {
			if (gameAction == Key.LEFT_SOFT) { // 继续按钮
				try {
					theListener.saveBuyInfo(chargeCode);
				} catch (Exception e) {
					System.out
							.println("saveBuyInfo抛异常");
					e.printStackTrace();
				}
				state = STATE_SUCCESS;
			} else if (gameAction == Key.RIGHT_SOFT) { // 返回按钮	
				theListener.chargeResult(1, "用户退出付费");
				state = STATE_NONE;
			} else if (gameAction == 1) {
				// Scrolling up stops at offset 0.
				if (infoStartLines[(byte) state] > 0) {
					infoStartLines[(byte) state]--;
				}
			} else if (gameAction == 6) {
				// Scrolling down is allowed while more than showLines lines remain from the
				// offset; 15 lines with 12 visible let the offset reach 3.
				if (msgArr != null
						&& msgArr.length - infoStartLines[(byte) state] > showLines) {
					infoStartLines[(byte) state]++;
				}
			}
		} else if (state == STATE_NOSIM) {
			if (gameAction == Key.RIGHT_SOFT) {
				theListener.chargeResult(1, "无SIM卡");
				state = STATE_NONE;
			}
		} else if (state == STATE_LOTTERY) { // 参加抽奖
			if (gameAction == Key.LEFT_SOFT) { // 继续按钮
				// The reply arrives in GetGateInfoByNet.callBack, which moves to the result or
				// failure screen.
				state = STATE_NETLINK;

				// 联网获取优惠活动，成功则进入STATE_LOTTERY_RESULT，失败则进入STATE_NETACCESSDENY
				getGateInfoByNet = new GetGateInfoByNet();
				getGateInfoByNet.queryGameSmsCmd3(gid, cid, this.currentPrice);

			} else if (gameAction == Key.RIGHT_SOFT) { // 返回按钮
				// 放弃抽奖
				getGateParams(this.currentPrice);

				// Re-read from the saved progress for this charge code before the confirm screen.
				sendtimes = (byte) getInterreptChargeAmount(chargeCode);

				// 判断优惠活动
				readHandselRecord();
				// This path shows the promotion when haveBuyAmount has reached needBuyAmount and
				// free items remain; need 3, give 1, bought 3, given 0 shows it.
				if (needBuyAmount > 0 && handselAmount > 0) {
					if (haveBuyAmount >= needBuyAmount) {
						if (!(haveHandselAmount >= handselAmount)) {
							// 有赠送活动
							state = STATE_HANDSEL;
						} else {
							state = STATE_SHOWINFO;
						}
					} else {
						state = STATE_SHOWINFO;
					}
				} else {
					state = STATE_SHOWINFO;
				}
			}
			if (gameAction == 1) {
				if (infoStartLines[(byte) state] > 0) {
					infoStartLines[(byte) state]--;
				}
			} else if (gameAction == 6) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[(byte) state] > showLines) {
					infoStartLines[(byte) state]++;
				}
			}
		} else if (state == STATE_LOTTERY_RESULT) { // 抽奖结果
			// gateInfo now holds the network reply, so this uses the updated gate.
			if (gameAction == Key.LEFT_SOFT) { // 继续按钮

				getGateParams(this.currentPrice);
				sendtimes = (byte) getInterreptChargeAmount(chargeCode);

				state = STATE_SHOWINFO;
			}
			if (gameAction == 1) {
				if (infoStartLines[(byte) state] > 0) {
					infoStartLines[(byte) state]--;
				}
			} else if (gameAction == 6) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[(byte) state] > showLines) {
					infoStartLines[(byte) state]++;
				}
			}
		} else if (state == STATE_NETLINK) { // 联网获取抽奖结果
			// Going back only changes the screen; the request keeps running and its callback still
			// moves on to the result screen.
			if (gameAction == Key.RIGHT_SOFT) { // 返回按钮
				state = STATE_NETCANCEL;
			}
		} else if (state == STATE_NETCANCEL) { // 取消联网
			if (gameAction == Key.LEFT_SOFT) {
				getGateParams(this.currentPrice);
				sendtimes = (byte) getInterreptChargeAmount(chargeCode);
				// A null cmdnumber means getGateParams found no gate text, so the failure screen
				// replaces the confirm screen.
				if (this.cmdnumber != null) {
					// 判断优惠活动
					readHandselRecord();
					// This path needs haveBuyAmount exactly equal to needBuyAmount.
					if (needBuyAmount > 0 && handselAmount > 0
							&& haveBuyAmount == needBuyAmount
							&& haveHandselAmount < handselAmount) {
						// 有赠送活动
						state = STATE_HANDSEL;
					} else {
						state = STATE_SHOWINFO;
					}
				} else {
					// 无通道，错误
					state = STATE_FAILURE;
				}
			} else if (gameAction == Key.RIGHT_SOFT) { // 返回按钮
				// 回到联网等待
				infoStartLines[(byte) state] = 0;
				state = STATE_NETLINK;
			} else if (gameAction == 1) {
				if (infoStartLines[(byte) state] > 0) {
					infoStartLines[(byte) state]--;
				}
			} else if (gameAction == 6) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[(byte) state] > showLines) {
					infoStartLines[(byte) state]++;
				}
			}
		} else if (state == STATE_NETACCESSDENY) { // 联网失败
			if (gameAction == Key.LEFT_SOFT) { // 继续支付
				getGateParams(this.currentPrice);
				sendtimes = (byte) getInterreptChargeAmount(chargeCode);

				if (this.cmdnumber != null) {
					// 判断优惠活动
					readHandselRecord();
					if (needBuyAmount > 0 && handselAmount > 0
							&& haveBuyAmount == needBuyAmount
							&& haveHandselAmount < handselAmount) {
						// 有赠送活动
						state = STATE_HANDSEL;
					} else {
						state = STATE_SHOWINFO;
					}
				} else {
					// 无通道，错误
					state = STATE_FAILURE;
				}
			} else if (gameAction == Key.RIGHT_SOFT) { // 重试
				// 清除信息的开始行
				infoStartLines[(byte) state] = 0;
				state = STATE_NETLINK;
				// Counts retries so the failure screen switches to its second text.
				netRetryAmount++;
				// 再次请求网络结果
				getGateInfoByNet.queryGameSmsCmd3(gid, cid, this.currentPrice);
			} else if (gameAction == 1) {
				if (infoStartLines[(byte) state] > 0) {
					infoStartLines[(byte) state]--;
				}
			} else if (gameAction == 6) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[(byte) state] > showLines) {
					infoStartLines[(byte) state]++;
				}
			}
		} else if (state == STATE_SHOWINFO) {
			// With unread lines left, confirm raises the scroll alert instead of sending, so the
			// whole text must be scrolled through before a message goes out.
			if (gameAction == Key.LEFT_SOFT) { // 确认按钮
				if (this.msgArr != null
						&& this.msgArr.length - infoStartLines[(byte) state] > showLines) {
					showScrollAlert = true;
				} else {
					// Set before the send call, since chargeResult changes the state when it
					// reports back.
					state = STATE_SENDING;
					if (mode == 1) {
						// sendtimes indexes the next unsent message; mode 1 appends subcmd, mode 2
						// sends fullcmd as it is.
						SmsSender.charge(precmd[sendtimes] + subcmd,
								cmdnumber[sendtimes], this);
					} else if (mode == 2) {
						SmsSender.charge(fullcmd[sendtimes],
								cmdnumber[sendtimes], this);
					} else if (mode == 3) {
						// Until the first command succeeds, modes 3 and 4 send firstcmd plus
						// subcmd to firstnumber; after that mode 3 sends paid commands without
						// subcmd and mode 4 with it.
						if (!haveSendFirstCmd) {
							SmsSender.charge(firstcmd + subcmd, firstnumber,
									this);
						} else {
							SmsSender.charge(precmd[sendtimes],
									cmdnumber[sendtimes], this);
						}
					} else if (mode == 4) {
						if (!haveSendComfirmCmd) {
							SmsSender.charge(firstcmd + subcmd, firstnumber,
									this);
						} else {
							SmsSender.charge(precmd[sendtimes] + subcmd,
									cmdnumber[sendtimes], this);
						}
					}
				}
			} else if (gameAction == Key.RIGHT_SOFT) { // 返回按钮
				state = STATE_SMSCANCEL;
			} else if (gameAction == 1) {
				if (infoStartLines[(byte) state] > 0) {
					infoStartLines[(byte) state]--;
				}
			} else if (gameAction == 6) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[(byte) state] > showLines) {
					infoStartLines[(byte) state]++;
				}
			}
		} else if (state == STATE_SMSCANCEL) {
			if (gameAction == Key.LEFT_SOFT) { // 确定按钮

				// 保存未完成用户购买的次数和中断的计费点
				if (sendtimes > 0) {
					// Only partial progress is saved; with sendtimes 0 the stored entry is left as
					// it was.
					saveInterreptChargeToRms(chargeCode, sendtimes);
				}
				// Result 1 tells the listener the user left without paying.
				theListener.chargeResult(1, "用户退出付费");
				state = STATE_NONE;
			} else if (gameAction == Key.RIGHT_SOFT) { // 返回按钮
				state = STATE_SHOWINFO;
			} else if (gameAction == 1) {
				if (infoStartLines[(byte) state] > 0) {
					infoStartLines[(byte) state]--;
				}
			} else if (gameAction == 6) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[(byte) state] > showLines) {
					infoStartLines[(byte) state]++;
				}
			}
		} else if (state == STATE_SUCCESS) {
			if (gameAction == Key.RIGHT_SOFT) { // 返回按钮
				// 清除计费点信息（付费成功）
				saveInterreptChargeToRms(chargeCode, 0);
				// Promotion bookkeeping with need 3, give 1: three paid purchases raise
				// haveBuyAmount to 3, the next purchase is the free one, and its success raises
				// haveHandselAmount to 1 and resets both counters to 0.
				if (needBuyAmount > 0 && handselAmount > 0) {
					// 判断送出活动
					if (haveBuyAmount < needBuyAmount) {
						haveBuyAmount++;
					} else if (haveBuyAmount >= needBuyAmount) {
						if (haveHandselAmount < handselAmount) {
							haveHandselAmount++;
						}
						if (haveHandselAmount >= handselAmount) {
							haveBuyAmount = 0;
							haveHandselAmount = 0;
						}
					}
					saveHandselRecord();
				}
				// Result 0 reports the completed purchase.
				theListener.chargeResult(0, "");
				state = STATE_NONE;
			} else if (gameAction == 1) {
				if (infoStartLines[(byte) state] > 0) {
					infoStartLines[(byte) state]--;
				}
			} else if (gameAction == 6) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[(byte) state] > showLines) {
					infoStartLines[(byte) state]++;
				}
			}
		} else if ((state == STATE_SMSACCESSDENY) || (state == STATE_FAILURE)) {
			if (gameAction == Key.RIGHT_SOFT) { // 返回按钮
				// Back to the confirm screen, where the message at index sendtimes can be sent
				// again.
				state = STATE_SHOWINFO;
			} else if (gameAction == 1) {
				if (infoStartLines[(byte) state] > 0) {
					infoStartLines[(byte) state]--;
				}
			} else if (gameAction == 6) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[(byte) state] > showLines) {
					infoStartLines[(byte) state]++;
				}
			}
		}
	}

	/**
	 * Tiles the top and bottom bar images across the width, falling back to 29-pixel filled bars;
	 * the URL image is drawn only on screens wider than 128.
	 */
	private void paintBar(Graphics g) {
		if (topbarBackImg != null) {
			for (int i = 0; i < screenWidth; i = i
					+ topbarBackImg.getWidth()) {
				g.drawImage(topbarBackImg, i, 0, Graphics.TOP | Graphics.LEFT);
			}
		} else {
			g.setColor(0xefebe7);
			g.fillRect(0, 0, screenWidth, 29);
		}
		if (topbarLogoImg != null) {
			g.drawImage(topbarLogoImg, 4, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			Tools.drawFontWithShadow(g, "支付信息", screenWidth / 2,
					(29 - Tools.FONT_ROW_SPACE) / 2, 0xe04812, 0xffffff,
					Graphics.HCENTER | Graphics.TOP);
		}
		if (screenWidth > 128) {
			if (topbarUrlImg != null) {
				g.drawImage(topbarUrlImg, screenWidth - 4, 0, Graphics.TOP
						| Graphics.RIGHT);
			}

		}

		if (bottomBackImg != null) {
			for (int i = 0; i < screenWidth; i = i + bottomBackImg.getWidth()) {
				// Bottom-anchored, so each tile ends at screenHeight.
				g.drawImage(bottomBackImg, i, screenHeight, Graphics.BOTTOM
						| Graphics.LEFT);
			}
		} else {
			g.setColor(0xefebe7);
			g.fillRect(0, screenHeight - 29, screenWidth, 29);
		}

	}

	/**
	 * Dark when more lines lie below the visible window, grey otherwise.
	 */
	private void paintDownTriangle(Graphics g, int x, int y) {
		if (msgArr != null && msgArr.length - infoStartLines[(byte) state] > showLines) {
			g.setColor(menuColor);
		} else {
			g.setColor(grayColor);
		}
		g.fillTriangle(x, y, x + 4, y - 4, x - 4, y - 4);
	}

	/**
	 * Splits the text into lines on each call and draws the window that starts at this screen's
	 * scroll offset, with optional arrows in the bottom bar.
	 */
	private void paintMsg(Graphics g, String msg, boolean showBar,
			boolean showArrow) {
		// Re-split on every paint; the result stays in msgArr for the scroll checks in keyPressed.
		msgArr = Tools.splitStr(msg, "\n", screenWidth - 4);

		g.setColor(contentColor);
		for (int i = infoStartLines[(byte) state]; msgArr != null
				&& i < msgArr.length
				&& (i < infoStartLines[(byte) state] + showLines); i++) {
			// Line i sits (i - offset) rows below topspace.
			g.drawString(msgArr[i], 2, topspace
					+ (i - infoStartLines[(byte) state]) * Tools.FONT_ROW_SPACE,
					0);

		}
		if (showArrow) {
			// Up arrow 19 and down arrow 9 pixels above the bottom edge.
			paintUpTriangle(g, screenWidth / 2, screenHeight - 19);
			paintDownTriangle(g, screenWidth / 2, screenHeight - 9);
		}

	}

	private void paintUpTriangle(Graphics g, int x, int y) {
		// Grey at the top of the text, dark when it can scroll up.
		if (infoStartLines[(byte) state] == 0) {
			g.setColor(grayColor);
		} else {
			g.setColor(menuColor);
		}
		g.fillTriangle(x, y, x - 5, y + 5, x + 5, y + 5);
	}

	/**
	 * Clears the screen, draws the bars, then the message and soft-key labels for the current
	 * state; on the confirm screen it also switches to success once every message has been sent.
	 */
	public void paint(Graphics g) {
		g.setFont(Tools.myFont);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0x3e3830);
		g.fillRect(0, 0, screenWidth, screenHeight);
		paintBar(g);

		if (state == STATE_HANDSEL) {

			paintMsg(
					g,
					"您参加了今天买" + needBuyAmount + "送" + handselAmount
							+ "的优惠活动，之前已购买了" + haveBuyAmount
							+ "条计费点，因此本条计费点免费，按继续直接免费获得。", true,
					true);
			g.setColor(menuColor);
			if (!swapSoftButton) {
				// Bottom-anchored (29 - row space) / 2 above the edge, which centres one text row
				// in the 29-pixel bar.
				g.drawString("继续", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);

				g.drawString("返回", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT
						| Graphics.BOTTOM);
			} else {
				g.drawString("返回", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);

				g.drawString("继续", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT
						| Graphics.BOTTOM);
			}
		} else if (state == STATE_NOSIM) {
			paintMsg(g, noSimMsg, true, false);

			g.setColor(menuColor);

			if (!swapSoftButton) {
				g.drawString("返回", screenWidth - 4,
						screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("返回", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);
			}

		} else if (state == STATE_LOTTERY) {
			paintMsg(g, lotteryMsg, true, true);
			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("参加", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);
				g.drawString("弃权", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT
						| Graphics.BOTTOM);
			} else {
				g.drawString("弃权", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);
				g.drawString("参加", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT
						| Graphics.BOTTOM);
			}
		} else if (state == STATE_LOTTERY_RESULT) {
			paintMsg(g, lotteryResultMsg, true, true);
			g.setColor(menuColor);
			// Only the continue label is drawn, since keyPressed reacts only to the left soft key
			// here.
			if (!swapSoftButton) {
				g.drawString("继续", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);
			} else {
				g.drawString("继续", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT
						| Graphics.BOTTOM);
			}
		} else if (state == STATE_NETLINK) {
			paintMsg(g, netlinkMsg, true, false);
			g.setColor(menuColor);

			if (!swapSoftButton) {
				g.drawString("返回", screenWidth - 4,
						screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("返回", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);
			}
		} else if (state == STATE_NETCANCEL) {
			paintMsg(g, netCancelMsg, true, true);
			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("下一步", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT
						| Graphics.BOTTOM);
				g.drawString("返回", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT
						| Graphics.BOTTOM);
			} else {
				g.drawString("下一步", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT
						| Graphics.BOTTOM);
				g.drawString("返回", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT
						| Graphics.BOTTOM);
			}
		} else if (state == STATE_NETACCESSDENY) { // 连接网络的错误
			if (netRetryAmount > 0) {
				paintMsg(g, netdenyMsg2, true, true);
			} else {
				paintMsg(g, netdenyMsg, true, true);
			}

			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("下一步", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT
						| Graphics.BOTTOM);
				g.drawString("重试", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT
						| Graphics.BOTTOM);
			} else {
				g.drawString("下一步", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT
						| Graphics.BOTTOM);
				g.drawString("重试", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT
						| Graphics.BOTTOM);
			}
		} else if (state == STATE_SHOWINFO) {
			// Text is drawn only once getGateParams or the mode 2 smsPay has filled gateMsg.
			if (gateMsg != null) {

				String msg = null;
				if ((mode == 1) || (mode == 2)) {
					// The first screen of a purchase includes the description and, while a
					// promotion is active, how many more purchases earn the free ones; need 3 with
					// 1 bought shows 2 more.
					if (sendtimes == 0) {
						msg = paySavedText
								+ "(不含通信费)\n \n"
								+ "需要发送"
								+ gateMsg.length
								+ "条短信。请点击确认第1条。\n"
								+ (((needBuyAmount > 0) && (handselAmount > 0)) ? "您参加了今天买"
										+ needBuyAmount
										+ "送"
										+ handselAmount
										+ "的优惠活动，再购买"
										+ (needBuyAmount - haveBuyAmount)
										+ "条计费点即可获得免费的"
										+ handselAmount
										+ "条计费点。\n"
										: "")
								+ gateMsg[0];
					} else {

						// Reached with sendtimes from 1 up; when it equals the message count, the
						// state switches to success during paint.
						if (gateMsg.length - sendtimes > 0) {
							msg = paySavedText + "(不含通信费)\n \n"
									+ "您已发送" + sendtimes + "条,还需发送"
									+ (gateMsg.length - sendtimes) + "条,请点击确认第"
									+ (sendtimes + 1) + "条。\n"
									+ gateMsg[sendtimes];
						} else {
							msg = paySavedText + "(不含通信费)\n \n"
									+ "您已发送" + sendtimes + "条,付费成功";
							// 付费成功
							state = STATE_SUCCESS;
						}
					}
				} else if (mode == 3) {
					// Before the first command the prompt is firstmsg; afterwards it is the paid
					// message prompt with progress.
					if (!haveSendFirstCmd) {
						msg = paySavedText
								+ "(不含通信费)\n \n"
								+ firstmsg
								+ "\n"
								+ (((needBuyAmount > 0) && (handselAmount > 0)) ? "您参加了今天买"
										+ needBuyAmount
										+ "送"
										+ handselAmount
										+ "的优惠活动，再购买"
										+ (needBuyAmount - haveBuyAmount)
										+ "条计费点即可获得免费的"
										+ handselAmount
										+ "条计费点。\n"
										: "");
					} else {
						if (sendtimes == 0) {
							msg = "免费的申请购买短信发送成功，现在需要发送"
									+ gateMsg.length + "条付费短信。请点击确认发送第1条。\n"
									+ gateMsg[sendtimes];
						} else {
							if (gateMsg.length - sendtimes > 0) {
								msg = "您已成功发送" + sendtimes + "条,还需发送"
										+ (gateMsg.length - sendtimes)
										+ "条,请点击确认第" + (sendtimes + 1)
										+ "条。\n" + gateMsg[sendtimes];
							} else {
								// 付费成功
								state = STATE_SUCCESS;
								msg = "您已成功发送" + sendtimes + "条付费短信,付费成功";
							}
						}
					}
				} else if (mode == 4) {
					// Amounts use selectGatePrice: 200 per message with 1 of 3 sent shows 2 paid
					// and 4 remaining after dividing by 100.
					if (!haveSendComfirmCmd) {
						if (sendtimes == 0) {
							msg = paySavedText
									+ "(不含通信费)\n \n"
									+ firstmsg
									+ "\n"
									+ (((needBuyAmount > 0) && (handselAmount > 0)) ? "您参加了今天买"
											+ needBuyAmount
											+ "送"
											+ handselAmount
											+ "的优惠活动，再购买"
											+ (needBuyAmount - haveBuyAmount)
											+ "条计费点即可获得免费的"
											+ handselAmount
											+ "条计费点。\n"
											: "");
						} else {
							msg = firstmsg
									+ "\n"
									+ "您已成功支付"
									+ (selectGatePrice * sendtimes) / 100
									+ "元，还需支付"
									+ ((gateMsg.length - sendtimes) * selectGatePrice) / 100
									+ "元。";
						}
					} else {
						if (sendtimes == 0) {
							msg = "免费的申请购买短信发送成功，现在需要发送1条付费短信。\n"
									+ gateMsg[sendtimes];
						} else {
							if (gateMsg.length - sendtimes > 0) {
								msg = "免费的申请购买短信发送成功，现在需要发送1条付费短信。\n"
										+ gateMsg[sendtimes];
							} else {
								msg = "您已成功发送付费短信,付费成功";
								// 付费成功
								state = STATE_SUCCESS;
							}
						}
					}
				}

				paintMsg(g, msg, true, true);
			}
			g.setColor(menuColor);

			if (!swapSoftButton) {
				// Confirm turns grey while unread lines remain, matching the scroll alert check in
				// keyPressed.
				if (msgArr != null
						&& msgArr.length - infoStartLines[(byte) state] > showLines) {
					g.setColor(grayColor);
				}
				g.drawString("确定", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);

				g.setColor(menuColor);

				g.drawString("返回", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT
						| Graphics.BOTTOM);
			} else {
				if (msgArr != null
						&& msgArr.length - infoStartLines[(byte) state] > showLines) {
					g.setColor(grayColor);
				}
				g.drawString("确定", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT
						| Graphics.BOTTOM);

				g.setColor(menuColor);

				g.drawString("返回", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);
			}
			// 弹出滚动提示
			if (showScrollAlert && showScrollAlertStrArr != null) {
				// The alert box is centred vertically and sized to its lines plus 4 pixels, with
				// text starting 1 pixel below the box top.
				g.setColor(0xeae3dc);
				g.fillRect(2, (screenHeight - showScrollAlertStrArr.length
						* Tools.FONT_ROW_SPACE)
						/ 2 - 2, screenWidth - 4, showScrollAlertStrArr.length
						* Tools.FONT_ROW_SPACE + 4);
				g.setColor(0x000000);
				g.drawRect(2, (screenHeight - showScrollAlertStrArr.length
						* Tools.FONT_ROW_SPACE)
						/ 2 - 2, screenWidth - 4, showScrollAlertStrArr.length
						* Tools.FONT_ROW_SPACE + 4);
				g.setColor(0x000000);
				for (int i = 0; i < showScrollAlertStrArr.length; i++) {
					g.drawString(
							showScrollAlertStrArr[i],
							4,
							(screenHeight - showScrollAlertStrArr.length
									* Tools.FONT_ROW_SPACE)
									/ 2 - 1 + Tools.FONT_ROW_SPACE * i, 0);
				}
			}

		} else if (state == STATE_SMSCANCEL) {
			// A partial purchase shows what remains: modes 3 and 4 as amounts from
			// selectGatePrice, the other modes as a message count.
			if (sendtimes > 0) {
				if ((mode == 3) || (mode == 4)) {
					paintMsg(g, "您已支付了" + (selectGatePrice * sendtimes)
							/ 100 + "元，还需支付"
							+ ((gateMsg.length - sendtimes) * selectGatePrice) / 100
							+ "元才能完成此次购买，如果中途退出，下次可继续发送后面未发送的购买短信。", true, true);
				} else {
					paintMsg(g, "您已发送了" + sendtimes + "条，如果中途退出，下次可继续发送后面未发送的短信。", true, true);
				}

			} else {
				paintMsg(g, cancelMsg, true, true);
			}
			g.setColor(menuColor);

			if (!swapSoftButton) {
				g.drawString("退出", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);
				g.drawString("返回", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT
						| Graphics.BOTTOM);
			} else {
				g.drawString("退出", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT
						| Graphics.BOTTOM);
				g.drawString("返回", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);
			}
		} else if (state == STATE_SENDING) {
			if ((mode == 1) || (mode == 2)) {
				paintMsg(g, sendingMsg + "\n正在发送第" + (sendtimes + 1) + "条短信...",
						false, false);
			} else if (mode == 3) {
				if (!haveSendFirstCmd) {
					if (smsAni != null) {
						smsAni.paint(g, screenWidth / 2, screenHeight / 2);
						// The animation advances on every third paint only.
						if (threadStep % 3 == 0) {
							smsAni.nextFrame(true);
						}
					}
					paintMsg(g,
							"正在发送申请购买短信(本条免费),请稍等...\n如有收到外部短信，不需要去回复。", false,
							false);
				} else {
					paintMsg(g, sendingMsg + "\n正在发送第" + (sendtimes + 1)
							+ "条付费短信...", false, false);
				}
			} else if (mode == 4) {
				if (!haveSendComfirmCmd) {
					if (smsAni != null) {
						smsAni.paint(g, screenWidth / 2, screenHeight / 2);
						if (threadStep % 3 == 0) {
							smsAni.nextFrame(true);
						}
					}
					paintMsg(g,
							"正在发送申请购买短信(本条免费),请稍等...\n如有收到外部短信，不需要去回复。", false,
							false);
				} else {
					paintMsg(g, sendingMsg + "\n正在发送第" + (sendtimes + 1)
							+ "条付费短信...", false, false);
				}
			}
		} else if (state == STATE_SUCCESS) {
			paintMsg(g, successMsg, true, true);
			g.setColor(menuColor);

			if (!swapSoftButton) {
				g.drawString("返回", screenWidth - 4,
						screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("返回", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);
			}
		} else if (state == STATE_SMSACCESSDENY) {
			paintMsg(g, accessdenyMsg, true, true);
			g.setColor(menuColor);

			if (!swapSoftButton) {
				g.drawString("返回", screenWidth - 4,
						screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("返回", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);
			}
		} else if (state == STATE_FAILURE) {
			paintMsg(g, failureMsg, true, true);
			g.setColor(menuColor);

			if (!swapSoftButton) {
				g.drawString("返回", screenWidth - 4,
						screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("返回", 4, screenHeight - (29 - Tools.FONT_ROW_SPACE) / 2,
						Graphics.LEFT | Graphics.BOTTOM);
			}
		}
		// Wraps to 0 so the short counter never overflows.
		threadStep++;
		if (threadStep >= Short.MAX_VALUE) {
			threadStep = 0;
		}
	}

	/**
	 * 从rms读取中断计费点信息
	 */
	private final void readInterreptChargeFromRms() {
		// Record layout: one byte count, then that many pairs of a UTF charge code and a byte sent
		// count, as saveInterreptChargeToRms writes them.
		byte[] data = null;
		// 读rms中保存的信息，但是只读第一条
		try {
			RecordStore rs = RecordStore.openRecordStore(chargeInfoRmsName,
					false);
			if (rs != null) {
				RecordEnumeration enumRec = rs.enumerateRecords(null, null,
						false);
				if (enumRec.hasNextElement()) {
					int rId = enumRec.nextRecordId();
					data = rs.getRecord(rId);
				}
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (RecordStoreFullException r) {
			r.printStackTrace();
		} catch (RecordStoreNotFoundException r) {
		} catch (RecordStoreException r) {
		}
		if (data != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				byte count = dis.readByte();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						// Each pair goes through the add helpers into the two parallel arrays,
						// which start out null when called from the constructor.
						interreptSendChargeCodes = MyTools.addToStrArr(
								interreptSendChargeCodes, dis.readUTF());
						interreptSendAmount = Tools.addToByteArr(
								interreptSendAmount, dis.readByte());
					}

				} else {
					// A count of zero or less clears both arrays.
					interreptSendChargeCodes = null;
					interreptSendAmount = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 向rms中添加网络获取的通道信息
	 */
	private final void saveGateInfoToRms() {
		// Stores gateInfo as one UTF record; the store is created, closed, deleted and recreated
		// so it holds only the new record, which the first-record reads rely on.
		RecordStore rs = null;
		byte[] data = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(gateInfo);
			data = baos.toByteArray();

			// 删除后重新创建，这样可以做到只有一条
			rs = RecordStore.openRecordStore(gateInfoRmsName, true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(gateInfoRmsName);
			rs = RecordStore.openRecordStore(gateInfoRmsName, true);
		} catch (RecordStoreFullException r) {
			r.printStackTrace();
		} catch (RecordStoreNotFoundException r) {
		} catch (RecordStoreException r) {
			r.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// Any failure while adding is printed and otherwise ignored.
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向rms中保存优惠活动信息
	 */
	private void saveHandselRecord() {
		// Writes the four promotion counters as bytes in the order readHandselRecord reads them:
		// need, free, bought, given.
		RecordStore rs = null;
		byte[] data = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeByte(needBuyAmount);
			dos.writeByte(handselAmount);
			dos.writeByte(haveBuyAmount);
			dos.writeByte(haveHandselAmount);

			data = baos.toByteArray();

			rs = RecordStore.openRecordStore("handselRecord", true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore("handselRecord");
			rs = RecordStore.openRecordStore("handselRecord", true);

		} catch (RecordStoreFullException r) {
			r.printStackTrace();
		} catch (RecordStoreNotFoundException r) {
		} catch (RecordStoreException r) {
			r.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向rms中添加计费点信息
	 */
	private void saveInterreptChargeToRms(String chargeType, int sendtimes) {

		// Updates every entry with this code, or appends a new pair when none matches; a count of
		// 0 marks the code finished, as getInterreptChargeAmount then returns 0.
		boolean found = false;
		for (int i = 0; interreptSendChargeCodes != null
				&& i < interreptSendChargeCodes.length; i++) {
			if (interreptSendChargeCodes[i].equals(chargeType)) {
				interreptSendAmount[i] = (byte) sendtimes;
				found = true;
			}
		}
		if (!found) {
			interreptSendChargeCodes = MyTools.addToStrArr(
					interreptSendChargeCodes, chargeType);
			interreptSendAmount = Tools.addToByteArr(interreptSendAmount,
					(byte) sendtimes);
		}

		RecordStore rs = null;
		byte[] data = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// The entry count goes first as a single byte, followed by the pairs.
			dos.writeByte(interreptSendChargeCodes.length);
			for (int i = 0; i < interreptSendChargeCodes.length; i++) {
				dos.writeUTF(interreptSendChargeCodes[i]);
				dos.writeByte(interreptSendAmount[i]);
			}

			data = baos.toByteArray();

			// Deleting and recreating the store leaves just the record added below.
			rs = RecordStore.openRecordStore(chargeInfoRmsName, true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(chargeInfoRmsName);
			rs = RecordStore.openRecordStore(chargeInfoRmsName, true);

		} catch (RecordStoreFullException r) {
			r.printStackTrace();
		} catch (RecordStoreNotFoundException r) {
		} catch (RecordStoreException r) {
			r.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向rms中保存当天抽奖日期
	 */
	private void saveLotteryDateRecord() {
		// Stores today's date as short year, month plus one, and day, the layout canLottery and
		// checkTodayLottery read; the network callback calls it only after a win.
		RecordStore rs = null;
		byte[] data = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			Calendar cal = Calendar.getInstance();

			dos.writeShort(cal.get(Calendar.YEAR));
			dos.writeByte(cal.get(Calendar.MONTH) + 1);
			dos.writeByte(cal.get(Calendar.DATE));
			data = baos.toByteArray();

			// 删除后重新创建，这样可以做到只有一条
			rs = RecordStore.openRecordStore("lotteryDate", true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore("lotteryDate");
			rs = RecordStore.openRecordStore("lotteryDate", true);
		} catch (RecordStoreFullException r) {
			r.printStackTrace();
		} catch (RecordStoreNotFoundException r) {
		} catch (RecordStoreException r) {
			r.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 指定是否交换软键位置
	 * 
	 * @param swapSoftButton
	 */
	public void setSwapSoftButton(boolean swapSoftButton) {
		// Also rewrites the instruction texts so their left and right wording matches the keys;
		// paint and pointerPressed read the flag on every call.
		this.swapSoftButton = swapSoftButton;
		if (this.swapSoftButton) {
			netCancelMsg = "抽奖过程未完成,按左软键重试，按右软键放弃抽奖继续下一步购买流程。";
			netdenyMsg = "抽奖过程未完成,按左软键重试，按右软键跳过抽奖继续下一步购买流程。";
			cancelMsg = "您还未完成付费，请不要退出。按左软键返回继续购买，按右软键退出购买。";
			if (topbarUrlImg == null) {
				successMsg = "恭喜你购买成功,感谢您对我们游戏的支持！按左软键返回享受更多精彩内容。";
			} else {
				successMsg = "恭喜你购买成功,感谢您对青禾游戏的支持！按左软键返回享受更多精彩内容。";
			}
		} else {
			netCancelMsg = "抽奖过程未完成,按右软键重试，按左软键放弃抽奖继续下一步购买流程。";
			netdenyMsg = "抽奖过程未完成,按右软键重试，按左软键放弃抽奖继续下一步购买流程。";
			cancelMsg = "您还未完成付费，请不要退出。按右软键返回继续购买，按左软键退出购买。";
			if (topbarUrlImg == null) {
				successMsg = "恭喜你购买成功,感谢您对我们游戏的支持！按右软键返回享受更多精彩内容。";
			} else {
				successMsg = "恭喜你购买成功,感谢您对青禾游戏的支持！按右软键返回享受更多精彩内容。";
			}
		}
	}

	/**
	 * 是否使用网络更新功能（当前不生效）
	 * 
	 * @param useNetUpdate
	 */
	public void setUseNetUpdate(boolean useNetUpdate) {
	}

	/**
	 * 设置窗口尺寸
	 * 
	 * @param width
	 * @param height
	 */
	public void setWindowSize(int width, int height) {
		// Static fields, so the new size applies to every instance.
		screenWidth = (short) width;
		screenHeight = (short) height;
		// Reserves 62 pixels for the bars; height 320 with a row space of 20 gives (320 - 62) / 20
		// = 12 rows.
		showLines = (short) ((screenHeight - 62) / Tools.FONT_ROW_SPACE);
		showScrollAlertStrArr = Tools.splitStringByWidth(showScrollAlertStr,
				screenWidth - 8);
	}

	/**
	 * 短信支付
	 * 
	 * @param price
	 *            价格
	 * @param chargeCode
	 *            计费点代码
	 * @param subChargeCode
	 *            子计费点代码，为空时使用"00"
	 * @param payInfo
	 *            用户选择购买的内容文字说明
	 * @param listener
	 *            支付事件监听器
	 */
	public final void smsPay(int price, String chargeCode,
			String subChargeCode, String payInfo, SmsListener listener) {
		// Flags are reset so a new purchase in modes 3 and 4 starts with the first command.
		theListener = listener;
		haveSendFirstCmd = false;
		haveSendComfirmCmd = false;
		if (checkSMSC()) {
			// Provisional; replaced when getGateParams reads the gate's mode.
			mode = 1;
			currentPrice = (short) price;
			paySavedText = payInfo;
			// A null sub code becomes 00; the suffix joins gid, cid, pid, charge code, sub code
			// and sid, so 100, 18, 01, 05, 00 and no sid give 10018010500.
			String s = (subChargeCode == null) ? "00" : subChargeCode;
			// 游戏标识ID+中心ID+省份标识ID+计费点码+子计费点码+商家标识ID
			subcmd = gid + cid + pid + chargeCode + s + (sid != null ? sid : "");
			System.out
					.println("指令后缀=" + this.subcmd);

			// 读取上次中断时已发送的条数
			sendtimes = (byte) getInterreptChargeAmount(chargeCode);
			// Reset so the first network failure of this purchase shows the first failure text.
			netRetryAmount = 0;

			this.chargeCode = chargeCode;

			// 今天还可以抽奖则进入抽奖页面，否则直接进入购买流程
			boolean canLottery = canLottery();

			// Without a lottery, the promotion screen appears when the buy count has been reached
			// and free items remain, otherwise gate parameters load and the confirm screen shows;
			// with a lottery, gate loading waits until the lottery screen is left.
			if (!canLottery) {
				// 判断优惠活动
				readHandselRecord();
				if (needBuyAmount > 0 && handselAmount > 0) {
					if ((haveBuyAmount == needBuyAmount)
							&& !(haveHandselAmount >= handselAmount)) {
						state = STATE_HANDSEL;
					} else {
						getGateParams(this.currentPrice);
						state = STATE_SHOWINFO;
					}
				} else {
					getGateParams(this.currentPrice);
					state = STATE_SHOWINFO;
				}
			} else {
				state = STATE_LOTTERY;
			}
		} else {
			state = STATE_NOSIM;
		}
	}

	/**
	 * 短信支付
	 * 
	 * @param price
	 *            价格
	 * @param chargeCode
	 *            计费点代码
	 * @param payInfo
	 *            用户选择购买的内容文字说明
	 * @param listener
	 *            支付事件监听器
	 */
	public final void smsPay(int price, String chargeCode, String payInfo,
			SmsListener listener) {
		// Delegates with a null sub code, which becomes 00.
		smsPay(price, chargeCode, null, payInfo, listener);
	}

	/**
	 * 短信支付
	 * 
	 * @param cmd
	 *            短信内容
	 * @param phonenumber
	 *            发送目的号码
	 * @param gateInfo
	 *            通道说明文字
	 * @param payInfo
	 *            用户选择购买的内容文字说明
	 * @param chargeCode
	 *            计费点代码
	 * @param listener
	 *            支付事件监听器
	 */
	public final void smsPay(String cmd, String phonenumber, String gateInfo,
			String payInfo, String chargeCode, SmsListener listener) {
		// Wraps the single values in one-element arrays for the multi-message overload.
		smsPay(new String[] { cmd }, new String[] { phonenumber },
				new String[] { gateInfo }, payInfo, chargeCode, listener);
	}

	/**
	 * 短信支付，支持多条
	 * 
	 * @param cmd
	 *            短信内容
	 * @param phonenumber
	 *            发送目的号码
	 * @param gateInfo
	 *            通道说明文字
	 * @param payInfo
	 *            用户选择购买的内容文字说明
	 * @param chargeCode
	 *            计费点代码
	 * @param listener
	 *            支付事件监听器
	 */
	public final void smsPay(String[] cmd, String[] phonenumber,
			String[] gateInfo, String payInfo, String chargeCode,
			SmsListener listener) {
		// Uses the given commands directly in mode 2 without reading gate text; gateNumbers gets
		// one entry so the rotation in chargeResult stays at 0.
		theListener = listener;
		if (checkSMSC()) {
			mode = 2;
			paySavedText = payInfo;

			fullcmd = cmd;
			cmdnumber = phonenumber;
			gateNumbers = new int[1];
			// The length of gateInfo sets how many messages the purchase needs.
			gateMsg = gateInfo;
			state = STATE_SHOWINFO;
			this.chargeCode = chargeCode;
			// 读取上次中断时已发送的条数
			sendtimes = (byte) getInterreptChargeAmount(chargeCode);
		} else {
			state = STATE_NOSIM;
		}
	}

	/**
	 * Loads the promotion counters only if the lottery date record shows today, otherwise zeros
	 * them, and in every case writes them back, so a previous day's promotion is cleared from the
	 * store.
	 */
	private void readHandselRecord() {
		byte[] data = null;
		// 读rms中保存的优惠记录，但是只读第一条
		try {
			RecordStore rs = RecordStore.openRecordStore("handselRecord", false);
			if (rs != null) {
				RecordEnumeration enumRec = rs.enumerateRecords(null, null,
						false);
				if (enumRec.hasNextElement()) {
					int rId = enumRec.nextRecordId();
					data = rs.getRecord(rId);
				}
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (RecordStoreFullException r) {
			r.printStackTrace();
		} catch (RecordStoreNotFoundException r) {
		} catch (RecordStoreException r) {
		}
		if (data != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				// 只有今天抽过奖，记录才有效
				if (checkTodayLottery()) {
					needBuyAmount = dis.readByte();
					handselAmount = dis.readByte();
					haveBuyAmount = dis.readByte();
					haveHandselAmount = dis.readByte();
				} else {
					needBuyAmount = 0;
					handselAmount = 0;
					haveBuyAmount = 0;
					haveHandselAmount = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				needBuyAmount = 0;
				handselAmount = 0;
				haveBuyAmount = 0;
				haveHandselAmount = 0;
			}
		} else {
			// 没有记录则清空
			needBuyAmount = 0;
			handselAmount = 0;
			haveBuyAmount = 0;
			haveHandselAmount = 0;
		}
		saveHandselRecord();
	}

	/**
	 * Touches that Tools.checkBoxInter places in the 64 by 32 pixel bottom corners act as soft
	 * keys, with left and right swapped when swapSoftButton is set, so touch and keys share
	 * keyPressed.
	 */
	public void pointerPressed(int x, int y) {
		if (Tools
				.checkBoxInter(0, screenHeight - 32, 64, 32, x, y, 1, 1)) {
			if (!swapSoftButton) {
				keyPressed(Key.LEFT_SOFT);
			} else {
				keyPressed(Key.RIGHT_SOFT);
			}
		} else if (Tools.checkBoxInter(screenWidth - 64, screenHeight - 32, 64,
				32, x, y, 1, 1)) {
			if (!swapSoftButton) {
				keyPressed(Key.RIGHT_SOFT);
			} else {
				keyPressed(Key.LEFT_SOFT);
			}
		}

	}

	// 在购买并成功发送后调用的函数
	public void saveBuyInfo(String chargeCode) {
	}

	/**
	 * Network helper whose callBack runs when the request started by queryGameSmsCmd3 ends; it
	 * writes the outer instance's fields directly.
	 */
	class GetGateInfoByNet extends NetPay {
		public int currentPrice;

		public void callBack(int act, int result, String strData) {
			// Only act 13 is handled; result 0 carries new gate text, and result 1 or any other
			// value leads to the network failure screen.
			if (act == 13) {
				if (result == 0) {

					// The reply replaces the static gate text and is stored, so later purchases
					// use it without the network.
					gateInfo = strData;
					saveGateInfoToRms();

					lotteryResultSuccess = Tools.getBooleanProperty(gateInfo,
							"lotteryResult");

					lotteryResultMsg = Tools.getStrProperty(gateInfo,
							"lotteryMsg");

					// On a win the promotion starts fresh and today's date is saved, which makes
					// canLottery false for the rest of the day and lets readHandselRecord keep
					// these counters.
					if (lotteryResultSuccess) {
						needBuyAmount = Tools.getIntProperty(gateInfo,
								"needBuyAmount");
						handselAmount = Tools.getIntProperty(gateInfo,
								"handselAmount");
						haveBuyAmount = 0;
						haveHandselAmount = 0;
						saveLotteryDateRecord();
						saveHandselRecord();
					}
					// The state changes only while the user is on a network screen; a user who has
					// moved on is not pulled back.
					if (state == STATE_NETLINK || state == STATE_NETCANCEL
							|| state == STATE_NETACCESSDENY) {

						// Restores the saved resume point before the result screen leads on to
						// confirmation.
						sendtimes = (byte) getInterreptChargeAmount(chargeCode);

						state = STATE_LOTTERY_RESULT;
					}
				} else if (result == 1) {
					// 游戏没有权限上网
					state = STATE_NETACCESSDENY;
				} else {
					// 网络无法联接
					state = STATE_NETACCESSDENY;
				}
			}
		}
	}
}
