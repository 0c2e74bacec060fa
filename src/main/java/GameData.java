import javax.microedition.lcdui.Image;

public class GameData {

	static public byte tipRand;

	/** 加载界面时的提示信息数组 */
	static public String[] loadTips;

	static public byte[] sceneEnemyCount;

	static public short[] sceneEnemys;

	static public short[][] mineExpSave;

	static public boolean useTouchScreen = false;
	
	//保存场景的显示编号
	static public String[] sceneNumSave;

	// 存档的角色id
	static public int[] saveOnlyId;

	public static String posSave[];
	/** 游戏显示阶段 */
	static public byte phase = 1;

	/** 游戏重复某个阶段时为0,刚开始为1或重复阶段完成后为2 */
	static public byte gameRepeat = 1;

	static public String boxPos[];

	/** 开始时的小动画 */
	static public boolean startAni;
	/** 我方最多可有的队员数量 */
	static public byte teamSpace = 15;
	/** 我方队员的重复率 */
	static public byte teamArrSpace = 0;

	static public int money;

	static public final int[] zyou = { 0, 1, 2 };

	static public String BATTLE_MUSIC = null, BATTLE_WIN = null, BATTLE_LOSE = null;

	static public int BATTLE_MUSIC_VOLUME = 100, BATTLE_WIN_VOLUME = 100, BATTLE_LOSE_VOLUME = 100;

	static public boolean gameEnd = false;

	static public boolean afterLoad;

	static public boolean isSj;

	static public byte canBtNum;

	static public String jlNum;

	/** 场景名称数组 */
	static public String SceneName[];

	/** 游戏文件名 */
	static public String sceneFile;

	static public String seChangeFile;

	/** 当前场景编号 */
	static public short sceneNum;

	static public short startScene;

	static public short defaultScene;

	static public int sceneColor;

	/** 盟军 */
	static public MySprite npcRoles[];

	/** 主队角色数据 */
	static public RoleData roleDatas[];
	/** 我方上场人物编号 */
	static public byte teamIds[];
	static public MySprite teamRoles[];

	static public MySprite[] SpecialRoles;
	static public short teamItems[][];

	static public TaskManage[] teamTask;

	static public String[] roleNames;
	static public String[] roleFaces;
	static public String[] roleBodys;
	static public String roleFlyBodys;
	static public String roleSmallBodys;
	static public String roleSmallFlyBodys;

	static public String[][] roledata;
	static public String[][] spriteData;
	static public String[][] skillData;

	static public short myPetIds[];

	/** 存储当前我方队员拥有的战斗宠物 */
	static public MyPetData mypetdatas[];

	/** 存储将领的宠物数据数组 */
	static public PetData[] myPet;

	/** 主队身上的道具 */
	static public short itemId[];

	static public short itemType[];

	static public short itemRange[];

	static public short itemTarget[];

	static public short itemRunOut[];

	/** 物品的名称 */
	static public String itemLib[];

	static public String itemNote[];

	static public String itemXuxin[];

	static public String itemImgStr[];

	static public String itemScript;//正式   里面有战斗使用的道具ID

	static public short battleItem[];//正式   战斗使用的道具ID

	static public short itemBuyPrice[];

	static public short itemSellPrice[];

	static public String[][] itemdata;

	/** 物品的图片 */
	static public Image itemImg[];

	/** 原料的图片 */
	static public Image stuffImg[];
	/** 对应着物品的图片 */
	static public String stuffImgStr[];

	/** 原料的名称 */
	static public String stuffLib[];

	static final public byte stuff_PIGE = 0;// 皮革
	static final public byte stuff_YUSHI = 1;// 玉石
	static final public byte stuff_KUANGSHI = 2;// 矿石
	static final public byte sruff_lianshi = 3;// 炼石
	/**
	 * The stuff type constants run from 0 to 3, and this count must stay one past the last of
	 * them.
	 */
	static final public byte totalNumOfStuffType = 4;
	/** 购买原料的价钱 */
	static public short stuffbuyprice[];

	static public String stuffnote[];

	static public String stuffusenote[]; 

	public static short[] stuffSellPrice;// 出售原材料的价格

	static public byte stuff[][][];


	static public boolean foundRmsInfo = false;

	/**
	 * Each of these arrays has three entries, the same count as save1 to save3.
	 */
	static public byte[] flag = new byte[3];

	static public String[] names = new String[3];

	static public short[] levels = new short[] { 1, 1, 1 };

	static public short[] years = { 1, 1, 1 };

