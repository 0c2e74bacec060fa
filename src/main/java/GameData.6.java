import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class GameData {
	/**
	 * Set true by a successful load from any record other than the one named by winsave.
	 */
	public static boolean		afterLoad;
	/** 游戏流程阶段 */
	public static byte			phase			= 1;
	/**
	 * 表示游戏回合数
	 * 
	 * @1 第一游戏
	 * @2第二游戏
	 */
	public static byte			gameRepeat		= 1;
	/** 字符串存档 */
	public static String		winsave;
	/** id，存档位置 */
	public static short			heroId;
	/** 战斗回退地图 */
	public static short			liveBackScene;
	/** 战斗回退坐标, 1为向上,2为右,3为下,4为左 */
	public static byte			liveBackPos;

	public static short			sceneNum;
	// 打败bossId数组
	public static short[]		killedBossRoleId;
	// 已经开启宝箱数组
	public static short			openedTreasureBox[];
	// 已经完成的任务数组
	public static int			finishedEvent[];
	// 完成任务阶段号
	public static short			finishPhase[];
	// 已领取的任务数组
	public static short[]		taskShortArr;
	// 未领取的任务数组
	public static short[]		taskedShortArr;
	// 队伍属性
	public static byte[]		teamIds;
	public static short[]		myPetIds;
	public static short[]		mailPetIds;
	public static byte			canBtNum;
	public static short[][]		teamItems;
	public static byte			stuff[][][];
	// 金钱
	public static int			money;
	// 玩家队伍
	public static RoleData[]	roleDatas;
	public static String[]		roleNames;
	public static int[]			saveOnlyId;
	public static int[]			mailOnlyId;
	public static int			DoubleCt;
	public static short			equipIndexInBag[][];
	public static Equip						realEquipInBag[][];
	public static MyPetData[]	mypetdatas;
	// 宠物合体后保存
	public static short[][]		mergeData;
	public static short[][]		mineExpSave;

	/**
	 * 加载游戏
	 * 
	 */
	public static boolean load(String recordName) {
		RecordStore recordStore = null;
		byte[] bb = null;
		try {
			// Passing false means a missing store raises RecordStoreNotFoundException instead of
			// being created; that case is only logged and leads to a false return.
			recordStore = RecordStore.openRecordStore(recordName, false);
			RecordEnumeration re = recordStore.enumerateRecords(null, null,
					false);
			// Only the first record the enumeration yields is used. With a null comparator the
			// enumeration gives no ordering guarantee, so a store is expected to hold a single
			// record.
			if (re.hasNextElement()) {
				int rid = re.nextRecordId();
				bb = recordStore.getRecord(rid);
			}
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		// A null buffer means the store could not be opened or held no record, so nothing is
		// changed and false is returned.
		if (bb != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(bb);
			DataInputStream dis = new DataInputStream(bais);
			// If a read fails partway, the fields already assigned keep their new values while
			// later ones keep their old ones, and false is returned.
			try {
				phase = dis.readByte(); // 阶段
				gameRepeat = dis.readByte(); // 游戏回合
				sceneNum = dis.readShort(); // 场景ID
				// Only the byte value 1 turns music on; any other value turns it off.
				Config.playMusic = (dis.readByte() == 1);
				// Counts are signed. Zero or a negative value is treated as an empty list and sets
				// the array to null, so callers must handle null rather than a zero-length array.
				int killedBossAmount = dis.readShort(); // 击败boss数量
				if (killedBossAmount > 0) {
					killedBossRoleId = new short[killedBossAmount]; // 击败boss数组
					for (int i = 0; i < killedBossAmount; i++) {
						killedBossRoleId[i] = dis.readShort();
					}
				} else {
					killedBossRoleId = null;
				}

				int openedBoxAmount = dis.readShort(); // 击开宝箱数量
				if (openedBoxAmount > 0) {
					openedTreasureBox = new short[openedBoxAmount]; // 击开宝箱数组
					for (int i = 0; i < openedBoxAmount; i++) {
						openedTreasureBox[i] = dis.readShort();
					}
				} else {
					openedTreasureBox = null;
				}

				int finishedEventAmount = dis.readShort(); // 完成任务数量
				if (finishedEventAmount > 0) {
					finishedEvent = new int[finishedEventAmount]; // 完成任务数组
					for (int i = 0; i < finishedEventAmount; i++) {
						// Event ids are stored as shorts and widened to int here, so only values
						// in the short range survive a save and load.
						finishedEvent[i] = dis.readShort();
					}
				} else {
					finishedEvent = null;
				}
				
				short finishtask = dis.readShort(); // 完成任务阶段
				if (finishtask > 0) {
					finishPhase = new short[finishtask]; // 完成任务阶段
					for (int i = 0; i < finishtask; i++) {
						finishPhase[i] = dis.readShort();
					}
				} else {
					finishPhase = null;
				}
				
				// When this count is zero the array is not reset and keeps whatever it held before
				// the load; the same holds for the arrays up to the merge data.
				short taskAmount = dis.readShort(); // 已领任务数量
				if (taskAmount > 0) {
					taskShortArr = new short[taskAmount];
					for (int i = 0; i < taskAmount; i++) { // 已领任务数组
						taskShortArr[i] = dis.readShort();
					}
				}

				short taskedAmount = dis.readShort(); // 未领任务数量
				if (taskedAmount > 0) {
					taskedShortArr = new short[taskedAmount];
					for (int i = 0; i < taskedAmount; i++) { // 未领任务数组
						taskedShortArr[i] = dis.readShort();
					}
				}

				// This and the following id counts are single signed bytes, which limits each list
				// to 127 entries.
				int x3 = dis.readByte();
				if (x3 > 0) {
					teamIds = new byte[x3];
					for (int i = 0; i < teamIds.length; i++) {
						teamIds[i] = dis.readByte(); // 队伍
					}
				}
				x3 = dis.readByte();
				if (x3 > 0) {
					myPetIds = new short[x3];
					for (int i = 0; i < myPetIds.length; i++) {
						myPetIds[i] = dis.readShort(); // 宠物
					}
				}
				x3 = dis.readByte();
				if (x3 > 0) {
					mailPetIds = new short[x3];
					for (int i = 0; i < mailPetIds.length; i++) {
						mailPetIds[i] = dis.readShort(); // 宠物
					}
				}
				canBtNum = dis.readByte(); // 当前战斗宠物数量
				x3 = dis.readByte();
				if (x3 > 0) {
					saveOnlyId = new int[x3];
					for (int i = 0; i < saveOnlyId.length; i++) {
						saveOnlyId[i] = dis.readInt(); // 宠物
					}
				}
				x3 = dis.readByte();
				if (x3 > 0) {
					mailOnlyId = new int[x3];
					for (int i = 0; i < mailOnlyId.length; i++) {
						mailOnlyId[i] = dis.readInt(); // 宠物
					}
				}
				int x2 = dis.readShort();
				if (x2 > 0) {
					teamItems = new short[x2][2];
					for (int i = 0; i < teamItems.length; i++) {
						teamItems[i][0] = dis.readShort();
						teamItems[i][1] = dis.readShort();
					}
				}
				x2 = dis.readByte();
				if (x2 > 0) {
					stuff = new byte[x2][][];
					for (int i = 0; i < x2; i++) {
						int x1 = dis.readByte();
						if (x1 > 0) {
							stuff[i] = new byte[x1][2];
							for (int j = 0; j < x1; j++) {
								stuff[i][j][0] = dis.readByte();
								stuff[i][j][1] = dis.readByte();
							}
						}
					}
				}
				
				
				// Equipment is kept in exactly 8 category lists, and the record must hold 8 counts
				// in a row, one per category, even when a count is zero.
				equipIndexInBag = new short[8][];
				realEquipInBag = new Equip[8][];
				for (int i = 0; i < 8; i++) {
					int length = dis.readShort(); // 该类型装备数量
					if (length > 0) {
						equipIndexInBag[i] = new short[length]; // 该类型装备
						realEquipInBag[i] = new Equip[length];
						for (int j = 0; j < length; j++) {
							// The id is stored as one signed byte, so positive equipment ids above
							// 127 cannot be stored here.
							byte equipInBagId = dis.readByte();// 装备id
							equipIndexInBag[i][j] = equipInBagId;
							// An id of zero or below marks an empty slot. No further bytes follow
							// it and its realEquipInBag entry stays null, so readers must check
							// for null before use.
							if (equipInBagId > 0) {
								// 有装备具体id时才存储
								byte equipInBagRank = dis.readByte();
								// 装备品阶
								realEquipInBag[i][j] = new Equip(equipInBagId,
										equipInBagRank);
								realEquipInBag[i][j].qiangFa =dis.readBoolean();
								

								realEquipInBag[i][j].level = dis.readByte();// 装备等级
								realEquipInBag[i][j].updateNum = dis.readByte(); // 强化次数
								realEquipInBag[i][j].yxqcs = dis.readByte(); // 有效强化次数
								realEquipInBag[i][j].addEquipForce = dis.readShort(); // 系统设置强化属性（武力)
								realEquipInBag[i][j].addEquipMove = dis.readShort(); // 系统强化属性（177）
								realEquipInBag[i][j].addEquipStrength = dis
										.readShort(); // 系统强化属性
								realEquipInBag[i][j].addEquipIntellect = dis
										.readShort(); // 系统强化属性（177）
								realEquipInBag[i][j].xqAddEquipAtk = dis
										.readShort(); // 系统设置强化（物防）
								realEquipInBag[i][j].xqAddEquipDef = dis
										.readShort(); // 系统强化（法防）
								realEquipInBag[i][j].xqAddEquipMiss = dis
										.readShort(); //系统强化（闪避）
								realEquipInBag[i][j].xqAddEquipNole = dis
										.readShort(); // 系统强化（招架）
								realEquipInBag[i][j].xqAddEquiplessHit = dis
										.readShort(); // 系统强化（免伤）
								realEquipInBag[i][j].xqAddEquipHit = dis
										.readShort(); // 系统强化（伤害）
								realEquipInBag[i][j].xqAddEquipAtkNum = dis
										.readShort();// 系统强化（攻击次数）
								// These skill lists have a one-byte count, so each holds at most
								// 127 entries. A count of zero or below clears the list to null.
								int lenght = dis.readByte();
								if (lenght > 0) {
									realEquipInBag[i][j].xqAddEquipSkill = new short[lenght]; // 系统强化（技能）
									for (int k = 0; k < lenght; k++) {
										realEquipInBag[i][j].xqAddEquipSkill[k] = dis
												.readShort();
									}
								} else {
									realEquipInBag[i][j].xqAddEquipSkill = null;
								}
								realEquipInBag[i][j].xqAddEquipDrug = dis
										.readShort(); // 中毒
								realEquipInBag[i][j].xqAddEquipMEss = dis
										.readShort(); // 混乱
								realEquipInBag[i][j].xqAddEquipPetrufy = dis
										.readShort(); // 麻痹
								realEquipInBag[i][j].xqAddEquipSleep = dis
										.readShort(); // 睡眠
								realEquipInBag[i][j].xqAddEquipcritRate = dis
										.readShort(); // 系统强化（暴击率）
								realEquipInBag[i][j].xqAddEquipMp = dis
										.readShort(); // 增加MP；

								realEquipInBag[i][j].special_hpMax = dis
										.readShort(); // 强化（气血上限）
								realEquipInBag[i][j].special_mpMax = dis
										.readShort(); // 强化（法力上限）

								realEquipInBag[i][j].special_Atk = dis
										.readShort(); // 强化（物攻）
								realEquipInBag[i][j].special_Def = dis
										.readShort(); // 强化（法攻）
								realEquipInBag[i][j].special_Miss = dis
										.readShort(); // 强化（闪避）
								realEquipInBag[i][j].special_nole = dis
										.readShort(); // 强化（招架）
								realEquipInBag[i][j].special_lessHit = dis
										.readShort(); // 强化（减伤）
								realEquipInBag[i][j].special_addHit = dis
										.readShort(); // 强化（伤害）
								realEquipInBag[i][j].special_AtkNum = dis
										.readShort();// 强化（攻击次数）

								int specialLenght = dis.readByte();
								if (specialLenght > 0) {
									realEquipInBag[i][j].special_addSkill = new short[specialLenght];
									for (int k = 0; k < specialLenght; k++) {
										realEquipInBag[i][j].special_addSkill[k] = dis
												.readShort(); // 系统强化（技能）

									}
								} else {
									realEquipInBag[i][j].special_addSkill = null;
								}

								realEquipInBag[i][j].special_lessDrug = dis
										.readShort(); // （中毒）
								realEquipInBag[i][j].special_lessMess = dis
										.readShort(); // 混乱 ）
								realEquipInBag[i][j].special_lessPetrufy = dis
										.readShort(); // 麻痹）
								realEquipInBag[i][j].special_lessSleep = dis
										.readShort(); // 睡眠）
								realEquipInBag[i][j].special_CRIT = dis
										.readShort();// 强化（暴击率）

							}
						}
					}
				}

				money = dis.readInt(); // 金钱
				// A negative stored amount is replaced with 99999 rather than rejected.
				if (money < 0) {
					money = 99999;
				}
				int roleCount = dis.readByte();
				if (roleCount > 0) {
					roleDatas = new RoleData[roleCount];

					for (int i = 0; roleDatas != null && i < roleDatas.length; i++) {
						roleDatas[i] = new RoleData();
						roleDatas[i].id = dis.readByte();
						// When this length is zero no array is made and the loop below does not
						// run, so statusData keeps the value RoleData was built with.
						int statusLength = dis.readByte();
						if (statusLength > 0) {
							roleDatas[i].statusData = new int[statusLength];
						}
						for (int j = 0; j < statusLength; j++) {
							roleDatas[i].statusData[j] = dis.readInt();
						}

						// Exactly 4 status bytes are always read per role, with no count before
						// them.
						roleDatas[i].roleStutas = new byte[4];
						for (int j = 0; j < 4; j++) {
							roleDatas[i].roleStutas[j] = dis.readByte();
						}

						int skillLength = dis.readByte();
						if (skillLength > 0) {
							roleDatas[i].mySkill = new short[skillLength];
							roleDatas[i].skill = new Skill[skillLength];
							for (int j = 0; j < roleDatas[i].mySkill.length; j++) {
								short skillId = dis.readShort();
								roleDatas[i].mySkill[j] = skillId;
								roleDatas[i].skill[j] = new Skill(skillId);
							}
						}

						// 角色装备
						int equipLength = dis.readShort();
						if (equipLength > 0) {
							roleDatas[i].myEquip = new short[equipLength];
							roleDatas[i].equip = new Equip[equipLength];
							for (int j = 0; j < roleDatas[i].myEquip.length; j++) {
								byte indexInMyEquip = dis.readByte(); // 所佩带装备index
								roleDatas[i].myEquip[j] = indexInMyEquip;
								// Same layout as the bag equipment above. A non-positive index is
								// an empty worn slot with no data after it.
								if (indexInMyEquip > 0) {
									byte rankInMyEquip = dis.readByte(); // 所佩带装备品阶
									roleDatas[i].equip[j] = new Equip(indexInMyEquip,
											rankInMyEquip);
									roleDatas[i].equip[j].qiangFa = dis.readBoolean();
									roleDatas[i].equip[j].level = dis.readByte();// 装备等级
									roleDatas[i].equip[j].updateNum = dis.readByte(); // 强化次数
									roleDatas[i].equip[j].yxqcs = dis.readByte(); // 有效强化次数
									roleDatas[i].equip[j].addEquipForce = dis.readShort(); // 系统设置强化属性（武力)
									roleDatas[i].equip[j].addEquipMove = dis.readShort(); // 系统强化属性（177）
									roleDatas[i].equip[j].addEquipStrength = dis
											.readShort(); // 系统强化属性
									roleDatas[i].equip[j].addEquipIntellect = dis
											.readShort(); // 系统强化属性（177）
									roleDatas[i].equip[j].xqAddEquipAtk = dis.readShort(); // 系统设置强化（物防）
									roleDatas[i].equip[j].xqAddEquipDef = dis.readShort(); // 系统强化（法防）
									roleDatas[i].equip[j].xqAddEquipMiss = dis
											.readShort(); //系统强化（闪避）
									roleDatas[i].equip[j].xqAddEquipNole = dis
											.readShort(); // 系统强化（招架）
									roleDatas[i].equip[j].xqAddEquiplessHit = dis
											.readShort(); // 系统强化（免伤）
									roleDatas[i].equip[j].xqAddEquipHit = dis
											.readShort(); // 系统强化（伤害）
									roleDatas[i].equip[j].xqAddEquipAtkNum = dis
											.readShort();// 系统强化（攻击次数）
									int lenght = dis.readByte();
									if (lenght > 0) {
										roleDatas[i].equip[j].xqAddEquipSkill = new short[lenght]; // 系统强化（技能）
										for (int k = 0; k < lenght; k++) {
											roleDatas[i].equip[j].xqAddEquipSkill[k] = dis
													.readShort();
										}
									} else {
										roleDatas[i].equip[j].xqAddEquipSkill = null;
									}
									roleDatas[i].equip[j].xqAddEquipDrug = dis
											.readShort(); // 中毒
									roleDatas[i].equip[j].xqAddEquipMEss = dis
											.readShort(); // 混乱
									roleDatas[i].equip[j].xqAddEquipPetrufy = dis
											.readShort(); // 麻痹
									roleDatas[i].equip[j].xqAddEquipSleep = dis.readShort(); // 睡眠
									roleDatas[i].equip[j].xqAddEquipcritRate = dis
											.readShort(); // 系统强化（暴击率）
									roleDatas[i].equip[j].xqAddEquipMp = dis.readShort(); // 增加MP；

									roleDatas[i].equip[j].special_hpMax = dis.readShort(); // 强化（气血上限）
									roleDatas[i].equip[j].special_mpMax = dis.readShort(); // 强化（法力上限）

									roleDatas[i].equip[j].special_Atk = dis.readShort(); // 强化（物攻）
									roleDatas[i].equip[j].special_Def = dis.readShort(); // 强化（法攻）
									roleDatas[i].equip[j].special_Miss = dis.readShort(); // 强化（闪避）
									roleDatas[i].equip[j].special_nole = dis.readShort(); // 强化（招架）
									roleDatas[i].equip[j].special_lessHit = dis
											.readShort(); // 强化（减伤）
									roleDatas[i].equip[j].special_addHit = dis
											.readShort(); // 强化（伤害）
									roleDatas[i].equip[j].special_AtkNum = dis
											.readShort();// 强化（攻击次数）

									int specialLenght = dis.readByte();
									if (specialLenght > 0) {
										roleDatas[i].equip[j].special_addSkill = new short[specialLenght];
										for (int k = 0; k < specialLenght; k++) {
											roleDatas[i].equip[j].special_addSkill[k] = dis
													.readShort(); // 系统强化（技能）

										}
									} else {
										roleDatas[i].equip[j].special_addSkill = null;
									}

									roleDatas[i].equip[j].special_lessDrug = dis
											.readShort(); // （中毒）
									roleDatas[i].equip[j].special_lessMess = dis
											.readShort(); // 混乱 ）
									roleDatas[i].equip[j].special_lessPetrufy = dis
											.readShort(); // 麻痹）
									roleDatas[i].equip[j].special_lessSleep = dis
											.readShort(); // 睡眠）
									roleDatas[i].equip[j].special_CRIT = dis.readShort();// 强化（暴击率）
								}
							}
						}
						roleDatas[i].xPosition = dis.readShort();
						roleDatas[i].yPosition = dis.readShort();
						roleDatas[i].currentDirect = dis.readByte();
						roleDatas[i].aniType = dis.readByte();
					}
				}
				
				int petCount = dis.readByte(); // 宠物总数
				if (petCount > 0) {
					mypetdatas = new MyPetData[petCount];

					for (int i = 0; mypetdatas != null && i < mypetdatas.length; i++) {
						mypetdatas[i] = new MyPetData();
						mypetdatas[i].id = dis.readInt(); // 宠物id
						mypetdatas[i].petName = dis.readUTF(); // 宠物名字
						int petStatLength = dis.readByte(); // 宠物属性数量
						if (petStatLength > 0) {
							mypetdatas[i].myPetData = new int[petStatLength];
						}
						for (int k = 0; k < petStatLength; k++)
							mypetdatas[i].myPetData[k] = dis.readInt();

						mypetdatas[i].canBattle = dis.readBoolean(); // 宠物是否在战斗队伍之中

						// Exactly 4 status bytes per pet, with no count before them, as for roles.
						mypetdatas[i].petStutas = new byte[4]; // petStatus 0-3
						for (int k = 0; k < 4; k++)
							mypetdatas[i].petStutas[k] = dis.readByte();

						int petSkillLength = dis.readByte(); // 宠物所拥有技能数量
						if (petSkillLength > 0) {
							mypetdatas[i].myPetSkill = new short[petSkillLength];
							mypetdatas[i].petSkill = new Skill[petSkillLength];
						}
						for (int k = 0; k < petSkillLength; k++) {
							short skillId = dis.readShort();
							mypetdatas[i].myPetSkill[k] = skillId;
							mypetdatas[i].petSkill[k] = new Skill(skillId);
						}

						mypetdatas[i].flash = dis.readBoolean(); // 宠物是否合体

						mypetdatas[i].onlyId = dis.readInt(); // 宠物onlyid

						int petOverNum = dis.readByte(); // 宠物溢出属性数量（出生时候
						// 扣除的属性）
						if (petOverNum > 0) {
							mypetdatas[i].overflowData = new short[petOverNum];
							for (int k = 0; k < petOverNum; k++) {
								short tmpNum = dis.readShort();
								mypetdatas[i].overflowData[k] = tmpNum;

							}
						} else {
							// With no stored overflow values the pet gets 4 zeros instead of null,
							// so later code can always index 0 to 3.
							mypetdatas[i].overflowData = new short[4];
						}
					}
				}
				// Each merge entry is a triple of shorts. A count of zero or below sets mergeData
				// to null.
				int mergeLenght = dis.readByte();
				if (mergeLenght > 0) {
					mergeData = new short[mergeLenght][3];
					for (int i = 0; i < mergeLenght; i++) {
						mergeData[i][0] = dis.readShort();
						mergeData[i][1] = dis.readShort();
						mergeData[i][2] = dis.readShort();
					}

				} else {
					mergeData = null;
				}
				
				// Same triple layout as the merge data. A non-positive count clears mineExpSave to
				// null.
				int mineLenght = dis.readByte();
				if (mineLenght > 0) {
					mineExpSave = new short[mineLenght][3];
					for (int i = 0; i < mineLenght; i++) {
						mineExpSave[i][0] = dis.readShort();
						mineExpSave[i][1] = dis.readShort();
						mineExpSave[i][2] = dis.readShort();
					}

				} else {
					mineExpSave = null;
				}
				
				heroId = dis.readShort();
				liveBackScene = dis.readShort();
				liveBackPos = dis.readByte();
				
				// Five flags are read in this fixed order. They must match the order in which they
				// were written.
				Message.Aeard1 = dis.readBoolean();
				Message.Aeard2 = dis.readBoolean();
				Message.Aeard3 = dis.readBoolean();
				Message.Aeard4 = dis.readBoolean();
				Message.Aeard5 = dis.readBoolean();
				
				DoubleCt = dis.readInt();
				// Only the first role name is restored; this assumes roleNames was already
				// allocated before load is called.
				roleNames[0] = dis.readUTF();

				// The store is closed only after every field has been read.
				recordStore.closeRecordStore();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
				return false;
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
				return false;
			} catch (RecordStoreException e) {
				e.printStackTrace();
				return false;
			}
			// afterLoad is raised only when the loaded record is not the one named by winsave.
			if(!recordName.equals(winsave)){
				afterLoad = true;
			}
			return true;
		}
		return false;
	}


}
