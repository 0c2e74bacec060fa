import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Static holder for the current game state. save serializes all of it into one record of the
 * chosen store.
 */
public class GameData {
	public static String save1;
	public static String save2;
	public static String save3;
	public static String winsave;// 保存正式版存档
	public static String smssave;//短信key键存档
	public static int money;//金钱
	public static byte phase = 1;//当前环数
	public static byte gameRepeat = 1;// 游戏当前进行到第几轮
	public static short heroId;// 主角序号
	public static byte firstRoleIndex;// 第1个角色在队伍中的序号
	public static short liveBackScene;// 复活时回到的场景序号
	public static byte liveBackPos;// 复活时回到上面场景的哪个入口序号
	public static short sceneNum;// 场景总数,方便查用
	public static MySprite[] teamRoles; // 队伍内的角色集合
	public static PetData[] myPet;// 宠物集合

	public static byte canBtNum;// 登英仙岭前能进出师门的次数
	public static int DoubleCt;
	public static short[] mailPetIds;// 短信：本人所选取的宠物id数组
	public static short[] myPetIds;// 短信：本人所拥有的宠物id数组
	public static short[] killedBossRoleId;
	public static short[] taskShortArr;
	public static short[] taskedShortArr;
	public static byte[] teamIds;
	public static int[] saveOnlyId;
	public static int[] mailOnlyId;
	public static short[][] teamItems;// 背包内物品的集合(序列号--数量)

	public static String[] roleNames;// 战斗中角色的名字

	public static short[] openedTreasureBox;
	public static int[] finishedEvent;
	public static short[] finishPhase;
	public static short[][] mineExpSave;
	public static short[][] mergeData;

	public static short[][] equipIndexInBag;
	public static Equip[][] realEquipInBag;
	public static byte[][][] stuff;

	public static RoleData[] roleDatas;
	public static MyPetData[] mypetdatas;

