/*
 * Runs a full-screen payment dialog on a MIDP Canvas, driven by a byte state machine held in the
 * static field state. paint draws the message and soft-key labels for the current state, and
 * keyPressed or pointerPressed move between states. A purchase starts with one of the smsPay
 * overloads. They check the SMSC system property to pick a local area label, store the caller's
 * listener and open the info screen. Confirming there calls JuziExpend.toChangeMoney and passes
 * its outcome into chargeResult. Gate parameters are parsed from the gateInfo text, which comes
 * from the network callback, then the record store, then a bundled file. Small record stores keep
 * the lottery date, buy-N-get-M counters and partial send counts between sessions.
 */
import com.dradalio.virtualgoods.main.JuZiWall;
import com.dradalio.virtualgoods.main.JuziExpend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.meteoroid.core.MeteoroidActivity;

/**
 * 中文支付SDK服务类
 * 
 */
public class SinaService implements SmsListener {
	/** 无状态 */
	private static final byte STATE_NONE = 0;

	/**
	 * 抽奖状态
	 */
	private static final byte STATE_LOTTERY = 1;
	/**
	 * Entered from the network callback after a successful query; the left soft key moves on to
	 * the info screen using the freshly parsed gate.
	 */
	private static final byte STATE_LOTTERY_RESULT = 2;
	/**
	 * 联网中,请等待...
	 */
	private static final byte STATE_NETLINK = 3;
	/**
	 * 联网过程未完成。给点提示按返回键等
	 */
	private static final byte STATE_NETCANCEL = 4;
	/**
	 * 网络权限被禁
	 */
	private static final byte STATE_NETACCESSDENY = 5;
	/**
	 * 短信等待付款
	 */
	private static final byte STATE_SHOWINFO = 6;
	/**
	 * 发送短信
	 */
	private static final byte STATE_SENDING = 7;
	/**
	 * In this state the left soft key saves any partial send count and reports an exit to the
	 * listener, and the right soft key returns to the info screen.
	 */
	private static final byte STATE_SMSCANCEL = 8;
	/**
	 * 短信发送成功
	 */
	private static final byte STATE_SUCCESS = 9;
	/**
	 * 短信权限被禁
	 */
	private static final byte STATE_SMSACCESSDENY = 10;
	/**
	 * 失败
	 */
	private static final byte STATE_FAILURE = 11;
	/**
	 * 找不到SIM卡
	 */
	private static final byte STATE_NOSIM = 12;

	/**
	 * 恭喜中奖
	 */
	private static final byte STATE_HANDSEL = 13;

	/**
	 * Static defaults shared by every instance; setWindowSize overwrites both, and all layout
	 * maths reads them as shorts.
	 */
	private static short screenWidth = 240;
	private static short screenHeight = 320;

	/**
	 * Each row holds an area label followed by one or more substrings. checkSMSC scans the rows in
	 * order and takes the first label whose substring appears anywhere in the SMSC number, so
	 * earlier rows win. For example, "1380024" is listed under both 辽宁 and 上海, and a number
	 * containing it resolves to 辽宁.
	 */
	private static String[][] smscenter = { { "联通", "86130" },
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
		{ "广东", "1380020", "1380075", "1380076", "1380066"},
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
		{ "新疆", "1380099", "1380090" } };

	/**
	 * 短信发送方式，可以是直接发送，也可以是通过网络动态获取
	 */
	private boolean useNetUpdate = false;
	/**
	 * Rows of the most recently painted message, as split by paintMsg. keyPressed and the arrow
	 * painters use its length to bound downward scrolling, so the limit always reflects the last
	 * painted text.
	 */
	private String[] msgArr;
	/**
	 * Caller-supplied purchase description; on the info screen it is followed by the needMoney
	 * line.
	 */
	private String paySavedText = null;
	/**
	 * Set to 1 by the price-based smsPay and to 2 by the overloads that take explicit commands.
	 */
	private byte mode;
	/**合法短信中心的用户所在地区**/
	private String localArea;
	/**
	 * Static, so every instance shares one current screen. Its value also indexes infoStartLines.
	 */
	private static byte state;
	/** 每日优惠抽奖说明 */
	private final String lotteryMsg = "尊敬的玩家！您有每天一次的网络获取计费点优惠的机会(使用网络流量不到1K)，可获得当天购买计费点的优惠奖励，节假日或新游戏上市时会有更大优惠，切勿错过！";
	/**
	 * 网络联网中,请等待...
	 */
	private final String netlinkMsg = "正在获取优惠活动中，请稍等...";
	/** 网络获取过程未完成。给点提示按返回键等 */
	private String netCancelMsg = "获取优惠活动过程未完成，按右软键返回继续抽奖，按左软键放弃抽奖继续下一步购买流程。";
	/** 网络权限被禁 */
	private String netdenyMsg = "网络获取优惠活动失败，按右软键重试，按左软键放弃优惠活动继续下一步购买流程。";
	/**
	 * Shown in place of netdenyMsg once netRetryAmount is above zero, meaning at least one retry
	 * has already been made.
	 */
	private String netdenyMsg2 = "重试失败，可能因为网络权限暂时被禁，下一次进入游戏可以恢复，按左软键放弃优惠活动继续下一步购买流程。";
	/** 点返回，给提示 */
	private String cancelMsg = "您还未完成付费，请不要退出。按右软键返回继续购买，按左软键退出购买。";
	/** 短信发送中请等待 */
	private final String sendingMsg = "正在发送短信，请不要退出，以免重复扣费!";
	/** 短信已发送成功 */
	private String successMsg = "恭喜你购买成功,感谢您对青石游戏的支持！按右软键返回享受更多精彩内容。";
	/** 短信发送权限被禁 */
	private final String accessdenyMsg = "短信未发送成功，请检查游戏的短信发送权限是否被禁用。";
	/** 购买失败 */
	private final String failureMsg = "购买失败，请返回重试";
	/** 手机没插SIM卡或无信号 */
	private final String noSimMsg = "手机没插SIM卡或无信号，无法继续购买。";
	/**
	 * Receives the final chargeResult: 0 with an empty text on success, 1 with a reason on exit.
	 * It is set by smsPay, so key handling that notifies it needs smsPay to have run first.
	 */
	private SmsListener theListener = null;

