/*
 * Models one piece of equipment together with the shared item tables behind every piece. The
 * static tables are filled lazily from the tab-separated rows of /bin/equip.bin, cached in
 * GameData.equipdata, with one array slot per row. An instance's id is its row position plus one,
 * so id - 1 indexes every table. Construction finds the row, then createEquip rolls the row's
 * bonus string into the special_* fields; xianQianEquip adds socket bonuses into the xqAdd*
 * fields, and updateEquip adds a one-time random roll into the addEquip* fields. getEquipInfo sums
 * these sources into display lines, with a parallel color list left in the static equipColor,
 * while checkEquipUse compares the row's requirement against a sprite's status values.
 */
import javax.microedition.lcdui.Image;

// 装备类

public class Equip {
	
	public static byte MaxupdateNum = 10; // 装备强化上限
	// 品质
	public final static byte ORDINARYEQUIP = 1; // 普通装备
	public final static byte BESTEQUIP = 2; // 优秀装备
	public final static byte GOLDEQUIP = 3; // 绝世装备
	public final static byte PURPLEEQUIP = 4; // 紫色装备
	// Type
	public final static byte baseHp = 1; // 基础生命
	public final static byte baseAtk = 2; // 基础攻击
	public final static byte baseDef = 3; // 基础防御
	public final static byte baseMiss = 4; // 基础闪避
	public final static byte addnole = 5; // 孔数
	public final static byte lessHit = 6; // 减少命中
	public final static byte addHit = 7; // 增加命中
	public final static byte addAtkNum = 8; // 増加攻击次数
	public final static byte addSkill = 9; // 增加技能
	
	public final static byte lessDrug = 10; // 减低中毒状态机率
	public final static byte lessMEss = 11; // 减低混乱状态机率
	public final static byte lessPetrufy = 12; // 减低石化状态机率
	public final static byte lessSleep = 13; // 减低睡眠状态机率
	public final static byte critRate = 14; // 爆击率
	public final static byte addMp = 15; // 魔法
	// 颜色
	public final static int white = 0;
	public final static int blue = 0x0000ff;
	public final static int green = 0x00ff00;
	public final static int purple = 0xCE06F9;
	//=============================================	
	public static  int[] equipColor; // 属性显示颜色
	/**
	 * Parallel arrays: slot i holds data from row i of the equip table, and all are filled
	 * together by readEquipData.
	 */
	public static  String[] equipLib; // 名称
	public static  String[] equipNote; // 装备描述
	public static  Image[] equipImg; // 装备图标
	public static  short[] equipPosition; // 可装备在位置
	/**
	 * Column 10 of every row, parsed into a 2D table by MyTools.stringArrTo2.
	 */
	public static  String[][] mergeNeed; // 合成所需
	/**
	 * Column 9 of every row as (type, value) pairs, filled by readCreateEquipData or
	 * checkEquipUse, whichever runs first.
	 */
	public static  short[][] useNeed1; // 装备所需最低属性(需求类型,需求值)
	
	public static  String[] equipImgStr; // 装备图标
	public static  short[] equipSellPrice; // 售价
	public static  short[] equipBuyPrice; // 买价
	/**
	 * Column 3 of every row; createEquip reads each entry as a key followed by two bounds, or by a
	 * skill number for key 9.
	 */
	public static  String[] equipSpecialField; // 特殊字段 "|"分割
	//key = 1 生命 key = 2 攻击 key = 3 防御 key = 4 闪避 key = 5 孔个数 key = 6 减少命中
	//key = 7 增加命中 key = 8 増加攻击次数 key = 9 附加技能(附加技能后跟的数字为技能编号) 
	//key = 10 减低中毒状态机率 key = 11 减低混乱状态机率 key = 12 减低石化状态机率
	//key = 13 减低睡眠状态机率 key = 14 爆击率 key = 15魔法上限 
	public static  short[] equipType; // 装备类型
	/**
	 * Column 0 values, the table ids that the constructor searches for.
	 */
	public static  short[] equipId; // id记录
	//=============================================
	
	// 总基础表的中的属性值
	public short special_hpMax; // 生命
	public short special_Atk; // 攻击
	public short special_Def; // 防御
	public short special_Miss; // 闪避
	public short special_nole; // 孔
	public short special_lessHit; // 减少命中
	public short special_addHit; // 增加命中
	public short special_AtkNum; // 攻击次数
	public short[] special_addSkill; // 技能
	