	static public byte[] months = { 1, 1, 1 };

	static public byte[] days = { 1, 1, 1 };

	static public byte[] hours = { 1, 1, 1 };

	static public byte[] minutes = { 1, 1, 1 };

	static public byte[] seconds = { 1, 1, 1 };

	/** 角色缩略图宽高 */
	static public int thumbW = 48, thumbH = 48;

	/** 存储时的信息名称 */
	static public String saveInfo = "cwzwsave";
	static public String save1 = "cwzw1";
	static public String save2 = "cwzw2";
	static public String save3 = "cwzw3";
	static public String winsave = "cwzwWin";

	static public byte firstRoleIndex = 0;

	/** 出现发光动画的怪物ID */
	static public short shakeRole[] = { 11, 44, 47, 57, 63, 72, 73, 74, 77, 78, 79, 80, 81, 82, 91, 101, 110, 120,
			122, 127, 128, 129, 138, };

	static public short obtainSkill[];
	static public short heroId = 91;

	static String colorTablePicName[];


	static String colorTable;
	static int rgbArray[];
	static int rgbArrayOne[];
	static public String findColor[];
	static public String changeType[];
	static public String sceneChangeColorPicName[];
	public static int DoubleCt = 0;

	static public byte maxPetNumber = 3;

	static public int[] mailOnlyId;

	static public String smssave = "cwzwSmsSave";

	static public short goodsMaxNumber = 15;

	static public boolean isPress = false;

	static public boolean isInChap = false;

	/* 异常事件用的 */
	static public short[] mineLv;
	static public short[] comeback;
	static public byte liveBackPos;
	static public short liveBackScene;

	/* 矿藏用到的 */
	public static String mineData[][];
	public static short mineType[];
	public static String mineArea[];
	public static String mineProduct[];
	public static short minephase[];

	static public String[][] mazeData;

	/** 游戏数据 */
	static public String[][] sndata;

	/** 任务数据 */
	static public String taskData[][];

	/** 记录已接受的任务 */
	static public short taskedShortArr[];// 第一项是任务id 第二项是任务形态

	static public short taskShortArr[];
	/** 记录已发生的事件 */
	static public int finishedEvent[];

	/** 已打败的章节 */
	static public short finishPhase[];

	/** 已打败的BOSS */
	static public short killedBossRoleId[];

	static public byte[] killedMissionEnemy;

	/** 游戏配置表数据 */
	static public String equipdata[][];

	/** 主队身上的装备 */
	static public short equipIndexInBag[][];

	static public Equip[][] realEquipInBag;

	/** 游戏事件表数据 */
	static public String eventSave[];
	/** 已开启的宝箱 */
	static public short openedTreasureBox[];

	static public short mergeData[][];

	static public short[] mailPetIds;

	static public String music;
	static public String battleBack;
	/** 场景类型 */
	static public byte sceneType;

	static public byte sceneCanFly;
	static public boolean allowFly;

	/** 战斗宠物的ID数组 */
	public static short allPetArray[];

	static short[] petArr = { 76, 78, 80, 83, 85, 103, 104, 106, 117, 122, 139, 151, 152, 181, 199, 290,
			302, 305 };

	static short[] petArr1 = { 162, 168, 180, 185, 203, 217, 194, 109, 110 };

	static short[] petArr2 = { 9, 21, 37, 41, 170, 229, 255, 307, 310, 312, 385 };

	static short[] petArr3 = { 313, 319, 325, 331, 337 };

	public static String SceneEnemyLvRange;
	static public void readNewGameData() {
		firstRoleIndex = 0;
		// A new game starts with heroId as its only member, and the empty pet list adds no pets.
		short[] defaultTeamRoles = { heroId };
		for (int i = 0; i < defaultTeamRoles.length; i++) {
			addTeamRole(defaultTeamRoles[i]);
		}
		short defaultTeamPets[] = {};
		for (int i = 0; defaultTeamPets != null && i < defaultTeamPets.length; i++) {

			addteamPet(defaultTeamPets[i], -1);
		}
		
		String pet00 = Tools
		.readUTFFile("/bin/team.bin");
		teamItems = Tools.getShortLineArrEx2(pet00, "item:", "end", "=");
		// There is one slot per stuff type, matching totalNumOfStuffType.
		stuff = new byte[4][][];

		equipIndexInBag = Tools.getShortLineArrEx2(pet00, "bag:", "end", "=");
		// teamRoles must already be filled by addTeamRole above.
		for (int i = 0; i < teamRoles.length; i++) {
			MySprite role = teamRoles[i];
			if (role.battleRole) {
				updateSprite(role);
				// These copies are made only after updateSprite has run on the role.
				role.statusData[3] = role.statusData[16];
				role.statusData[5] = role.statusData[17];
			}
		}

		/* 装备物品 */
		if (equipIndexInBag != null) {
			realEquipInBag = createRealEquipInBag(equipIndexInBag);
		} else {
			// When team.bin has no bag section, both arrays get eight empty rows so they keep the
			// same length.
			equipIndexInBag = new short[8][];
			realEquipInBag = new Equip[8][];
		}

		money = Tools.getIntProperty(pet00, "money");
	}