	/**
	 * Packed RGB values passed to setColor: message text, soft-key labels, and the greyed colour
	 * used for disabled arrows and the not-yet-ready confirm label.
	 */
	private int contentColor = 16777215;
	private int menuColor = 0;
	private int grayColor = 7368816;

	/**
	 * Read from application properties in the constructor. Missing cid, gid and pid get defaults,
	 * while sid may stay null. cid, gid and pid are concatenated into the price-based command, and
	 * gid and cid are sent with the network query.
	 */
	private String cid;
	private String sid;
	private String gid;
	private String pid;

	/**
	 * Price sent with the network gate query. Gate splitting uses currentPrice instead.
	 */
	private int price;

	/**
	 * 保存网络获得的信息
	 */
	private static String gateInfo;

	/** 短信通道指令 */
	private static String[] precmd;
	/** 短信通道号码 */
	private static String[] cmdnumber;
	/** 短信通道提示信息 */
	private static String[] gateMsg;

	/**
	 * Cleared on every key press; while true, the info screen draws showScrollAlertStrArr in a box
	 * over the message.
	 */
	private boolean showScrollAlert;

	private String showScrollAlertStr = "请按下滚动看完再确定";
	/**
	 * Created when the player joins the lottery, and reused by the retry key on the network-denied
	 * screen.
	 */
	private GetGateInfoByNet getGateInfoByNet;
	/**
	 * Reset to 0 by the price-based smsPay and incremented on each retry; paint uses it to choose
	 * between the two network-failure texts.
	 */
	private int netRetryAmount;
	private boolean lotteryResultSuccess;
	private String lotteryResultMsg;
	/**
	 * Names of the record stores that hold the downloaded gate text and the table of partial send
	 * counts.
	 */
	private String gateInfoRmsName = "onegateinfo";
	private String chargeInfoRmsName = "sendtimes";
	/**
	 * Key into the partial-send tables; it is also embedded in the price-based command string.
	 */
	private String chargeType;

	/**
	 * Price from the price-based smsPay, narrowed to a short. It is passed to getGateParams to
	 * work out how many messages are needed.
	 */
	short currentPrice;
	/**
	 * 显示信息的字符开始行，按状态索引
	 */
	private byte[] infoStartLines;
	/**
	 * Number of message rows visible between the top bar and the bottom bar; it is recomputed by
	 * setWindowSize.
	 */
	private short showLines;

	private String[] showScrollAlertStrArr;

	private Image topbarLogoImg;
	private Image topbarBackImg;
	private Image topbarUrlImg;
	private Image bottomBackImg;

	/**
	 * 顶部提示栏需空出的空间
	 */
	private byte topspace;

	/**
	 * Full command string or strings for the purchase. The price-based smsPay always builds
	 * exactly one.
	 */
	private String[] fullcmd;
	/**
	 * Buy-N-get-M counters. needBuyAmount is N and handselAmount is M; the other two count
	 * purchases made and free items given in the current cycle. Each is persisted as a single byte
	 * in handselRecord.
	 */
	private int needBuyAmount;
	private int handselAmount;
	private int haveBuyAmount;
	private int haveHandselAmount;
	/**
	 * Parallel arrays: index i of the codes pairs with index i of the amounts. Each pair records
	 * how many messages of that charge type were already sent when the player quit.
	 */
	private String[] interreptSendChargeCodes;
	private byte[] interreptSendAmount;
	/**
	 * Number of charges already completed in the current purchase. chargeResult compares it with
	 * gateMsg.length to decide when the purchase is done.
	 */
	private byte sendtimes;