	public short special_lessDrug;  // 减低中毒状态机率
	public short special_lessMess;  // 减低混乱状态机率
	public short special_lessPetrufy;  // 减低石化状态机率
	public short special_lessSleep;  // 减低睡眠状态机率
	public short special_CRIT;  // 爆击
	public short special_mpMax;
	// 总增加属性值
	public short xqAddEquipHp; // 生命
	public short xqAddEquipAtk; // 攻击
	public short xqAddEquipDef; // 防御
	public short xqAddEquipMiss; // 闪避
	public short xqAddEquipNole; // 孔
	public short xqAddEquiplessHit; // 减少命中
	public short xqAddEquipHit; // 增加命中
	public short xqAddEquipAtkNum; // 攻击次数
	public short[] xqAddEquipSkill; // 技能
	
	public short xqAddEquipDrug;  // 减低中毒状态机率
	public short xqAddEquipMEss;  // 减低混乱状态机率
	public short xqAddEquipPetrufy;  // 减低石化状态机率
	public short xqAddEquipSleep;  // 减低睡眠状态机率
	public short xqAddEquipcritRate;  // 爆击
	public short xqAddEquipMp;  // 增加MP
	// 其他属性值
	public short addEquipForce; // 力量
	public short addEquipMove; // 敏捷
	public short addEquipStrength; // 体力
	public short addEquipIntellect; // 强度
	
	/**
	 * Compared in xianQianEquip against special_nole + xqAddEquipNole; caifengEquip sets it back
	 * to 0.
	 */
	public byte yxqcs; // 已镶嵌的孔数
	public int wordsColor = 0; // 装备名称(列在装备列表上)的显示颜色 方便根据品质显示不同颜色
	public short id; // 部件基础id
	public byte rank; // 装备品质
	public byte level = 0; // 装备等级
	public byte updateNum = 0; // 装备强化的次数
	/**
	 * Once true, updateEquip only returns -1; createEquip sets it back to false.
	 */
	public boolean qiangFa; // 已经强化过则为true
	public Equip() {
	}
	
	/**
	 * The id argument is a column 0 table id, converted here to row index plus one; if no row
	 * matches, this.id stays 0 and createEquip would index equipSpecialField at -1. The rank
	 * argument is not read: rank is set to 1, so the name color starts white.
	 */
	public Equip(int id, int rank) {
		readEquipData();
		if (GameData.equipdata == null) {
			GameData.equipdata = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/equip.bin"), "equip", "equipend", null, "\t");
		}
		// Linear search where the first match wins, so duplicate table ids resolve to the earliest
		// row.
		for (int i = 0; GameData.equipdata != null && i < GameData.equipdata.length; i++) {
			if (Tools.str2int(GameData.equipdata[i][0]) == id) {
				this.id = (short) (i + 1);
				break;
			}
		}
		this.rank = 1;
		createEquip();
	}
	
	/**
	 * Requires id to be set to row + 1 already. A rank outside 1 to 4 returns early, leaving every
	 * special_* field at 0 and the strengthening and socket state untouched.
	 */
	private void createEquip() {
		readCreateEquipData();
		switch (rank) {
		case 1:
			wordsColor = Equip.white;
			break;
		case 2:
			wordsColor = Equip.blue;
			break;
		case 3:
			wordsColor = Equip.green;
			break;
		case 4:
			wordsColor = Equip.purple;
			break;
		default:
			System.out.println("createEquip err");
			return;
		}
		// Each entry becomes one short row: [0] is the key, and [1] and [2] are the bounds passed
		// to MyTools.getRandNum. For example, an entry keyed 2 with bounds 5 and 10 adds
		// getRandNum(5, 10) to special_Atk.
		short[][] tmpsht2 = MyTools.shortArrTo2(Tools.splitStr(equipSpecialField[id - 1], "|"), null);
		for (int i = 0; tmpsht2 != null && i < tmpsht2.length; i++) {
			int randTmp;
			switch (tmpsht2[i][0]) {
			// Key 0 marks a row with no bonus and adds nothing.
			case 0:
				if (Config.debug) {
					System.out.println("没有任何负加属性");
				}
				break;
			case 1:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				// The compound assignment casts the sum back to short, so totals above 32767 would
				// wrap.
				special_hpMax += randTmp;
				break;
			case 2:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				special_Atk += randTmp;
				break;
			case 3:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				special_Def += randTmp;
				break;
			case 4:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				special_Miss += randTmp;
				break;
			case 5:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				// A negative roll can lower the socket count, but it is clamped so the base count
				// stays at least 0.
				special_nole += randTmp;
				if (special_nole < 0) {
					special_nole = 0;
				}
				break;
			case 6:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				special_lessHit += randTmp;
				break;
			case 7:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				special_addHit += randTmp;
				break;
			case 8:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				special_AtkNum += randTmp;
				break;
			case 9:
				// Key 9 reads only [1], as a skill number rather than a range; each such entry
				// appends one more skill.
				special_addSkill = Tools.addToShortArr(special_addSkill, tmpsht2[i][1]);
				break;
			case 10:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				special_lessDrug += randTmp;
				break;
			case 11:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				special_lessMess += randTmp;
				break;
			case 12:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				special_lessPetrufy += randTmp;
				break;
			case 13:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				special_lessSleep += randTmp;
				break;
			case 14:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				special_CRIT += randTmp;
				break;
			case 15:
				randTmp = MyTools.getRandNum(tmpsht2[i][1], tmpsht2[i][2]);
				special_mpMax += randTmp;
				break;
			// Unknown keys are logged and skipped without changing any field.
			default:
				System.out.println("createEquip specialField logic err");
				break;
			}
		}
		// A freshly rolled equip starts unstrengthened and with no used sockets.
		qiangFa = false;
		level = 0;
		updateNum = 0;
		yxqcs = 0;
	}
	
