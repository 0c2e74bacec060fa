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
	public static boolean isSj;
	public static int saveOnlyId[];

	public static short killedBossRoleId[];
	public static byte phase = 1;

	public static String saveInfo;
	public static byte[] flag;

	public static String[] names;

	public static short[] levels;

	public static short[] years;
	public static byte[] months;

	public static byte[] days;

	public static byte[] hours;

	public static byte[] minutes;

	public static byte[] seconds;

	public static short openedTreasureBox[];
	public static int finishedEvent[];
	public static byte firstRoleIndex;
	public static int money;
	public static RoleData[] roleDatas;
	public static MyPetData[] mypetdatas;

	public static PetData[] myPet;
	public static short[] myPetIds;
	public static short[] obtainSkill;

	public static byte[][][] stuff;
	public static short[][] teamItems;

	public static byte[] teamIds;

	public static MySprite[] teamRoles;
	
	public static short[] taskShortArr;

	public static short[] taskedShortArr;
	public static String[] posSave;

	public static String[] mineArea;

	public static short[] mineLv;

	public static short[] mineType;

	public static short[] minephase;

	public static String[] mineProduct;
	public static String[][] mineData;

	public static String[] eventSave;

	public static String[] sceneNumSave;

	public static short finishPhase[];
	public static short[][] equipIndexInBag;

	public static Equip realEquipInBag[][];

	static String colorTable;

	static String[] colorTablePicName;

	public static String[][] roledata;

	public static String[][] itemdata;

	public static String[][] sndata;

	public static String[][] skillData;

	public static String[][] equipdata;

	public static String[][] spriteData;

	public static String[][] mazeData;

	public static String[][] taskData;

	/**
	 * Reads the first record of the store named by saveInfo as three save-slot headers, filling
	 * flag, names, levels and the timestamp arrays, which must already hold at least 3 entries. It
	 * returns true only after all three slots have been read, and false if the store or record is
	 * missing or the data ends early.
	 */
	public static boolean loadRmsInfo() {
		RecordEnumeration enumRec;
		RecordStore rs = null;
		byte[] rmsInfo = null;
		try {
			rs = RecordStore.openRecordStore(saveInfo, false);
			enumRec = rs.enumerateRecords(null, null, false);
			if (enumRec.hasNextElement()) {
				int rId = enumRec.nextRecordId();
				rmsInfo = rs.getRecord(rId);
			}
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		// A missing store, an empty store or a failed read all leave rmsInfo null and give false.
		if (rmsInfo != null) {
			ByteArrayInputStream bis = new ByteArrayInputStream(rmsInfo);
			DataInputStream dis = new DataInputStream(bis);
			for (int i = 0; ; i++) {
				try {
					// all three save slots read
					if (i >= 3) {
						rs.closeRecordStore();
						return true;
					}
					flag[i] = dis.readByte();
					// Only a slot flagged 1 is followed by its name, level and date fields. Any
					// other flag value has no more bytes, so the next byte belongs to the next
					// slot.
					if (flag[i] == 1) {
						names[i] = dis.readUTF();
						levels[i] = dis.readShort();
						years[i] = dis.readShort();
						months[i] = dis.readByte();
						days[i] = dis.readByte();
						hours[i] = dis.readByte();
						minutes[i] = dis.readByte();
						seconds[i] = dis.readByte();
					}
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
			}
		} else {
			return false;
		}
	}

	/**
	 * Resets progress but keeps money, role data, pets and loaded tables. The team is cut down to
	 * its first member only. teamIds, teamRoles and equipIndexInBag must be non-null.
	 */
	public static void clearPartData() {
		killedBossRoleId = null;
		phase = 1;
		openedTreasureBox = null;
		finishedEvent = null;
		teamItems = null;
		if (teamIds.length > 1) {
			byte[] temp = new byte[1];
			System.arraycopy(teamIds, 0, temp, 0, temp.length);
			teamIds=null;
			teamIds = temp;
		}
		if (teamRoles.length > 1) {
			MySprite[] temp = new MySprite[1];
			System.arraycopy(teamRoles, 0, temp, 0, temp.length);
			teamRoles=null;
			teamRoles = temp;
		}
		for(int i=0;i<GameData.equipIndexInBag.length;i++){
			if(equipIndexInBag[i]!=null){
				equipIndexInBag[i]=null;
			}
		}
		stuff = null;
		// This runs after teamRoles has been shrunk, so it indexes the one-entry array.
		teamRoles[firstRoleIndex].xPosition=0;
		teamRoles[firstRoleIndex].yPosition=0;
		SceneCanvas.self.game.lastSceneFilepath=null;
		realEquipInBag=null;
	}

	/**
	 * Unlike clearPartData, this also drops the team, money, pets and every loaded data table,
	 * leaving all of them null.
	 */
	public static void clearAllData() {
		isSj = false;
		killedBossRoleId = null;
		openedTreasureBox = null;
		finishedEvent = null;
		teamIds = null;
		teamRoles = null;
		teamItems = null;
		equipIndexInBag = null;
		money = 0;
		roleDatas = null;
		obtainSkill = null;
		stuff = null;
		realEquipInBag = null;
		myPet = null;
		myPetIds = null;
		mypetdatas = null;
		saveOnlyId = null;
		itemdata = null;
		sndata = null;
		roledata = null;
		mazeData = null;
		posSave = null;
		eventSave = null;
		sceneNumSave = null;
		mineData = null;
		mineArea = null;
		mineLv = null;
		mineType = null;
		minephase = null;
		mineProduct = null;
		skillData = null;
		equipdata = null;
		spriteData = null;
		taskData = null;
		finishPhase = null;
		taskShortArr = null;
		taskedShortArr = null;
		colorTable = null;
		colorTablePicName = null;
	}

	// returns {bag index, position inside that bag}, or {-1, -1} if not found
	public static int[] getEquipPosFromBag(int NumInTable) {
		if (NumInTable < 0) {
			System.out.println("getEquipIdFromBag 物品在物品栏中的序号不能为负数");
		}
		int[] equipPosInfo = { 0, 0 };
		if (GameData.equipIndexInBag == null) {
			equipPosInfo[0] = -1;
			equipPosInfo[1] = -1;
			return equipPosInfo;
		}

		equipPosInfo = new int[2];

		byte lengthOfBag0;
		if (GameData.equipIndexInBag[0] != null) {
			lengthOfBag0 = (byte) GameData.equipIndexInBag[0].length;
		} else {
			lengthOfBag0 = 0;
		}
		byte lengthOfBag1;
		if (GameData.equipIndexInBag[1] != null) {
			lengthOfBag1 = (byte) GameData.equipIndexInBag[1].length;
		} else {
			lengthOfBag1 = 0;
		}
		byte lengthOfBag2;
		if (GameData.equipIndexInBag[2] != null) {
			lengthOfBag2 = (byte) GameData.equipIndexInBag[2].length;
		} else {
			lengthOfBag2 = 0;
		}
		byte lengthOfBag3;
		if (GameData.equipIndexInBag[3] != null) {
			lengthOfBag3 = (byte) GameData.equipIndexInBag[3].length;
		} else {
			lengthOfBag3 = 0;
		}
		byte lengthOfBag4;
		if (GameData.equipIndexInBag[4] != null) {
			lengthOfBag4 = (byte) GameData.equipIndexInBag[4].length;
		} else {
			lengthOfBag4 = 0;
		}
		byte lengthOfBag5;
		if (GameData.equipIndexInBag[5] != null) {
			lengthOfBag5 = (byte) GameData.equipIndexInBag[5].length;
		} else {
			lengthOfBag5 = 0;
		}
		byte lengthOfBag6;
		if (GameData.equipIndexInBag[6] != null) {
			lengthOfBag6 = (byte) GameData.equipIndexInBag[6].length;
		} else {
			lengthOfBag6 = 0;
		}
		byte lengthOfBag7;
		if (GameData.equipIndexInBag[7] != null) {
			lengthOfBag7 = (byte) GameData.equipIndexInBag[7].length;
		} else {
			lengthOfBag7 = 0;
		}
		if (NumInTable < lengthOfBag0) {
			equipPosInfo[0] = 0;
			equipPosInfo[1] = NumInTable;
		} else if (NumInTable < lengthOfBag0 + lengthOfBag1) {
			equipPosInfo[0] = 1;
			equipPosInfo[1] = NumInTable - lengthOfBag0;
		} else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2) {
			equipPosInfo[0] = 2;
			equipPosInfo[1] = NumInTable - lengthOfBag0
					- lengthOfBag1;
		} else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2
				+ lengthOfBag3) {
			equipPosInfo[0] = 3;
			equipPosInfo[1] = NumInTable - lengthOfBag0
					- lengthOfBag1 - lengthOfBag2;
		} else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2
				+ lengthOfBag3 + lengthOfBag4) {
			equipPosInfo[0] = 4;
			equipPosInfo[1] = NumInTable - lengthOfBag0
					- lengthOfBag1 - lengthOfBag2 - lengthOfBag3;
		} else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2
				+ lengthOfBag3 + lengthOfBag4 + lengthOfBag5) {
			equipPosInfo[0] = 5;
			equipPosInfo[1] = NumInTable - lengthOfBag0
					- lengthOfBag1 - lengthOfBag2 - lengthOfBag3 - lengthOfBag4;
		} else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2
				+ lengthOfBag3 + lengthOfBag4 + lengthOfBag5 + lengthOfBag6) {
			equipPosInfo[0] = 6;
			equipPosInfo[1] = NumInTable - lengthOfBag0
					- lengthOfBag1 - lengthOfBag2 - lengthOfBag3 - lengthOfBag4
					- lengthOfBag5;
		} else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2
				+ lengthOfBag3 + lengthOfBag4 + lengthOfBag5 + lengthOfBag6
				+ lengthOfBag7) {
			equipPosInfo[0] = 7;
			equipPosInfo[1] = NumInTable - lengthOfBag0
					- lengthOfBag1 - lengthOfBag2 - lengthOfBag3 - lengthOfBag4
					- lengthOfBag5 - lengthOfBag6;
		} else {
			equipPosInfo[0] = -1;
			equipPosInfo[1] = -1;
			System.out.println("根据装备在物品栏中的排列号来获取装备的id出错！");
		}
		return equipPosInfo;
	}

	/**
	 * This is the same flat-index mapping over stuff[0..3]. For example, lengths 2 and 3 map index
	 * 4 to {1, 2}. stuff itself must be non-null, because it is not checked. An index past the end
	 * gives {-1, -1}.
	 */
	public static int[] getStuffPosFromStuff(int NumInTable) {
		if (NumInTable < 0) {
			System.out.println("getStuffPosFromStuff 物品在物品栏中的序号不能为负数");
		}
		int[] stuffPosInfo = new int[2];

		byte lengthOfBag0;
		if (GameData.stuff[0] != null) {
			lengthOfBag0 = (byte) GameData.stuff[0].length;
		} else {
			lengthOfBag0 = 0;
		}
		byte lengthOfBag1;
		if (GameData.stuff[1] != null) {
			lengthOfBag1 = (byte) GameData.stuff[1].length;
		} else {
			lengthOfBag1 = 0;
		}
		byte lengthOfBag2;
		if (GameData.stuff[2] != null) {
			lengthOfBag2 = (byte) GameData.stuff[2].length;
		} else {
			lengthOfBag2 = 0;
		}
		byte lengthOfBag3;
		if (GameData.stuff[3] != null) {
			lengthOfBag3 = (byte) GameData.stuff[3].length;
		} else {
			lengthOfBag3 = 0;
		}
		if (NumInTable < lengthOfBag0) {
			stuffPosInfo[0] = 0;
			stuffPosInfo[1] = NumInTable;
		} else if (NumInTable < lengthOfBag0 + lengthOfBag1) {
			stuffPosInfo[0] = 1;
			stuffPosInfo[1] = NumInTable - lengthOfBag0;
		} else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2) {
			stuffPosInfo[0] = 2;
			stuffPosInfo[1] = NumInTable - lengthOfBag0 - lengthOfBag1;
		} else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2
				+ lengthOfBag3) {
			stuffPosInfo[0] = 3;
			stuffPosInfo[1] = NumInTable - lengthOfBag0 - lengthOfBag1
					- lengthOfBag2;
		} else {
			stuffPosInfo[0] = -1;
			stuffPosInfo[1] = -1;
		}
		return stuffPosInfo;
	}

	/**
	 * Removes the same position from both arrays so that the ids and the Equip objects stay in
	 * step.
	 */
	public static void removeEquip(int equipPos, int equipOrder) {
		GameData.equipIndexInBag[equipPos] = Tools.removeOneFromShortArr(
				GameData.equipIndexInBag[equipPos], equipOrder);
		GameData.realEquipInBag[equipPos] = removeOneFromEquipArr(
				GameData.realEquipInBag[equipPos], equipOrder);
	}

	public static void removeEquip(int equipId) {
		int tmpNum = 0;
		Equip.readEquipData();
		// Both the equip id and the stored position are 1-based, so both are shifted down to index
		// equipIndexInBag.
		int equipIndex = Equip.equipPosition[equipId - 1] - 1;
		if (GameData.equipIndexInBag[equipIndex] != null
				&& GameData.equipIndexInBag[equipIndex].length > 0) {
			for (int i = 0; i < GameData.equipIndexInBag[equipIndex].length; i++) {
				// No break, so when an id appears more than once, the last matching slot is the
				// one removed.
				if (GameData.equipIndexInBag[equipIndex][i] == equipId) {
					tmpNum = i;
				}
			}
		} else {
			return;
		}
		GameData.equipIndexInBag[equipIndex] = Tools.removeOneFromShortArr(
				GameData.equipIndexInBag[equipIndex], tmpNum);
		GameData.realEquipInBag[equipIndex] = removeOneFromEquipArr(
				GameData.realEquipInBag[equipIndex], tmpNum);
	}

	/**
	 * Each teamItems entry is {id, count}. Counts from every stack with a matching id are added
	 * up. A null list or null entry contributes 0.
	 */
	public static int getItemCount(int itemNum) {
		int needItemNum = 0;
		for (int i = 0; (GameData.teamItems != null)
				&& (i < GameData.teamItems.length); i++) {
			if (GameData.teamItems[i] != null
					&& GameData.teamItems[i][0] == itemNum) {
				needItemNum += GameData.teamItems[i][1];
			}
		}
		return needItemNum;
	}

	public static void addHPInBattle(MySprite targetRole, int addAmount) {
		// Only the upper bound is applied: hpLast is capped at statusData[16], and a negative
		// amount is not floored at zero. The same rule holds for the MP, HP and pet variants
		// below.
		targetRole.hpLast += addAmount;
		if (targetRole.hpLast > targetRole.statusData[16]) {
			targetRole.hpLast = targetRole.statusData[16];
		}
	}

	public static void addMPInBattle(MySprite targetRole, int addAmount) {
		targetRole.mpLast += addAmount;
		if (targetRole.mpLast > targetRole.statusData[17]) {
			targetRole.mpLast = targetRole.statusData[17];
		}
	}

	public static void addHP(MySprite targetRole, int addAmount) {
		targetRole.statusData[3] += addAmount;
		if (targetRole.statusData[3] > targetRole.statusData[16]) {
			targetRole.statusData[3] = targetRole.statusData[16];
		}
	}

	public static void addMP(MySprite targetRole, int addAmount) {
		targetRole.statusData[5] += addAmount;
		if (targetRole.statusData[5] > targetRole.statusData[17]) {
			targetRole.statusData[5] = targetRole.statusData[17];
		}
	}

	/**
	 * btSkills holds ids and petStSkill holds Skill objects at matching indexes. A duplicate id is
	 * ignored, so neither array gains an entry.
	 */
	public static void addPetSkill(PetData pet, int skillId) {
		if (!Tools.intArrContain(pet.btSkills, skillId)) {
			pet.btSkills = Tools.addToShortArr(pet.btSkills, skillId);
			Skill skill = new Skill(skillId);
			pet.petStSkill = GameData.addToSkillArr(pet.petStSkill, skill);
		}
	}

	public static void addSkill(MySprite sprite, int skillNum) {
		if (!Tools.intArrContain(sprite.mySkill, skillNum)) {
			sprite.mySkill = Tools.addToShortArr(sprite.mySkill, skillNum);
			Skill skill = new Skill(skillNum);
			sprite.skill = GameData.addToSkillArr(sprite.skill, skill);
		}
	}

	public static void removePetSkill(PetData pet, int skillNum) {
		if (Tools.intArrContain(pet.btSkills, skillNum)) {
			for (int i = 0; i < pet.btSkills.length; i++) {
				if (pet.btSkills[i] == skillNum) {
					// The Skill is removed by index before the id is removed. Reversing the order
					// would shift the ids and break the index match.
					pet.petStSkill = GameData.removeSkillArr(pet.petStSkill, i);
				}
			}
			pet.btSkills = Tools
					.removeNumberFromShortArr(pet.btSkills, skillNum);
		}
	}

	public static void removeSkill(MySprite sprite, int skillNum) {
		if (Tools.intArrContain(sprite.mySkill, skillNum)) {
			for (int i = 0; i < sprite.mySkill.length; i++) {
				if (sprite.mySkill[i] == skillNum) {
					sprite.skill = GameData.removeSkillArr(sprite.skill, i);
				}
			}
			sprite.mySkill = Tools.removeNumberFromShortArr(sprite.mySkill,
					skillNum);
		}
	}

	/**
	 * Shifts the array in place, so the caller's array is changed, and then returns a copy one
	 * shorter. A one-element or null array yields null, so callers must accept a null skill list.
	 */
	public static Skill[] removeSkillArr(Skill[] skillArr, int site) {
		if ((skillArr == null) || (skillArr.length == 1)) {
			return null;
		}
		for (int i = site; i < skillArr.length - 1; i++) {
			skillArr[i] = skillArr[i + 1];
		}
		Skill[] tmp = new Skill[skillArr.length - 1];
		System.arraycopy(skillArr, 0, tmp, 0, skillArr.length - 1);
		return tmp;
	}

	/**
	 * Current pet HP at petStData[1] is capped at petStData[2]. addPetMP caps petStData[18] at
	 * petStData[19] the same way.
	 */
	public static void addPetHP(PetData pet, int num) {
		pet.petStData[1] += num;
		if (pet.petStData[1] > pet.petStData[2]) {
			pet.petStData[1] = pet.petStData[2];
		}
	}

	public static void addPetMP(PetData pet, int num) {
		pet.petStData[18] += num;
		if (pet.petStData[18] > pet.petStData[19]) {
			pet.petStData[18] = pet.petStData[19];
		}
	}

}