	/** 清除指定的事件ID */
	static public void recoverEvent(final int id) {
		// Ids of 0 or below are ignored, matching addFinishedEvent, which never stores them.
		if (id > 0 && finishedEvent != null) {
			finishedEvent = Tools.removeNumberFromIntArr(finishedEvent, id);
			Print.printArray(finishedEvent, "\u5df2\u53d1\u751f\u4e8b\u4ef6\u7684=");
		}
	}

	/** 加入事件发生ID */
	public static void addFinishedEvent(int addFinishId) {
		if (addFinishId > 0) {
			if (Config.debug) {
				Print.printArray(finishedEvent, "\u52a0\u5165\u524d\u5df2\u53d1\u751f\u4e8b\u4ef6\u7684ID=");
			}
			// With no recorded events yet, the id is added without the duplicate check.
			if (finishedEvent == null) {
				finishedEvent = Tools.addToIntArr(finishedEvent, addFinishId);
				if (Config.debug) {
					Print.printArray(finishedEvent, "\u52a0\u5165\u540e\u5df2\u53d1\u751f\u4e8b\u4ef6\u7684ID=");
				}
			} else {
				// finishct ends true only when no entry equals the id, because a match resets it
				// and stops the loop. An id that is already recorded is never added twice.
				boolean finishct = false;
				for (int i = 0; i < finishedEvent.length; i++) {
					if (finishedEvent[i] != addFinishId) {
						finishct = true;
					} else {
						finishct = false;
						break;
					}
				}
				if (finishct) {
					if (Config.debug) {
						System.out.println("\u52a0\u5165id=" + addFinishId + "\u7684\u7ed3\u675f\u4e8b\u4ef6");
					}
					finishedEvent = Tools.addToIntArr(finishedEvent, addFinishId);
				} else {
					if (Config.debug) {
						System.out.println("\u53bb\u9664\u7684\u4e8b\u4ef6\u5df1\u5b58\u5728\u4e8e\u6570\u7ec4\u4e2d.");
					}
				}
			}
		} else {
			if (Config.debug) {
				System.out.println("\u4e0d\u80fd\u52a0\u5165id=0\u7684\u4e8b\u4ef6");
			}
		}
	}

	/** 以ID为单位增加我方编队 */
	static public void addTeamRole(int id) {
		MySprite role = getSpriteById(id);
		addTeamRole(role);
	}

	/* 判断角色是否在队伍当中 */
	static public boolean roleInTeam(MyLayer role) {
		for (int i = 0; teamRoles != null && i < teamRoles.length; i++) {
			// This compares references, so a different sprite object with the same id is not
			// found.
			if (role == teamRoles[i]) {
				return true;
			}
		}

		return false;
	}