	/**
	 * Runs once: the equipLib null check guards the whole build, and every array grows by one slot
	 * per row in the same loop, so their slots stay aligned.
	 */
	public static void readEquipData() {
	if (equipLib == null) {
		if (GameData.equipdata  == null) {
			GameData.equipdata = Tools
					.getStrLineArrEx2(
							Tools.readUTFFile("/bin/equip.bin"), "equip",
							"equipend", null, "\t");
		}
		// Columns used: 0 id, 1 name, 2 position, 4 icon name, 5 type, 6 note, 7 buy price, 8 sell
		// price and 10 merge needs.
		for (int i = 0; i < GameData.equipdata.length; i++) {
			equipLib = MyTools.addToStrArr(equipLib, GameData.equipdata[i][1]);
			equipPosition = Tools.addToShortArr(equipPosition, Tools
					.str2int(GameData.equipdata[i][2]));
			equipType = Tools.addToShortArr(equipType,
					Tools.str2int(GameData.equipdata[i][5]));
			equipNote = MyTools.addToStrArr(equipNote, GameData.equipdata[i][6]);
			equipImgStr = MyTools.addToStrArr(equipImgStr,
					GameData.equipdata[i][4]);
			String[] tmp = null;
			equipBuyPrice = Tools.addToShortArr(equipBuyPrice, Tools
					.str2int(GameData.equipdata[i][7]));
			equipSellPrice = Tools.addToShortArr(equipSellPrice, Tools
					.str2int(GameData.equipdata[i][8]));
			// mergeNeed is rebuilt from column 10 of every row on each pass; the table left after
			// the last pass is the one kept.
			for (int j = 0; j < GameData.equipdata.length; j++) {
				tmp = MyTools.addToStrArr(tmp, GameData.equipdata[j][10]);
			}
			mergeNeed = MyTools.stringArrTo2(tmp, null);
			equipId = Tools.addToShortArr(equipId, Tools
					.str2int(GameData.equipdata[i][0]));
		}
	}
}

	/**
	 * Icons load from /icon/<name>.gf through Pool. equipLength and i are bytes, so this relies on
	 * the table having at most 127 rows; 200 rows would cast to -56.
	 */
	public static void initEquipImg() {
		if (equipImgStr == null) {
			readEquipData();
		}
		// Built once, so later calls reuse the same array.
		if (equipImg == null) {
			byte equipLength = (byte) equipImgStr.length;
			equipImg = new Image[equipLength];
			for (byte i = 0; i < equipLength; i++) {
				equipImg[i] = Pool.getImageFromPool("/icon/" + equipImgStr[i] + ".gf");
			}
		}
	}
	