	/**
	 * Writes the full state to slot saveNum and returns whether the record was stored.
	 */
	public static boolean save(byte saveNum) {

		// These run before any record-store work, so whatever they change in roleDatas and
		// mypetdatas is included in this save.
		saveForever(smssave);
		updateRoleData(teamRoles);
		updatePetData(myPet);
		RecordStore rs = null;
		String rmsName = "";
		// Slots 0 to 3 select a store name. Any other value falls back to the first slot.
		switch (saveNum) {
		case 0:
			rmsName = save1;
			break;
		case 1:
			rmsName = save2;
			break;
		case 2:
			rmsName = save3;
			break;
		case 3:
			rmsName = winsave;
			break;

		default:
			rmsName = save1;
			break;
		}

		// 先删除旧存档再重新创建
		try {
			// Opening with create set to true guarantees the store exists, so the delete below
			// does not fail with RecordStoreNotFoundException on a first save. Deleting and
			// reopening leaves an empty store, so this save ends up as the only record in it.
			rs = RecordStore.openRecordStore(rmsName, true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(rmsName);
			rs = RecordStore.openRecordStore(rmsName, true);
		} catch (RecordStoreFullException e1) {
			e1.printStackTrace();
		} catch (RecordStoreNotFoundException e1) {
			e1.printStackTrace();
		} catch (RecordStoreException e1) {
			e1.printStackTrace();
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// The write order below is the save format. Any reader must consume fields in exactly
			// this sequence and with the same widths. Null arrays are written with a count of 0,
			// so null and empty cannot be told apart on load.
			int j = 0;
			/* ===============================剧本相关信息 ================================ */
			dos.writeByte(phase);
			dos.writeByte(gameRepeat);
			dos.writeShort(sceneNum);
			// The music setting is stored as a byte: 1 means on, 0 means off.
			dos.writeByte(Config.playMusic ? 1 : 0);
			short bossAmount = (short) (killedBossRoleId != null ? killedBossRoleId.length
					: 0);
			dos.writeShort(bossAmount);
			if (bossAmount > 0) {
				for (int i = 0; i < bossAmount; i++) {
					dos.writeShort(killedBossRoleId[i]);
				}
			}
			int treasureAmount = openedTreasureBox != null ? openedTreasureBox.length
					: 0;
			dos.writeShort(treasureAmount);
			if (treasureAmount > 0) {
				for (int i = 0; i < treasureAmount; i++) {
					dos.writeShort(openedTreasureBox[i]);
				}
			}
			int eventAmount = (int) (finishedEvent != null ? finishedEvent.length
					: 0);
			// finishedEvent holds ints but each one is written as a short, so only the low 16 bits
			// survive. For example, 70000 is stored as 4464, so event values must stay within the
			// short range.
			dos.writeShort(eventAmount);
			if (eventAmount > 0) {
				for (int i = 0; i < eventAmount; i++) {
					dos.writeShort(finishedEvent[i]);
				}
			}
			short finishtask = (short) (finishPhase != null ? finishPhase.length
					: 0);
			dos.writeShort(finishtask);
			if (finishtask > 0) {
				for (int i = 0; i < finishtask; i++) {
					dos.writeShort(finishPhase[i]);
				}
			}
			short taskAmount = (short) (taskShortArr != null ? taskShortArr.length
					: 0);
			dos.writeShort(taskAmount);
			if (taskAmount > 0) {
				for (int i = 0; i < taskAmount; i++) {
					dos.writeShort(taskShortArr[i]);
				}
			}
			int taskedAmount = (int) (taskedShortArr != null ? taskedShortArr.length
					: 0);
			dos.writeShort(taskedAmount);
			if (taskedAmount > 0) {
				for (int i = 0; i < taskedAmount; i++) {
					dos.writeShort(taskedShortArr[i]);
				}
			}
			// writeByte keeps only the low 8 bits of a count, so every byte-prefixed list must
			// hold fewer than 256 entries. For example, a length of 300 would be stored as 44 and
			// shift every later field.
			dos.writeByte(teamIds.length);
			// The team ids are written as raw bytes right after their byte count.
			dos.write(teamIds);
			// 本人拥有的宠物id
			if (myPetIds != null) {
				dos.writeByte(myPetIds.length);
				for (j = 0; j < myPetIds.length; j++) {
					dos.writeShort(myPetIds[j]);
				}
			} else {
				dos.writeByte(0);
			}
			// 本人选择上阵的宠物id
			Print.printArray(mailPetIds, "GameData.mailPetIds");
			if (mailPetIds != null) {
				dos.writeByte(mailPetIds.length);
				for (j = 0; j < mailPetIds.length; j++) {
					dos.writeShort(mailPetIds[j]);
				}

			} else {
				dos.writeByte(0);
			}
			dos.writeByte(canBtNum);

			// 本人的专属id
			if (saveOnlyId != null) {
				dos.writeByte(saveOnlyId.length);
				for (j = 0; j < saveOnlyId.length; j++) {
					dos.writeInt(saveOnlyId[j]);
				}
			} else {
				dos.writeByte(0);
			}
			// 联机对方的专属id
			if (mailOnlyId != null) {
				dos.writeByte(mailOnlyId.length);
				for (j = 0; j < mailOnlyId.length; j++) {
					dos.writeInt(mailOnlyId[j]);
				}
			} else {
				dos.writeByte(0);
			}
			/* ===============================道具相关信息 ================================ */
			// 道具信息
			if (teamItems != null) {
				dos.writeShort(teamItems.length);
				for (j = 0; j < teamItems.length; j++) {
					dos.writeShort(teamItems[j][0]);// 序列号
					dos.writeShort(teamItems[j][1]);// 数量
				}
			} else {
				dos.writeShort(0);
			}
			// 装备材料 即洗炼石之类
			if (stuff != null) {
				dos.writeByte(stuff.length);
				// Each material category writes a byte count followed by that many pairs of bytes.
				// A null category writes only a count of 0.
				for (int j2 = 0; j2 < stuff.length; j2++) {
					if (stuff[j2] != null) {
						dos.writeByte(stuff[j2].length);// 每种stuff的长度
						for (int k2 = 0; k2 < stuff[j2].length; k2++) {
							dos.writeByte(stuff[j2][k2][0]);
							dos.writeByte(stuff[j2][k2][1]);
						}
					} else {
						dos.writeByte(0);// 没有这种stuff
					}
				}
			} else {
				dos.writeByte(0);// 没有装备材料的信息
			}
			// 保存装备信息(先保存序号数据)
			for (int j2 = 0; j2 < 8; j2++) {
				int eLenth = 0;
				if (equipIndexInBag[j2] != null) {
					eLenth = equipIndexInBag[j2].length;
				}
				dos.writeShort(eLenth);
				if (eLenth > 0) {
					for (int k2 = 0; k2 < eLenth; k2++) {
						short eIndex = equipIndexInBag[j2][k2];
						dos.writeByte(eIndex);
						// Only a positive index is followed by the full equipment record. Zero or
						// negative marks an empty slot and writes just the index byte. The index
						// itself is written as one byte, so it must fit in 8 bits.
						if (eIndex > 0) {
							// 添加训练等级属性
							dos.writeByte(realEquipInBag[j2][k2].rank);
							dos.writeBoolean(realEquipInBag[j2][k2].qiangFa);
							dos.writeByte(realEquipInBag[j2][k2].level);
							dos.writeByte(realEquipInBag[j2][k2].updateNum);
							dos.writeByte(realEquipInBag[j2][k2].yxqcs);
							dos.writeShort(realEquipInBag[j2][k2].addEquipForce);
							dos.writeShort(realEquipInBag[j2][k2].addEquipMove);
							dos.writeShort(realEquipInBag[j2][k2].addEquipStrength);
							dos.writeShort(realEquipInBag[j2][k2].addEquipIntellect);
							dos.writeShort(realEquipInBag[j2][k2].xqAddEquipAtk);
							dos.writeShort(realEquipInBag[j2][k2].xqAddEquipDef);
							dos.writeShort(realEquipInBag[j2][k2].xqAddEquipMiss);
							dos.writeShort(realEquipInBag[j2][k2].xqAddEquipNole);
							dos.writeShort(realEquipInBag[j2][k2].xqAddEquiplessHit);
							dos.writeShort(realEquipInBag[j2][k2].xqAddEquipHit);
							dos.writeShort(realEquipInBag[j2][k2].xqAddEquipAtkNum);
							dos.writeByte(realEquipInBag[j2][k2].xqAddEquipSkill != null ? realEquipInBag[j2][k2].xqAddEquipSkill.length
									: 0);
							for (int i = 0; (realEquipInBag[j2][k2].xqAddEquipSkill != null && i < realEquipInBag[j2][k2].xqAddEquipSkill.length); i++) {
								dos.writeShort(realEquipInBag[j2][k2].xqAddEquipSkill[i]);
							}
							dos.writeShort(realEquipInBag[j2][k2].xqAddEquipDrug);
							dos.writeShort(realEquipInBag[j2][k2].xqAddEquipMEss);
							dos.writeShort(realEquipInBag[j2][k2].xqAddEquipPetrufy);
							dos.writeShort(realEquipInBag[j2][k2].xqAddEquipSleep);
							dos.writeShort(realEquipInBag[j2][k2].xqAddEquipcritRate);
							dos.writeShort(realEquipInBag[j2][k2].xqAddEquipMp);

							dos.writeShort(realEquipInBag[j2][k2].special_hpMax);
							dos.writeShort(realEquipInBag[j2][k2].special_mpMax);
							dos.writeShort(realEquipInBag[j2][k2].special_Atk);
							dos.writeShort(realEquipInBag[j2][k2].special_Def);
							dos.writeShort(realEquipInBag[j2][k2].special_Miss);
							dos.writeShort(realEquipInBag[j2][k2].special_nole);
							dos.writeShort(realEquipInBag[j2][k2].special_lessHit);
							dos.writeShort(realEquipInBag[j2][k2].special_addHit);
							dos.writeShort(realEquipInBag[j2][k2].special_AtkNum);
							dos.writeByte(realEquipInBag[j2][k2].special_addSkill != null ? realEquipInBag[j2][k2].special_addSkill.length
									: 0);
							for (int i = 0; (realEquipInBag[j2][k2].special_addSkill != null && i < realEquipInBag[j2][k2].special_addSkill.length); i++) {
								dos.writeShort(realEquipInBag[j2][k2].special_addSkill[i]);
							}
							dos.writeShort(realEquipInBag[j2][k2].special_lessDrug);
							dos.writeShort(realEquipInBag[j2][k2].special_lessMess);
							dos.writeShort(realEquipInBag[j2][k2].special_lessPetrufy);
							dos.writeShort(realEquipInBag[j2][k2].special_lessSleep);
							dos.writeShort(realEquipInBag[j2][k2].special_CRIT);
						}
					}
				}
			}

			int money1;
			// A negative amount is taken as a wrapped total and is capped at 99999, in memory as
			// well as in the save.
			if (money < 0) {
				money1 = 99999;
				money = 99999;
			} else {
				money1 = money;
			}
			dos.writeInt(money1);

			// 保存角色信息
			dos.writeByte(roleDatas != null ? roleDatas.length : 0);
			for (int j2 = 0; roleDatas != null && j2 < roleDatas.length; j2++) {
				dos.writeByte(roleDatas[j2].id);
				dos.writeByte(roleDatas[j2].statusData.length);
				for (int i = 0; i < roleDatas[j2].statusData.length; i++) {
					dos.writeInt(roleDatas[j2].statusData[i]);
				}
				// 特殊状态
				for (int i = 0; i < roleDatas[j2].roleStutas.length; i++) {
					dos.writeByte(roleDatas[j2].roleStutas[i]);
				}

				if (roleDatas[j2].mySkill != null) {
					dos.writeByte(roleDatas[j2].mySkill.length);
					for (int i = 0; i < roleDatas[j2].mySkill.length; i++) {
						dos.writeShort(roleDatas[j2].mySkill[i]);
					}
				} else {
					dos.writeByte(0);
				}
				// 角色装备
				if (roleDatas[j2].myEquip != null) {
					dos.writeShort(roleDatas[j2].myEquip.length);
					for (j = 0; j < roleDatas[j2].myEquip.length; j++) {
						short eIndex = roleDatas[j2].myEquip[j];
						dos.writeByte(eIndex);
						if (eIndex > 0) {
							if (roleDatas[j2].equip == null) {
								System.out.println("roleDatas[i].equip==null");
							}
							// 添加训练等级属性
							dos.writeByte(roleDatas[j2].equip[j].rank);
							dos.writeBoolean(roleDatas[j2].equip[j].qiangFa);
							dos.writeByte(roleDatas[j2].equip[j].level);
							dos.writeByte(roleDatas[j2].equip[j].updateNum);
							dos.writeByte(roleDatas[j2].equip[j].yxqcs);
							dos.writeShort(roleDatas[j2].equip[j].addEquipForce);
							dos.writeShort(roleDatas[j2].equip[j].addEquipMove);
							dos.writeShort(roleDatas[j2].equip[j].addEquipStrength);
							dos.writeShort(roleDatas[j2].equip[j].addEquipIntellect);
							dos.writeShort(roleDatas[j2].equip[j].xqAddEquipAtk);
							dos.writeShort(roleDatas[j2].equip[j].xqAddEquipDef);
							dos.writeShort(roleDatas[j2].equip[j].xqAddEquipMiss);
							dos.writeShort(roleDatas[j2].equip[j].xqAddEquipNole);
							dos.writeShort(roleDatas[j2].equip[j].xqAddEquiplessHit);
							dos.writeShort(roleDatas[j2].equip[j].xqAddEquipHit);
							dos.writeShort(roleDatas[j2].equip[j].xqAddEquipAtkNum);
							dos.writeByte(roleDatas[j2].equip[j].xqAddEquipSkill != null ? roleDatas[j2].equip[j].xqAddEquipSkill.length
									: 0);
							for (int i = 0; (roleDatas[j2].equip[j].xqAddEquipSkill != null && i < roleDatas[j2].equip[j].xqAddEquipSkill.length); i++) {
								dos.writeShort(roleDatas[j2].equip[j].xqAddEquipSkill[i]);
							}
							dos.writeShort(roleDatas[j2].equip[j].xqAddEquipDrug);
							dos.writeShort(roleDatas[j2].equip[j].xqAddEquipMEss);
							dos.writeShort(roleDatas[j2].equip[j].xqAddEquipPetrufy);
							dos.writeShort(roleDatas[j2].equip[j].xqAddEquipSleep);
							dos.writeShort(roleDatas[j2].equip[j].xqAddEquipcritRate);
							dos.writeShort(roleDatas[j2].equip[j].xqAddEquipMp);

							dos.writeShort(roleDatas[j2].equip[j].special_hpMax);
							dos.writeShort(roleDatas[j2].equip[j].special_mpMax);
							dos.writeShort(roleDatas[j2].equip[j].special_Atk);
							dos.writeShort(roleDatas[j2].equip[j].special_Def);
							dos.writeShort(roleDatas[j2].equip[j].special_Miss);
							dos.writeShort(roleDatas[j2].equip[j].special_nole);
							dos.writeShort(roleDatas[j2].equip[j].special_lessHit);
							dos.writeShort(roleDatas[j2].equip[j].special_addHit);
							dos.writeShort(roleDatas[j2].equip[j].special_AtkNum);
							dos.writeByte(roleDatas[j2].equip[j].special_addSkill != null ? roleDatas[j2].equip[j].special_addSkill.length
									: 0);
							for (int i = 0; (roleDatas[j2].equip[j].special_addSkill != null && i < roleDatas[j2].equip[j].special_addSkill.length); i++) {
								dos.writeShort(roleDatas[j2].equip[j].special_addSkill[i]);
							}
							dos.writeShort(roleDatas[j2].equip[j].special_lessDrug);
							dos.writeShort(roleDatas[j2].equip[j].special_lessMess);
							dos.writeShort(roleDatas[j2].equip[j].special_lessPetrufy);
							dos.writeShort(roleDatas[j2].equip[j].special_lessSleep);
							dos.writeShort(roleDatas[j2].equip[j].special_CRIT);
						}
					}
				} else {
					dos.writeShort(0);
				}
				// 站位信息
				if (roleDatas[j2].id == teamRoles[firstRoleIndex].id) {// 是主角
					roleDatas[j2].xPosition = teamRoles[firstRoleIndex].xPosition;
					roleDatas[j2].yPosition = teamRoles[firstRoleIndex].yPosition;
					roleDatas[j2].currentDirect = teamRoles[firstRoleIndex].currentDirect;
				}
				dos.writeShort(roleDatas[j2].xPosition);
				dos.writeShort(roleDatas[j2].yPosition);
				dos.writeByte(roleDatas[j2].currentDirect);
				dos.writeByte(roleDatas[j2].aniType);
			}
			// ===============================宠物信息================================
			dos.writeByte(mypetdatas != null ? mypetdatas.length : 0);
			for (j = 0; mypetdatas != null && j < mypetdatas.length; j++) {
				dos.writeInt(mypetdatas[j].id);
				dos.writeUTF(mypetdatas[j].petName);
				dos.writeByte(mypetdatas[j].myPetData.length);
				for (int i = 0; i < mypetdatas[j].myPetData.length; i++) {
					dos.writeInt(mypetdatas[j].myPetData[i]);
				}
				dos.writeBoolean(mypetdatas[j].canBattle);
				// 特殊状态
				for (int i = 0; i < mypetdatas[j].petStutas.length; i++) {
					dos.writeByte(mypetdatas[j].petStutas[i]);
				}
				// 宠物技能
				if (mypetdatas[j].myPetSkill != null) {
					dos.writeByte(mypetdatas[j].myPetSkill.length);
					for (int i1 = 0; i1 < mypetdatas[j].myPetSkill.length; i1++) {
						dos.writeShort(mypetdatas[j].myPetSkill[i1]);
					}
				} else {
					dos.writeByte(0);// 没有学技能
				}
				dos.writeBoolean(mypetdatas[j].flash);
				dos.writeInt(mypetdatas[j].onlyId);
				if (mypetdatas[j].overflowData != null) {
					dos.writeByte(mypetdatas[j].overflowData.length);
					for (int i = 0; i < mypetdatas[j].overflowData.length; i++) {
						dos.writeShort(mypetdatas[j].overflowData[i]);
					}
				} else {
					dos.writeByte(0);
				}
			}
			// Each row of mergeData and mineExpSave is written as three shorts. Rows must have at
			// least 3 entries.
			if (mergeData != null) {// 培养中的宠物
				dos.writeByte(mergeData.length);
				for (j = 0; j < mergeData.length; j++) {
					dos.writeShort(mergeData[j][0]);//当前经验
					dos.writeShort(mergeData[j][1]);//累加经验
					dos.writeShort(mergeData[j][2]);//位置
				}
			} else {
				dos.writeByte(0);
			}
			if (mineExpSave != null) {
				dos.writeByte(mineExpSave.length);
				for (j = 0; j < mineExpSave.length; j++) {
					dos.writeShort(mineExpSave[j][0]);
					dos.writeShort(mineExpSave[j][1]);
					dos.writeShort(mineExpSave[j][2]);//位置
				}
			} else {
				dos.writeByte(0);
			}
			dos.writeShort(heroId);
			dos.writeShort(liveBackScene);
			dos.writeByte(liveBackPos);
			dos.writeBoolean(Message.Aeard1);
			dos.writeBoolean(Message.Aeard2);
			dos.writeBoolean(Message.Aeard3);
			dos.writeBoolean(Message.Aeard4);
			dos.writeBoolean(Message.Aeard5);
			dos.writeInt(DoubleCt);
			// writeUTF fails with an IOException when the encoded name exceeds 65535 bytes. In
			// that case the record is never added and the method returns false.
			dos.writeUTF(roleNames[0]);
			byte[] gameData = bos.toByteArray();
			// The whole save goes into the store as a single record built from the buffered bytes.
			// Nothing reaches the store until every field has been written.
			rs.addRecord(gameData, 0, gameData.length);
			rs.closeRecordStore();
			// True is returned only after the record is added and the store is closed. Every
			// caught I/O or record-store exception falls through to false.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return false;
	}

}