	/** 读取宠物数据表在GameData中 */
	public static void loadMyPetData(PetData petdata, int index, int hpa, int atka, int defa, int moda,
			int up_canUp, int up_atkUp, int up_defUp, int up_movUp, int MPOfBattleA, int up_maxHpUp, boolean flash) {
		if (Config.debug) {
			System.out.println("\u5ba0\u7269" + petdata.id + "\u4ece\u6587\u672c\u83b7\u5f97\u6570\u636e");
		}
		int count = -1;
		String tmpstr;
		// Six pets share one data file: ids 1 to 6 read /bin/1.bin and ids 7 to 12 read
		// /bin/2.bin. A multiple of six stays in the lower file, so id 12 gives 12/6 = 2 and not
		// 3.
		if (petdata.id % 6 > 0) {
			tmpstr = Tools.readUTFFile("/bin/" + (petdata.id / 6 + 1) + ".bin");
		} else {
			tmpstr = Tools.readUTFFile("/bin/" + petdata.id / 6 + ".bin");
		}
		String[][] petstdata = Tools.getStrLineArrEx2(tmpstr, "petdata", "end", null, "\t");
		if (petstdata != null) {
			// This is the row inside that file. id 7 gives row 0, and id 12 gives 12%6-1 = -1,
			// which is turned into row 5.
			count = petdata.id % 6 - 1;
			if (count < 0) {
				count = 5;
			}
			petdata.petName = petstdata[count][0];
			// The order of these appends sets each value's position in petStData, and later code
			// reads it by position. That includes the copy of position 10 at the end, so inserting
			// or reordering shifts every later position. The positions match only if petStData
			// starts with no elements.
			petdata.petStData = Tools.addToIntArr(petdata.petStData, index);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, hpa);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, up_maxHpUp);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, up_canUp);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, atka);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, up_atkUp);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, defa);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, up_defUp);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, moda);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, up_movUp);
			int tmpnum;
			// This integer form of 0.15*x^4 stays within int because index is at most 80. For
			// example, index 10 gives (10000+5)*3/20 = 1500. At 80 it gives (40960000+5)*3 =
			// 122880015 before the division. Above 80 this value is 0.
			if (index <= 80) {
				// y=0.15*x^4
				tmpnum = (index * index * index * index + 5) * 3 / 20;
			} else {
				tmpnum = 0;
			}
			petdata.petStData = Tools.addToIntArr(petdata.petStData, tmpnum);
			tmpnum = index + 1;
			// This is the same curve for the next index. Above 80 it switches to a cube, so index
			// 81 gives 82*82*82 = 551368.
			if (tmpnum <= 80) {
				// y=0.15*x^4
				tmpnum = (tmpnum * tmpnum * tmpnum * tmpnum + 5) * 3 / 20;
			} else {
				tmpnum = tmpnum * (tmpnum * tmpnum) ;
			}

			petdata.petStData = Tools.addToIntArr(petdata.petStData, tmpnum);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools.str2int(petstdata[count][13]));
			tmpnum = MyTools.getRandInt(0, 2);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, tmpnum);
			tmpnum = MyTools.getRandInt(0, 20);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, tmpnum);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, 1000);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools.str2int(petstdata[count][1]));
			petdata.petStData = Tools.addToIntArr(petdata.petStData, 60);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, MPOfBattleA);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools.str2int(petstdata[count][12]));
			// This repeats the curve value for the current index, which was stored at position 10.
			petdata.petStData = Tools.addToIntArr(petdata.petStData, petdata.petStData[10]);
			petdata.canBattle = false;
			
			// 主动招式开封
			if (petstdata[count][14].equals("-1")) {
				petdata.btSkills = null;
			} else {
				petdata.btSkills = Tools.splitStrToShortArr(petstdata[count][14], ",");
			}
			petdata.petStSkill = loadPetSkills(petdata);
			// Only the first four characters are read, so this column needs at least four
			// characters. An "a" stands for 10, and any other character is parsed as a number.
			if (petstdata[count][2] != null) {
				// 根据性格加点
				for (int i = 0; i < 4; i++) {
					String atr = petstdata[count][2].substring(i, i + 1);
					if (atr.equals("a")) {
						petdata.btBatAttrib = Tools.addToByteArr(petdata.btBatAttrib, 10);
					} else {
						petdata.btBatAttrib = Tools.addToByteArr(petdata.btBatAttrib, Tools.str2int(atr));
					}
				}
			}
			petdata.flash = flash;
			// 八围初始超过上限后的资质上浮的值
			petdata.overflow = new short[4];
		}
		// This runs even when the data file has no petdata section, and in that case petdata is
		// passed on unchanged.
		updatePetData(new PetData[] { petdata });
	}

	static public int initialPetUpData(int min, int max, boolean gdorbad) {
		int tmpmax = (min + max) / 2;
		int num = MyTools.getRandInt(1, 3);

		int tmpnum;
		if (gdorbad) {
			if (num >= 2) {
				// The second argument is max - tmpmax + 1, a span counted from the first argument,
				// so each branch draws from one half of min..max. With min 10 and max 20, the
				// halves start at 10 and 15 and both have a span of 6. gdorbad decides which half
				// the num >= 2 branch uses.
				tmpnum = MyTools.getRandInt(tmpmax, max - tmpmax + 1);
			} else {
				tmpnum = MyTools.getRandInt(min, tmpmax - min + 1);
			}
		} else {
			if (num >= 2) {
				tmpnum = MyTools.getRandInt(min, tmpmax - min + 1);
			} else {
				tmpnum = MyTools.getRandInt(tmpmax, max - tmpmax + 1);
			}
		}
		return tmpnum;
	}
}