	// call this static method from other class
	public static boolean checkEquipUse(MySprite ms, Equip equip) {
		// If no call has done so yet, parses column 9 of every row into useNeed1, then returns the
		// three-argument check's answer.
		boolean return1 = false;
		if (useNeed1 == null) {
			if (GameData.equipdata == null) {
				GameData.equipdata = Tools.getStrLineArrEx2(Tools
						.readUTFFile("/bin/equip.bin"), "equip", "equipend",
						null, "\t");
			}
			String[] tmp = null;
			for (int j = 0; j < GameData.equipdata.length; j++) {
				tmp = MyTools.addToStrArr(tmp, GameData.equipdata[j][9]);
			}
			useNeed1 = MyTools.shortArrTo2(tmp, null);
		}
		boolean checkResult1 = checkEquipUse(ms, equip, useNeed1);
		if (checkResult1) {
			return1 = true;
		}
		return return1;
	}
	
	/**
	 * needType 0 means no requirement and passes, and a negative type fails. Types 1 to 4 compare
	 * statusData[18] to [21], and type 5 compares statusData[0]; these are the same codes
	 * getEquipInfo prints requirement labels for. Unknown positive types pass with a log line.
	 * Example: type 2 with value 12 passes when statusData[19] is 12 or more. equip.id must be at
	 * least 1.
	 */
	public static boolean checkEquipUse(MySprite ms, Equip equip, short[][] useNeed) {
		boolean result = false;
		short needType = useNeed[equip.id - 1][0];
		short needValue = useNeed[equip.id - 1][1];
		if (needType == 0) {
			result = true;
		} else if (needType > 0) {
			switch (needType) {
			case 1:
				if (ms.statusData[18] >= needValue) {
					result = true;
				}
				break;
			case 2:
				if (ms.statusData[19] >= needValue) {
					result = true;
				}
				break;
			case 3:
				if (ms.statusData[20] >= needValue) {
					result = true;
				}
				break;
			case 4:
				if (ms.statusData[21] >= needValue) {
					result = true;
				}
				break;

			case 5:
				if (ms.statusData[0] >= needValue) {
					result = true;
				}
				break;
			default:
				result = true;
				System.out.println("checkEquipUse 0 err");
				break;
			}
		}
		return result;
	}
	
	/**
	 * Guarded only by equipSpecialField, so on its first run it also rebuilds useNeed1, even if
	 * checkEquipUse built it earlier. Column 3 feeds equipSpecialField and column 9 feeds
	 * useNeed1.
	 */
	public static void readCreateEquipData() {
		if (equipSpecialField == null) {
			if (GameData.equipdata == null) {
				GameData.equipdata = Tools
						.getStrLineArrEx2(Tools
								.readUTFFile("/bin/equip.bin"),
								"equip", "equipend", null,
								"\t");
			}
			String[] tmp =  null;
			for (int j = 0; j < GameData.equipdata.length; j++) {
				tmp = MyTools.addToStrArr(tmp, GameData.equipdata[j][3]);
				equipSpecialField = MyTools.addToStrArr(equipSpecialField,
						GameData.equipdata[j][3]);			
			}
			tmp =  null;
			for (int j = 0; j < GameData.equipdata.length; j++) {
				tmp = MyTools.addToStrArr(tmp, GameData.equipdata[j][9]);
			}
			useNeed1 = MyTools.shortArrTo2(tmp, null);
		}
	}
	
	/**
	 * These four return only the strengthening bonuses from updateEquip.
	 */
	public int getWeaponForce() {
		return addEquipForce ;
	}
	
	public int getWeaponBodyMove() {
		return addEquipMove ;
	}
	
	public int getWeaponPhisicalStrength() {
		return addEquipStrength ;
	}
	
	public int getWeaponIntellect() {
		return addEquipIntellect ;
	}
	
	/**
	 * These four return only the base special_* values; socket additions in the xqAdd* fields are
	 * not included.
	 */
	public int getWeaponLessDrug() {
		return special_lessDrug ;
	}
	
	public int getWeaponLessMess() {
		return special_lessMess ;
	}
	
	public int getWeaponLessPetrufy() {
		return special_lessPetrufy ;
	}
	
	public int getWeaponLessSleep() {
		return special_lessSleep ;
	}

	// ===============函数====================
	public static short[] caifengEquip(Equip equip) {
		// Clears all used sockets at once. [0] is 1 on success, -1 for a null equip and -2 when no
		// socket is used; [1] is never set and stays 0, and [2] to [4] are -1 on failure and 0 on
		// success.
		short[] returnInfo = new short[5]; // [0]为结果 1-成功 -1-未选择物品(部件) -2-没有已镶嵌的孔
		// [2] [3] [4] 失败时为-1
		if (equip == null) {
			returnInfo[0] = -1;
			returnInfo[2] = -1;
			returnInfo[3] = -1;
			returnInfo[4] = -1;
		} else if (equip.yxqcs==0) {
			returnInfo[0] = -2;
			returnInfo[2] = -1;
			returnInfo[3] = -1;
			returnInfo[4] = -1;
		} else {
			equip.yxqcs = 0;
			// Loads the shared create-time tables if they are still null.
			Equip.readCreateEquipData();
			returnInfo[0] = 1;
		}
		return returnInfo;
	}
	