	/**
	 * Loads the four counters from the first record of handselRecord, but keeps them only when
	 * checkTodayLottery confirms the saved lottery date is today. A missing store, a missing
	 * record, an older date or a short record all reset the counters to 0. It always rewrites the
	 * store afterwards, so counters from an earlier day are cleared on disk too.
	 */
	private void readHandselRecord() {
		byte[] data = null;
		try {
			// Opening without create throws RecordStoreNotFoundException when the store is absent;
			// that catch is silent and leaves data null, which takes the reset branch.
			RecordStore rs = RecordStore.openRecordStore("handselRecord", false);
			if (rs != null) {
				RecordEnumeration enumRec = rs.enumerateRecords(null, null,
						false);
				// Only the first enumerated record is read. The save methods delete and recreate
				// the store first, so each store holds one record.
				if (enumRec.hasNextElement()) {
					int rId = enumRec.nextRecordId();
					data = rs.getRecord(rId);
				}

			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
		}
		if (data != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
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
			needBuyAmount = 0;
			handselAmount = 0;
			haveBuyAmount = 0;
			haveHandselAmount = 0;
		}
		// Persists whatever was decided above, including the all-zero reset.
		saveHandselRecord();

	}

	/**
	 * Required by SmsListener; this class does nothing with the message.
	 */
	@Override
	public void saveBuyInfo(String msg) {
	}

	/**
	 * Serialises the four counters as one byte each, a 4-byte record. writeByte keeps only the low
	 * 8 bits, so counts above 127 read back negative.
	 */
	private void saveHandselRecord() {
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
			// Opening with create before deleting ensures deleteRecordStore finds a store. The
			// reopen then starts empty, so addRecord leaves a single record for readHandselRecord
			// to find first.
			rs.closeRecordStore();
			RecordStore.deleteRecordStore("handselRecord");
			rs = RecordStore.openRecordStore("handselRecord", true);

		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Kept in a separate try so that a failure to add or close is only printed and never
		// reaches the caller.
		try {
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records today's date as a short year followed by a byte month and a byte day, 4 bytes in
	 * total. Readers use it to tie the buy-N-get-M offer to one calendar day.
	 */
	private void saveLotteryDateRecord() {
		RecordStore rs = null;
		byte[] data = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			Calendar cal = Calendar.getInstance();
			dos.writeShort(cal.get(Calendar.YEAR));
			// Calendar.MONTH is zero-based, so one is added to store 1 to 12; the readers subtract
			// it again.
			dos.writeByte(cal.get(Calendar.MONTH) + 1);
			dos.writeByte(cal.get(Calendar.DATE));

			data = baos.toByteArray();
			rs = RecordStore.openRecordStore("lotteryDate", true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore("lotteryDate");
			rs = RecordStore.openRecordStore("lotteryDate", true);

		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
			e.printStackTrace();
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
	 * Returns true only when the stored lottery date matches today. It rebuilds the stored date on
	 * a fresh Calendar, clears HOUR, MINUTE, SECOND and MILLISECOND on both calendars, then
	 * compares them with equals. A missing store, a missing record or a read error gives false.
	 */
	private boolean checkTodayLottery() {
		byte[] data = null;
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
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
		}
		boolean retFlag = false;
		if (data != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				int year = dis.readShort();
				byte m = dis.readByte();
				byte day = dis.readByte();
				Calendar lastCal = Calendar.getInstance();
				lastCal.set(Calendar.YEAR, year);
				lastCal.set(Calendar.MONTH, m - 1);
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
				retFlag = cal.equals(lastCal);
			} catch (Exception e) {
				e.printStackTrace();
				retFlag = false;
			}

		} else {
			retFlag = false;
		}
		return retFlag;
	}

	/**
	 * Reads the same lottery date record but with the opposite defaults. It returns true when
	 * today is after the stored date, and also when there is no record or the record cannot be
	 * parsed.
	 */
	private boolean canLottery() {
		byte[] data = null;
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
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
		}
		boolean retFlag = false;
		if (data != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				int year = dis.readShort();
				byte m = dis.readByte();
				byte day = dis.readByte();
				Calendar lastCal = Calendar.getInstance();
				lastCal.set(Calendar.YEAR, year);
				lastCal.set(Calendar.MONTH, m - 1);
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
				retFlag = cal.after(lastCal);
			} catch (Exception e) {
				e.printStackTrace();
				retFlag = true;
			}

		} else {
			retFlag = true;
		}
		return retFlag;
	}

	/**
	 * Linear search of the partial-send tables; the first matching code wins. It returns 0 when
	 * the tables are null or nothing matches. For example, codes {"A","B"} with amounts {0,2} give
	 * 2 for "B" and 0 for "C".
	 */
	private int getInterreptChargeAmount(String chargeType) {
		for (int i = 0; interreptSendChargeCodes != null
				&& i < interreptSendChargeCodes.length; i++) {
			if (interreptSendChargeCodes[i].equals(chargeType)) {
				return interreptSendAmount[i];
			}
		}
		return 0;
	}

	/**
	 * 中文支付SDK服务类
	 */
	public SinaService(MIDlet midlet) {
		// Blank or missing cid, gid and pid fall back to defaults. sid is left as read, and may be
		// null, which the price-based smsPay handles when building the command.
		cid = midlet.getAppProperty("cid");
		sid = midlet.getAppProperty("sid");
		gid = midlet.getAppProperty("gid");
		pid = midlet.getAppProperty("pid");
		if (cid == null || cid.equals(""))
			cid = "18";
		if (gid == null || gid.equals(""))
			gid = "100";
		if (pid == null || pid.equals(""))
			pid = "01";
		// One scroll offset per state value 0 to 13, so every state constant must stay below 14.
		infoStartLines = new byte[14];
		// Reserves two bar heights of row height plus 4 pixels. For example, a row height of 20
		// gives (320 - 48) / 20 = 13 rows; setWindowSize uses a fixed 62-pixel margin instead.
		showLines = (short) ((screenHeight - (Tools.FONT_ROW_SPACE + 4) * 2) / Tools.FONT_ROW_SPACE);
		showScrollAlertStrArr = Tools.splitStringByWidth(showScrollAlertStr,
				screenWidth - 8);
		// Restores partial send counts from earlier sessions before any smsPay call looks them up.
		readInterreptChargeFromRms();
		topbarLogoImg = Tools.getImageByPath("/ui/topbar_logo.gf");
		topbarBackImg = Tools.getImageByPath("/ui/topbar_back.gf");
		topbarUrlImg = Tools.getImageByPath("/ui/topbar_url.gf");
		bottomBackImg = Tools.getImageByPath("/ui/bottom_back.gf");
		// The 31-pixel fallback equals the 29-pixel bar that paintBar fills when the image is
		// missing, plus the same 2-pixel gap.
		if (topbarBackImg != null) {
			topspace = (byte) (topbarBackImg.getHeight() + 2);
		} else {
			topspace = 31;
		}
		// Without the URL image, the success text switches to the generic wording.
		if (topbarUrlImg == null) {
			successMsg = "恭喜你购买成功,感谢您对我们游戏的支持！按右软键返回享受更多精彩内容。";
		}
	}

	/**
	 * Only changes state; the listener is told later, from keyPressed. Result 0 counts one more
	 * completed charge and stays on the info screen, with scrolling reset, until sendtimes reaches
	 * gateMsg.length. For example, with 3 gate messages the third success moves to STATE_SUCCESS.
	 * Result 2 shows the SMS-permission screen and any other value shows failure.
	 */
	@Override
	public void chargeResult(int result, String info) {
		if (result == 0) {
			sendtimes++;
			if (sendtimes < gateMsg.length) {
				state = STATE_SHOWINFO;
				infoStartLines[state] = 0;
			} else {
				state = STATE_SUCCESS;
			}
		} else if (result == 2) {
			state = STATE_SMSACCESSDENY;
		} else {
			state = STATE_FAILURE;
		}
	}

	private String smscNumber;

	/**
	 * Reads the SMSC system property and sets localArea. A null property gives "电信", and no row
	 * match gives "未知". It returns true unless an exception is thrown, and the area is later used
	 * as the lookup key in getGateInfoFromLocalFile.
	 */
	private boolean checkSMSC() {
		try {
			smscNumber = System.getProperty("wireless.messaging.sms.smsc");
			System.out.println("获取短信中心号码" + smscNumber);
			if (smscNumber != null) {
				for (int i = 0; i < smscenter.length; i++) {
					for (int j = 1; j < smscenter[i].length; j++) {
						// Substring match anywhere in the number, not only at its start.
						if (smscNumber.indexOf(smscenter[i][j]) != -1) {
							localArea = smscenter[i][0];
							break;
						}
					}
					// Stops the outer scan as soon as localArea is set, whether it was set by the
					// inner loop or was already non-null before the scan.
					if (localArea != null) {
						break;
					}
				}
			} else {
				localArea = "电信";
			}
			if (localArea == null){
				localArea = "未知";
			}
			System.out.println("判断手机所在地：" + localArea);
			return true;
		} catch (Exception e) {
			System.out.println("没有插SIM卡或手机为离线状态");
			return false;
		}
	}

	/**
	 * 按当前状态处理按键
	 * 
	 * @param keyCode
	 */
	public void keyPressed(int keyCode) {
		// Any key dismisses the scroll reminder overlay.
		showScrollAlert = false;
		 if (state == STATE_HANDSEL) {
			// Claiming the free item goes straight to the success screen without charging, so the
			// counter update in STATE_SUCCESS also handles free items.
			if (keyCode == Key.LEFT_SOFT) {
				state = STATE_SUCCESS;
			} else if (keyCode == Canvas.UP) {
				// Shared scrolling pattern. UP lowers the start row down to 0. DOWN raises it only
				// while more than showLines rows remain, using msgArr from the last paint. For
				// example, 15 rows with showLines 10 allows start rows 0 to 5.
				if (infoStartLines[state] > 0) {
					infoStartLines[state]--;
				}
			} else if (keyCode == Canvas.DOWN) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[state] > showLines) {
					infoStartLines[state]++;
				}
			}
		} else if (state == STATE_NOSIM) {
			if (keyCode == Key.RIGHT_SOFT) {
				// Ends the purchase as failed; the caller's listener gets result 1.
				theListener.chargeResult(1, "无SIM卡");
				state = STATE_NONE;
			}
		} else if (state == STATE_LOTTERY) {
			if (keyCode == Key.LEFT_SOFT) {
				// Joining the lottery starts the network query; the answer arrives through
				// GetGateInfoByNet.callBack, which sets the next state.
				state = STATE_NETLINK;

				getGateInfoByNet = new GetGateInfoByNet();
				getGateInfoByNet.currentPrice = price;
				getGateInfoByNet.queryGameSmsCmd2(gid, cid, price);

			} else if (keyCode == Key.RIGHT_SOFT) {
				// Skipping the lottery builds the gate, restores any partial count and loads
				// today's counters. The free-item screen appears only when N and M are both
				// positive, exactly N purchases are done and fewer than M items have been given.
				getGateParams(currentPrice);
				sendtimes = (byte)getInterreptChargeAmount(chargeType);
				readHandselRecord();
				// 查询用户是否可以获取奖励
				if (needBuyAmount > 0 && handselAmount > 0
						&& haveBuyAmount == needBuyAmount && haveHandselAmount < handselAmount) {
					state = STATE_HANDSEL;
				} else {
					state = STATE_SHOWINFO;
				}
			}
			if (keyCode == Canvas.UP) {
				if (infoStartLines[state] > 0) {
					infoStartLines[state]--;
				}
			} else if (keyCode == Canvas.DOWN) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[state] > showLines) {
					infoStartLines[state]++;
				}
			}
		} else if (state == STATE_LOTTERY_RESULT) {
			if (keyCode == Key.LEFT_SOFT) {
				getGateParams(currentPrice);
				sendtimes = (byte)getInterreptChargeAmount(chargeType);
				state = STATE_SHOWINFO;
			}
			if (keyCode == Canvas.UP) {
				if (infoStartLines[state] > 0) {
					infoStartLines[state]--;
				}
			} else if (keyCode == Canvas.DOWN) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[state] > showLines) {
					infoStartLines[state]++;
				}
			}
		} else if (state == STATE_NETLINK) {
			// Leaves the query running. callBack sets its own state whenever the response arrives,
			// even over this cancel screen.
			if (keyCode == Key.RIGHT_SOFT) {
				state = STATE_NETCANCEL;
			}
		} else if (state == STATE_NETCANCEL) {
			if (keyCode == Key.RIGHT_SOFT) {
				// Returns to the waiting screen without issuing a new query, and resets this
				// screen's scroll for next time.
				infoStartLines[state] = 0;
				state = STATE_NETLINK;
			} else if (keyCode == Key.LEFT_SOFT) {
				getGateParams(currentPrice);
				sendtimes = (byte)getInterreptChargeAmount(chargeType);
				// A null precmd means getGateParams produced no message: no gate text was
				// available, or the price is below one message. The purchase cannot continue, so
				// it shows failure.
				if (precmd != null) {
					readHandselRecord();
					// 查询用户是否可以获取奖励
					if (needBuyAmount > 0 && handselAmount > 0
							&& haveBuyAmount == needBuyAmount && haveHandselAmount < handselAmount) {
						state = STATE_HANDSEL;
					} else {
						state = STATE_SHOWINFO;
					}
				} else {
					state = STATE_FAILURE;
				}

			} else if (keyCode == Canvas.UP) {
				if (infoStartLines[state] > 0) {
					infoStartLines[state]--;
				}
			} else if (keyCode == Canvas.DOWN) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[state] > showLines) {
					infoStartLines[state]++;
				}
			}
		} else if (state == STATE_NETACCESSDENY) {
			if (keyCode == Key.LEFT_SOFT) {
				getGateParams(currentPrice);
				sendtimes = (byte)getInterreptChargeAmount(chargeType);
				if (precmd != null) {
					readHandselRecord();
					// 查询用户是否可以获取奖励
					if (needBuyAmount > 0 && handselAmount > 0
							&& haveBuyAmount == needBuyAmount && haveHandselAmount < handselAmount) {
						state = STATE_HANDSEL;
					} else {
						state = STATE_SHOWINFO;
					}
				} else {
					state = STATE_FAILURE;
				}

			} else if (keyCode == Key.RIGHT_SOFT) {
				// Retries with the existing query object. Incrementing netRetryAmount makes a
				// second failure show netdenyMsg2.
				infoStartLines[state] = 0;
				state = STATE_NETLINK;
				netRetryAmount++;
				getGateInfoByNet.queryGameSmsCmd2(gid, cid, price);
			} else if (keyCode == Canvas.UP) {
				if (infoStartLines[state] > 0) {
					infoStartLines[state]--;
				}
			} else if (keyCode == Canvas.DOWN) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[state] > showLines) {
					infoStartLines[state]++;
				}
			}
		} else if (state == STATE_SHOWINFO) {
			if (keyCode == Key.LEFT_SOFT|| keyCode == Canvas.FIRE) {
				// Returns "succ" or "lose" for a settled payment. Any other string opens the ad
				// wall and leaves the state unchanged, so the player can confirm again afterwards.
				String result = JuziExpend.toChangeMoney(needMoney);
				System.out.println("result="+result);
				if(result.equals("succ")){
					chargeResult(0, "");
				}
				else if(result.equals("lose")){
					chargeResult(1, "");
				}else
				{
					JuZiWall.setAdWall(MeteoroidActivity.self);
				}
			} else if (keyCode == Key.RIGHT_SOFT) {
				// Quitting mid-purchase saves the count under chargeType, so a later smsPay with
				// the same type resumes through getInterreptChargeAmount.
				if (sendtimes > 0) {
					saveInterreptChargeToRms(chargeType, sendtimes);
				}
				theListener.chargeResult(1, "用户退出付费");
				state = STATE_NONE;
			} else if (keyCode == Canvas.UP) {
				if (infoStartLines[state] > 0) {
					infoStartLines[state]--;
				}
			} else if (keyCode == Canvas.DOWN) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[state] > showLines) {
					infoStartLines[state]++;
				}
			}
		} else if (state == STATE_SMSCANCEL) {
			if (keyCode == Key.LEFT_SOFT) {
				if (sendtimes > 0) {
					saveInterreptChargeToRms(chargeType, sendtimes);
				}
				theListener.chargeResult(1, "用户退出付费");
				state = STATE_NONE;
			} else if (keyCode == Key.RIGHT_SOFT) {
				state = STATE_SHOWINFO;
			} else if (keyCode == Canvas.UP) {
				if (infoStartLines[state] > 0) {
					infoStartLines[state]--;
				}
			} else if (keyCode == Canvas.DOWN) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[state] > showLines) {
					infoStartLines[state]++;
				}
			}
		} else if (state == STATE_SUCCESS) {
			if (keyCode == Key.RIGHT_SOFT) {
				// 得检查是否买够
				saveInterreptChargeToRms(chargeType, 0);
				// Until N purchases are reached each success counts as a purchase; after that each
				// one counts as a free item, and reaching M starts a new cycle. For example, with
				// N=2 and M=1: buy gives 1, buy gives 2, the free item gives haveHandsel 1, and
				// both reset to 0.
				if (needBuyAmount > 0 && handselAmount > 0) {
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
				theListener.chargeResult(0, "");
				state = STATE_NONE;
			} else if (keyCode == Canvas.UP) {
				if (infoStartLines[state] > 0) {
					infoStartLines[state]--;
				}
			} else if (keyCode == Canvas.DOWN) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[state] > showLines) {
					infoStartLines[state]++;
				}
			}
		} else if (state == STATE_SMSACCESSDENY || state == STATE_FAILURE) {
			// Both error screens return to the info screen so the player can confirm again.
			if (keyCode == Key.RIGHT_SOFT) {
				state = STATE_SHOWINFO;
			} else if (keyCode == Canvas.UP) {
				if (infoStartLines[state] > 0) {
					infoStartLines[state]--;
				}
			} else if (keyCode == Canvas.DOWN) {
				if (msgArr != null
						&& msgArr.length - infoStartLines[state] > showLines) {
					infoStartLines[state]++;
				}
			}
		}
	}

	/**
	 * Fills the background, draws the bars, then the message and soft-key labels for the current
	 * state; swapSoftButton mirrors the label sides. Labels are drawn at screenHeight - (29 -
	 * FONT_ROW_SPACE) / 2 with bottom anchoring, which centres them in the 29-pixel bottom bar.
	 */
	public void paint(Graphics g) {

		// 绘制自定义字体
		g.setFont(Tools.myFont);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0x3e3830);
		g.fillRect(0, 0, screenWidth, screenHeight);
		paintBar(g);
		if (state == STATE_HANDSEL) {
			// Built from the live counters, so the numbers shown match what readHandselRecord
			// loaded.
			paintMsg(g, "您参加了今天买"+ needBuyAmount+"送"+handselAmount+"的优惠活动，之前已购买了" + haveBuyAmount + "条计费点，因此本条计费点免费，按继续直接免费获得。", true, true);
			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("继续", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
			} else {
				g.drawString("继续", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
			}

		} else if (state == STATE_NOSIM) {
			paintMsg(g, noSimMsg, true, false);
			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("返回", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("返回", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
			}
		} else if (state == STATE_LOTTERY) {
			paintMsg(g, lotteryMsg, true, true);
			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("参加", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
				g.drawString("弃权", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("弃权", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
				g.drawString("参加", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
			}
		} else if (state == STATE_LOTTERY_RESULT) {
			paintMsg(g, lotteryResultMsg, true, true);
			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("继续", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
			} else {
				g.drawString("继续", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
			}

		} else if (state == STATE_NETLINK) {
			paintMsg(g, netlinkMsg, true, false);
			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("返回", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("返回", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
			}
		} else if (state == STATE_NETCANCEL) {
			paintMsg(g, netCancelMsg, true, true);
			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("下一步", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
				g.drawString("返回", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("下一步", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
				g.drawString("返回", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
			}
		} else if (state == STATE_NETACCESSDENY) {
			// A different text appears once a retry has already failed.
			if (netRetryAmount > 0) {
				paintMsg(g, netdenyMsg2, true, true);
			} else {
				paintMsg(g, netdenyMsg, true, true);
			}
			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("下一步", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
				g.drawString("重试", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("下一步", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
				g.drawString("重试", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
			}
		} else if (state == STATE_SHOWINFO) {
			String msg = null;
				// The message is drawn only when getGateParams or smsPay left at least one gate
				// entry; otherwise only the soft-key labels appear.
				if (gateMsg != null) {
					msg = paySavedText + "\n需逍遥币" + needMoney
							+ "\n如果您拥有的逍遥币不足，会直接进入广告墙获取逍遥币，不会产生任何信息费。";
					paintMsg(g, msg, true, true);
				}
			g.setColor(menuColor);
			if (!swapSoftButton) {
				// Greys the confirm label while rows remain below, as a hint to scroll to the end.
				// keyPressed does not check this, so the key still acts.
				if (msgArr != null
						&& msgArr.length - infoStartLines[state] > showLines) {
					g.setColor(grayColor);
				}
				g.drawString("确定", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
				g.setColor(menuColor);
				g.drawString("返回", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				if (msgArr != null
						&& msgArr.length - infoStartLines[state] > showLines) {
					g.setColor(grayColor);
				}
				g.drawString("确定", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
				g.setColor(menuColor);
				g.drawString("返回", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
			}

			// Centres a box of showScrollAlertStrArr.length rows vertically, with 2 pixels of
			// padding above and below and a 2-pixel side margin.
			if (showScrollAlert && showScrollAlertStrArr != null) {
				g.setColor(0xeae3dc);
				g.fillRect(2, (screenHeight - showScrollAlertStrArr.length
						* Tools.FONT_ROW_SPACE)
						/ 2 - 2, screenWidth - 4,
						showScrollAlertStrArr.length * Tools.FONT_ROW_SPACE
								+ 4);
				g.setColor(0);
				g.drawRect(2, (screenHeight - showScrollAlertStrArr.length
						* Tools.FONT_ROW_SPACE)
						/ 2 - 2, screenWidth - 4,
						showScrollAlertStrArr.length * Tools.FONT_ROW_SPACE
								+ 4);
				g.setColor(0);
				for (int i = 0; i < showScrollAlertStrArr.length; i++) {
					g.drawString(
							showScrollAlertStrArr[i],
							4,
							(screenHeight - showScrollAlertStrArr.length
									* Tools.FONT_ROW_SPACE)
									/ 2
									- 1
									+ (i * Tools.FONT_ROW_SPACE), 0);
				}
			}
		} else if (state == STATE_SMSCANCEL) {
			// Shows how many messages were already sent when sendtimes is above zero.
			if (sendtimes > 0) {
				paintMsg(g, "您已发送了" + sendtimes + "条，如果中途退出，下次可继续发送后面未发送的短信。",
						true, true);
			} else {
				paintMsg(g, cancelMsg, true, true);
			}
			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("退出", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
				g.drawString("返回", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("退出", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
				g.drawString("返回", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
			}
		} else if (state == STATE_SENDING) {
			// Drawn without arrows or soft keys, and shows the number of the next message,
			// sendtimes + 1.
			paintMsg(g, sendingMsg + "\n正在发送第" + (sendtimes + 1) + "条短信...", false,
					false);
		} else if (state == STATE_SUCCESS) {
			paintMsg(g, successMsg, true, true);
			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("返回", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("返回", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
			}
		} else if (state == STATE_SMSACCESSDENY) {
			paintMsg(g, accessdenyMsg, true, true);
			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("返回", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("返回", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
			}
		} else if (state == STATE_FAILURE) {
			paintMsg(g, failureMsg, true, true);
			g.setColor(menuColor);
			if (!swapSoftButton) {
				g.drawString("返回", screenWidth - 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("返回", 4, screenHeight
						- (29 - Tools.FONT_ROW_SPACE) / 2, Graphics.LEFT | Graphics.BOTTOM);
			}
		}
	}

	/**
	 * 是否调换付钱与退出按键
	 */
	private boolean swapSoftButton;

	/**
	 * 是否调换菜单按键
	 * 
	 * @param swapSoftKey
	 */
	public void setSwapSoftButton(boolean swapSoftKey) {
		// Rewrites the hint texts so the key sides they mention match the mirrored labels. Call it
		// after construction, because it overwrites the success text the constructor chose; that
		// text still depends on whether the URL image loaded.
		swapSoftButton = swapSoftKey;
		if (swapSoftButton) {
			netCancelMsg = "抽奖过程未完成,按左软键重试，按右软键放弃抽奖继续下一步购买流程。";
			netdenyMsg = "抽奖过程未完成,按左软键重试，按右软键跳过抽奖继续下一步购买流程。";
			cancelMsg = "您还未完成付费，请不要退出。按左软键返回继续购买，按右软键退出购买。";
			if (topbarUrlImg == null) {
				successMsg = "恭喜你购买成功,感谢您对我们游戏的支持！按左软键返回享受更多精彩内容。";
			} else {
				successMsg = "恭喜你购买成功,感谢您对青石游戏的支持！按左软键返回享受更多精彩内容。";
			}
		} else {

			netCancelMsg = "抽奖过程未完成,按右软键重试，按左软键放弃抽奖继续下一步购买流程。";
			netdenyMsg = "抽奖过程未完成,按右软键重试，按左软键放弃抽奖继续下一步购买流程。";
			cancelMsg = "您还未完成付费，请不要退出。按右软键返回继续购买，按左软键退出购买。";
			if (topbarUrlImg == null) {
				successMsg = "恭喜你购买成功,感谢您对我们游戏的支持！按右软键返回享受更多精彩内容。";
			} else {
				successMsg = "恭喜你购买成功,感谢您对青石游戏的支持！按右软键返回享受更多精彩内容。";
			}
		}
	}

	/**
	 * Ignores its argument and leaves useNetUpdate unchanged.
	 */
	public void setUseNetUpdate(boolean useNet) {
	}

	/**
	 * Updates the shared static size. showLines is recomputed with a fixed 62-pixel margin, for
	 * example (320 - 62) / 20 = 12 rows at a row height of 20, and the reminder text is rewrapped.
	 */
	public void setWindowSize(int width, int height) {
		screenWidth = (short) width;
		screenHeight = (short) height;
		showLines = (short) ((screenHeight - 62) / Tools.FONT_ROW_SPACE);
		showScrollAlertStrArr = Tools.splitStringByWidth(showScrollAlertStr,
				screenWidth - 8);
	}

	/**
	 * 静态支付, 使用指定网关发送短信
	 * 
	 * @param cmd
	 *            指令
	 * @param phonenumber
	 *            发送短信的号码
	 * @param gateInfo
	 *            文字提示
	 * @param listener
	 *            计费结果监听器
	 */
	public final void smsPay(String cmd, String phonenumber, String gateInfo,
			String payInfo, String chargeType, SmsListener listener) {

		// Wraps each argument in a one-element array, so the batch overload handles both cases and
		// a single successful charge completes the purchase.
		smsPay(new String[] { cmd }, new String[] { phonenumber },
				new String[] { gateInfo }, payInfo, chargeType, listener);
	}
	
    /**
     * Static amount shared by every instance; it is shown on the info screen and passed to
     * toChangeMoney.
     */
    static int needMoney = 50;
	/**
	 * 批量静态支付, 使用多个指定网关发送短信
	 * 
	 * @param cmd
	 *            多个指令
	 * @param phonenumber
	 *            各指令对应的短信端口号码
	 * @param gateInfo
	 *            各指令对应的文字提示
	 * @param listener
	 *            计费结果监听器
	 */
	public final void smsPay(String[] cmd, String[] phonenumber,
			String[] gateInfo, String payInfo, String chargeType, SmsListener listener) {

		// Stored before the SIM check so the no-SIM screen can still report back to this listener.
		theListener = listener;
		if (checkSMSC()) {
			mode = 2;
			paySavedText = payInfo;
			fullcmd = cmd;
			cmdnumber = phonenumber;
			// This overload skips getGateParams; the caller's array length alone decides how many
			// successful charges finish the purchase.
			gateMsg = gateInfo;
			state = STATE_SHOWINFO;

			this.chargeType = chargeType;
			// Resumes from a count saved when an earlier purchase of the same type was abandoned.
			sendtimes = (byte)getInterreptChargeAmount(chargeType);

		} else {
			state = STATE_NOSIM;
		}
	}

	/**
	 * 动态支付, 按价格从通道信息生成短信参数
	 * 
	 * @param price
	 *            短信应付费用
	 * @param listener
	 *            计费结果监听器
	 */
	public final void smsPay(int price, String chargeType, String payInfo, SmsListener listener) {

		theListener = listener;

		if (checkSMSC()) {
			mode = 1;
			this.currentPrice = (short) price;
			this.paySavedText = payInfo;
			fullcmd = new String[1];
			// Built as "D" + gid + cid + pid + "S" + chargeType + "00" + sid. For example, the
			// default ids with chargeType "05" and no sid give "D1001801S0500".
			fullcmd[0] = "D" + gid + cid + pid + "S" + chargeType
					+ "00"
					+ (sid != null ? sid : "");
			sendtimes = (byte)getInterreptChargeAmount(chargeType);
			netRetryAmount = 0;
			this.chargeType = chargeType;
			// Runs after chargeType and currentPrice are set, and fills precmd, cmdnumber and
			// gateMsg from the gate text for this price.
			getGateParams(currentPrice);
			state = STATE_SHOWINFO;

		} else {
			state = STATE_NOSIM;
		}
	}

	/**
	 * Tiles the top image across the width, or fills a 29-pixel strip. It draws the logo or a
	 * centred title, and the URL image only on screens wider than 128 pixels. The bottom image is
	 * tiled anchored to the bottom edge, or a 29-pixel strip is filled.
	 */
	private void paintBar(Graphics g) {
		if (topbarBackImg != null) {
			for (int i = 0; i < screenWidth; i = i
					+ topbarBackImg.getWidth()) {
				g.drawImage(topbarBackImg, i, 0, Graphics.LEFT | Graphics.TOP);
			}
		} else {
			g.setColor(0xefebe7);
			g.fillRect(0, 0, screenWidth, 29);
		}
		if (topbarLogoImg != null) {
			g.drawImage(topbarLogoImg, 4, 0, Graphics.LEFT | Graphics.TOP);
		} else {
			Tools.drawFontWithShadow(g, "支付信息", screenWidth / 2,
					(29 - Tools.FONT_ROW_SPACE) / 2, 0xe04812, 0xffffff,
					Graphics.HCENTER | Graphics.TOP);
		}
		if (screenWidth > 128 && topbarUrlImg != null) {
			g.drawImage(topbarUrlImg, screenWidth - 4, 0, Graphics.RIGHT
					| Graphics.TOP);
		}
		if (bottomBackImg != null) {
			for (int i = 0; i < screenWidth; i = i
					+ bottomBackImg.getWidth()) {
				g.drawImage(bottomBackImg, i, screenHeight, Graphics.LEFT
						| Graphics.BOTTOM);
			}
		} else {
			g.setColor(0xefebe7);
			g.fillRect(0, screenHeight - 29, screenWidth, 29);
		}
	}

	/**
	 * Grey when already at the first row, since UP would do nothing.
	 */
	private void paintUpTriangle(Graphics g, int x, int y) {
		if (infoStartLines[state] == 0) {
			g.setColor(grayColor);
		} else {
			g.setColor(menuColor);
		}
		g.fillTriangle(x, y, x - 5, y + 5, x + 5, y + 5);
	}

	private void paintDownTriangle(Graphics g, int x, int y) {
		// Uses the same condition as the DOWN key, so the arrow is dark exactly when scrolling
		// down would move.
		if (msgArr != null
				&& msgArr.length - infoStartLines[state] > showLines) {
			g.setColor(menuColor);
		} else {
			g.setColor(grayColor);
		}
		g.fillTriangle(x, y, x + 4, y - 4, x - 4, y - 4);
	}

	/**
	 * 
	 * @param g
	 * @param msg
	 *            显示信息字符
	 * @param showBar
	 *            是否显示上线栏
	 * @param showArrow
	 *            是否显示上下箭头
	 */
	private void paintMsg(Graphics g, String msg, boolean showBar,
			boolean showArrow) {
		// Splits at "\n" and wraps to screenWidth - 4, storing the result in msgArr, which key
		// handling relies on. Rows from infoStartLines[state] up to showLines of them are drawn
		// from y = topspace. For example, with start row 3, row 3 lands at topspace and row 4 one
		// row height below.
		msgArr = Tools.splitStr(msg, "\n", screenWidth - 4);
		g.setColor(contentColor);
		for (int i = infoStartLines[state]; msgArr != null
				&& i < msgArr.length
				&& i < (infoStartLines[state] + showLines); i++) {
			g.drawString(msgArr[i], 2,
					topspace + (i - infoStartLines[state])
							* Tools.FONT_ROW_SPACE, 0);
		}
		if (showArrow) {
			paintUpTriangle(g, screenWidth / 2, screenHeight - 19);
			paintDownTriangle(g, screenWidth / 2, screenHeight - 9);
		}
	}

	/**
	 * 对屏幕的触屏处理
	 * 
	 * @param x
	 * @param y
	 */
	public void pointerPressed(int x, int y) {
		// Two 64×32 hit boxes in the bottom corners act as the soft keys, mirrored when
		// swapSoftButton is set; touches elsewhere are ignored.
		if (Tools.checkBoxInter(0, screenHeight - 32, 64, 32, x, y, 1, 1)) {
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

	/**
	 * Network query handler; only responses with act 12 are processed, and each one sets the next
	 * screen regardless of the current one.
	 */
	class GetGateInfoByNet extends NetPay {

		/**
		 * Shadows the outer currentPrice. It is set before the query starts, and callBack passes
		 * it to getGateParams.
		 */
		public int currentPrice;

		@Override
		public void callBack(int act, int result, String strData) {

			if (act == 12) {
				// On success the response becomes the gate text and is persisted. If it reports a
				// lottery win, the new N and M are adopted, the counters restart at 0 and today's
				// date is saved, so readHandselRecord keeps them today. Any non-zero result shows
				// the network-denied screen.
				if (result == 0) {
					gateInfo = strData;
					getGateParams(currentPrice);
					sendtimes = (byte)getInterreptChargeAmount(chargeType);
					saveGateInfoToRms();
					// 是否有抽奖
					lotteryResultSuccess = Tools.getBooleanProperty(gateInfo,
							"lotteryResult");
					lotteryResultMsg = Tools.getStrProperty(gateInfo,
							"lotteryMsg");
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
					state = STATE_LOTTERY_RESULT;
				} else if (result == 1) {
					state = STATE_NETACCESSDENY;
				} else {
					state = STATE_NETACCESSDENY;
				}
			}

		}

	}

	/**
	 * 在网络获取短信网关信息成功之前，可以用当地的网关信息发送短信
	 * 
	 * @return 获取信息是否成功
	 */
	private boolean getGateInfoFromLocalFile() {
		// Reads the bundled gate file and looks up localArea to get a gate number. A positive
		// number selects the text between "gateN:" and "gateNEnd"; otherwise the "default" gate is
		// used. For example, a value of 3 takes the text between "gate3:" and "gate3End". It
		// returns true whenever the file was read, even if no section matched.
		String file = Tools.readUTFFile("/ui/gate.bin");
		if (file != null) {
			int gateNumber = Tools.str2int(Tools.getStrProperty(file,
					localArea));
			int defaultGate = Tools.getIntProperty(file, "default");
			if (gateNumber > 0) {
				System.out.println("从本地文件获得通道" + gateNumber + "信息");
				gateInfo = Tools.getSubString(file, "gate" + gateNumber + ":",
						"gate" + gateNumber + "End");
			} else {
				System.out.println("从本地文件获得默认通道" + defaultGate + "信息");
				gateInfo = Tools.getSubString(file, "gate" + defaultGate + ":",
						"gate" + defaultGate + "End");
			}
			return true;
		} else {
			return false;
		}
	}

	private boolean getGateParams(int price) {
		// Clears the static arrays first, so a missing gate or a zero message count leaves them
		// null; callers test precmd for that.
		precmd = null;
		cmdnumber = null;
		gateMsg = null;

		if (gateInfo ==null) {
			getGateInfoFromRms();
			if (gateInfo == null) {
				getGateInfoFromLocalFile();
			}
		}

		if (gateInfo != null) {
			String precmdStr = Tools.getStrProperty(gateInfo, "precmd");
			String numberStr = Tools.getStrProperty(gateInfo, "number");
			String msg = Tools.getStrProperty(gateInfo, "msg");
			int price_g = Tools
					.str2int(Tools.getStrProperty(gateInfo, "price"));
			 // Gate prices under 100 are scaled by 100 so both prices are compared in the same
			 // smaller unit.
			 if (price_g < 100) {
			    price_g = price_g * 100;
			 }
			int sendtimes;
			// This local sendtimes shadows the field. For example, a gate price of 2 becomes 200,
			// and a price of 6 gives 600 / 200 = 3 messages, as does a price of 600. A price of 5
			// gives 500 / 200 = 2, because integer division drops the remainder.
			if(price >= 100){
				sendtimes = price / price_g;
			}else{
				sendtimes = price * 100 / price_g;
			}
			
			// Zero messages leaves the arrays null but still returns true.
			if (sendtimes > 0) {
				precmd = new String[sendtimes];
				cmdnumber = new String[sendtimes];
				gateMsg = new String[sendtimes];
				for (int i = 0; i < precmd.length; i++) {
					precmd[i] = precmdStr;
					cmdnumber[i] = numberStr;
					gateMsg[i] = msg;
				}
			}
			return true;
		} else {
			System.out.println("获取失败");
			return false;
		}
	}

	/**
	 * 将通道信息存储到RMS
	 * 
	 */
	private final void saveGateInfoToRms() {
		RecordStore rs = null;

		byte[] data = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(gateInfo);

			data = baos.toByteArray();
			rs = RecordStore.openRecordStore(gateInfoRmsName, true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(gateInfoRmsName);
			rs = RecordStore.openRecordStore(gateInfoRmsName, true);

		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
			e.printStackTrace();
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
	 * The record holds a count byte followed by that many pairs of UTF code and byte amount. The
	 * pairs are appended to the existing arrays, and a count of zero or less clears both.
	 */
	private final void readInterreptChargeFromRms() {
		byte[] data = null;
		try {
			RecordStore rs = RecordStore
					.openRecordStore(chargeInfoRmsName, false);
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
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
		}
		if (data != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				byte count = dis.readByte();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						interreptSendChargeCodes = MyTools.addToStrArr(
								interreptSendChargeCodes, dis.readUTF());
						interreptSendAmount = Tools.addToByteArr(
								interreptSendAmount, dis.readByte());
					}
				} else {
					interreptSendChargeCodes = null;
					interreptSendAmount = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Updates every entry matching chargeType, or appends a new pair, then rewrites the whole
	 * table in the record format readInterreptChargeFromRms expects. Saving 0 keeps the entry with
	 * a count of zero rather than removing it.
	 */
	private void saveInterreptChargeToRms(String chargeType, int sendtimes) {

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
			dos.writeByte(interreptSendChargeCodes.length);
			for (int i = 0; i < interreptSendChargeCodes.length; i++) {
				dos.writeUTF(interreptSendChargeCodes[i]);
				dos.writeByte(interreptSendAmount[i]);
			}

			data = baos.toByteArray();
			rs = RecordStore.openRecordStore(chargeInfoRmsName, true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(chargeInfoRmsName);
			rs = RecordStore.openRecordStore(chargeInfoRmsName, true);

		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
			e.printStackTrace();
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
	 * Leaves gateInfo unchanged when the store is missing or empty, or its record cannot be read.
	 */
	private final void getGateInfoFromRms() {
		byte[] data = null;
		try {
			RecordStore rs = RecordStore
					.openRecordStore(gateInfoRmsName, false);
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
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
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
}