	public static short[] xianQianEquip(Equip equip, String xXin) {
		// xXin is a "key,value" pair that uses createEquip's key codes, and equip must be non-null
		// whenever xXin is. Example: special_nole 2 and yxqcs 1 with xXin "2,15" adds 15 to
		// xqAddEquipAtk and makes yxqcs 2, so a further call returns -2.
		short[] returnInfo = new short[1]; // 1-成功 0-已有附加技能 -1-未选择 -2-孔已经用满
		if (xXin == null) {
			returnInfo[0] = -1;
		} else if (equip.yxqcs >= (equip.special_nole + equip.xqAddEquipNole)) {
			returnInfo[0] = -2;
		} else {
			short[] tempArray = Tools.splitStrToShortArr(xXin, ",");
			if (tempArray[0] == 1) {
				equip.xqAddEquipHp += tempArray[1];
			} else if (tempArray[0] == 2) {
				equip.xqAddEquipAtk += tempArray[1];
			} else if (tempArray[0] == 3) {
				equip.xqAddEquipDef += tempArray[1];
			} else if (tempArray[0] == 4) {
				equip.xqAddEquipMiss += tempArray[1];
			}else if (tempArray[0] ==5) {
				// Key 5 uses a socket but raises the limit checked above: a limit of 2 with 1 used
				// plus "5,2" gives a limit of 4 with 2 used.
				equip.xqAddEquipNole += tempArray[1];
			}else if (tempArray[0] ==6) {
				equip.xqAddEquiplessHit += tempArray[1];
			}else if (tempArray[0] ==7) {
				equip.xqAddEquipHit += tempArray[1];
			}else if (tempArray[0] ==8) {
				equip.xqAddEquipAtkNum += tempArray[1];
			}else if (tempArray[0] ==9) {
				// A skill is refused with 0, and no socket is used, when the equip already carries
				// a skill from either source.
				if (equip.xqAddEquipSkill != null || equip.special_addSkill != null) {
					returnInfo[0] = 0;
					return returnInfo;
				}
				equip.xqAddEquipSkill = Tools.addToShortArr(equip.xqAddEquipSkill, tempArray[1]);
			}else if (tempArray[0] ==10) {
				equip.xqAddEquipDrug += tempArray[1];
			}else if (tempArray[0] ==11) {
				equip.xqAddEquipMEss += tempArray[1];
			}else if (tempArray[0] ==12) {
				equip.xqAddEquipPetrufy += tempArray[1];
			}else if (tempArray[0] ==13) {
				equip.xqAddEquipSleep += tempArray[1];
			}else if (tempArray[0] ==14) {
				equip.xqAddEquipcritRate += tempArray[1];
			}else if (tempArray[0] ==15) {
				equip.xqAddEquipMp += tempArray[1];
			}
			// A key outside 1 to 15 matches no branch but still reports 1 and uses a socket.
			returnInfo[0] = 1;
			equip.yxqcs++;
		}
		return returnInfo;
	}
	
	public static short[] updateEquip(Equip equip) {
		// Only [0] of the result is set. Every completed roll, success or failure, sets qiangFa,
		// so each equip gets one strengthening until createEquip runs again.
		short[] returnInfo = new short[4]; // 强化结果 [0]为结果 1-成功 0-失败 -1-之前已经调用过强化算法
		// A repeat call changes nothing except the result code.
		if (equip.qiangFa) {
			returnInfo[0] = -1;
			equip.qiangFa = true;
		} else {
			int randNum;
			// When Message.goodEquip is set, the roll is skipped and the purple outcome is applied
			// directly.
			if (Message.goodEquip) {
				equip.wordsColor = Equip.purple;
				randNum = MyTools.getRandNum(3, 4); // 加几条属性
				// Draws randNum codes from 1 to 4 through getRandIntArray. Code 1 adds 3 to
				// addEquipMove; codes 2, 3 and 4 add 5 to addEquipStrength, addEquipForce and
				// addEquipIntellect.
				int[] tmpInt = MyTools.getRandIntArray(1, 4, randNum);
				for (int i = 0; i < tmpInt.length; i++) {
					if (tmpInt[i] == 1) {
						equip.addEquipMove += 3;
					} else if (tmpInt[i] == 2) {
						equip.addEquipStrength += 5;
					} else if (tmpInt[i] == 3) {
						equip.addEquipForce += 5;
					} else if (tmpInt[i] == 4) {
						equip.addEquipIntellect += 5;
					}
				}
				returnInfo[0] = 1;
				equip.qiangFa = true;
				return returnInfo;
			}
			// Tiers by threshold: below 50 fails, 50 to 79 is blue with 1 or 2 codes, 80 to 94 is
			// green with 2 or 3, and 95 and up is purple with 3 or 4. Example: a roll of 92 fails
			// the first two tests, turns the name green and applies 2 or 3 codes. randNum is then
			// reused for the code count.
			randNum = MyTools.getRandInt(1, 100);
			if (randNum < 50) {
				// 失败;
				returnInfo[0] = 0;
				// A failed roll still uses up the single attempt and leaves the stats and name
				// color unchanged.
				equip.qiangFa = true;
			} else if (randNum < 80) { // 30%
				equip.wordsColor = Equip.blue;
				randNum = MyTools.getRandNum(1, 2); // 加几条属性
				int[] tmpInt = MyTools.getRandIntArray(1,4,randNum);
				for (int i = 0; i < tmpInt.length; i++) {
					if (tmpInt[i] == 1) {
						equip.addEquipMove += 3;
					} else if (tmpInt[i] == 2) {
						equip.addEquipStrength += 5;
					} else if (tmpInt[i] == 3) {
						equip.addEquipForce += 5;
					} else if (tmpInt[i] == 4) {
						equip.addEquipIntellect += 5;
					}
				}
				returnInfo[0] = 1;
				equip.qiangFa = true;
				return returnInfo;
			} else if (randNum < 95) { // 15%
				equip.wordsColor = Equip.green;
				randNum = MyTools.getRandNum(2, 3); // 加几条属性
				int[] tmpInt = MyTools.getRandIntArray(1,4,randNum);
				for (int i = 0; i < tmpInt.length; i++) {
					if (tmpInt[i] == 1) {
						equip.addEquipMove += 3;
					} else if (tmpInt[i] == 2) {
						equip.addEquipStrength += 5;
					} else if (tmpInt[i] == 3) {
						equip.addEquipForce += 5;
					} else if (tmpInt[i] == 4) {
						equip.addEquipIntellect += 5;
					}
				}
				returnInfo[0] = 1;
				equip.qiangFa = true;
				return returnInfo;
			} else if (randNum <= 100) { // 6%
				equip.wordsColor = Equip.purple;
				randNum = MyTools.getRandNum(3, 4); // 加几条属性
				int[] tmpInt = MyTools.getRandIntArray(1,4,randNum);
				for (int i = 0; i < tmpInt.length; i++) {
					if (tmpInt[i] == 1) {
						equip.addEquipMove += 3;
					} else if (tmpInt[i] == 2) {
						equip.addEquipStrength += 5;
					} else if (tmpInt[i] == 3) {
						equip.addEquipForce += 5;
					} else if (tmpInt[i] == 4) {
						equip.addEquipIntellect += 5;
					}
				}
				returnInfo[0] = 1;
				equip.qiangFa = true;
				return returnInfo;
			} 
		}
		return returnInfo;
	}
	
	
	
	/**
	 * Clears equipColor and makes sure the create-time and skill tables are loaded; it builds no
	 * lines and returns null.
	 */
	public static String[] getEquipInfo(int id){ // 传入基础数据id
		equipColor = null;
		readCreateEquipData();
		if (Skill.skillLib != null) {
			Skill.readSkillData();
		}
		String[] test = null;
		return test;
	}
	
	/**
	 * Returns display lines for a rolled equip and leaves equipColor with one color per line plus
	 * a trailing 0. Each value shown is the base roll plus its socket addition, and a group is
	 * added only when its text is non-empty, so zero totals produce no line.
	 */
	public static String[] getEquipInfo(Equip equip){ // 传入加属性后的装备时候调用
		equipColor = null;
		readCreateEquipData();
		Skill.readSkillData();
		if (Skill.skillLib != null) {
			Skill.readSkillData();
		}
		String[] test = null;
		String[] equipInfo = new String[2];
		StringBuffer info = new StringBuffer();
		// The name comes from the slot GameData.getEquipSite gives for equip.id and is shown in
		// the equip's wordsColor.
		info.append(equipLib[GameData.getEquipSite(equip.id)]);
		equipInfo[0] = info.toString();
		test = MyTools.addToStrArr(test, equipInfo[0]);
		equipColor = Tools.addToIntArr(equipColor, equip.wordsColor);
		StringBuffer info1 = new StringBuffer();
		if (equip.special_AtkNum+equip.xqAddEquipAtkNum>0) {
			info1.append(" 可进行"+(equip.special_AtkNum+equip.xqAddEquipAtkNum)+"次攻击");
		}
		if (!info1.toString().equals("")) {
			test = MyTools.addToStrArr(test, info1.toString());
			equipColor = Tools.addToIntArr(equipColor, 0);
			info1 = new StringBuffer();
		}
		if (equip.special_addSkill!=null) {
			for (int i = 0; i < equip.special_addSkill.length; i++) {
				// Skill numbers are 1-based into Skill.skillLib, and several skills are joined on
				// one line with no separator.
				info1.append("附加技能 "+Skill.skillLib[equip.special_addSkill[i]-1]);
			}
		}
		if (!info1.toString().equals("")) {
			test = MyTools.addToStrArr(test, info1.toString());
			equipColor = Tools.addToIntArr(equipColor, 0x366037);
			info1 = new StringBuffer();
		}
		if (equip.xqAddEquipSkill!=null) {
			for (int i = 0; i < equip.xqAddEquipSkill.length; i++) {
				info1.append("附加技能 "+Skill.skillLib[equip.xqAddEquipSkill[i]-1]);
			}
		}
		if (!info1.toString().equals("")) {
			test = MyTools.addToStrArr(test, info1.toString());
			equipColor = Tools.addToIntArr(equipColor, 0x366037);
			info1 = new StringBuffer();
		}
		// Two values share a line when both are positive: an hp total of 30 and an attack total of
		// 8 give "生命 +30  攻击 +8".
		if (equip.special_hpMax+equip.xqAddEquipHp>0) {
			info1.append("生命 +"+(equip.special_hpMax+equip.xqAddEquipHp)+"  ");
		}
		if (equip.special_Atk+equip.xqAddEquipAtk>0) {
			info1.append("攻击 +"+(equip.special_Atk+equip.xqAddEquipAtk));
		}
		if (!info1.toString().equals("")) {
			test = MyTools.addToStrArr(test, info1.toString());
			equipColor = Tools.addToIntArr(equipColor, 0);
			info1 = new StringBuffer();
		}
		if (equip.special_Def+equip.xqAddEquipDef>0) {
			info1.append("防御 +"+(equip.special_Def+equip.xqAddEquipDef)+"  ");
		}
		if (equip.special_Miss+equip.xqAddEquipMiss>0) {
			info1.append("闪避 +"+(equip.special_Miss+equip.xqAddEquipMiss)+"%");
		}
		if (!info1.toString().equals("")) {
			test = MyTools.addToStrArr(test, info1.toString());
			equipColor = Tools.addToIntArr(equipColor, 0);
			info1 = new StringBuffer();
		}
		if (equip.special_nole+equip.xqAddEquipNole>0) {
			// Shows used and total sockets, such as "孔数 1/3", in red.
			info1.append("孔数 "+equip.yxqcs+"/"+(equip.special_nole+equip.xqAddEquipNole));
		}
		if (!info1.toString().equals("")) {
			test = MyTools.addToStrArr(test, info1.toString());
			equipColor = Tools.addToIntArr(equipColor, 0xff0000);
			info1 = new StringBuffer();
		}
		if (equip.special_lessDrug+equip.xqAddEquipDrug>0) {
			info1.append("抗毒性 +"+(equip.special_lessDrug+equip.xqAddEquipDrug)+"% ");
		}
		if (equip.special_lessMess+equip.xqAddEquipMEss>0) {
			info1.append("抗混乱 +"+(equip.special_lessMess+equip.xqAddEquipMEss)+"%");
		}
		if (!info1.toString().equals("")) {
			test = MyTools.addToStrArr(test, info1.toString());
			equipColor = Tools.addToIntArr(equipColor, 0xdc03fc);
			info1 = new StringBuffer();
		}
		if (equip.special_lessPetrufy+equip.xqAddEquipPetrufy>0) {
			info1.append("抗石化 +"+(equip.special_lessPetrufy+equip.xqAddEquipPetrufy)+"% ");
		}
		if (equip.special_lessSleep+equip.xqAddEquipSleep>0) {
			info1.append("抗睡眠 +"+(equip.special_lessSleep+equip.xqAddEquipSleep)+"%");
		}
		if (!info1.toString().equals("")) {
			test = MyTools.addToStrArr(test, info1.toString());
			equipColor = Tools.addToIntArr(equipColor, 0xdc03fc);
			info1 = new StringBuffer();
		}
		// Net hit is addHit minus both lessHit values plus socket hit: 10 - 15 - 0 + 0 = -5 prints
		// "命中 -5%". Positive totals get an explicit +, and zero prints nothing.
		if (equip.special_addHit-equip.special_lessHit-equip.xqAddEquiplessHit+equip.xqAddEquipHit>0) {
			info1.append("命中 +"+(equip.special_addHit-equip.special_lessHit-equip.xqAddEquiplessHit+equip.xqAddEquipHit)+"%");
		}else if (equip.special_addHit-equip.special_lessHit-equip.xqAddEquiplessHit+equip.xqAddEquipHit<0) {
			info1.append("命中 "+(equip.special_addHit-equip.special_lessHit-equip.xqAddEquiplessHit+equip.xqAddEquipHit)+"%");
		}
		if (!info1.toString().equals("")) {
			test = MyTools.addToStrArr(test, info1.toString());
			equipColor = Tools.addToIntArr(equipColor, 0xf3fc01);
			info1 = new StringBuffer();
		}
		if (equip.special_CRIT+equip.xqAddEquipcritRate>0) {
			info1.append("暴击率 +"+(equip.special_CRIT+equip.xqAddEquipcritRate)+"%");
		}
		if (!info1.toString().equals("")) {
			test = MyTools.addToStrArr(test, info1.toString());
			equipColor = Tools.addToIntArr(equipColor, 0xf3fc01);
			info1 = new StringBuffer();
		}
		// Strengthening bonuses from updateEquip have no base or socket part to add.
		if (equip.addEquipForce>0) {
			info1.append("力量+"+equip.addEquipForce+" ");
		}
		if (equip.addEquipMove>0) {
			info1.append("敏捷+"+equip.addEquipMove);
		}
		if (!info1.toString().equals("")) {
			test = MyTools.addToStrArr(test, info1.toString());
			equipColor = Tools.addToIntArr(equipColor, 0xf3fc01);
			info1 = new StringBuffer();
		}
		if (equip.addEquipStrength>0) {
			info1.append("体力+"+equip.addEquipStrength+" ");
		}
		if (equip.addEquipIntellect>0) {
			info1.append("强度+"+equip.addEquipIntellect);
		}
		if (!info1.toString().equals("")) {
			test = MyTools.addToStrArr(test, info1.toString());
			equipColor = Tools.addToIntArr(equipColor, 0xf3fc01);
			info1 = new StringBuffer();
		}
			// useNeed1 is present here because readCreateEquipData above fills it together with
			// equipSpecialField. A type of 0 or a negative type adds no requirement line.
			short need1Type = useNeed1[equip.id-1][0];
			short need1Value = useNeed1[equip.id-1][1];
			if (need1Type > 0) {
				info1.append("装备需 ");
				switch (need1Type) {
				case 1:
					info1.append("力量"+need1Value);
					break;

				case 2:
					info1.append("敏捷"+need1Value);
					break;
				case 3:
					info1.append("体力"+need1Value);
					break;
				case 4:
					info1.append("强度"+need1Value);
					break;

				case 5:
					info1.append("等级"+need1Value);
					break;

				default:
					break;
				}
			}
			if (!info1.toString().equals("")) {
				test = MyTools.addToStrArr(test, info1.toString());
				equipColor = Tools.addToIntArr(equipColor, 0);
			}
			// This 0 is always appended, so equipColor ends one entry longer than the returned
			// array.
			equipColor = Tools.addToIntArr(equipColor, 0);
			equipInfo[1] =info1.toString();
		return test;
	}

	/**
	 * Integer scaling: multiply(7, 3, 2) is 21 / 2 = 10 because the division truncates. The
	 * product is computed in int before dividing, and a baseNum of 0 throws ArithmeticException.
	 */
	public static  int multiply(int srcNum, int multiNum, int baseNum) {
		return (srcNum * multiNum) / baseNum;
	}

}
