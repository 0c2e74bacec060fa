/*
 * Keeps the whole game state in static fields and moves it between bundled text tables, live game
 * objects and the device record store. Tables under /bin are parsed on first use into string grids
 * and cached. Roles, pets, tasks, items and scenes are built from those grids, and built roles and
 * pets are mirrored into the roleDatas and mypetdatas caches so a later build reuses their current
 * stats. The save and load methods each write or read one record through DataOutputStream and
 * DataInputStream, so every reader must consume fields in exactly the order its writer emits them.
 * Team, pet, item, stuff and task lists are plain arrays that are regrown or shrunk by copying on
 * each change, and most team code assumes firstRoleIndex points at a live entry of teamRoles.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * 游戏数据类
 * Static holder for the current game state. save first writes the permanent record
 * (saveForever), then serializes all of it into one record of the
 * chosen store.
 * Item-use logic of GameData: consuming healing and stat items on pets and battle roles,
 * returning the player to a town, drawing lottery prizes, and removing used items from the bag.
 */
public class GameData {

	/**
	 * Random index into loadTips, drawn once by readGlobalData when the tips are first read.
	 */
	static public byte tipRand;

	/** 加载界面时的提示信息数组 */
	static public String[] loadTips;

	/**
	 * Per-scene enemy counts from column 8 of the scene row, split on commas, or null when that
	 * column is "-1".
	 */
	static public byte[] sceneEnemyCount;

	/**
	 * Per-scene enemy ids from column 7 of the scene row, split on commas, or null when that
	 * column is "-1".
	 */
	static public short[] sceneEnemys;

	/**
	 * Rows of three shorts. readNewGameData starts three rows at {1, 0, 100}, and save and load
	 * write and read each row as a triple.
	 */
	static public short[][] mineExpSave;

	static public boolean useTouchScreen = false;
	
	//保存场景的显示编号
	static public String[] sceneNumSave;

	// 当前持有的宠物的onlyId
	static public int[] saveOnlyId;

	/**
	 * For a random maze, the two exit entries picked by readSceneData. The field is reset to null
	 * at the start of every scene read.
	 */
	public static String posSave[];
	/** 游戏显示阶段 */
	static public byte phase = 1;

	/** 游戏重复某个阶段时为0,刚开始为1或重复阶段完成后为2 */
	static public byte gameRepeat = 1;

	/**
	 * The '|' pieces of the box position group that readSceneData picked for the chosen random
	 * maze map.
	 */
	static public String boxPos[];

	/** 开始时的小动画 */
	static public boolean startAni;
	/** 我方最多可有的队员数量 */
	static public byte teamSpace = 15;
	/** 我方队员的重复率 */
	static public byte teamArrSpace = 0;

	/**
	 * Halved by dealBattleLose and raised by the coin lottery; save and load both replace a
	 * negative value with 99999.
	 */
	static public int money;

	static public final int[] zyou = { 0, 1, 2 };

	/**
	 * Filled by readGlobalData from the inbattle, win and lose keys of the battleMusic: section of
	 * sn.bin.
	 */
	static public String BATTLE_MUSIC = null, BATTLE_WIN = null, BATTLE_LOSE = null;

	static public int BATTLE_MUSIC_VOLUME = 100, BATTLE_WIN_VOLUME = 100, BATTLE_LOSE_VOLUME = 100;

	static public boolean gameEnd = false;

	/**
	 * Set to true by load after reading any record except winsave.
	 */
	static public boolean afterLoad;

	/**
	 * Set to true by readSceneData when it builds a random maze scene, and cleared by
	 * clearAllData.
	 */
	static public boolean isSj;

	/**
	 * Count of pets flagged canBattle. removeTeamPet lowers it and removeBattleTeamPet recounts
	 * it, never below zero, and save writes it as one byte.
	 */
	static public byte canBtNum;

	/**
	 * For a fixed map this is the scene number as text; for a random maze it is the entry of
	 * mazeData column 2 at the randomly chosen map.
	 */
	static public String jlNum;

	/** 场景名称数组 */
	static public String SceneName[];

	/** 游戏文件名 */
	static public String sceneFile;

	static public String seChangeFile;

	/** 当前场景编号 */
	static public short sceneNum;

	/**
	 * Read from the startScene key of sn.bin by readGlobalData.
	 */
	static public short startScene;

	/**
	 * Read from the default key of sn.bin by readGlobalData.
	 */
	static public short defaultScene;

	/**
	 * Color value from column 2 of the scene row; the text "0" gives 0.
	 */
	static public int sceneColor;

	/** 盟军 */
	static public MySprite npcRoles[];

	/** 主队角色数据 */
	static public RoleData roleDatas[];
	/** 我方上场人物编号 */
	static public byte teamIds[];
	/**
	 * Sprites in team order. The entry at firstRoleIndex leads, and its followCoord trail is where
	 * the other entries are placed. getBattleTeam appends pet battle sprites after the roles, and
	 * removeBattleTeamPet trims the array back to one entry.
	 */
	static public MySprite teamRoles[];

	/**
	 * Grown by one copied array per addSpecialRoles call.
	 */
	static public MySprite[] SpecialRoles;
	/**
	 * Rows of {item id, count}. addItem caps a count at 99, and removeItem drops rows whose count
	 * reaches zero or below.
	 */
	static public short teamItems[][];

	/**
	 * TaskManage objects kept in the same order as taskShortArr. removeTask removes by that shared
	 * index, and addTask rebuilds this array whenever the two lengths differ.
	 */
	static public TaskManage[] teamTask;

	/**
	 * Filled by readGlobalData from role.bin and indexed by role id minus one. roleNames[0] is
	 * also written to and read back from every game record.
	 */
	static public String[] roleNames;
	static public String[] roleFaces;
	static public String[] roleBodys;
	/**
	 * Single file names read as properties of role.bin by readGlobalData, unlike the per-role
	 * lists above.
	 */
	static public String roleFlyBodys;
	static public String roleSmallBodys;
	static public String roleSmallFlyBodys;

	/**
	 * Rows of the role section of role.bin, cached after the first parse. getSpriteById reads the
	 * body file from column 2.
	 */
	static public String[][] roledata;
	/**
	 * Rows of the role section of team.bin, cached by loadSpriteData, which matches a row by
	 * comparing column 1 with the sprite id.
	 */
	static public String[][] spriteData;
	static public String[][] skillData;

	/**
	 * Pet table ids, parallel to saveOnlyId: the same index in both arrays describes one owned
	 * pet.
	 */
	static public short myPetIds[];

	/** 存储当前我方队员拥有的战斗宠物 */
	static public MyPetData mypetdatas[];

	/** 存储将领的宠物数据数组 */
	static public PetData[] myPet;

	/** 主队身上的道具 */
	static public short itemId[];

	/**
	 * Item type from column 3, parallel to itemId like every item table below. getOneTypeNumber
	 * groups types 2 with 5 and 3 with 4.
	 */
	static public short itemType[];

	/**
	 * Column 6 of each item row.
	 */
	static public short itemRange[];

	/**
	 * Column 4 of each item row.
	 */
	static public short itemTarget[];

	/**
	 * Column 7 of each item row. A value of 1 makes the use methods remove one of the item after
	 * it is used.
	 */
	static public short itemRunOut[];

	/** 物品的名称 */
	static public String itemLib[];

	/**
	 * Column 8 of each item row.
	 */
	static public String itemNote[];

	/**
	 * Column 11 of each item row.
	 */
	static public String itemXuxin[];

	/**
	 * Column 2 of each item row. initItemImg loads the image from "/icon/<name>.gf".
	 */
	static public String itemImgStr[];

	/**
	 * Raw text between itemDefaultAni: and itemDefaultAniEnd in item.bin.
	 */
	static public String itemScript;//正式   里面有战斗使用的道具ID

	/**
	 * Column 5 of each item row.
	 */
	static public short battleItem[];//正式   战斗使用的道具ID

	/**
	 * Columns 9 and 10 of each item row hold the buy and sell prices.
	 */
	static public short itemBuyPrice[];

	static public short itemSellPrice[];

	/**
	 * Parsed item rows, cached until clearAllData resets them. Both smsreadData and readItemData
	 * build their arrays from this grid.
	 */
	static public String[][] itemdata;

	/** 物品的图片 */
	static public Image itemImg[];

	/** 原料的图片 */
	static public Image stuffImg[];
	/** 对应着物品的图片 */
	static public String stuffImgStr[];

	/** 原料的名称 */
	static public String stuffLib[];

	/**
	 * Group constants for stuff. addStuff, removeStuff and getStuffCount pick the group as id /
	 * 10, so ids 0 to 9 fall in group 0 and 10 to 19 in group 1. totalNumOfStuffType matches the
	 * four groups that readNewGameData allocates.
	 */
	static final public byte stuff_PIGE = 0;// 皮革
	static final public byte stuff_YUSHI = 1;// 玉石
	static final public byte stuff_KUANGSHI = 2;// 矿石
	static final public byte sruff_lianshi = 3;// 炼石
	static final public byte totalNumOfStuffType = 4;
	/** 购买原料的价钱 */
	static public short stuffbuyprice[];

	/**
	 * Line lists read from the stuffnote: and stuffusenote: sections of item.bin by readStuffData.
	 */
	static public String stuffnote[];

	static public String stuffusenote[]; 

	public static short[] stuffSellPrice;// 出售原材料的价格

	/**
	 * Stuff held, indexed as [group][entry] with each entry {id, count}. addStuff caps a count at
	 * 100, which fits in a signed byte.
	 */
	static public byte stuff[][][];


	/**
	 * Set to true by saveRmsInfo once it has built a slot summary.
	 */
	static public boolean foundRmsInfo = false;

	/**
	 * Per-slot summary for the three save slots. A flag of 1 means the slot holds a save, and only
	 * then are the name, level and time fields for that slot written and read.
	 */
	static public byte[] flag = new byte[3];

	static public String[] names = new String[3];

	/**
	 * Level of the leading role, taken from its status slot 0 when createRmsInfo runs.
	 */
	static public short[] levels = new short[] { 1, 1, 1 };

	static public short[] years = { 1, 1, 1 };

	/**
	 * Stored as 1 to 12, because createRmsInfo adds one to Calendar.MONTH.
	 */
	static public byte[] months = { 1, 1, 1 };

	static public byte[] days = { 1, 1, 1 };

	static public byte[] hours = { 1, 1, 1 };

	static public byte[] minutes = { 1, 1, 1 };

	static public byte[] seconds = { 1, 1, 1 };

	/** 角色缩略图宽高 */
	static public int thumbW = 48, thumbH = 48;

	/** 存储时的信息名称 */
	static public String saveInfo = "cwzwsave";
	/**
	 * Record store names for the three slots. save maps slot numbers 0, 1 and 2 to them, and
	 * continueGame maps the three menu labels to them.
	 */
	static public String save1 = "cwzw1";
	static public String save2 = "cwzw2";
	static public String save3 = "cwzw3";
	/**
	 * Store used for a finished game. save writes it for slot 3, replayGame reads it, and load
	 * does not set afterLoad when reading it.
	 */
	static public String winsave = "cwzwWin";

	/**
	 * Index of the leading role in teamRoles. Every shown path sets it to 0 before it rebuilds the
	 * team.
	 */
	static public byte firstRoleIndex = 0;

	/** 出现发光动画的怪物ID */
	static public short shakeRole[] = { 11, 44, 47, 57, 63, 72, 73, 74, 77, 78, 79, 80, 81, 82, 91, 101, 110, 120,
			122, 127, 128, 129, 138, };

	static public short obtainSkill[];
	/**
	 * Default starting role id. readGlobalData overwrites it from sn.bin and load overwrites it
	 * from the record; readNewGameData builds the first team from it.
	 */
	static public short heroId = 91;

	/**
	 * Lines between tablename and tableend in sn.bin, read once by readSceneData.
	 */
	static String colorTablePicName[];


	/**
	 * The whole text of colorTable.bin, read the first time a scene loads successfully.
	 */
	static String colorTable;
	/**
	 * Color arrays stored in the permanent record with a short length prefix; a zero length reads
	 * back as null.
	 */
	static int rgbArray[];
	static int rgbArrayOne[];
	/**
	 * Per-scene '|'-split values from columns 12, 13 and 11 of the scene row, or null when a
	 * column is "-1".
	 */
	static public String findColor[];
	static public String changeType[];
	static public String sceneChangeColorPicName[];
	/**
	 * Written as an int near the end of every game record and read back by load.
	 */
	public static int DoubleCt = 0;

	/**
	 * Stored in the permanent record as one byte.
	 */
	static public byte maxPetNumber = 3;

	/**
	 * onlyIds of pets moved out with removeTeamPet type 1. The getPetDataById overloads look at
	 * both this list and saveOnlyId when they assign a fresh onlyId.
	 */
	static public int[] mailOnlyId;

	/**
	 * Store for the permanent record. save calls saveForever on it before writing the game record.
	 */
	static public String smssave = "cwzwSmsSave";

	/**
	 * Bag limit checked by addItem, addStuff and addEquipToBag. It is stored in the permanent
	 * record as a short.
	 */
	static public short goodsMaxNumber = 15;// 背包极限携带数量

	static public boolean isPress = false;

	static public boolean isInChap = false;

	/* 异常事件用的 */
	static public short[] mineLv;
	/**
	 * Return target {scene, position} from column 10 of the scene row, or null when that column is
	 * "-1". The return scroll and the feathers in useItemInBag only work while it is non-null.
	 */
	static public short[] comeback;
	/**
	 * readGlobalData fills these from sn.bin only while they are still zero, so values restored by
	 * load are not overwritten.
	 */
	static public byte liveBackPos;
	static public short liveBackScene;

	/* 矿藏用到的 */
	public static String mineData[][];
	/**
	 * Per-scene mine values from columns 3, 5 and 4 of the matching mine.bin row, split on '|' by
	 * readMineData.
	 */
	public static short mineType[];
	public static String mineArea[];
	public static String mineProduct[];
	public static short minephase[];

	/**
	 * Rows of the maze group chosen by readSceneData. Column 0 is the key, 1 the map list, 2 the
	 * story numbers, 3 the scene numbers and 4 the index into the pos lines.
	 */
	static public String[][] mazeData;

	/** 游戏数据 */
	static public String[][] sndata;

	/** 任务数据 */
	static public String taskData[][];

	/** 记录已接受的任务 */
	static public short taskedShortArr[];// 第一项是任务id 第二项是任务形态

	/**
	 * Accepted task ids, kept in the same order as finishPhase and teamTask.
	 */
	static public short taskShortArr[];
	/** 记录已发生的事件 */
	static public int finishedEvent[];

	/** 任务完成阶段数据,它与taskShortArr一一对应。 */
	static public short finishPhase[];

	/** 已打败的BOSS */
	static public short killedBossRoleId[];

	static public byte[] killedMissionEnemy;

	/** 游戏配置表数据 */
	static public String equipdata[][];

	/** 主队身上的装备 */
	static public short equipIndexInBag[][];

	/**
	 * Equip objects that mirror equipIndexInBag: the same [group][slot] in both arrays is the same
	 * item.
	 */
	static public Equip[][] realEquipInBag;

	/** 游戏事件表数据 */
	static public String eventSave[];
	/** 已开启的宝箱 */
	static public short openedTreasureBox[];

	/**
	 * Rows of three shorts, written and read as triples; zero rows load as null.
	 */
	static public short mergeData[][];

	/**
	 * Pet table ids, parallel to mailOnlyId.
	 */
	static public short[] mailPetIds;

	/**
	 * Scene music from column 5 of the scene row; battleBack comes from column 6 and is null for
	 * "-1".
	 */
	static public String music;
	static public String battleBack;
	/** 场景类型 */
	static public byte sceneType;

	/**
	 * Column 14 of the scene row, or 0 when that column is "-1".
	 */
	static public byte sceneCanFly;
	static public boolean allowFly;

	/** 战斗宠物的ID数组 */
	public static short allPetArray[];

	/**
	 * Pools for the pet lottery in useItemInBag. On a roll that the branches treat as 0 to 99,
	 * petArr serves 20 to 69, petArr1 serves 70 to 89, petArr2 serves 90 to 97 and petArr3 serves
	 * 98 and 99.
	 */
	static short[] petArr = { 76, 78, 80, 83, 85, 103, 104, 106, 117, 122, 139, 151, 152, 181, 199, 290,
			302, 305 };

	static short[] petArr1 = { 162, 168, 180, 185, 203, 217, 194, 109, 110 };

	static short[] petArr2 = { 9, 21, 37, 41, 170, 229, 255, 307, 310, 312, 385 };

	static short[] petArr3 = { 313, 319, 325, 331, 337 };

	/**
	 * Raw text from column 9 of the scene row, or null when that column is "-1".
	 */
	public static String SceneEnemyLvRange;
	/**
	 * Builds a fresh game. The hero becomes the only team role, starting items, bag equipment and
	 * money come from team.bin, and each battle role is refilled to its maxima. getSpriteById
	 * looks names and faces up by id, so readGlobalData must have filled those tables first.
	 */
	static public void readNewGameData() {
		firstRoleIndex = 0;
		short[] defaultTeamRoles = { heroId };
		for (int i = 0; i < defaultTeamRoles.length; i++) {
			addTeamRole(defaultTeamRoles[i]);
		}
		// The starting pet list is empty, so the loop does nothing. An id placed here would be
		// added with a fresh onlyId because of the -1 argument.
		short defaultTeamPets[] = {};
		for (int i = 0; defaultTeamPets != null && i < defaultTeamPets.length; i++) {

			addteamPet(defaultTeamPets[i], -1);
		}
		
		String pet00 = Tools
		.readUTFFile("/bin/team.bin");
		// Each line of the item: section of team.bin becomes one row of teamItems.
		teamItems = Tools.getShortLineArrEx2(pet00, "item:", "end", "=");
		// Allocates four empty stuff groups so addStuff can index stuff[id / 10] directly.
		stuff = new byte[4][][];

		// The bag: section gives the equipment id lists for each bag group.
		equipIndexInBag = Tools.getShortLineArrEx2(pet00, "bag:", "end", "=");
		for (int i = 0; i < teamRoles.length; i++) {
			MySprite role = teamRoles[i];
			if (role.battleRole) {
				updateSprite(role);
				// updateSprite has just recomputed the maxima in slots 16 and 17, so copying them
				// into slots 3 and 5 starts the new team at full values.
				role.statusData[3] = role.statusData[16];
				role.statusData[5] = role.statusData[17];
			}
		}

		/* 装备物品 */
		if (equipIndexInBag != null) {
			// Builds a rank-1 Equip for every id. Without a bag section, both arrays get the eight
			// empty groups that save and load always walk.
			realEquipInBag = createRealEquipInBag(equipIndexInBag);
		} else {
			equipIndexInBag = new short[8][];
			realEquipInBag = new Equip[8][];
		}

		// Starting money comes from the money property of team.bin.
		money = Tools.getIntProperty(pet00, "money");
		// 生活技能 {等级, 经验, 升级经验}, 采集时要用 (as SystemMenu.drawLifeSkill starts them)
		mineExpSave = new short[][] { { 1, 0, 100 }, { 1, 0, 100 }, { 1, 0, 100 } };
	}

	/** 清除指定的事件ID */
	static public void recoverEvent(final int id) {
		// Removes the id from the finished list so events checked through isFinishedEvent can fire
		// again. Ids of zero or below, and a null list, are ignored.
		if (id > 0 && finishedEvent != null) {
			finishedEvent = Tools.removeNumberFromIntArr(finishedEvent, id);
			Print.printArray(finishedEvent, "\u5df2\u53d1\u751f\u4e8b\u4ef6\u7684=");
		}
	}

	/** 加入事件发生ID */
	public static void addFinishedEvent(int addFinishId) {
		// Appends the id only when it is positive and not already in the list, so the list holds
		// neither zero nor duplicates.
		if (addFinishId > 0) {
			if (Config.debug) {
				Print.printArray(finishedEvent, "\u52a0\u5165\u524d\u5df2\u53d1\u751f\u4e8b\u4ef6\u7684ID=");
			}
			if (finishedEvent == null) {
				finishedEvent = Tools.addToIntArr(finishedEvent, addFinishId);
				if (Config.debug) {
					Print.printArray(finishedEvent, "\u52a0\u5165\u540e\u5df2\u53d1\u751f\u4e8b\u4ef6\u7684ID=");
				}
			} else {
				// finishct ends true only if no element equals the id, because a match sets it
				// false and breaks. For example, adding 5 to [3, 5] leaves the list unchanged,
				// while adding 4 to it appends 4.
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
		// Builds a new sprite for the role id and appends it to the team through the MySprite
		// overload.
		MySprite role = getSpriteById(id);
		addTeamRole(role);
	}

	/* 判断角色是否在队伍当中 */
	static public boolean roleInTeam(MyLayer role) {
		// Compares by reference, so an equal but separate sprite object is not found.
		for (int i = 0; teamRoles != null && i < teamRoles.length; i++) {
			if (role == teamRoles[i]) {
				return true;
			}
		}

		return false;
	}

	/** 读取宠物数据表在GameData中 */
	public static void loadMyPetData(PetData petdata, int index, int hpa, int atka, int defa, int moda,
			int up_canUp, int up_atkUp, int up_defUp, int up_movUp, int MPOfBattleA, int up_maxHpUp, boolean flash) {
		// Fills a pet from its table row, with level, base stats, growth and MP given by the
		// caller instead of rolled. The result is then registered in mypetdatas through
		// updatePetData.
		if (Config.debug) {
			System.out.println("\u5ba0\u7269" + petdata.id + "\u4ece\u6587\u672c\u83b7\u5f97\u6570\u636e");
		}
		int count = -1;
		String tmpstr;
		// Each table file holds six pets. Ids 1 to 6 read 1.bin, and id 7 reads 2.bin because 7 %
		// 6 is 1. Id 12 also reads 2.bin, because 12 % 6 is 0 and 12 / 6 is 2.
		if (petdata.id % 6 > 0) {
			tmpstr = Tools.readUTFFile("/bin/" + (petdata.id / 6 + 1) + ".bin");
		} else {
			tmpstr = Tools.readUTFFile("/bin/" + petdata.id / 6 + ".bin");
		}
		String[][] petstdata = Tools.getStrLineArrEx2(tmpstr, "petdata", "end", null, "\t");
		if (petstdata != null) {
			// The row inside the file is id % 6 - 1, with -1 mapped to the last row, 5. Id 7 uses
			// row 0 and id 12 uses row 5.
			count = petdata.id % 6 - 1;
			if (count < 0) {
				count = 5;
			}
			petdata.petName = petstdata[count][0];
			// Appends the 21-slot stat layout shared with the other overload and read by
			// turnPetIntoBettleSprite. Slot 0 is level, 1 HP, 2 max HP, and slots 3, 5, 7 and 9
			// hold the growth that follows each base stat in slots 2, 4, 6 and 8. The slots after
			// those are two experience values, column 13, two random rolls, 1000, column 1, 60,
			// MP, column 12 and a copy of slot 10.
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
			// Up to level 80 the value is (x^4 + 5) * 3 / 20 in integer math. Level 10 gives 30015
			// / 20 = 1500. At 80, x^4 * 3 is 122,880,000, which still fits in an int.
			if (index <= 80) {
				// y=0.15*x^4
				tmpnum = (index * index * index * index + 5) * 3 / 20;
			} else {
				tmpnum = 0;
			}
			petdata.petStData = Tools.addToIntArr(petdata.petStData, tmpnum);
			// The next-level value uses the same formula for index + 1. Above 80 it becomes the
			// plain cube, so level 81 gives 531,441.
			tmpnum = index + 1;
			if (tmpnum <= 80) {
				// y=0.15*x^4
				tmpnum = (tmpnum * tmpnum * tmpnum * tmpnum + 5) * 3 / 20;
			} else {
				tmpnum = tmpnum * (tmpnum * tmpnum) ;
			}

			petdata.petStData = Tools.addToIntArr(petdata.petStData, tmpnum);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools.str2int(petstdata[count][13]));
			// Slot 13 gets a roll of getRandInt(0, 2) and slot 14 a roll of getRandInt(0, 20).
			// battlePetUpgrade later uses slot 14 as the row index into petxg.bin.
			tmpnum = MyTools.getRandInt(0, 2);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, tmpnum);
			tmpnum = MyTools.getRandInt(0, 20);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, tmpnum);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, 1000);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools.str2int(petstdata[count][1]));
			petdata.petStData = Tools.addToIntArr(petdata.petStData, 60);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, MPOfBattleA);
			petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools.str2int(petstdata[count][12]));
			// Slot 20 starts as a copy of the current-level experience in slot 10.
			petdata.petStData = Tools.addToIntArr(petdata.petStData, petdata.petStData[10]);
			petdata.canBattle = false;
			
			// 主动招式开封
			if (petstdata[count][14].equals("-1")) {
				petdata.btSkills = null;
			} else {
				petdata.btSkills = Tools.splitStrToShortArr(petstdata[count][14], ",");
			}
			petdata.petStSkill = loadPetSkills(petdata);
			// Column 2 must hold at least four characters, each a digit or "a" for 10. For
			// example, "a305" gives {10, 3, 0, 5}.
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
		// Runs even when the table row was not found. In that case a pet with a positive id is
		// registered with null stats.
		updatePetData(new PetData[] { petdata });
	}

	static public int initialPetUpData(int min, int max, boolean gdorbad) {
		// tmpmax is the midpoint. When gdorbad is true, a draw of 2 or more picks from the upper
		// range tmpmax..max and a lower draw picks from min..tmpmax; false swaps which draw gets
		// which range. For min 10 and max 20, the calls are getRandInt(15, 6) and getRandInt(10,
		// 6).
		int tmpmax = (min + max) / 2;
		int num = MyTools.getRandInt(1, 3);

		int tmpnum;
		if (gdorbad) {
			if (num >= 2) {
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


	public static void loadMyPetData(PetData petdata) {

		// A pet whose onlyId already has a cached entry takes that entry's arrays by reference.
		// Later stat changes on the PetData therefore also change the cached record.
		MyPetData mypetdata = getMyPetDataById(petdata.onlyId);

		if (mypetdata != null) {

			if (Config.debug) {
				System.out.println("宠物" + petdata.id + "从内存数据里获得");
			}

			petdata.petStData = mypetdata.myPetData;
			petdata.canBattle = mypetdata.canBattle;
			petdata.btSkills = mypetdata.myPetSkill;
			petdata.petStSkill = mypetdata.petSkill;
			petdata.btBatAttrib = mypetdata.petStutas;
			petdata.flash = mypetdata.flash;
			petdata.petName = mypetdata.petName;
			petdata.overflow = mypetdata.overflowData;

		} else {

			if (Config.debug) {
				System.out.println("宠物" + petdata.id + "从文本获得数据");
			}

			// 每个文件存放6只宠物的数据
			String string = "";
			// Uses the same six-pets-per-file scheme and row mapping as the other overload.
			if (petdata.id % 6 > 0) {
				string = Tools.readUTFFile("/bin/" + (petdata.id / 6 + 1)
						+ ".bin");
			} else {
				string = Tools.readUTFFile("/bin/" + (petdata.id / 6) + ".bin");
			}
			String[][] petstdata = Tools.getStrLineArrEx2(string, "petdata",
					"end", null, "\t");
			if (petstdata != null) {
				int petIndex = (petdata.id % 6 - 1) < 0 ? 5 : petdata.id%6 - 1;

				petdata.petName = petstdata[petIndex][0];

				int a = 1;

				petdata.petStData = Tools.addToIntArr(petdata.petStData, a); // 基础等级1级

				// Column 3 holds "min|max". A value is drawn from min..max and stored as both
				// current and maximum HP in slots 1 and 2.
				String Strpetdata = MyTools.getRandInt(
						Tools.splitStrToIntArr(petstdata[petIndex][3], "|")[0],
						(Tools.splitStrToIntArr(petstdata[petIndex][3], "|")[1] - Tools
								.splitStrToIntArr(petstdata[petIndex][3], "|")[0] + 1))
						+ "";
				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(Strpetdata));

				petdata.petStData = Tools
						.addToIntArr(petdata.petStData, Tools
								.str2int(Strpetdata));
				// A draw above the midpoint (min + max) / 2 makes initialPetUpData favour the
				// upper half of column 4's growth range. For "100|140", the midpoint is 120, so a
				// draw of 130 asks for high growth.
				if (Tools.str2int(Strpetdata) > (Tools.splitStrToIntArr(
						petstdata[petIndex][3], "|")[0] + Tools
						.splitStrToIntArr(petstdata[petIndex][3], "|")[1]) / 2) {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][4], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][4],
											"|")[1], true));
				} else {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][4], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][4],
											"|")[1], false));
				}
				// The next three blocks repeat the same pattern for the stat and growth pairs in
				// columns 5/6, 7/8 and 9/10, which fill slots 4 to 9.
				Strpetdata = null;
				Strpetdata = MyTools.getRandInt(
						Tools.splitStrToIntArr(petstdata[petIndex][5], "|")[0],
						(Tools.splitStrToIntArr(petstdata[petIndex][5], "|")[1] - Tools
								.splitStrToIntArr(petstdata[petIndex][5], "|")[0] + 1))
						+ "";
				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(Strpetdata));

				if (Tools.str2int(Strpetdata) > (Tools.splitStrToIntArr(
						petstdata[petIndex][5], "|")[0] + Tools
						.splitStrToIntArr(petstdata[petIndex][5], "|")[1]) / 2) {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][6], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][6],
											"|")[1], true));
				} else {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][6], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][6],
											"|")[1], false));
				}
				Strpetdata = null;
				Strpetdata = MyTools.getRandInt(
						Tools.splitStrToIntArr(petstdata[petIndex][7], "|")[0],
						(Tools.splitStrToIntArr(petstdata[petIndex][7], "|")[1] - Tools
								.splitStrToIntArr(petstdata[petIndex][7], "|")[0] + 1))
						+ "";
				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(Strpetdata));
				if (Tools.str2int(Strpetdata) > (Tools.splitStrToIntArr(
						petstdata[petIndex][7], "|")[0] + Tools
						.splitStrToIntArr(petstdata[petIndex][7], "|")[1]) / 2) {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][8], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][8],
											"|")[1], true));
				} else {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][8], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][8],
											"|")[1], false));
				}
				Strpetdata = null;
				Strpetdata = MyTools.getRandInt(
						Tools.splitStrToIntArr(petstdata[petIndex][9], "|")[0],
						(Tools.splitStrToIntArr(petstdata[petIndex][9], "|")[1] - Tools
								.splitStrToIntArr(petstdata[petIndex][9], "|")[0] + 1))
						+ "";
				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(Strpetdata));
				if (Tools.str2int(Strpetdata) > (Tools.splitStrToIntArr(
						petstdata[petIndex][9], "|")[0] + Tools
						.splitStrToIntArr(petstdata[petIndex][9], "|")[1]) / 2) {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][10], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][10],
											"|")[1], true));
				} else {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][10], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][10],
											"|")[1], false));
				}

				Strpetdata = null;
				a = 0;

				// This overload uses (L^4 + 5) / 10 for the experience slots. Level 1 gives 0 in
				// slot 10, and level 2 gives 21 / 10 = 2 in slot 11.
				a = (petdata.petStData[0] * petdata.petStData[0]
						* petdata.petStData[0] * petdata.petStData[0] + 5) / 10;
				petdata.petStData = Tools.addToIntArr(petdata.petStData, a);

				a = (petdata.petStData[0] + 1) * (petdata.petStData[0] + 1)
						* (petdata.petStData[0] + 1) * (petdata.petStData[0] + 1);
				a = (a + 5) / 10;
				petdata.petStData = Tools.addToIntArr(petdata.petStData, a);

				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(petstdata[petIndex][13]));
				petdata.petStData = Tools.addToIntArr(petdata.petStData, MyTools
						.getRandInt(0, 2));

				petdata.petStData = Tools.addToIntArr(petdata.petStData, MyTools
						.getRandInt(0, 20));

				petdata.petStData = Tools.addToIntArr(petdata.petStData, 1000);
				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(petstdata[petIndex][1]));

				petdata.petStData = Tools.addToIntArr(petdata.petStData, 60);

				// Slot 18 comes from column 11 here, where the other overload takes it from a
				// parameter.
				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(petstdata[petIndex][11]));

				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(petstdata[petIndex][12]));

				petdata.petStData = Tools.addToIntArr(petdata.petStData,
						petdata.petStData[10]);
				petdata.canBattle = false; // 可以上阵
				if (petstdata[petIndex][14].equals("-1")) {
					petdata.btSkills = null;
				} else {
					petdata.btSkills = Tools.splitStrToShortArr(
							petstdata[petIndex][14], ",");
				}
				petdata.petStSkill = loadPetSkills(petdata);
				if (petstdata[petIndex][2] != null) {
					// 四个属性字符，"a" 表示 10
					for (int i = 0; i < 4; i++) {
						String strTyp = petstdata[petIndex][2].substring(i,
								i + 1);
						if (strTyp.equals("a")) {

							petdata.btBatAttrib = Tools.addToByteArr(
									petdata.btBatAttrib, 10);
						} else {
							petdata.btBatAttrib = Tools.addToByteArr(
									petdata.btBatAttrib, Tools.str2int(strTyp));
						}
					}
				}

				petdata.flash = false; // 闪光精灵

				petdata.overflow = new short[4];
			}
		}
		// Registers or refreshes this pet in mypetdatas by onlyId, whichever branch filled it.
		updatePetData(new PetData[] { petdata });
	}

	/**
	 * 加载精灵数据，先查内存中的角色数据，没有则从 team.bin 读取
	 */
	public static void loadSpriteData(MySprite sprite) {
		// Parses the role section of team.bin once and caches it in spriteData. Only sprites whose
		// id appears in column 1 become battle roles.
		String string = "";
		if (spriteData == null) {
			string = Tools.readUTFFile("/bin/team.bin");
			spriteData = Tools.getStrLineArrEx2(string, "role", "roleend",
					null, "\t");
		}
		// num is a byte, so only the first 128 rows can be matched.
		byte num = -1;
		for (int j = 0; j < spriteData.length; j++) {
			if (Tools.str2int(spriteData[j][1]) == sprite.id) {
				num = (byte) j;
				break;
			}
		}

		// A role already cached in roleDatas reuses that data; otherwise its data is built from
		// the table row.
		if (num >= 0) {
			sprite.battleRole = true;
			RoleData roleData = getRoleDataById(sprite.id);
			if (roleData == null) {
				if (Config.debug) {
					System.out.println("角色" + (int) sprite.id + "从文本数据里获得");
				}
				int[] statusArr = null;
				// Columns 3 to 18 fill the first sixteen status slots. The rest of the
				// statusLen-sized array stays zero until updateSprite runs.
				for (int i = 3; i < 19; i++) {
					statusArr = Tools.addToIntArr(statusArr,
							Tools.str2int(spriteData[num][i]));
				}
				sprite.statusData = new int[MySprite.statusLen];
				System.arraycopy(statusArr, 0, sprite.statusData, 0,
						statusArr.length);
				if (spriteData[num][19].equals("-1")) {
					sprite.mySkill = null;
				} else {
					sprite.mySkill = Tools.splitStrToShortArr(spriteData[num][19], ",");
				}
				sprite.skill = loadSpriteSkills(sprite);
				// Column 20 lists equipment ids. loadSpriteEquips builds an Equip only for
				// positive ids, with type -1.
				sprite.myEquip = Tools.splitStrToShortArr(
						spriteData[num][20], ",");
				sprite.equip = loadSpriteEquips(sprite.myEquip, -1);

				// spriteType is 1 only for role id 1 and 2 for every other role, in both branches.
				if (sprite.id == 1) {
					sprite.spriteType = 1;
				} else {
					sprite.spriteType = 2;
				}
				sprite.roleStutas = Tools.splitStrToByteArr(spriteData[num][21],
						",");
			} else {
				if (Config.debug) {
					System.out.println("角色" + (int) sprite.id + "从内存数据里获得");
				}
				// Arrays are shared by reference with the cached RoleData, so the sprite and the
				// cache stay in step.
				sprite.statusData = roleData.statusData;
				sprite.mySkill = roleData.mySkill;
				sprite.skill = roleData.skill;
				sprite.myEquip = roleData.myEquip;
				sprite.equip = roleData.equip;
				if (sprite.id == 1) {
					sprite.spriteType = 1;
				} else {
					sprite.spriteType = 2;
				}
				sprite.roleStutas = roleData.roleStutas;
			}
			// Pads equipment to eight slots, keeping the existing items at the front.
			if (sprite.equip == null) {
				sprite.equip = new Equip[8];
			} else if (sprite.equip.length < 8) {
				Equip tmp[] = new Equip[8];
				System.arraycopy(sprite.equip, 0, tmp, 0, sprite.equip.length);
				sprite.equip = null;
				sprite.equip = tmp;
			}
			// roleFaces is indexed by id minus one and is filled by readGlobalData, so that must
			// have run first.
			sprite.face = roleFaces[sprite.id - 1];
			updateRoleData(new MySprite[] { sprite });
		} else {
			sprite.face = roleFaces[sprite.id - 1];
			sprite.battleRole = false;
		}
	}

	/* =========IO操作相关 ======================== */

	public static void continueGame(String choosedloadNenu) {
		// Maps a load-menu label to its record store, with any other label falling back to save1.
		// It loads the record, then rebuilds the team, the task list and the pet list from the
		// restored id arrays.
		String save = choosedloadNenu;
		firstRoleIndex = 0;
		String rmsName = save1;
		if (save.equals("进度一")) {
			rmsName = save1;
		} else if (save.equals("进度二")) {
			rmsName = save2;
		} else if (save.equals("进度三")) {
			rmsName = save3;
		} else if (save.equals("二周目")) {
			rmsName = winsave;
		}
		load(rmsName);

		for (int i = 0; i < teamIds.length; i++) {
			addTeamRole(teamIds[i]);
		}
		// The leading role is the one allowed to fly after a load.
		teamRoles[firstRoleIndex].canFly = true;

		/* ======任务============== */
		for (int i = 0; taskShortArr != null && i < taskShortArr.length; i++) {
			// Passing index i makes each task's finishNumber come from finishPhase[i].
			addTeamTask(getTaskManageById(taskShortArr[i], i));
		}

		/* =====宠物=============== */
		for (int i = 0; myPetIds != null && i < myPetIds.length; i++) {
			// saveOnlyId[i] belongs to myPetIds[i], so each pet keeps its stored onlyId and picks
			// up its cached stats. addteamPet skips the id lists for an onlyId they already hold.
			addteamPet(myPetIds[i], saveOnlyId[i]);
		}
	}

	/* ======= 添加元素相关 ============ */
	public static void addteamPet(int petId, int onlyId) {
		// Builds the pet, with a fresh onlyId for -1, and appends it to myPet.
		addteamPet(getPetDataById(petId, onlyId));
	}

	public static void addteamPet(int petId, int onlyId, int lv, int hp, int atk, int def, int move, int hpUp, int atkUp,
			int defUp, int moveUp, int mp, int maxHp, boolean flash) {
		// Builds the pet from the given stats instead of rolling them, then appends it.
		addteamPet(
				getPetDataById(petId, onlyId, lv, hp, atk, def, move, hpUp, atkUp, defUp, moveUp, mp, maxHp, flash));
	}

	/**
	 * 按指定的数值生成宠物数据，onlyId 为 -1 时分配新的唯一id
	 *
	 * @param petID
	 */
	public static PetData getPetDataById(int petID, int onlyId, int lv, int hp, int atk, int def, int move, int hpUp,
			int atkUp, int defUp, int moveUp, int mp, int maxHp, boolean flash) {
		// For onlyId -1, the new id is one more than the larger maximum of saveOnlyId and
		// mailOnlyId. For example, saveOnlyId {3, 7} and mailOnlyId {9} give 10. When saveOnlyId
		// is null, only mailOnlyId is consulted.
		PetData petdata = new PetData();
		petdata.id = petID;
		if (onlyId == -1) {
			if (saveOnlyId == null) {
				petdata.onlyId = MyTools.getInIntMaxNumber(mailOnlyId) + 1;
			} else if (MyTools.getInIntMaxNumber(mailOnlyId) > MyTools.getInIntMaxNumber(saveOnlyId))
				petdata.onlyId = MyTools.getInIntMaxNumber(mailOnlyId) + 1;
			else
				petdata.onlyId = MyTools.getInIntMaxNumber(saveOnlyId) + 1;
		} else {
			petdata.onlyId = onlyId;
		}

		// Ids up to 312 are recorded once in allPetArray, which saveForever stores in the
		// permanent record.
		if (petID <= 312)
			if (!Tools.intArrContain(allPetArray, petID))
				allPetArray = Tools.addToShortArr(allPetArray, petID);

		loadMyPetData(petdata, lv, hp, atk, def, move, hpUp, atkUp, defUp, moveUp, mp, maxHp, flash);
		return petdata;
	}

	/**
	 * 加载指定的宠物数据，
	 *
	 * @param petID
	 */
	public static PetData getPetDataById(int petID, int onlyId) {
		// Same id assignment and allPetArray rule as the overload above. The stats are then rolled
		// from the table, or taken from the cache for a known onlyId.
		PetData petdata = new PetData();
		petdata.id = petID;
		if (onlyId == -1) {
			if (saveOnlyId == null) {
				petdata.onlyId = MyTools.getInIntMaxNumber(mailOnlyId) + 1;
			} else if (MyTools.getInIntMaxNumber(mailOnlyId) > MyTools.getInIntMaxNumber(saveOnlyId))
				petdata.onlyId = MyTools.getInIntMaxNumber(mailOnlyId) + 1;
			else
				petdata.onlyId = MyTools.getInIntMaxNumber(saveOnlyId) + 1;
		} else {
			petdata.onlyId = onlyId;
		}

		if (petID <= 312)
			if (!Tools.intArrContain(allPetArray, petID))
				allPetArray = Tools.addToShortArr(allPetArray, petID);

		loadMyPetData(petdata);
		return petdata;
	}

	/**
	 * taskId 任务列表中的索引
	 * index 任务在我的任务列表中的位置，专门查询它的完成次数
	 * @param taskId
	 * @param index
	 * @return
	 */
	public static TaskManage getTaskManageById(int taskId, int index) {
		// Builds a task from the task.bin row whose column 0 equals taskId. It also builds
		// TaskManage.drawTaskSymbol the first time, with columns 0, 8 and 9 per row.
		TaskManage taskmanage = new TaskManage();

		short tmpRecoad = -1;
		if (taskData == null)
			taskData = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/task.bin"), "task", "taskend", null, "\t");

		if (TaskManage.drawTaskSymbol == null) {
			TaskManage.drawTaskSymbol = new short[taskData.length][3];
			for (int i = 0; i < taskData.length; i++) {

				TaskManage.drawTj = MyTools.addToStrArr(TaskManage.drawTj, taskData[i][2]);

				TaskManage.drawTaskSymbol[i][0] = Tools.str2short(taskData[i][0]);
				TaskManage.drawTaskSymbol[i][1] = Tools.str2short(taskData[i][8]);
				TaskManage.drawTaskSymbol[i][2] = Tools.str2short(taskData[i][9]);
			}
		}
		// No break, so the last row with the id wins. tmpRecoad stays -1 when no row has it.
		for (int i = 0; i < TaskManage.drawTaskSymbol.length; i++) {
			if (TaskManage.drawTaskSymbol[i][0] == taskId) {
				tmpRecoad = (short) i;
			}
		}

		if (tmpRecoad >= 0 && tmpRecoad < taskData.length) {
			taskmanage.name = taskData[tmpRecoad][1];
			// The id stored on the object is the row number plus one, not the table's task id.
			taskmanage.id = (short) (tmpRecoad + 1);
			taskmanage.phase = Tools.str2byte(taskData[tmpRecoad][3]);
			taskmanage.type = Tools.str2byte(taskData[tmpRecoad][4]);
			taskmanage.tasknote = Tools.splitStr(taskData[tmpRecoad][5], "|");
			taskmanage.Prizes = Tools.splitStr(taskData[tmpRecoad][6], "|");
			taskmanage.Judges = Tools.splitStr(taskData[tmpRecoad][7], "|");
			taskmanage.Cycle = Tools.str2byte(taskData[tmpRecoad][10]);
			// An index below zero means a newly added task, which starts at finish number 1.
			// Otherwise the value comes from finishPhase[index], cast to a byte.
			if (index < 0) {
				taskmanage.finishNumber = 1;
			} else if (finishPhase == null || index >= finishPhase.length) {
				System.out.println("记录任务库有问题");
			} else {
				taskmanage.finishNumber = (byte) finishPhase[index];
			}
		} else {
			System.out.println("加入的任务在列表中不存在");
		}
		return taskmanage;
	}

	public static void addteamPet(PetData petdata) {
		// Appends to myPet by copying into an array one longer.
		if (myPet == null) {
			myPet = new PetData[1];
		} else {
			PetData[] temp = new PetData[myPet.length + 1];
			System.arraycopy(myPet, 0, temp, 0, myPet.length);
			myPet = temp;
		}
		myPet[myPet.length - 1] = petdata;

		// Loads stats only when the PetData arrives without them.
		if (petdata.petStData == null) {
			loadMyPetData(petdata);
		}

		// The onlyId check keeps saveOnlyId and myPetIds free of duplicates when a saved pet is
		// re-added after a load.
		if (!Tools.intArrContain(saveOnlyId, petdata.onlyId)) {
			saveOnlyId = Tools.addToIntArr(saveOnlyId, petdata.onlyId);
			myPetIds = Tools.addToShortArr(myPetIds, petdata.id);
		}
	}

	/**
	 * 添加队伍任务
	 *
	 * @param taskmanage
	 */
	public static void addTeamTask(TaskManage taskmanage) {

		// Appends to teamTask by copying into an array one longer.
		if (teamTask == null) {
			teamTask = new TaskManage[1];
		} else {
			TaskManage[] t1 = new TaskManage[teamTask.length + 1];
			System.arraycopy(teamTask, 0, t1, 0, teamTask.length);
			teamTask = t1;
		}
		teamTask[teamTask.length - 1] = taskmanage;

	}

	/**
	 * 读取通关存档重新开始
	 */
	public static void replayGame() {
		// Loads the winsave record and rebuilds only the team roles. Tasks and pets are not
		// re-added here.
		firstRoleIndex = 0;
		load(winsave);
		for (int i = 0; i < teamIds.length; i++) {
			addTeamRole(teamIds[i]);
		}
		teamRoles[firstRoleIndex].canFly = true;
	}

	public static void addSpecialRoles(MySprite sprite) {

		// Appends the sprite by copying into an array one longer.
		if (SpecialRoles == null) {
			SpecialRoles = new MySprite[1];
		} else {
			MySprite[] temp = new MySprite[SpecialRoles.length + 1];
			System.arraycopy(SpecialRoles, 0, temp, 0, SpecialRoles.length);
			SpecialRoles = temp;
		}
		SpecialRoles[SpecialRoles.length - 1] = sprite;

	}

	public static void addTeamRole(MySprite sprite) {

		// Appends the sprite and loads its data if it has none. It then places it behind the
		// leader and records its id in teamIds.
		if (teamRoles == null) {
			teamRoles = new MySprite[1];
		} else {
			MySprite[] temp = new MySprite[teamRoles.length + 1];
			System.arraycopy(teamRoles, 0, temp, 0, teamRoles.length);
			teamRoles = temp;
		}
		teamRoles[teamRoles.length - 1] = sprite;
		if (sprite.statusData == null) {
			loadSpriteData(sprite);
		}

		// Team members other than the leader are positioned from the leader's trail, not moved on
		// their own.
		sprite.canMove = false;
		// The leader's trail is created on first use and refreshed afterwards. updateTeamPosition
		// then places every follower along it.
		if (teamRoles[firstRoleIndex].followCoord == null) {
			teamRoles[firstRoleIndex].initFollowCoord();
		} else {
			teamRoles[firstRoleIndex].updateFollowCoord();
		}
		updateTeamPosition();

		// teamIds is a byte array, and save writes one byte per id.
		if (!Tools.intArrContain(teamIds, sprite.id))
			teamIds = Tools.addToByteArr(teamIds, sprite.id);
	}

	public static MySprite getSpriteById(int id) {// 根据角色编号创建角色实体
		// Creates a sprite for role id from its body file in role.bin column 2, sets its name and
		// face by id minus one, then loads its battle data. role.bin is parsed once and cached in
		// roledata.
		MySprite player = new MySprite();
		if (roledata == null) {
			String roledat = Tools.readUTFFile("/bin/role.bin");
			roledata = Tools.getStrLineArrEx2(roledat, "role", "roleend", null,
					"\t");
		}
		// 行走图
		String[] tmp = null;
		// The body list is rebuilt from roledata on every call.
		for (int i = 0; i < roledata.length; i++) {
			tmp = MyTools.addToStrArr(tmp, roledata[i][2]);
		}
		String[][] roleBody = MyTools.stringArrTo2(tmp, null);
		// .png and .gf files become a grid-split image sprite, and .av files an animation. Any
		// other extension leaves the blank sprite created at the top of this method.
		if (roleBody[id - 1][0].toLowerCase().endsWith(".png")
				|| roleBody[id - 1][0].toLowerCase().endsWith(".gf")) {
			player = new MySprite(Pool.getImageFromPool(roleBody[id - 1][0]));
			player.getBlock(1);// 网格分割
		} else if (roleBody[id - 1][0].toLowerCase().endsWith(".av")) {
			player.type = 1;
			Animate ani = new Animate();
			ani.readFile(roleBody[id - 1][0]);
			player = new MySprite(ani);
		} else if (Config.debug) {
			System.out.println("未知的精灵图片格式：" + roleBody[id - 1][0]);
		}
		// 初始方向
		player.changeDirect(0);
		// 姓名设置
		player.id = (short) id;
		player.name = GameData.roleNames[player.id - 1];
		player.face = GameData.roleFaces[player.id - 1];
		player.layerType = 1;
		// 读取数据
		loadSpriteData(player);
		return player;
	}

	/**
	 * 读取全局数据
	 */
	public static void readGlobalData() {
		// 读取scene文件数据
		String scene = Tools.readUTFFile("/bin/sn.bin");
		// 读取scene地图资源名称
		if (GameData.sndata == null) {
			// Reads sn.bin and role.bin into the scene, role and name tables, builds the task
			// symbol table and picks a loading tip. The sndata and roledata grids are parsed only
			// when still null.
			GameData.sndata = Tools.getStrLineArrEx2(scene, "data:", "dataEnd",
					null, "\t");
		}
		// 场景战斗音乐
		String battleMusicStr = Tools.getSubString(scene, "battleMusic:", "end");
		GameData.BATTLE_MUSIC = Tools.getStrProperty(battleMusicStr, "inbattle");
		GameData.BATTLE_WIN = Tools.getStrProperty(battleMusicStr, "win");
		GameData.BATTLE_LOSE = Tools.getStrProperty(battleMusicStr, "lose");

		GameData.defaultScene = Tools.getShortProperty(scene, "default");
		GameData.startScene = Tools.getShortProperty(scene, "startScene");
		// 默认属性设置
		GameData.heroId = Tools.getShortProperty(scene, "heroId");
		// liveBackScene and liveBackPos are taken from sn.bin only while they are zero, so values
		// restored by load survive.
		if (GameData.liveBackScene == 0) {
			GameData.liveBackScene = Tools.getShortProperty(scene, "liveBackScene");
		}
		if (GameData.liveBackPos == 0) {
			GameData.liveBackPos = Tools.getByteProperty(scene, "liveBackPos");
		}
		// Appends the column 1 name of every scene row, in table order.
		for (int i = 0; i < sndata.length; i++) {
			SceneName = MyTools.addToStrArr(SceneName, sndata[i][1]);
		}

		// 读取role资源
		String roledat = Tools.readUTFFile("/bin/role.bin");
		if (GameData.roledata == null) {
			GameData.roledata = Tools.getStrLineArrEx2(roledat, "role",
					"roleend", null, "\t");
		}
		// 飞行图
		roleFlyBodys = Tools.getStrProperty(roledat, "roleFlyBody");
		// 单独跑图
		roleSmallBodys = Tools.getStrProperty(roledat, "roleSmallBody");
		// 单独跑飞行图
		roleSmallFlyBodys = Tools.getStrProperty(roledat, "roleSmallFlyBody");
		int i;
		for (i = 0; i < roledata.length; i++) {
			roleNames = MyTools.addToStrArr(roleNames, roledata[i][1]);
			// A face of "-1" is stored as an empty string, both in roledata and in roleFaces.
			if (roledata[i][3].equals("-1")) {
				roledata[i][3] = "";
			}
			roleFaces = MyTools.addToStrArr(roleFaces, roledata[i][3]);
			roleBodys = MyTools.addToStrArr(roleBodys, roledata[i][2]);
		}
		// 读取任务资源
		if (TaskManage.drawTaskSymbol == null) {
			if (taskData == null) {
				String taskdat = Tools.readUTFFile("/bin/task.bin");
				taskData = Tools.getStrLineArrEx2(taskdat, "task", "taskend",
						null, "\t");
			}
			TaskManage.drawTaskSymbol = new short[taskData.length][3];
			for (i = 0; i < taskData.length; i++) {
				TaskManage.drawTj = MyTools.addToStrArr(
						TaskManage.drawTj, taskData[i][2]);

				TaskManage.drawTaskSymbol[i][0] = Tools
						.str2short(taskData[i][0]);
				TaskManage.drawTaskSymbol[i][1] = Tools
						.str2short(taskData[i][8]);
				TaskManage.drawTaskSymbol[i][2] = Tools
						.str2short(taskData[i][9]);
			}
		}

		// 读取游戏提示
		if (GameData.loadTips == null) {
			String aboutData = Tools.readUTFFile("/bin/about.bin");
			String Tips = Tools.getSubString(aboutData, "tips:", "tipsEnd");
			if (Tips != null) {
				// Tips are split on CRLF, and tipRand picks one of them.
				GameData.loadTips = Tools.splitStr(Tips, "\r\n");
			}
			if (GameData.loadTips != null) {
				GameData.tipRand = (byte) MyTools.getRandInt(0, loadTips.length);
			}
		}
	}

	/**
	 * 读取矿源数据
	 * @param sceneNum
	 */
	public static void readMineData(int sceneNum) {
		// Clears the per-scene mine arrays first, so a scene without a mine.bin row leaves them
		// null.
		mineArea = null;
		mineLv = null;
		mineType = null;
		minephase = null;
		mineProduct = null;
		String minedata = null;
		if (GameData.mineData == null) {
			minedata = Tools.readUTFFile("/bin/mine.bin");
			mineData = Tools.getStrLineArrEx2(minedata, "data:", "dataEnd",
					null, "\t");

		}
		if (mineData != null) {
			boolean sceneFind = false;
			int tmpSceneNum = 0;
			for (int i = 0; i < mineData.length; i++) {
				// Takes the first row whose column 0 equals the scene number.
				if (Tools.str2short(mineData[i][0]) == sceneNum) {
					tmpSceneNum = i;
					sceneFind = true;
					break;
				}
			}
			if (sceneFind) {
				// Columns 1 to 5 of that row are split on '|' into area, level, type, phase and
				// product lists.
				mineArea = Tools.splitStr(mineData[tmpSceneNum][1], "|");
				mineLv = Tools.splitStrToShortArr(mineData[tmpSceneNum][2], "|");
				mineType = Tools.splitStrToShortArr(mineData[tmpSceneNum][3], "|");
				minephase = Tools.splitStrToShortArr(mineData[tmpSceneNum][4], "|");
				mineProduct = Tools.splitStr(mineData[tmpSceneNum][5], "|");
			}
		}
	}

	/**
	 * Fills the per-scene fields from the sn.bin row whose column 0 equals sceneNum, after
	 * clearing them. It returns true only when the row exists and a map file was set. A map path
	 * in column 3 is used as is; anything else is a maze key from which a random map, two exits
	 * and two event points are chosen.
	 */
	public static boolean readSceneData(int sceneNum) {
		// 清空场景数据
		sceneFile = null;
		sceneEnemys = null;
		mazeData = null;
		posSave = null;
		eventSave = null;
		sceneNumSave = null;
		boxPos = null;
		sceneChangeColorPicName = null;
		findColor = null;
		changeType = null;

		boolean result = false;
		String scene = Tools.readUTFFile("/bin/sn.bin");

		// 读取场景列表数据
		if (GameData.sndata == null) {
			GameData.sndata = Tools.getStrLineArrEx2(scene, "data:", "dataEnd",
					null, "\t");
		}
		if (colorTablePicName == null) {
			colorTablePicName = Tools.getStrLineArrEx(scene, "tablename",
					"tableend", null, "\t");
		}

		// 取sn表数据
		boolean sceneFind = false;
		// x is the row index plus one, so x - 1 reads that row afterwards.
		int x = 0;
		for (int i = 0; i < sndata.length; i++) {
			if (Tools.str2short(sndata[i][0]) == sceneNum) {// 场景数据中存在此地图数据
				x = i + 1;
				sceneFind = true;
				break;
			}
		}
		if (sceneFind) {
			// Column 3 not starting with '/' marks a random maze. Its first four characters name
			// the mazefile.bin sections, so a key beginning ABCD reads between "ABCD:" and
			// "ABCDEnd".
			if (!sndata[x - 1][3].substring(0, 1).equals("/")) {// 第一位是不是地图文件的'/'符号，不是则证明是随机地图
				// 把四位的前缀截出来做为获取地图分组的关键字
				String tempStr = sndata[x - 1][3].substring(0, 4);// 迷宫关键字
				int mazeNum = 0;
				String mazefile = Tools.readUTFFile("/bin/mazefile.bin");
				// 获取当前地图在文件中的索引号
				mazeData = Tools.getStrLineArrEx2(mazefile, new StringBuilder(
						String.valueOf(tempStr)).append(":").toString(),
						new StringBuilder(String.valueOf(tempStr)).append("End").toString(),
						null, "\t");
				// mazeNum stays 0 when no row of the section equals the full column 3 value.
				for (int mazeIndex = 0; mazeIndex < mazeData.length; mazeIndex++) {
					if (mazeData[mazeIndex][0].equals(sndata[x - 1][3])) {
						mazeNum = mazeIndex;
						break;
					}
				}

				String[] tempStrTow = Tools.splitStr(
						mazeData[mazeNum][1], "|");
				// tempRand picks one map from the row. The same index also selects the story
				// number, the box group, the exit group and the event group, so those columns must
				// list maps in the same order.
				int tempRand = MyTools
						.getRandInt(0, tempStrTow.length);// 随机选取一张地图
				if (Config.debug) {
					System.out.println("输入的地图号 ="
							+ tempStrTow[tempRand]);
				}
				sceneFile = "/map/" + tempStrTow[tempRand] + ".map";// 拼地图路径
				String[] tempStrTow1 = Tools.splitStr(
						mazeData[mazeNum][2], "|");
				jlNum = tempStrTow1[tempRand];// 获取该地图所对应的剧情编号
				// 读取地图文件中的所有出口配置
				String[] posStr = Tools.getStrLineArrEx(mazefile,
						tempStr + "pos:", tempStr + "posEnd",
						"=");
				String[] boxPos = Tools.getStrLineArrEx(mazefile,
						"boxpos:", "boxposEnd", "=");
				mazefile = null;
				int tempIndex = Tools.str2int(mazeData[mazeNum][4]);
				String tmpBox[] = Tools.splitStr(
						boxPos[tempIndex / 2], "#");
				GameData.boxPos = Tools.splitStr(
						tmpBox[tempRand], "|");
				String[] tempStrTow2 = Tools.splitStr(
						posStr[tempIndex], "#");
				tempIndex = tempIndex + 1;
				String[] tempStrArray = Tools.splitStr(
						posStr[tempIndex], "#");
				// 无论存在多少个出口，程序只随机选取两个做为出口
				String[] posGroup = Tools.splitStr(
						tempStrTow2[tempRand], "|");// 获得所有可能出现的出口编号
				// The same pair of random indices picks both exits and both event points, so each
				// exit stays paired with the event at the same position.
				int[] randInt = MyTools.getRandIntArray(0, posGroup.length - 1, 2);// 在组中随机出两个出口
				posSave = MyTools.addToStrArr(posSave, posGroup[randInt[0]]);
				posSave = MyTools.addToStrArr(posSave, posGroup[randInt[1]]);
				// 随机调出两个事件点
				String[] posGroup1 = Tools.splitStr(
						tempStrArray[tempRand], "|");
				eventSave = MyTools.addToStrArr(eventSave, posGroup1[randInt[0]]);
				eventSave = MyTools.addToStrArr(eventSave, posGroup1[randInt[1]]);
				// 获取随机地图的编号列表
				sceneNumSave = Tools.splitStr(mazeData[mazeNum][3],
						"|");
				isSj = true;
			} else {
				sceneFile = sndata[x - 1][3];
				jlNum = String.valueOf(sceneNum);
			}
			// Column 10 gives the comma-separated return target used by the return items.
			if (sndata[x - 1][10].equals("-1")) {
				comeback = null;
			} else {
				comeback = Tools.splitStrToShortArr(
						sndata[x - 1][10], ",");
			}
			if (sndata[x - 1][2].equals("0")) {
				sceneColor = 0;
			} else {
				sceneColor = Tools.str2int(sndata[x - 1][2]);
			}
			// result stays false when neither branch produced a map path.
			if (sceneFile == null) {
				result = false;
			} else {
				// 场景类型
				sceneType = Tools.str2byte(sndata[x - 1][4]);
				// 场景敌人的ID
				if (sndata[x - 1][7].equals("-1")) {
					sceneEnemys = null;
				} else {
					sceneEnemys = Tools.splitStrToShortArr(
							sndata[x - 1][7], ",");
				}
				// 场景敌人的数量
				if (sndata[x - 1][8].equals("-1")) {
					sceneEnemyCount = null;
				} else {
					sceneEnemyCount = Tools.splitStrToByteArr(
							sndata[x - 1][8], ",");
				}
				// 场景音乐
				music = sndata[x - 1][5];
				// 场景战斗背景
				if (sndata[x - 1][6].equals("-1")) {
					battleBack = null;
				} else {
					battleBack = sndata[x - 1][6];
				}
				// 场景敌人等级范围
				if (sndata[x - 1][9].equals("-1")) {
					SceneEnemyLvRange = null;
				} else {
					SceneEnemyLvRange = sndata[x - 1][9];
				}
				// 场景能否飞行
				if (sndata[x - 1][14].equals("-1")) {
					sceneCanFly = 0;
				} else {
					sceneCanFly = Tools.str2byte(sndata[x - 1][14]);
				}
				// 场景变色图片
				if (sndata[x - 1][11].equals("-1")) {
					sceneChangeColorPicName = null;
				} else {
					sceneChangeColorPicName = Tools.splitStr(
							sndata[x - 1][11], "|");
				}
				// 取某个表的查找颜色转换颜色
				if (sndata[x - 1][12].equals("-1")) {
					findColor = null;
				} else {
					findColor = Tools.splitStr(sndata[x - 1][12], "|");
				}
				// 变色类型
				if (sndata[x - 1][13].equals("-1")) {
					changeType = null;
				} else {
					changeType = Tools.splitStr(
							sndata[x - 1][13], "|");
				}

				// colorTable is read once and then kept for later scenes.
				if (colorTable == null) {
					colorTable = Tools.readUTFFile("/bin/colorTable.bin");
				}

				result = true;
			}
		} else {
			System.out.println("场景数据不存在");
			result = false;
		}
		return result;
	}

	/**
	 * Returns the first cached role with the id, or null when there is none or no cache.
	 */
	public static RoleData getRoleDataById(int id) {
		for (int i = 0; roleDatas != null && i < roleDatas.length; i++) {
			if (roleDatas[i].id == id) return roleDatas[i];
		}
		return null;
	}

	/**
	 * Returns the first cached pet with the onlyId, or null.
	 */
	public static MyPetData getMyPetDataById(int onlyId) {
		for (int i = 0; mypetdatas != null && i < mypetdatas.length; i++) {
			if (mypetdatas[i].onlyId == onlyId) {
				return mypetdatas[i];
			}
		}
		return null;
	}

	/**
	 * 更新队员数组间隔距离
	 * 
	 * @param speed
	 */
	public static void updateTeamArrSpace(byte speed) {
		// Rounds teamSpace / speed up to a whole step count. With teamSpace 15 and speed 4, this
		// gives 3 with a remainder of 3, so 4. A speed of 0 throws ArithmeticException.
		byte div = (byte) (teamSpace / speed);
		if ((byte) (teamSpace % speed) > 0) {
			div += 1;
		}
		teamArrSpace = div;
	}

	/**
	 * 人物停下后矫正队员的位置
	 */
	public static void updateTeamStopPosition() {
		// Follower n, counting from 0 and skipping the leader, takes trail entry teamArrSpace * (n
		// + 1) - 1. With a spacing of 4, the followers stand at entries 3 and 7. The trail must be
		// at least that long, and each follower's frame is reset to standing.
		int index = 0;
		short[][] coords = teamRoles[firstRoleIndex].followCoord;
		for (int i = 0; teamRoles != null && i < teamRoles.length; i++) {
			if (i != firstRoleIndex) {
				// 修正位置
				teamRoles[i].xPosition = coords[teamArrSpace
						* (index + 1) - 1][0];
				teamRoles[i].yPosition = coords[teamArrSpace
						* (index + 1) - 1][1];
				// 修正方向
				teamRoles[i]
						.changeDirect(coords[teamArrSpace * (index + 1)
								- 1][2]);
				// 修正停止图
				teamRoles[i].ani.setFrame(0);
				index++;
			}
		}
	}

	/**
	 * 更新队员位置
	 */
	public static void updateTeamPosition() {
		// Like the stop version, but each follower takes entry teamArrSpace * (n + 1), one further
		// along: 4 and 8 with a spacing of 4. With a spacing of 0, every follower stands on entry
		// 0.
		int index = 0;
		short[][] coords = teamRoles[firstRoleIndex].followCoord;
		for (int i = 0; teamRoles != null && i < teamRoles.length; i++) {
			if (i != firstRoleIndex) {
				teamRoles[i].xPosition = coords[teamArrSpace
						* (index + 1)][0];
				teamRoles[i].yPosition = coords[teamArrSpace
						* (index + 1)][1];
				teamRoles[i].changeDirect(coords[teamArrSpace * (index + 1)][2]);
				// Animation frames advance only once the scene canvas exists.
				if (SceneCanvas.self != null) {
					teamRoles[i].nextFrame(true);
				}
				index++;
			}
		}
	}

	/**
	 * 获得某一种类型的物品数量
	 * @param itemId 该物品ID
	 * @return 该类型物品的总数
	 */
	public static int getOneTypeNumber(int itemId) {
		// Counts bag rows, not quantities, whose item type is in the same group as itemId's type.
		// Type 1 is alone, 2 goes with 5, and 3 goes with 4; any other type counts nothing. Bag
		// rows of types 2, 5 and 1 give 2 for a type-5 query. addItem compares this count with
		// goodsMaxNumber.
		int addNum = 0;
		if (teamItems != null) {
			// 读取物品种类
			int tmpRecoad = getItemSite(itemId);
			int tmpType = itemType[tmpRecoad];
			// 找出相同种类的个数
			for (int i = 0; i < GameData.teamItems.length; i++) {
				// 读取物品种类
				int tmpRecoad1 = getItemSite(teamItems[i][0]);
				int forNum = itemType[tmpRecoad1];
				if (tmpType == 1) {
					if (forNum == 1) {
						addNum++;
					}
				} else if (tmpType == 2 || tmpType == 5) {
					if (forNum == 2 || forNum == 5) {
						addNum++;
					}
				} else if (tmpType == 3 || tmpType == 4) {
					if (forNum == 3 || forNum == 4) {
						addNum++;
					}
				}

			}
			return addNum;
		}
		return addNum;
	}

	/**
	 * @param itemNum 该物品ID
	 * @param addCount 该物品数量
	 */
	public static void addItem(int itemNum, int addCount) {
		// Stacks onto an existing row, capped at 99: a stack of 95 plus 10 becomes 99 with a
		// full-stack alert. An unseen id gets a new row only while its type group holds fewer than
		// goodsMaxNumber rows.
		int sumsz = getOneTypeNumber(itemNum);
		// 已有该物品则叠加数量
		if (teamItems != null) {
			boolean found = false;
			for (int i = 0; GameData.teamItems != null
					&& i < GameData.teamItems.length; i++) {
				if (GameData.teamItems[i][0] == itemNum) {
					if (GameData.teamItems[i][1] + addCount > 99) {
						GameData.teamItems[i][1] = 99;
						SceneCanvas.self.game.showAlert("物品数目已达上限", (short) 30);
					} else {
						GameData.teamItems[i][1] += addCount;
					}
					found = true;
					break;
				}
			}
			if (!found) {
				if (sumsz < goodsMaxNumber) { // 背包未满时新增一格
					short[][] tmp = new short[GameData.teamItems.length + 1][2];
					System.arraycopy(GameData.teamItems, 0, tmp, 0,
							GameData.teamItems.length);
					tmp[tmp.length - 1][0] = (short) itemNum;
					tmp[tmp.length - 1][1] = (short) addCount;
					GameData.teamItems = tmp;
				} else {
					SceneCanvas.self.game.showAlert("背包己满", (short) 30);
				}
			}
		} else {
			if (sumsz < goodsMaxNumber) {
				teamItems = new short[1][2];
				teamItems[0][0] = (short) itemNum;
				teamItems[0][1] = (short) addCount;
			} else {
				SceneCanvas.self.game.showAlert("背包己满", (short) 30);
			}
		}
	}
	
	public static void smsreadData(){
		// Fills only the item names, and returns at once once itemLib exists.
		if( itemLib != null){
			return;
		}
		  
		if( itemdata == null){
			String s = Tools.readUTFFile("/bin/item.bin");
			itemdata = Tools.getStrLineArrEx2(s, "item", "itemend", null, "\t");
		}
		for( int c = 0 ; c < itemdata.length ; c++){
			//itemid itemlib img type target battleItem range runOut note buyprice sellprice
			//[0]		[1]	  [2] [3]	[4]		[5]		[6]	  [7]	[8]	[9]		[10]

			//物品数据
			itemLib =   MyTools.addToStrArr(itemLib, itemdata[c][1]);
			
		
		}

	}
	
	
	public static void initStuffImg(){		//初始化材料图片
		// Reads the stuff tables if needed, then loads each icon once and keeps the images in
		// stuffImg.
		if( stuffImgStr == null ){
			readStuffData();
		}

		if( stuffImg == null){
			byte stuffLength = (byte)stuffImgStr.length;
			
			stuffImg = new Image[stuffLength];
			for( int c = 0 ; c  < stuffImgStr.length ; c++ ){
				stuffImg[c] = Pool.getImageFromPool(stuffImgStr[c]);
			}
		}
		
	}
	
	public static void initItemImg(){			//初始化物品图片
		// Reads the item tables if needed, then loads one image per item row.
		if( itemImgStr == null ){
			readItemData();
		}
	
		if( itemImg == null ){
			short itemLength = (short)itemImgStr.length;
			
			itemImg = new Image[itemLength];
			for(  int c = 0 ; c < itemLength ; c++ ){
				itemImg[c] = Pool.getImageFromPool("/icon/"+itemImgStr[c]+".gf");
			}
		}
	}
	
	//获取物品列表文件数据 
	public static void readItemData(){
		// smsreadData fills only itemLib, so this guard tests itemId and itemLib is rebuilt below.
		if( itemId != null ){
			return;
		}
		
		// Re-reads item.bin when itemScript is missing, since smsreadData can leave itemdata
		// filled without it.
		if( itemdata == null || itemScript == null){
			String s = Tools.readUTFFile("/bin/item.bin");
			itemdata = Tools.getStrLineArrEx2(s, "item", "itemend", null, "\t");
			itemScript = Tools.getSubString(s, "itemDefaultAni:", "itemDefaultAniEnd");
		}
		// Resets itemLib so names left by smsreadData are not appended a second time.
		itemLib = null;
		for( int c = 0 ; c < itemdata.length ; c++){
			//获取信息：
			//itemid itemlib img type target battleItem range runOut note buyprice sellprice   xuxin
			//[0]		[1]	  [2] [3]	[4]		[5]		[6]	  [7]	[8]	[9]		[10]       [11]
			//物品编号为short 类型
			//物品描述，内存形象为string 类型
			//物品类型（功能），战斗使用对象，战斗使用范围 为short类型
			//物品价格为short 类型
		
			//物品数据:
			itemId =  Tools.addToShortArr(itemId, Tools.str2int(itemdata[c][0]) ) ;
			itemLib =   MyTools.addToStrArr(itemLib, itemdata[c][1]);
			itemType = Tools.addToShortArr(itemType, Tools.str2int(itemdata[c][3]));
			itemTarget = Tools.addToShortArr(itemTarget, Tools.str2int(itemdata[c][4]) ) ;
			battleItem = Tools.addToShortArr(battleItem, Tools.str2int(itemdata[c][5]) ) ;
			itemRange = Tools.addToShortArr(itemRange, Tools.str2int(itemdata[c][6]) ) ;
			itemRunOut = Tools.addToShortArr(itemRunOut, Tools.str2int(itemdata[c][7]) ) ;
			itemNote =   MyTools.addToStrArr(itemNote, itemdata[c][8]);

			itemBuyPrice = Tools.addToShortArr(itemBuyPrice, Tools.str2int(itemdata[c][9]) ) ;
			itemSellPrice = Tools.addToShortArr(itemSellPrice, Tools.str2int(itemdata[c][10]) ) ;
			//物品图片名
			itemImgStr = MyTools.addToStrArr(itemImgStr, itemdata[c][2]);
			itemXuxin = MyTools.addToStrArr(itemXuxin, itemdata[c][11]);
		}
		
	}
	
	
	public static void readStuffData(){			//读取材料数据
		// Reads item.bin once; stuffLib being non-null marks the tables as loaded.
		if( stuffLib != null ){
			return;
		}
		
		
		String s = Tools.readUTFFile("/bin/item.bin");
		  

		stuffLib = Tools.getStrLineArrEx(s, "stuffName:", "end", "=");
		stuffImgStr = Tools.getStrLineArrEx(s, "stuffIcon:", "end", "=");
		stuffSellPrice = Tools.getShortLineArrEx(s, "stuffSellPrice:", "end", "=");
		stuffbuyprice=  Tools.getShortLineArrEx(s, "stuffbuyprice:", "end", "=");
		stuffnote=  Tools.getStrLineArrEx(s, "stuffnote:", "end", "=");
		stuffusenote=  Tools.getStrLineArrEx(s, "stuffusenote:", "end", "=");
		
		
	}
	
	
	public static Equip[][] createRealEquipInBag(short[][] equipindexinbag){
		// Builds one rank-1 Equip per stored id and keeps each group's shape. A null group stays
		// null, and a null argument gives null.
		if( equipindexinbag != null ){
			byte bagLength = (byte)equipindexinbag.length;
			Equip[][] equip = new Equip[bagLength][];

			for( int c = 0 ; c < bagLength ; c++ ){
				if(equipindexinbag[c] != null){
					short equipInBagLength = (short)equipindexinbag[c].length;
					equip[c] = new Equip[equipInBagLength];
					for( int d = 0 ; d < equipInBagLength ; d++){
        				equip[c][d] = new Equip(equipindexinbag[c][d], 1);
					}
				}
			}
			
			return equip;
		}
		return null;
	}
	

	public static void updateSprite(MySprite refRole) {		//更新精灵
		// Recomputes the derived slots 18 to 24 and the maxima 16 and 17 from the role's totals.
		// It then clamps current HP in slot 3 and MP in slot 5, so the maxima must be set before
		// the clamp.
		refRole.statusData[18] = refRole.getTotalForce();
		refRole.statusData[19] = refRole.getTotalBodyMove();
		refRole.statusData[20] = refRole.getTotalPhisicalStrength();
		refRole.statusData[21] = refRole.getTotalIntellect();
		refRole.statusData[22] = refRole.getTotalAttack();
		refRole.statusData[23] = refRole.getTotalDefence();
		refRole.statusData[16] = refRole.getTotalHPMax();
		refRole.statusData[17] = refRole.getTotalMPMax();
		if (refRole.statusData[3] > refRole.statusData[16]) {
			refRole.statusData[3] = refRole.statusData[16];
		}
		if (refRole.statusData[5] > refRole.statusData[17]) {
			refRole.statusData[5] = refRole.statusData[17];
		}
		refRole.statusData[24] = refRole.getTotalSpeed();
	}

	public static PetData[] getMenuPet() {			//获取宠物列表

		PetData[] menuTeamPets = null;
		Vector vc = new Vector();
		
		// Returns a new array holding every owned pet, or null when there are none.
		for (byte i = 0; myPet != null && i < myPet.length; i++) {
			vc.addElement(myPet[i]);
		}
		if (vc.size() > 0) {
			menuTeamPets = new PetData[vc.size()];
			vc.copyInto(menuTeamPets);
		}
		return menuTeamPets;
	}

	public static MySprite[] getMenuTeam() {		//获取主角队伍

		MySprite[] battleTeamRoles = null;
		Vector vc = new Vector();
		// Only the first four team entries are checked, and only battle roles are returned; null
		// means none.
		for (int i = 0; i < 4 && i < teamRoles.length; i++) {
			if (teamRoles[i].battleRole) {
				vc.addElement(teamRoles[i]);
			}
		}
		if (vc.size() > 0) {
			battleTeamRoles = new MySprite[vc.size()];
			vc.copyInto(battleTeamRoles);
		}
		return battleTeamRoles;
	}

	public static PetData[] getBattlePet() {	//获取宠物
		PetData[] battleTeamPet = null;
		Vector vc = new Vector();
		// Offers pets that are not yet flagged for battle, have HP in slot 1 above zero and have
		// not already fought.
		for (byte i = 0; myPet != null && i < myPet.length; i++) {
			if ( (! myPet[i].canBattle) && myPet[i].petStData[1] > 0 && 
			 ( ! myPet[i].alreadyBattle) ) {
			vc.addElement(myPet[i]);
			}
		}
		if (vc.size() > 0) {
			battleTeamPet = new PetData[vc.size()];
			vc.copyInto(battleTeamPet);
		}
		return battleTeamPet;
	}

	public static MySprite[] getBattleTeam() {		//创建队伍 将主角 部分宠物和为 部分精灵 加入队伍
		MySprite[] battleTeamRoles = null;
		Vector vc = new Vector();

		// Appends a battle sprite to teamRoles for every flagged pet with HP left, then returns
		// the battle roles among the first four entries. Pets appended past index 3 are not in the
		// result. removeBattleTeamPet trims teamRoles back afterwards.
		for (byte i = 0; myPet != null && i < myPet.length; i++) {
			if (myPet[i].canBattle && myPet[i].petStData[1] > 0) {
				addTeamRole(myPet[i]);
			}
		}
		
		for (int i = 0; i < 4 && i < teamRoles.length; i++) {
			if (teamRoles[i].battleRole) {
				vc.addElement(teamRoles[i]);
			}
		}
		if (vc.size() > 0) {
			battleTeamRoles = new MySprite[vc.size()];
			vc.copyInto(battleTeamRoles);
		}
		return battleTeamRoles;
	}

	public static void addTeamRole(PetData pet) {	//添加角色
		// Unlike the MySprite overload, this does not touch the follow trail or teamIds.
		MySprite petSprite = turnPetIntoBettleSprite(pet);
			
		if (teamRoles == null ) {
			teamRoles = new MySprite[1];
		}
		else {
			MySprite temp[] = new MySprite[teamRoles.length + 1];
			System.arraycopy(teamRoles, 0, temp, 0, teamRoles.length);
			teamRoles = temp;
		}
		teamRoles[teamRoles.length - 1] = petSprite;
	}
	
	public static MySprite getScripBettleSprite(String[][] spriteData , int scripId){

		// Builds a scripted battle sprite from the row whose column 1 is scripId, and returns null
		// when there is none. No break is used, so the last matching row wins.
		MySprite scripSprite = null;
		int record = -1;

		for( int c = 0 ; spriteData != null && c < spriteData.length ; c++ ){
			if( Tools.str2int(spriteData[c][1]) == scripId){
				record = c;
			}
		}

		if( record >= 0){
			Animate ani  = new Animate();
			ani.readFile(spriteData[record][2]);
			scripSprite = new MySprite(ani);
			scripSprite.battleRole = true;
			scripSprite.name = spriteData[record][0];
			scripSprite.id = (short) scripId;
			if (!spriteData[record][9].equals("-1")) {
				scripSprite.mySkill = Tools.splitStrToShortArr(
						spriteData[record][9], ",");
			} else {
				scripSprite.mySkill = null;
			}
			scripSprite.skill = loadSpriteSkills(scripSprite);
			
			// Column 3 is decoded like the pet attribute column: four characters, each a digit or
			// "a" for 10.
			if( spriteData[record][3] != null){
				for( int c = 0 ; c < 4 ; c++){
					String atr = spriteData[record][3].substring(c, c + 1);
					if( atr.equals("a") ){
						scripSprite.roleStutas = Tools.addToByteArr(scripSprite.roleStutas,(byte)10);
					}else{
						scripSprite.roleStutas = Tools.addToByteArr(scripSprite.roleStutas,(byte)Tools.str2int(atr));
					}
				}
			}
			scripSprite.equip = null;
			scripSprite.equip = new Equip[8];
			
			scripSprite.statusData = new int[MySprite.statusLen];
			// Column 4 fills current and maximum HP in slots 3 and 16, column 5 fills slots 5 and
			// 17, and columns 6 to 8 fill slots 22 to 24.
			scripSprite.statusData[3] = Tools
					.str2int(spriteData[record][4]);
			scripSprite.statusData[16] = Tools
					.str2int(spriteData[record][4]);
			scripSprite.statusData[5] = Tools
					.str2int(spriteData[record][5]);
			scripSprite.statusData[17] = Tools
					.str2int(spriteData[record][5]);
			scripSprite.statusData[22] = Tools
					.str2int(spriteData[record][6]);
			scripSprite.statusData[23] = Tools
					.str2int(spriteData[record][7]);
			scripSprite.statusData[24] = Tools
					.str2int(spriteData[record][8]);
			
		}else{
			System.out.println("角本人物数据不存在");
		}
		
		return scripSprite;
	}
	
	public static MySprite[] getScriptBattleTeam( short[] teamId ){		//获取队伍
		
		// Reads the scripRole section of team.bin on every call. An entry is null where an id has
		// no row.
		MySprite[]scriptTeamRoles = new MySprite[teamId.length];
		String s = Tools.readUTFFile("/bin/team.bin");
		
		String[][] spriteData = Tools.getStrLineArrEx2(s, "scripRole",
				"scripRoleEnd", null, "\t");
		
		for( int c = 0 ; c < teamId.length ; c++){

			scriptTeamRoles[c] = getScripBettleSprite(spriteData, teamId[c]);
			
		}
		
		return scriptTeamRoles;
	}
	
	public static MySprite turnPetIntoBettleSprite(PetData pet) {		//转换为 角色精灵
		// Copies pet stat slots into battle status slots. Level and HP go to 0 and 3, max HP to
		// 16, the two stats to 22 and 23, and move to both 19 and 24. Experience goes to 1 and 2,
		// MP to 5 and 17, slot 20 to 25, and slot 17 to 10. updateBattlePetData reverses this map.
		MySprite petSprite = new MySprite(MyTools.getOnePetAv(pet.id));
		petSprite.battleRole = true;
		petSprite.name = pet.petName;
		petSprite.roleStutas = pet.btBatAttrib;

		petSprite.statusData = new int[MySprite.statusLen];
		petSprite.statusData[0] = pet.petStData[0];
		petSprite.statusData[3] = pet.petStData[1];
		petSprite.statusData[16] = pet.petStData[2];
		petSprite.statusData[22] = pet.petStData[4];
		petSprite.statusData[23] = pet.petStData[6];
		petSprite.statusData[19] = pet.petStData[8];
		petSprite.statusData[1] = pet.petStData[10];
		petSprite.statusData[2] = pet.petStData[11];
		petSprite.statusData[24] = pet.petStData[8];
		petSprite.statusData[5] = pet.petStData[18];
		petSprite.statusData[17] = pet.petStData[19];
		petSprite.statusData[25] = pet.petStData[20];
		petSprite.statusData[10] = pet.petStData[17];
		
		petSprite.mySkill = pet.btSkills;
		petSprite.skill = pet.petStSkill;
		petSprite.faceImg = pet.imgBody;

		petSprite.id = (short) pet.id;
		petSprite.onlyId = (short) pet.onlyId;
		petSprite.equip = null;

		petSprite.equip = new Equip[8];

		petSprite.enemy_flash = pet.flash;		//闪烁

		return petSprite;
	}

	public static Skill[] loadPetSkills(PetData petdata) {		//装载技能
		Skill[] returnSkills;
			// One Skill per id, in the same order as btSkills, so the two arrays stay parallel;
			// null when there are no ids.
			if (petdata.btSkills != null) {
				returnSkills = new Skill[petdata.btSkills.length];
				for (int x = 0; x < petdata.btSkills.length; x++) {
					returnSkills[x] = new Skill(petdata.btSkills[x]);
				}
				return returnSkills;
			}
			else {
				return null;
			}
	
	}

	public static Skill[] loadSpriteSkills(MySprite sprite) {
		Skill[] returnSkills;
			// Same as loadPetSkills, but for a sprite's mySkill ids.
			if (sprite.mySkill != null) {
				returnSkills = new Skill[sprite.mySkill.length];
				for (int x = 0; x < sprite.mySkill.length; x++) {
					returnSkills[x] = new Skill(sprite.mySkill[x]);
				}
				return returnSkills;
			}
			else {
				return null;
			}
	
	}

	public static Equip[] loadSpriteEquips(short[] myEquip, int myEquipType) {
		Equip[] returnEquips;
		// Keeps the array length equal to myEquip, with null where an id is zero or below.
		// Positions therefore still line up with myEquip.
		if (myEquip == null) {
			System.out.println("该精灵装备为null");
			return null;
		}
		if (myEquip != null) {
			returnEquips = new Equip[myEquip.length];
			for (int c = 0; c < myEquip.length; c++) {
				if (myEquip[c] > 0) {
					returnEquips[c] = new Equip(myEquip[c], myEquipType);
				}
			}
			return returnEquips;
		} else {
			return null;
		}
	}

	
	public static byte[][] addStuff(byte add[][], int addId, int num) {
		// Bag fullness is checked against SystemMenu.getthree(). An existing id adds to its count
		// up to 100, and a new id gets a row only below goodsMaxNumber. With a null group and a
		// full bag, null is returned without an alert.
		byte a = (byte) SystemMenu.getthree();


		boolean be = false;
		if (add != null) {
			for (int c = 0; add != null && c < add.length; c++) {
				if (add[c][0] == addId) {
					if (add[c][1] + num > 100) {
						add[c][1] = (byte) 100;
					} else
						add[c][1] += num;
					be = true;
					break;
				}
			}

			if (be == false) {
				byte[][] b;

				if (a < goodsMaxNumber) {
					b = new byte[add.length + 1][2];

					System.arraycopy(add, 0, b, 0, add.length);
					b[b.length - 1][0] = (byte) addId;
					b[b.length - 1][1] = (byte) num;
					add = b;
				} else {
					SceneCanvas.self.game.showAlert("背包己满", (short) 30);
				}
			}

		} else {
			if (a < goodsMaxNumber) {
				add = new byte[1][2];
				add[0][0] = (byte) addId;
				add[0][1] = (byte) num;
			}
		}
		return add;

	}
	
	public static void addStuff(int addId, int num){
		// The group is id / 10, so id 23 goes to group 2. Ids of 40 and up match no case and are
		// ignored.
		byte a = (byte)( addId/10 );
		switch( a ){
		case 0:
			stuff[0] = addStuff( stuff[0], addId, num );
			break;
		case 1:
			stuff[1] = addStuff( stuff[1], addId, num );
			break;
		case 2:
			stuff[2] = addStuff( stuff[2], addId, num );
			break;
		case 3:
			stuff[3] = addStuff( stuff[3], addId, num );
			break;
		}
	}
	
	
	public static void removeStuff(int id, int num) {
		// Takes num out of matching entries in order, then drops emptied entries walking backwards
		// so earlier indices stay valid. Removing the last entry of a group leaves that group
		// null.
		byte a = (byte) (id / 10);
		if (stuff != null) {
			if (stuff[a] != null) {
				int c, tempNum = num;
				for (c = 0; tempNum > 0 && c < stuff[a].length; c++) {

					if (stuff[a][c][0] == id) {
						if (stuff[a][c][1] >= tempNum) {
							stuff[a][c][1] -= tempNum;
							tempNum = 0;
						} else {
							tempNum -= stuff[a][c][1];
							stuff[a][c][1] = 0;
						}

					}
				}

				for (c = stuff[a].length - 1; c >= 0; c--) {
					if (stuff[a][c][1] <= 0) {
						stuff[a] = removeOneFromByteArr2(stuff[a], c);

					}
				}
			}
		}
	}

	
	
	public static void removeStuff( int stuffId ){
		
		// Removes the first entry with the id whatever its count. stuff[id / 10] must be non-null.
		byte a = (byte)(stuffId/10);
		for( int c = 0 ; c < stuff[a].length ; c++ ){
			if( stuff[a][c][0] == stuffId ){
			stuff[a] = removeOneFromByteArr2(stuff[a],c);
			break;
			}
		}
		
	}
	
	
	public static void removeItem(int id, int num) {
		// Takes num out of matching rows, then drops rows at zero or below from the end backwards.
		// For a row {7, 3}, removing 5 empties the row and drops it; the remaining 2 are simply
		// ignored.
		if (teamItems != null) {
			int c, tempNum = num;
			for (c = 0; tempNum > 0 && c < teamItems.length; c++) {
				if (teamItems[c][0] == id) {
					if (teamItems[c][1] >= tempNum) {
						teamItems[c][1] -= tempNum;
						tempNum = 0;
					} else {
						tempNum -= teamItems[c][1];
						teamItems[c][1] = 0;
					}

				}
			}

			for (c = teamItems.length - 1; c >= 0; c--) {
				if (teamItems[c][1] <= 0) {
					teamItems = Tools.removeOneFromShortArr2(teamItems, c);

				}
			}
		}
	}
	
	public static void removeItem(int id){
		// Removes the first row with the id whatever its count. teamItems must be non-null.
		for( int c = 0 ; c < teamItems.length ; c++ ){
			if( teamItems[c][0] == id ){
			teamItems = Tools.removeOneFromShortArr2(teamItems,c);
			break;
			}
		}
		
	}

	public static void updatePetData(PetData[] petdata){
		// Copies a pet's array references into every cached entry with the same onlyId. A pet with
		// no entry and a positive id is appended as a new one.
		boolean find;
		for(int j=0; petdata!=null && j<petdata.length; j++){
			find=false;
			for(int i=0; mypetdatas!=null && i<mypetdatas.length; i++){
				if(mypetdatas[i].onlyId==petdata[j].onlyId){
					find=true;
					mypetdatas[i].myPetData=petdata[j].petStData;
					mypetdatas[i].myPetSkill=petdata[j].btSkills;
					mypetdatas[i].petSkill=petdata[j].petStSkill;
					mypetdatas[i].petStutas=petdata[j].btBatAttrib;
					mypetdatas[i].flash=petdata[j].flash;
					mypetdatas[i].petName=petdata[j].petName;
					mypetdatas[i].canBattle=petdata[j].canBattle;
					mypetdatas[i].overflowData=petdata[j].overflow;
				}
			}
			if(!find && petdata[j].id>0){//在列表中没找对就自己添加
				if(mypetdatas==null){
					mypetdatas=new MyPetData[1];
				}else{
					MyPetData[] tmp=new MyPetData[mypetdatas.length+1];
					System.arraycopy(mypetdatas, 0, tmp, 0, mypetdatas.length);
					mypetdatas=tmp;
				}
				mypetdatas[mypetdatas.length-1]=new MyPetData();
				mypetdatas[mypetdatas.length-1].myPetData=petdata[j].petStData;
				mypetdatas[mypetdatas.length-1].id=petdata[j].id;
				mypetdatas[mypetdatas.length-1].myPetSkill=petdata[j].btSkills;
				mypetdatas[mypetdatas.length-1].petSkill=petdata[j].petStSkill;
				mypetdatas[mypetdatas.length-1].flash=petdata[j].flash;
				mypetdatas[mypetdatas.length-1].petName=petdata[j].petName;
				mypetdatas[mypetdatas.length-1].petStutas=petdata[j].btBatAttrib;
				mypetdatas[mypetdatas.length-1].onlyId=petdata[j].onlyId;
				mypetdatas[mypetdatas.length-1].canBattle=petdata[j].canBattle;
				mypetdatas[mypetdatas.length-1].overflowData=petdata[j].overflow;
			}

		}
	}
	/**
	 * 更新角色的信息到列表中
	 *将即时角色信息更新到主存
	 */
	public static void updateRoleData(MySprite[] sprite) {
		boolean find;
		// Updates the cached entry with the sprite's id, or appends one for a positive id. The id
		// is stored as a byte, and the position fields are copied only when the entry is created.
		for(int j=0; sprite!=null && j<sprite.length; j++){
			if(sprite[j]!=null){
				find=false;
				for(int i=0; roleDatas!=null && i<roleDatas.length; i++){
					if(roleDatas[i].id==sprite[j].id){//在列表中找到对应id则更新
						find=true;
						roleDatas[i].statusData=sprite[j].statusData;
						roleDatas[i].mySkill=sprite[j].mySkill;
						roleDatas[i].skill=sprite[j].skill;
						roleDatas[i].myEquip=sprite[j].myEquip;
						roleDatas[i].equip=sprite[j].equip;
						roleDatas[i].roleStutas=sprite[j].roleStutas;
						break;
					}
				}
				if(!find && sprite[j].id>0){//在列表中没找对就自己添加
					if(roleDatas==null){
						roleDatas=new RoleData[1];
					}else{
						RoleData[] tmp=new RoleData[roleDatas.length+1];
						System.arraycopy(roleDatas, 0, tmp, 0, roleDatas.length);
						roleDatas=tmp;
					}
					roleDatas[roleDatas.length-1]=new RoleData();
					roleDatas[roleDatas.length-1].id=(byte) sprite[j].id;
					roleDatas[roleDatas.length-1].statusData=sprite[j].statusData;
					roleDatas[roleDatas.length-1].mySkill=sprite[j].mySkill;
					roleDatas[roleDatas.length-1].skill=sprite[j].skill;
					roleDatas[roleDatas.length-1].myEquip=sprite[j].myEquip;
					roleDatas[roleDatas.length-1].equip=sprite[j].equip;
					roleDatas[roleDatas.length-1].xPosition=sprite[j].xPosition;
					roleDatas[roleDatas.length-1].yPosition=sprite[j].yPosition;
					roleDatas[roleDatas.length-1].currentDirect=sprite[j].currentDirect;
					roleDatas[roleDatas.length-1].roleStutas=sprite[j].roleStutas;
				}
			}

		}
	}
	// 更新宠物数据

	public static void updateBattlePetData(MySprite[] sprite){
		// Writes battle values back into each pet's stat slots, matching sprites to myPet by
		// onlyId, then refreshes the cache. Entry 0 is skipped because it is the main role, and
		// this is the reverse of turnPetIntoBettleSprite.
		PetData petdata=new PetData();
		boolean find;
		for(int i=1; sprite!=null && i<sprite.length; i++){//跳过主参战宠物
			if(sprite[i]!=null){
				find=false;
				for(int j=0; myPet!=null && j<myPet.length; j++){
					if(sprite[i].onlyId==myPet[j].onlyId){//宠物ID相同
						find=true;
						petdata=myPet[j];
						break;
					}
				}
				if(find){
					petdata.petStData[0]=sprite[i].statusData[0];//等级
					petdata.petStData[1]=sprite[i].statusData[3];//HP
					petdata.petStData[2]=sprite[i].statusData[16];//MP
					petdata.petStData[4]=sprite[i].statusData[22];//PF
					petdata.petStData[6]=sprite[i].statusData[23];//PI
					petdata.petStData[8]=sprite[i].statusData[19];//SK
					petdata.petStData[10]=sprite[i].statusData[1];//exp
					petdata.petStData[11]=sprite[i].statusData[2];//growup
					petdata.petStData[18]=sprite[i].statusData[5];//sp
					petdata.petStData[20]=sprite[i].statusData[25];//幸福
					petdata.petStData[17]=sprite[i].statusData[10];//忠诚度
					updatePetData(new PetData[]{petdata});
				}
			}
		}
	}

	public static void battlePetUpgrade(MySprite sprite) {
		// 宠物升级同步，根据升级表进行相应的增加
		for(int i=0; myPet!=null && i<myPet.length; i++){
			if(sprite.onlyId==myPet[i].onlyId){//宠物ID相同
				// Slot 14 picks the petxg.bin row, which is read and parsed on every level-up.
				// Columns 1 to 4 adjust the growth in slots 3, 5, 7 and 9 by a percentage: "a"
				// adds and any other prefix subtracts. A flash pet gets another tenth of the base
				// growth.
				int xg=myPet[i].petStData[14];

				String tmp=Tools.readUTFFile("/bin/petxg.bin");
				String[][] petstxg = Tools.getStrLineArrEx2(tmp, "petxg", "end",
						null, "\t");

				if(myPet[i].overflow==null){
					myPet[i].overflow =new short[4];
				}
				int stautNum=0;
				int memoryNum=0;
				int memoryNum1=0;

				if(!petstxg[xg][1].equals("-1")){
					if(petstxg[xg][1].substring(0, 1).equals("a")){
						stautNum = myPet[i].petStData[3]+(myPet[i].petStData[3]*Tools.str2int(petstxg[xg][1].substring(1)))/100;
					}else{
						stautNum =myPet[i].petStData[3]-(myPet[i].petStData[3]*Tools.str2int(petstxg[xg][1].substring(1)))/100;
					}
				}else{
					stautNum =myPet[i].petStData[3];
				}
				if(myPet[i].flash){
					stautNum=stautNum+myPet[i].petStData[3]/10;
				}

				// 千分之一为单位，不足1的部分累计到overflow中
				memoryNum=stautNum/1000;

				memoryNum1=stautNum%1000;
				memoryNum1=memoryNum1+myPet[i].overflow[0];
				if(memoryNum1>=1000){
					memoryNum+=1;
					myPet[i].overflow[0]=(short) (memoryNum1-1000);
				}else{
					myPet[i].overflow[0]=(short) memoryNum1;
				}
				sprite.statusData[16]+=memoryNum;


				// The same scheme adds slot 5 growth to status 22, slot 7 to 23 and slot 9 to 19.
				if(!petstxg[xg][2].equals("-1")){
					if(petstxg[xg][2].substring(0, 1).equals("a")){
						stautNum= myPet[i].petStData[5]+(myPet[i].petStData[5]*Tools.str2int(petstxg[xg][2].substring(1)))/100;
					}else{
						stautNum =myPet[i].petStData[5]-(myPet[i].petStData[5]*Tools.str2int(petstxg[xg][2].substring(1)))/100;
					}
				}else{
					stautNum =myPet[i].petStData[5];
				}
				if(myPet[i].flash){
					stautNum=stautNum+myPet[i].petStData[5]/10;
				}
				memoryNum=stautNum/1000;

				memoryNum1=stautNum%1000;
				memoryNum1=memoryNum1+myPet[i].overflow[1];
				if(memoryNum1>=1000){
					memoryNum+=1;
					myPet[i].overflow[1]=(short) (memoryNum1-1000);
				}else{
					myPet[i].overflow[1]=(short) memoryNum1;
				}
				sprite.statusData[22]+=memoryNum;


				if(!petstxg[xg][3].equals("-1")){
					if(petstxg[xg][3].substring(0, 1).equals("a")){
						stautNum =myPet[i].petStData[7]+(myPet[i].petStData[7]*Tools.str2int(petstxg[xg][3].substring(1)))/100;
					}else{
						stautNum =myPet[i].petStData[7]-(myPet[i].petStData[7]*Tools.str2int(petstxg[xg][3].substring(1)))/100;
					}
				}else{
					stautNum =myPet[i].petStData[7];
				}
				if(myPet[i].flash){
					stautNum=stautNum+myPet[i].petStData[7]/10;
				}
				memoryNum=stautNum/1000;

				memoryNum1=stautNum%1000;
				memoryNum1=memoryNum1+myPet[i].overflow[2];
				if(memoryNum1>=1000){
					memoryNum+=1;
					myPet[i].overflow[2]=(short) (memoryNum1-1000);
				}else{
					myPet[i].overflow[2]=(short) memoryNum1;
				}
				sprite.statusData[23]+=memoryNum;


				if(!petstxg[xg][4].equals("-1")){
					if(petstxg[xg][4].substring(0, 1).equals("a")){
						stautNum =myPet[i].petStData[9]+(myPet[i].petStData[9]*Tools.str2int(petstxg[xg][4].substring(1)))/100;
					}else{
						stautNum =myPet[i].petStData[9]-(myPet[i].petStData[9]*Tools.str2int(petstxg[xg][4].substring(1)))/100;
					}
				}else{
					stautNum =myPet[i].petStData[9];
				}
				if(myPet[i].flash){
					stautNum=stautNum+myPet[i].petStData[9]/10;
				}
				memoryNum=stautNum/1000;

				memoryNum1=stautNum%1000;
				memoryNum1=memoryNum1+myPet[i].overflow[3];
				if(memoryNum1>=1000){
					memoryNum+=1;
					myPet[i].overflow[3]=(short) (memoryNum1-1000);
				}else{
					myPet[i].overflow[3]=(short) memoryNum1;
				}
				sprite.statusData[19]+=memoryNum;


				// Column 5 changes status slot 10 by its value / 100, plus a fixed 2, capped at
				// 100. "a300" therefore adds 5.
				if(!petstxg[xg][5].equals("-1")){
					if(petstxg[xg][5].substring(0, 1).equals("a")){
						sprite.statusData[10]+=Tools.str2int(petstxg[xg][5].substring(1))/100;
					}else{
						sprite.statusData[10]-=Tools.str2int(petstxg[xg][5].substring(1))/100;
					}
					sprite.statusData[10]+=2;
					if(sprite.statusData[10]>100){//无论增加多少都有顶值
						sprite.statusData[10] =100;
					}
				}else{
					sprite.statusData[10]+=2;
					if(sprite.statusData[10]>100){//无论增加多少都有顶值
						sprite.statusData[10] =100;
					}
				}


				break;
			}
		}

	}




	public static void createRmsInfo(byte rmsNum) {
		// Fills one slot's summary from the leading role's level and the current GMT+8 time. The
		// month is stored as 1 to 12.
		flag[rmsNum] = 1;
		names[rmsNum] = roleNames[0];
		levels[rmsNum] = (short) teamRoles[firstRoleIndex].statusData[0];
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		years[rmsNum] = (short) year;
		months[rmsNum] = (byte) (month + 1);
		days[rmsNum] = (byte) day;
		hours[rmsNum] = (byte) hour;
		minutes[rmsNum] = (byte) minute;
		seconds[rmsNum] = (byte) second;
		if(Config.debug){
			System.out.println("createRmsInfo flag[rmsNum]="+flag[rmsNum]);
			System.out.println("calendar.getTime="+calendar.getTime());
			System.out.println("names[rmsNum]="+names[rmsNum]);
			System.out.println("levels[rmsNum]="+levels[rmsNum]);
			System.out.println("生成时间="+years[rmsNum]+"/"+months[rmsNum]+"/"+days[rmsNum]+" "+hours[rmsNum]+":"+minutes[rmsNum]+":"+seconds[rmsNum]);
		}
	}


	/**
	 * 记录存档的信息
	 *
	 * @param rmsNum
	 *            存档号
	 */
	public static boolean saveRmsInfo(byte rmsNum) {
		// Rewrites the whole summary record for all three slots after refreshing one of them.
		// Deleting and recreating the store leaves exactly one record, which loadRmsInfo reads as
		// the first one.
		createRmsInfo(rmsNum);
		foundRmsInfo = true;

		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(saveInfo, true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(saveInfo);
			rs = RecordStore.openRecordStore(saveInfo, true);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// Each slot writes its flag byte, then its fields only when the flag is 1. loadRmsInfo
			// reads in this same order.
			for (int i = 0; i < 3; i++) {
				dos.writeByte(flag[i]);
				if(flag[i]==1){
					dos.writeUTF(names[i]);
					dos.writeShort(levels[i]);
					dos.writeShort(years[i]);
					dos.writeByte(months[i]);
					dos.writeByte(days[i]);
					dos.writeByte(hours[i]);
					dos.writeByte(minutes[i]);
					dos.writeByte(seconds[i]);
				}

			}

			byte[] b = bos.toByteArray();
			rs.addRecord(b, 0, b.length);
			rs.closeRecordStore();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			return false;
		}catch (RecordStoreFullException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private static void closeStore(RecordStore rs) {
		// Closes the store if one was opened, logging instead of throwing on failure.
		if (rs != null) {
			try {
				rs.closeRecordStore();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取永久保存的设置
	 */
	public static boolean loadForever(String rmsName) {
		// Reads the first record of the permanent store, with fields in exactly saveForever's
		// order. It returns false when the store is missing or empty or when reading fails.
		RecordStore rs = null;
		byte data[] = null;

		try {
			rs = RecordStore.openRecordStore(rmsName, false);
			RecordEnumeration rEnum = rs.enumerateRecords(null, null, false);
			int nRecNo = 0;

			if (rEnum.hasNextElement()) {// 判断有没有记录，有则取第一条
				nRecNo = rEnum.nextRecordId();
				data = rs.getRecord(nRecNo);
			}
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		if (data != null) {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
			try {
				startAni=(dis.readByte()==1?true:false);
				Message.islvLimitCancel=(dis.readByte()==1?true:false);//等级限制取消
				Message.dbExpNum=dis.readByte();//双倍经验次数
				Message.dbrenp=(dis.readByte()==1?true:false);
				Message.alwExtraSave=(dis.readByte()==1?true:false);//存档功能
				Message.sreamControl=(dis.readByte()==1?true:false);//声音
				Message.BreakGrade=dis.readInt();
				Message.AwardNumber=dis.readInt();
				Message.bBuyFly=(dis.readByte()==1?true:false);
				int ptLenght=dis.readShort();
				// Arrays are prefixed with a short length, and zero reads back as null.
				if(ptLenght>0){
					rgbArray=new int[ptLenght];
					for(int i=0; i<rgbArray.length; i++){
						rgbArray[i]=dis.readInt();
					}
				}else{
					rgbArray=null;
				}
				int pLenght=dis.readShort();
				if(pLenght>0){
					rgbArrayOne=new int[pLenght];
					for(int i=0; i<rgbArrayOne.length; i++){
						rgbArrayOne[i]=dis.readInt();
					}
				}else{
					rgbArrayOne=null;
				}
				int petNum=dis.readShort();
				if(petNum>0){
					allPetArray=new short[petNum];
					for(int i=0; i<allPetArray.length; i++){
						allPetArray[i]=dis.readShort();
					}
				}else{
					allPetArray=null;
				}
				Message.expCenh=(dis.readByte()==1?true:false);
				Message.sxAdd=(dis.readByte()==1?true:false);
				///出售追加开关
				Message.sellAdd=(dis.readByte()==1?true:false);
				Message.goodEquip=(dis.readByte()==1?true:false);
				///更改名字开关
				Message.changePetName=(dis.readByte()==1?true:false);
				///开放探宝
				Message.openTj=(dis.readByte()==1?true:false);
				///选择宠物最大数量
				maxPetNumber=dis.readByte();
				///选择最大物品数量
				goodsMaxNumber=dis.readShort();


				rs.closeRecordStore();
				return true;

			} catch (IOException e) {
				e.printStackTrace();
				closeStore(rs);
				return false;
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
				return false;
			}catch (RecordStoreFullException e) {
				e.printStackTrace();
				return false;
			} catch (RecordStoreException e) {
				e.printStackTrace();
				return false;
			}

		} else {
			closeStore(rs);
			return false;
		}
	}

	/**
	 * 加载游戏
	 * 
	 */
	public static boolean load(String recordName) {
		// Reads the first record of a slot store back into the static state. The order must match
		// save field for field. It returns false when there is no record or reading fails.
		RecordStore recordStore = null;
		byte[] bb = null;
		try {
			recordStore = RecordStore.openRecordStore(recordName, false);
			RecordEnumeration re = recordStore.enumerateRecords(null, null,
					false);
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
		if (bb != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(bb);
			DataInputStream dis = new DataInputStream(bais);
			try {
				phase = dis.readByte(); // 阶段
				gameRepeat = dis.readByte(); // 游戏回合
				sceneNum = dis.readShort(); // 场景ID
				Config.playMusic = (dis.readByte() == 1);
				int killedBossAmount = dis.readShort(); // 击败boss数量
				// Lists that save writes with a short count come back as null when the count is
				// zero.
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
						// save writes event ids as shorts, so only ids within the short range come
						// back unchanged.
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
				
				// taskShortArr and taskedShortArr are replaced only when their count is above
				// zero; otherwise they keep their earlier values, as do the byte-counted lists
				// below.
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
				
				
				// Always reads eight groups. Each entry is an id byte, followed by the Equip
				// fields only when the id is positive, matching how save writes them.
				equipIndexInBag = new short[8][];
				realEquipInBag = new Equip[8][];
				for (int i = 0; i < 8; i++) {
					int length = dis.readShort(); // 该类型装备数量
					if (length > 0) {
						equipIndexInBag[i] = new short[length]; // 该类型装备
						realEquipInBag[i] = new Equip[length];
						for (int j = 0; j < length; j++) {
							byte equipInBagId = dis.readByte();// 装备id
							equipIndexInBag[i][j] = equipInBagId;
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
				// A negative amount is replaced by 99999, as save also does.
				if (money < 0) {
					money = 99999;
				}
				int roleCount = dis.readByte();
				if (roleCount > 0) {
					roleDatas = new RoleData[roleCount];

					for (int i = 0; roleDatas != null && i < roleDatas.length; i++) {
						roleDatas[i] = new RoleData();
						roleDatas[i].id = dis.readByte();
						int statusLength = dis.readByte();
						if (statusLength > 0) {
							roleDatas[i].statusData = new int[statusLength];
						}
						for (int j = 0; j < statusLength; j++) {
							roleDatas[i].statusData[j] = dis.readInt();
						}

						// Every role record carries exactly four status bytes.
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

						// A pet saved without overflow values gets four zero remainders for
						// battlePetUpgrade.
						int petOverNum = dis.readByte(); // 宠物溢出属性数量（出生时候
						// 扣除的属性）
						if (petOverNum > 0) {
							mypetdatas[i].overflowData = new short[petOverNum];
							for (int k = 0; k < petOverNum; k++) {
								short tmpNum = dis.readShort();
								mypetdatas[i].overflowData[k] = tmpNum;

							}
						} else {
							mypetdatas[i].overflowData = new short[4];
						}
					}
				}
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
				
				Message.Aeard1 = dis.readBoolean();
				Message.Aeard2 = dis.readBoolean();
				Message.Aeard3 = dis.readBoolean();
				Message.Aeard4 = dis.readBoolean();
				Message.Aeard5 = dis.readBoolean();
				
				DoubleCt = dis.readInt();
				// Overwrites the first role name with the saved one, so roleNames must already be
				// filled by readGlobalData.
				roleNames[0] = dis.readUTF();

				recordStore.closeRecordStore();
			} catch (IOException e) {
				e.printStackTrace();
				closeStore(recordStore);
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
			// afterLoad is set for every record except winsave.
			if(!recordName.equals(winsave)){
				afterLoad = true;
			}
			return true;
		}
		closeStore(recordStore);
		return false;
	}

	public static boolean saveForever(String saveName) {//保存永久数据
		// Deletes and recreates the permanent store, then writes one record in the order
		// loadForever reads it. It returns true only when the record was added.
		String rsName=saveName;
		RecordStore rs = null;
		try {
			//删掉rms里的档案重新创建
			rs = RecordStore.openRecordStore(rsName, true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(rsName);
			//重新打开
			rs = RecordStore.openRecordStore(rsName, true);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		boolean gr = false;
		try {
			// startAni
			dos.writeByte((startAni) ? 1 : 0);
			dos.writeByte((Message.islvLimitCancel) ? 1 : 0);
			dos.writeByte(Message.dbExpNum);
			dos.writeByte((Message.dbrenp) ? 1 : 0);
			dos.writeByte((Message.alwExtraSave) ? 1 : 0);
			dos.writeByte((Message.sreamControl) ? 1 : 0);
			dos.writeInt(Message.BreakGrade);
			dos.writeInt(Message.AwardNumber);// 得奖的数字
			dos.writeByte((Message.bBuyFly) ? 1 : 0);
			// Arrays are written with a short length prefix, and null is written as length zero.
			if (rgbArray != null) {
				dos.writeShort(rgbArray.length);
				for (int i = 0; i < rgbArray.length; i++) {
					dos.writeInt(rgbArray[i]);
				}
			} else {
				dos.writeShort(0);
			}
			if (rgbArrayOne != null) {
				dos.writeShort(rgbArrayOne.length);
				for (int i = 0; i < rgbArrayOne.length; i++) {
					dos.writeInt(rgbArrayOne[i]);
				}
			} else {
				dos.writeShort(0);
			}
			if (allPetArray != null) {
				dos.writeShort(allPetArray.length);
				for (int i = 0; i < allPetArray.length; i++) {
					dos.writeShort(allPetArray[i]);
				}
			} else {
				dos.writeShort(0);
			}
			dos.writeByte((Message.expCenh) ? 1 : 0);
			dos.writeByte((Message.sxAdd) ? 1 : 0);
			dos.writeByte((Message.sellAdd) ? 1 : 0);
			dos.writeByte((Message.goodEquip) ? 1 : 0);
			dos.writeByte((Message.changePetName) ? 1 : 0);
			dos.writeByte((Message.openTj) ? 1 : 0);
			dos.writeByte(maxPetNumber);
			dos.writeShort(goodsMaxNumber);

			byte[] mes = bos.toByteArray();

			rs.addRecord(mes, 0, mes.length);
			rs.closeRecordStore();
			gr = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return gr;
	}

	public static boolean save(byte saveNum) {

		// Writes the permanent record first, then copies the live team roles and pets into
		// roleDatas and mypetdatas so the game record reflects the current state. saveNum 0 to 3
		// selects the store, and any other value falls back to save1.
		saveForever(smssave);
		updateRoleData(teamRoles);
		updatePetData(myPet);
		RecordStore rs = null;
		String rmsName = "";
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
			// Deleting and recreating the store leaves only the record written below, which load
			// reads as the first one.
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
			int j = 0;
			/* ===============================剧本相关信息 ================================ */
			dos.writeByte(phase);
			dos.writeByte(gameRepeat);
			// These fields are read back by load in the same order.
			dos.writeShort(sceneNum);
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
			// writeByte keeps only the low 8 bits of a count and load reads it back with the
			// signed readByte, so every byte-prefixed list must hold at most 127 entries.
			dos.writeByte(teamIds.length);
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
			// canBtNum is stored as one byte, just as load reads it.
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
						// Equip fields follow only positive ids, matching load.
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
			// A negative amount is written as 99999, and the live value is reset too.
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
			// The first role name is the last field of the record; load reads it back last.
			dos.writeUTF(roleNames[0]);
			byte[] gameData = bos.toByteArray();
			rs.addRecord(gameData, 0, gameData.length);
			rs.closeRecordStore();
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

	public static boolean loadRmsInfo() {
		RecordEnumeration enumRec;
		RecordStore rs = null;
		byte[] rmsInfo = null;
		try {
			// Reads the first summary record. The loop reads three slots in saveRmsInfo's order,
			// then closes the store and returns true.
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
					closeStore(rs);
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
			closeStore(rs);
			return false;
		}
	}

	public static void clearPartData() {
		// Resets progress for a replay. Only the first team id and the first team sprite are kept,
		// the equipment groups are emptied and the leader is moved to 0, 0. teamIds, teamRoles and
		// equipIndexInBag must be non-null.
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
		teamRoles[firstRoleIndex].xPosition=0;
		teamRoles[firstRoleIndex].yPosition=0;
		SceneCanvas.self.game.lastSceneFilepath=null;
		realEquipInBag=null;
	}

	public static void clearAllData() {
		// Drops all game progress and cached table grids, so the next reads parse the bundled
		// files again.
		isSj = false;
		SceneCanvas.self.game.lastSceneFilepath = null;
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
		// Turns a flat list index across the eight groups into {group, offset}. For group lengths
		// 3, 0 and 2, index 4 gives {2, 1}. Group lengths are cast to bytes.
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
	 * Same flattening over the four stuff groups, returning {-1, -1} past the end. stuff must be
	 * non-null.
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

	public static void removeEquip(int equipPos, int equipOrder) {
		// Removes the same slot from both parallel arrays so they stay aligned.
		GameData.equipIndexInBag[equipPos] = Tools.removeOneFromShortArr(
				GameData.equipIndexInBag[equipPos], equipOrder);
		GameData.realEquipInBag[equipPos] = removeOneFromEquipArr(
				GameData.realEquipInBag[equipPos], equipOrder);
	}

	public static void removeEquip(int equipId) {
		// The group comes from Equip.equipPosition[id - 1] minus one. The last slot in that group
		// holding the id is removed from both arrays.
		int tmpNum = 0;
		Equip.readEquipData();
		int equipIndex = Equip.equipPosition[equipId - 1] - 1;
		if (GameData.equipIndexInBag[equipIndex] != null
				&& GameData.equipIndexInBag[equipIndex].length > 0) {
			for (int i = 0; i < GameData.equipIndexInBag[equipIndex].length; i++) {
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
	 * Sums the counts over all rows with the id; 0 when none.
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
		// Raises battle HP, capped at the maximum in status slot 16.
		targetRole.hpLast += addAmount;
		if (targetRole.hpLast > targetRole.statusData[16]) {
			targetRole.hpLast = targetRole.statusData[16];
		}
	}

	public static void addMPInBattle(MySprite targetRole, int addAmount) {
		// Raises battle MP, capped at the maximum in status slot 17.
		targetRole.mpLast += addAmount;
		if (targetRole.mpLast > targetRole.statusData[17]) {
			targetRole.mpLast = targetRole.statusData[17];
		}
	}

	public static void addHP(MySprite targetRole, int addAmount) {
		// Raises HP in status slot 3, capped at slot 16.
		targetRole.statusData[3] += addAmount;
		if (targetRole.statusData[3] > targetRole.statusData[16]) {
			targetRole.statusData[3] = targetRole.statusData[16];
		}
	}

	public static void addMP(MySprite targetRole, int addAmount) {
		// Raises MP in status slot 5, capped at slot 17.
		targetRole.statusData[5] += addAmount;
		if (targetRole.statusData[5] > targetRole.statusData[17]) {
			targetRole.statusData[5] = targetRole.statusData[17];
		}
	}

	public static void addPetSkill(PetData pet, int skillId) {
		// Appends the id and a matching Skill only if absent, so btSkills and petStSkill stay
		// parallel.
		if (!Tools.intArrContain(pet.btSkills, skillId)) {
			pet.btSkills = Tools.addToShortArr(pet.btSkills, skillId);
			Skill skill = new Skill(skillId);
			pet.petStSkill = GameData.addToSkillArr(pet.petStSkill, skill);
		}
	}

	public static void addSkill(MySprite sprite, int skillNum) {
		// Same as addPetSkill, for a sprite's mySkill and skill arrays.
		if (!Tools.intArrContain(sprite.mySkill, skillNum)) {
			sprite.mySkill = Tools.addToShortArr(sprite.mySkill, skillNum);
			Skill skill = new Skill(skillNum);
			sprite.skill = GameData.addToSkillArr(sprite.skill, skill);
		}
	}

	public static void removePetSkill(PetData pet, int skillNum) {
		// Removes the Skill at each position holding the id, then the id itself, so both arrays
		// shrink together.
		if (Tools.intArrContain(pet.btSkills, skillNum)) {
			for (int i = 0; i < pet.btSkills.length; i++) {
				if (pet.btSkills[i] == skillNum) {
					pet.petStSkill = GameData.removeSkillArr(pet.petStSkill, i);
				}
			}
			pet.btSkills = Tools
					.removeNumberFromShortArr(pet.btSkills, skillNum);
		}
	}

	public static void removeSkill(MySprite sprite, int skillNum) {
		// Same as removePetSkill, for a sprite.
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

	public static Skill[] removeSkillArr(Skill[] skillArr, int site) {
		// A one-element array gives null whatever site is. Otherwise the later entries shift down
		// and the result is one shorter; the argument array is also changed.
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

	public static void addPetHP(PetData pet, int num) {
		// Raises pet HP in slot 1, capped at slot 2.
		pet.petStData[1] += num;
		if (pet.petStData[1] > pet.petStData[2]) {
			pet.petStData[1] = pet.petStData[2];
		}
	}

	public static void addPetMP(PetData pet, int num) {
		// Raises pet MP in slot 18, capped at slot 19.
		pet.petStData[18] += num;
		if (pet.petStData[18] > pet.petStData[19]) {
			pet.petStData[18] = pet.petStData[19];
		}
	}
	public static void getPetItem(PetData pets, int itemNum) {
		// Applies an item to a pet by matching its name at itemLib[itemNum - 1], so item ids must
		// equal their table row plus one. Effects apply only while slot 1 HP is above zero, but
		// the alert shows either way. The item is consumed when its runOut value is 1.
		int count = getItemCount(itemNum);
		if (count > 0) {
			readItemData();
			// 使用回复剂
			if (itemLib[itemNum - 1].equals("回复剂")) {
				if (pets.petStData[1] > 0) {
					addPetHP(pets, 100);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加100", (short) 10);
			}
			// 使用大回复剂
			else if (itemLib[itemNum - 1].equals("大回复剂")) {
				if (pets.petStData[1] > 0) {
					addPetHP(pets, 300);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加300", (short) 10);
			}
			// 使用魔力药水
			else if (itemLib[itemNum - 1].equals("魔力药水")) {
				if (pets.petStData[1] > 0) {
					addPetMP(pets, 50);
				}
				SceneCanvas.self.game.systemBoard.showAlert("灵力增加50", (short) 10);
			}
			// 使用大魔力药水
			else if (itemLib[itemNum - 1].equals("大魔力药水")) {
				if (pets.petStData[1] > 0) {
					addPetMP(pets, 100);
				}
				SceneCanvas.self.game.systemBoard.showAlert("灵力增加100", (short) 10);
			}
			// 使用全回复剂
			else if (itemLib[itemNum - 1].equals("全回复剂")) {
				if (pets.petStData[1] > 0) {
					pets.petStData[1] = pets.petStData[2];
					pets.petStData[18] = pets.petStData[19];
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命灵力全满", (short) 10);
			}
			// 使用劣质肉
			else if (itemLib[itemNum - 1].equals("劣质肉")) {
				if (pets.petStData[1] > 0) {
					addPetHP(pets, 15);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加15", (short) 10);
			}
			// 使用普通肉
			else if (itemLib[itemNum - 1].equals("普通肉")) {
				if (pets.petStData[1] > 0) {
					addPetHP(pets, 30);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加30", (short) 10);
			}
			// 使用优质肉
			else if (itemLib[itemNum - 1].equals("优质肉")) {
				if (pets.petStData[1] > 0) {
					addPetHP(pets, 60);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加60", (short) 10);
			}
			// 使用乐天药水
			else if (itemLib[itemNum - 1].equals("乐天药水")) {
				if (pets.petStData[1] > 0) {
					pets.petStData[17] += 5;
					if (pets.petStData[17] > 100) {
						pets.petStData[17] = 100;
					}
				}
				SceneCanvas.self.game.systemBoard.showAlert("忠诚增加5", (short) 10);
			}
			if (itemRunOut[getItemSite(itemNum)] == 1) {
				removeItem(itemNum, 1);
			}
		}
	}
	public static void useItem(MySprite[] targetRole, int itemNum) {
		// Applies an item during battle, again chosen by name at itemLib[itemNum - 1]. Healing
		// raises hpLast and mpLast, capped at the maxima, and only while status slot 3 is above
		// zero.
		boolean isArenaItem = false;
		int count = getItemCount(itemNum);
		if (count > 0) {
			readItemData();
			// 使用乐天药水
			if (itemLib[itemNum - 1].equals("乐天药水")) {
				if (targetRole[0].statusData[3] > 0) {
					targetRole[0].statusData[10] += 3;
					if (targetRole[0].statusData[10] > 100) {
						targetRole[0].statusData[10] = 100;
					}
				}
			}
			// 使用回复剂
			else if (itemLib[itemNum - 1].equals("回复剂")) {
				if (targetRole[0].statusData[3] > 0) {
					addHPInBattle(targetRole[0], 100);
				}
				SceneCanvas.self.game.showAlert("生命增加100", (short) 10);
			}
			// 使用大回复剂
			else if (itemLib[itemNum - 1].equals("大回复剂")) {
				if (targetRole[0].statusData[3] > 0) {
					addHPInBattle(targetRole[0], 300);
				}
				SceneCanvas.self.game.showAlert("生命增加300", (short) 10);
			}
			// 使用魔力药水
			else if (itemLib[itemNum - 1].equals("魔力药水")) {
				if (targetRole[0].statusData[3] > 0) {
					addMPInBattle(targetRole[0], 50);
				}
				SceneCanvas.self.game.showAlert("气力增加50", (short) 10);
			}
			// 使用大魔力药水
			else if (itemLib[itemNum - 1].equals("大魔力药水")) {
				if (targetRole[0].statusData[3] > 0) {
					addMPInBattle(targetRole[0], 100);
				}
				SceneCanvas.self.game.showAlert("气力增加100", (short) 10);
			}
			// 使用全回复剂
			else if (itemLib[itemNum - 1].equals("全回复剂")) {
				if (targetRole[0].hpLast > 0) {
					targetRole[0].hpLast = targetRole[0].statusData[16];
					targetRole[0].mpLast = targetRole[0].statusData[17];
				}
				SceneCanvas.self.game.showAlert("生命气力全满", (short) 10);
			}
			// 使用劣质肉
			else if (itemLib[itemNum - 1].equals("劣质肉")) {
				if (targetRole[0].statusData[3] > 0) {
					addHPInBattle(targetRole[0], 15);
				}
				SceneCanvas.self.game.showAlert("生命增加15", (short) 10);
			}
			// 使用普通肉
			else if (itemLib[itemNum - 1].equals("普通肉")) {
				if (targetRole[0].statusData[3] > 0) {
					addHPInBattle(targetRole[0], 30);
				}
				SceneCanvas.self.game.showAlert("生命增加30", (short) 10);
			}
			// 使用优质肉
			else if (itemLib[itemNum - 1].equals("优质肉")) {
				if (targetRole[0].statusData[3] > 0) {
					addHPInBattle(targetRole[0], 60);
				}
				SceneCanvas.self.game.showAlert("生命增加60", (short) 10);
			}
			// 使用逃脱卷轴
			else if (itemLib[itemNum - 1].equals("逃脱卷轴")) {
				// 更新主角宠物
				updateBattlePetData(SceneCanvas.self.game.battle.roles);
				// 移除主角队伍宠物数据
				removeBattleTeamPet(SceneCanvas.self.game.battle.roles);
				SceneCanvas.self.game.eventManager.battleResult = 1;
				SceneCanvas.self.game.endBattle();
				if(Config.unloadBeforeBattle){
					SceneCanvas.self.game.startLoadScene();
				}else{
					SceneCanvas.self.game.playBackMusic();
				}
			}
			// 使用万能可乐
			else if (itemLib[itemNum - 1].equals("万能可乐")) {
				if (SceneCanvas.self.game.battle != null) {
					Battle.initialAllState(targetRole[0]);
				}
			}
			// 使用破魔药水
			else if (itemLib[itemNum - 1].equals("破魔药水")) {
				targetRole[0].POMO = 5;
			}
			// 使用解毒剂
			else if (itemLib[itemNum - 1].equals("解毒剂")) {
				targetRole[0].DRUG_TURN = new byte[2];
			}
			// 使用兴奋剂
			else if (itemLib[itemNum - 1].equals("兴奋剂")) {
				targetRole[0].SLEEP_TURN = 0;
			}
			// 使用抗生素
			else if (itemLib[itemNum - 1].equals("抗生素")) {
				targetRole[0].MESS_TURN = 0;
			}
			// 使用溶解剂
			else if (itemLib[itemNum - 1].equals("溶解剂")) {
				// Subtracts slot 8 times the percentage in PETRUFY_TURN[1], divided by 100, then
				// clears that state. Slot 8 at 200 and 25 percent take 50 off tempDef.
				targetRole[0].tempDef -= targetRole[0].statusData[8]* targetRole[0].PETRUFY_TURN[1] / 100;
				targetRole[0].PETRUFY_TURN = new byte[2];
			}
			// isArenaItem is never set in this method, so consumption depends only on runOut.
			if (itemRunOut[getItemSite(itemNum)] == 1&&!isArenaItem) {
				removeItem(itemNum, 1);
			}
		}
	}
	public static void useItemInBag(MySprite[] targetRole, int itemNum) {
		// Applies an item outside battle to status slots directly, by name at itemLib[itemNum -
		// 1]. It also handles the lotteries and the travel items, then re-sorts the bag listing.
		boolean isArenaItem = false;
		int count = getItemCount(itemNum);
		if (count > 0) {
			readItemData();
			// 使用乐天药水
			if (itemLib[itemNum - 1].equals("乐天药水")) {
				if (targetRole[0].statusData[3] > 0) {
					targetRole[0].statusData[10] += 3;
					if (targetRole[0].statusData[10] > 100) {
						targetRole[0].statusData[10] = 100;
					}
				}
				SceneCanvas.self.game.systemBoard.showAlert("魅力增加3", (short) 10);
			}
			// 使用回复剂
			else if (itemLib[itemNum - 1].equals("回复剂")) {
				if (targetRole[0].statusData[3] > 0) {
					addHP(targetRole[0], 100);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加100", (short) 10);
			}
			// 使用大回复剂
			else if (itemLib[itemNum - 1].equals("大回复剂")) {
				if (targetRole[0].statusData[3] > 0) {
					addHP(targetRole[0], 300);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加300", (short) 10);
			}
			// 使用魔力药水
			else if (itemLib[itemNum - 1].equals("魔力药水")) {
				if (targetRole[0].statusData[3] > 0) {
					addMP(targetRole[0], 50);
				}
				SceneCanvas.self.game.systemBoard.showAlert("气力增加50", (short) 10);
			}
			// 使用大魔力药水
			else if (itemLib[itemNum - 1].equals("大魔力药水")) {
				if (targetRole[0].statusData[3] > 0) {
					addMP(targetRole[0], 100);
				}
				SceneCanvas.self.game.systemBoard.showAlert("气力增加100", (short) 10);
			}
			// 使用全回复剂
			else if (itemLib[itemNum - 1].equals("全回复剂")) {
				if (targetRole[0].statusData[3] > 0) {
					targetRole[0].statusData[3] = targetRole[0].statusData[16];
					targetRole[0].statusData[5] = targetRole[0].statusData[17];
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命气力全满", (short) 10);
			}
			// 使用劣质肉
			else if (itemLib[itemNum - 1].equals("劣质肉")) {
				if (targetRole[0].statusData[3] > 0) {
					addHP(targetRole[0], 15);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加15", (short) 10);
			}
			// 使用普通肉
			else if (itemLib[itemNum - 1].equals("普通肉")) {
				if (targetRole[0].statusData[3] > 0) {
					addHP(targetRole[0], 30);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加30", (short) 10);
			}
			// 使用优质肉
			else if (itemLib[itemNum - 1].equals("优质肉")) {
				if (targetRole[0].statusData[3] > 0) {
					addHP(targetRole[0], 60);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加60", (short) 10);
			}
			// 使用宠物彩票
			else if (itemLib[itemNum - 1].equals("宠物彩票")) {
				// On the 0 to 99 roll, 20 percent give nothing, 50 percent petArr, 20 percent
				// petArr1, 8 percent petArr2 and 2 percent petArr3.
				int rnd = MyTools.getRandInt(0, 100);
				boolean getPet = false;
				if (rnd < 20) {
					getPet = false;
					SceneCanvas.self.game.systemBoard.showAlert("什么都没有获得", (short) 10);
				} else {
					if (rnd < 70) {
						getPet = true;
						rnd = MyTools.getRandInt(0, petArr.length);
						addteamPet(petArr[rnd], -1);
					} else if (rnd < 90) {
						getPet = true;
						rnd = MyTools.getRandInt(0, petArr1.length);
						addteamPet(petArr1[rnd], -1);
					} else if (rnd < 98) {
						getPet = true;
						rnd = MyTools.getRandInt(0, petArr2.length);
						addteamPet(petArr2[rnd], -1);
					} else if (rnd < 100) {
						getPet = true;
						rnd = MyTools.getRandInt(0, petArr3.length);
						addteamPet(petArr3[rnd], -1);
					}
				}
				if (getPet) {
					SystemMenu.pets = getMenuPet();
					// The new pet is the last entry of myPet, since addteamPet appends.
					SceneCanvas.self.game.systemBoard.showAlert("获得宠物:" + myPet[myPet.length - 1].petName, (short) 10);
				}
			}
			// 使用金币彩票
			else if (itemLib[itemNum - 1].equals("金币彩票")) {
				// Pays 50 on 60 percent of rolls, 500 on 30, 1000 on 7 and 1500 on 3.
				int rnd = MyTools.getRandInt(0, 100);
				if (rnd < 60) {
					money += 50;
					SceneCanvas.self.game.systemBoard.showAlert("金钱增加50", (short) 10);
				} else if (rnd < 90) {
					money += 500;
					SceneCanvas.self.game.systemBoard.showAlert("金钱增加500", (short) 10);
				} else if (rnd < 97) {
					money += 1000;
					SceneCanvas.self.game.systemBoard.showAlert("金钱增加1000", (short) 10);
				} else if (rnd < 100) {
					money += 1500;
					SceneCanvas.self.game.systemBoard.showAlert("金钱增加1500", (short) 10);
				}
			}
			// 使用回程卷轴
			else if (itemLib[itemNum - 1].equals("回程卷轴")) {
				// Travel works only where the scene has a return target. Otherwise isArenaItem is
				// set so the item is not consumed.
				if (comeback != null) {
					Game.nextRolePos = comeback[1];
					SceneCanvas.self.game.gotoScene(comeback[0]);
					if (SystemMenuController.closeSystemBoard()) {
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
				} else {
					isArenaItem = true;
					SceneCanvas.self.game.systemBoard.showAlert("当前场景不能使用回城", (short) 10);
				}
			}
			// 使用主城羽毛
			else if (itemLib[itemNum - 1].equals("主城羽毛")) {
				// Each feather sends the team to a fixed scene and entry position, under the same
				// comeback check.
				if (comeback != null) {
					Game.nextRolePos = 1;
					SceneCanvas.self.game.gotoScene(14);
					if (SystemMenuController.closeSystemBoard()) {
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
				} else {
					isArenaItem = true;
					SceneCanvas.self.game.systemBoard.showAlert("当前场景不能使用回城", (short) 10);
				}
			}
			// 使用银耳村羽毛
			else if (itemLib[itemNum - 1].equals("银耳村羽毛")) {
				if (comeback != null) {
					Game.nextRolePos = 2;
					SceneCanvas.self.game.gotoScene(38);
					if (SystemMenuController.closeSystemBoard()) {
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
				} else {
					isArenaItem = true;
					SceneCanvas.self.game.systemBoard.showAlert("当前场景不能使用回城", (short) 10);
				}
			}
			// 使用奇利村羽毛
			else if (itemLib[itemNum - 1].equals("奇利村羽毛")) {
				if (comeback != null) {
					Game.nextRolePos = 1;
					SceneCanvas.self.game.gotoScene(61);
					if (SystemMenuController.closeSystemBoard()) {
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
				} else {
					isArenaItem = true;
					SceneCanvas.self.game.systemBoard.showAlert("当前场景不能使用回城", (short) 10);
				}
			}
			// 使用约克镇羽毛
			else if (itemLib[itemNum - 1].equals("约克镇羽毛")) {
				if (comeback != null) {
					Game.nextRolePos = 3;
					SceneCanvas.self.game.gotoScene(81);
					if (SystemMenuController.closeSystemBoard()) {
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
				} else {
					isArenaItem = true;
					SceneCanvas.self.game.systemBoard.showAlert("当前场景不能使用回城", (short) 10);
				}
			}
			// 使用加纳村羽毛
			else if (itemLib[itemNum - 1].equals("加纳村羽毛")) {
				if (comeback != null) {
					Game.nextRolePos = 1;
					SceneCanvas.self.game.gotoScene(91);
					if (SystemMenuController.closeSystemBoard()) {
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
				} else {
					isArenaItem = true;
					SceneCanvas.self.game.systemBoard.showAlert("当前场景不能使用回城", (short) 10);
				}
			}
			// 场景不能回城时不消耗物品
			if (itemRunOut[getItemSite(itemNum)] == 1&&!isArenaItem) {
				removeItem(itemNum, 1);
			}
			SystemMenu.classifyItem();
		}
	}

	// 加入装备
	public static void addEquipToBag(int equipId, int rank) {
		// Counts equipment across all groups against goodsMaxNumber. It adds the id to the group
		// named by equip.bin column 2 minus one, and adds a matching Equip to the same group of
		// realEquipInBag.
		short goodsNumber = 0;
		// 计算背包中装备的数目
		if (equipIndexInBag != null) {
			for (int i = 0; i < equipIndexInBag.length; i++) {
				if (equipIndexInBag[i] != null) {
					goodsNumber += equipIndexInBag[i].length;
				}
			}
		}
		if (goodsNumber < goodsMaxNumber) {
			if (equipdata == null)
				equipdata = Tools.getStrLineArrEx2(Tools
						.readUTFFile("/bin/equip.bin"), "equip", "equipend", null,
						"\t");

			// 为类型开辟空间
			if (equipIndexInBag == null)
				equipIndexInBag = new short[8][];
			equipIndexInBag[Tools.str2int(equipdata[equipId - 1][2]) - 1] = Tools
					.addToShortArr(equipIndexInBag[Tools
							.str2int(equipdata[equipId - 1][2]) - 1],
							(short) equipId);
			// equip
			if (realEquipInBag == null)
				realEquipInBag = new Equip[8][];
			byte equipRank = 1;
			switch (rank) {
			// 1,2,3,4级
			case 1:
				equipRank = 1;
				break;
			case 2:
				equipRank = 2;
				break;
			case 3:
				equipRank = 3;
				break;
			case 4:
				equipRank = 4;
				break;
			// 随机产生一个等级
			default: {
				// Ranks outside 1 to 4 are rolled: |nextInt| divided by MAX_VALUE / 100 gives
				// about 0 to 100, with up to 34 giving rank 1, up to 67 rank 2 and otherwise rank
				// 3. A draw of 1,000,000,000 gives 46, so rank 2.
				Random ran = new Random();
				ran.setSeed(System.currentTimeMillis());
				int randomNum = 100; // 随机数缩放到0~100
				int factorNum = Integer.MAX_VALUE / randomNum;
				int ranNum = Math.abs(ran.nextInt()) / factorNum;
				if (ranNum <= 34)
					equipRank = 1;
				else if (ranNum <= 67)
					equipRank = 2;
				else
					equipRank = 3;
				break;
			}
			}
			Equip equip = new Equip(equipId, equipRank);
			realEquipInBag[Tools.str2int(equipdata[equipId - 1][2]) - 1] = addToEquipArr(
					realEquipInBag[Tools.str2int(equipdata[equipId - 1][2]) - 1],
					equip);
		} else
			SceneCanvas.self.game.showAlert("背包己满", (short) 10);
	}

	public static boolean isFinishedEvent(int finishedId) {
		// True only when the id is in the finished-event list.
		if (Tools.intArrContain(finishedEvent, finishedId))
			return true;
		return false;
	}

	public static void dealBattleLose() {
		// 重置
		money /= 2;
		for (int i = 0; teamRoles != null && i < teamRoles.length; i++) {
			if (teamRoles[i].statusData != null) {
				teamRoles[i].statusData[3] = teamRoles[i].statusData[16];
				teamRoles[i].statusData[5] = teamRoles[i].statusData[17];
			}
		}
	}

	public static void removePetDataInSave(int onlyId) {
		// Removes the first cached entry with the onlyId.
		for (int i = 0; mypetdatas != null && i < mypetdatas.length; i++) {
			if (mypetdatas[i].onlyId == onlyId) {
				removePetDataInSave(mypetdatas[i]);
				break;
			}
		}
	}

	public static void removePetDataInSave(MyPetData petdata) {
		// Shifts the entries after the target left, then drops the last slot. When the target is
		// already last, no shift happens and dropping the tail removes it. An emptied array
		// becomes null.
		boolean isFind = false;
		for (int i = 0; mypetdatas != null && i < mypetdatas.length; i++) {
			if (isFind) {
				if (i < mypetdatas.length - 1)
					mypetdatas[i] = mypetdatas[i + 1];
				else
					mypetdatas[i] = null;
				continue;
			}
			if (mypetdatas[i] == petdata && i < mypetdatas.length - 1) {
				mypetdatas[i] = mypetdatas[i + 1];
				isFind = true;
			}
		}

		MyPetData[] temMypetdata = new MyPetData[mypetdatas.length - 1];
		System.arraycopy(mypetdatas, 0, temMypetdata, 0, mypetdatas.length - 1);
		mypetdatas = temMypetdata;

		if (mypetdatas.length == 0)
			mypetdatas = null;
	}

	/**
	 * 移除宠物。非仓库模式
	 * 
	 * @param onlyId
	 * @param type
	 *            {0-丢弃，1-存入仓库}
	 */
	public static void removeTeamPet(int onlyId, int type) {

		// Type 1 first clears the pet's battle flag, lowering canBtNum, and syncs all pets into
		// the cache before the pet leaves the team.
		for (int i = 0; myPet != null && i < myPet.length; i++) {

			if (myPet[i].onlyId == onlyId) {
				// 如果是在仓库中，将出战宠从进去出战的位置移除，再存入仓库
				if (type == 1) {
					if (myPet[i].canBattle) {
						myPet[i].canBattle = false;
						canBtNum--;
						if (canBtNum < 0)
							canBtNum = 0;
					}
					updatePetData(myPet);
				}

				removeTeamPet(myPet[i], type);
				break;
			}
		}
	}

	public static void removeTeamPet(PetData petdata, int goType) {
		// Removes the pet from myPet by the same shift-and-shrink. It then takes its id out of
		// myPetIds and saveOnlyId at their shared index, and moves them to the mail lists for
		// goType 1. Only goType 0 also drops the cached stats.
		boolean isFind = false;
		for (int i = 0; myPet != null && i < myPet.length; i++) {
			if (isFind) {
				if (i < myPet.length - 1)
					myPet[i] = myPet[i + 1];
				else
					myPet[i] = null;
				continue;
			}
			if (myPet[i] == petdata && i < myPet.length - 1) {
				myPet[i] = myPet[i + 1];
				isFind = true;
			}
		}

		PetData[] tempPet = new PetData[myPet.length - 1];
		System.arraycopy(myPet, 0, tempPet, 0, myPet.length - 1);
		myPet = tempPet;

		if (myPet.length == 0)
			myPet = null;

		for (int i = 0; i < saveOnlyId.length; i++) {
			// 删除
			if (saveOnlyId[i] == petdata.onlyId) {
				// 存邮箱的，还存起来id
				if (goType == 1) {
					mailPetIds = Tools.addToShortArr(mailPetIds, myPetIds[i]);
					mailOnlyId = Tools.addToIntArr(mailOnlyId, saveOnlyId[i]);
				}
				myPetIds = Tools.removeOneFromShortArr(myPetIds, i);
				saveOnlyId = Tools.removeOneFromIntArr(saveOnlyId, i);
				break;
			}
		}

		// 当宠物要被抛弃时，才会移除它的养成属性
		if (goType == 0) {
			isFind = false;
			for (int i = 0; i < mypetdatas.length; i++) {
				if (isFind) {
					if (i < mypetdatas.length - 1)
						mypetdatas[i] = mypetdatas[i + 1];
					else
						mypetdatas[i] = null;
					continue;
				}
				if (mypetdatas[i].onlyId == petdata.onlyId
						&& i < mypetdatas.length - 1) {
					mypetdatas[i] = mypetdatas[i + 1];
					isFind = true;
				}
			}

			MyPetData[] temMypetdata = new MyPetData[mypetdatas.length - 1];
			System.arraycopy(mypetdatas, 0, temMypetdata, 0,
					mypetdatas.length - 1);
			mypetdatas = temMypetdata;

			if (mypetdatas.length == 0)
				mypetdatas = null;
		}
		// Still-flagged pets lower canBtNum, floored at zero.
		if (petdata.canBattle) {
			canBtNum--;
			if (canBtNum < 0)
				canBtNum = 0;
		}
	}

	// 删除队伍里的宠物
	public static void removeBattleTeamPet(MySprite[] clear) {
		// During battle, the team entries from index 1 are pet sprites. Pets whose onlyId appears
		// among them are flagged for battle and counted, and all others are unflagged. The team is
		// then trimmed to its first entry whether or not a battle is running.
		if (SceneCanvas.self.game.battle != null && clear.length > 1) {
			// 清空
			canBtNum = 0;
			short[] checkitem = null;
			for (int i = 1; i < clear.length; i++) {
				if (clear[i] == null)
					continue;
				checkitem = Tools.addToShortArr(checkitem, clear[i].onlyId);
			}
			for (int i = 0; i < myPet.length; i++) {
				if (Tools.intArrContain(checkitem, myPet[i].onlyId)) {
					myPet[i].canBattle = true;
					canBtNum++;
				} else {
					myPet[i].canBattle = false;
				}
			}
		}

		MySprite[] temRole = new MySprite[1];
		System.arraycopy(clear, 0, temRole, 0, 1);
		teamRoles = temRole;
	}

	public static void removeTeamRole(int roleId) {
		// Removes the first team member with the role id.
		for (int i = 0; i < teamRoles.length; i++) {
			if (teamRoles[i].id == roleId) {
				removeTeamRole(teamRoles[i]);
				break;
			}
		}
	}

	public static void removeTeamRole(MySprite player) {
		// Shifts the team left past the member and drops the last slot. It then refreshes the
		// leader's trail, resets the removed sprite's direction and bounds to the ground size, and
		// removes its id from teamIds.
		boolean isFind = false;
		for (int i = 0; teamRoles != null && i < teamRoles.length; i++) {
			if (isFind) {
				if (i < teamRoles.length - 1)
					teamRoles[i] = teamRoles[i + 1];
				else
					teamRoles[i] = null;
				continue;
			}
			if (teamRoles[i] == player && i < teamRoles.length - 1) {
				teamRoles[i] = teamRoles[i + 1];
				isFind = true;
			}
		}

		MySprite[] tmpTeam = new MySprite[teamRoles.length - 1];
		System.arraycopy(teamRoles, 0, tmpTeam, 0, teamRoles.length - 1);
		teamRoles = tmpTeam;

		teamRoles[firstRoleIndex].updateFollowCoord();
		player.changeDirect(0);
		player.maxX = Game.groundWidth;
		player.maxY = Game.groundHeight;

		for (int i = 0; i < teamIds.length; i++) {
			if (teamIds[i] == player.id) {
				teamIds = Tools.removeOneFromByteArr(teamIds, i);
				break;
			}
		}

		System.gc();
	}

	public static void removeTeamTask(int taskId) {
		// Removes the first task whose id matches. teamTask must be non-null.
		for (int i = 0; i < teamTask.length; i++) {
			if (teamTask[i].id == taskId) {
				removeTeamTask(teamTask[i]);
				break;
			}
		}
	}

	public static void removeTeamTask(TaskManage task) {
		// Uses the same shift-and-shrink removal as the other list helpers.
		boolean isFind = false;
		for (int i = 0; teamTask != null && i < teamTask.length; i++) {
			if (isFind) {
				if (i < teamTask.length - 1)
					teamTask[i] = teamTask[i + 1];
				else
					teamTask[i] = null;
				continue;
			}
			if (teamTask[i] == task && i < teamTask.length - 1) {
				teamTask[i] = teamTask[i + 1];
				isFind = true;
			}
		}

		TaskManage[] tmpTasks = new TaskManage[teamTask.length - 1];
		System.arraycopy(teamTask, 0, tmpTasks, 0, teamTask.length - 1);
		teamTask = tmpTasks;
	}

	public static int getStuffCount(int stuffId) {
		// Sums counts for the id inside its group id / 10, skipping null rows.
		int count = 0;
		byte type = (byte) (stuffId / 10);
		for (int i = 0; stuff[type] != null && i < stuff[type].length; i++) {
			if (stuff[type][i] == null)
				continue;
			if (stuff[type][i][0] == stuffId)
				count += stuff[type][i][1];
		}
		return count;
	}

	public static boolean haveEquip(int teamIndex, int equipId) {
		// Searches every group of the shared bag for the id.
		for (int i = 0; equipIndexInBag != null && i < equipIndexInBag.length; i++) {
			for (int j = 0; equipIndexInBag[i] != null
					&& j < equipIndexInBag[i].length; j++) {
				if (equipIndexInBag[i][j] == equipId)
					return true;// 有
			}
		}
		return false;
	}

	public static boolean haveSkill(MySprite role, int skillId) {

		// Checks the sprite's Skill objects by id.
		for (int i = 0; role.skill != null && i < role.skill.length; i++) {
			if (role.skill[i].id == skillId)
				return true;// 有
		}
		return false;
	}

	public static boolean havePet(int petId) {
		// Matches by pet table id, so any owned copy counts.
		for (int i = 0; myPet != null && i < myPet.length; i++) {
			if (myPet[i].id == petId) {
				return true;
			}
		}
		return false;
	}

	public static byte[] sortIntArr(byte[] arr) {
		// Bubble sort in place, ascending; the same array is returned.
		if (arr == null)
			return null;
		for (int i = 0; i < arr.length; i++)
			for (int j = 0; j < arr.length - 1 - i; j++)
				if (arr[j] > arr[j + 1]) {
					byte temp = arr[j];
					arr[j] = arr[j + 1];
					arr[j + 1] = temp;
				}

		return arr;
	}

	// ==============各种移除=================================================
	public static byte[][] removeOneFromByteArr2(byte[][] arr, int number) {
		// A one-row array gives null. Otherwise the later rows shift down and a copy one shorter
		// is returned, so removing 1 from rows A, B and C gives A and C.
		if (arr == null || arr.length == 1)
			return null;
		byte[][] tmp;
		for (int i = number; i < arr.length - 1; i++) {
			arr[i] = arr[i + 1];
		}
		tmp = new byte[arr.length - 1][];
		System.arraycopy(arr, 0, tmp, 0, arr.length - 1);
		return tmp;
	}

	public static Equip[] removeOneFromEquipArr(Equip[] arr, int number) {
		// Same removal as removeOneFromByteArr2, for Equip arrays.
		if (arr == null || arr.length == 1)
			return null;
		Equip[] tmp;

		for (int i = number; i < arr.length - 1; i++) {
			arr[i] = arr[i + 1];
		}
		tmp = new Equip[arr.length - 1];
		System.arraycopy(arr, 0, tmp, 0, arr.length - 1);

		return tmp;
	}

	public static Skill[] addToSkillArr(Skill[] addArr, Skill addData) {
		// Returns a new array with the skill appended; a null input gives a one-element array.
		Skill[] tmp = null;

		if (addArr == null) {
			tmp = new Skill[] { addData };
		} else {
			tmp = new Skill[addArr.length + 1];
			System.arraycopy(addArr, 0, tmp, 0, addArr.length);
			tmp[tmp.length - 1] = addData;
		}

		return tmp;
	}

	public static Equip[] addToEquipArr(Equip[] arr, Equip addString) {
		// Returns a new array with the item appended; a null input gives a one-element array.
		Equip[] tmp = null;
		if (arr == null) {
			tmp = new Equip[] { addString };
		} else {
			tmp = new Equip[arr.length + 1];
			System.arraycopy(arr, 0, tmp, 0, arr.length);
			tmp[tmp.length - 1] = addString;
		}
		return tmp;
	}

	public static int getDecimalNumLength(int number) {
		// Counts decimal digits: 0 to 9 give 1, and 345 gives 3 after two divisions. Negative
		// numbers give -1.
		if (number < 0)
			return -1;
		if (number < 10)
			return 1;
		int count = 1;
		do {
			number = number / 10;
			count++;
		} while (number >= 10);
		return count;
	}

	/**
	 * 状态转换
	 * 
	 * @param table
	 *            --表
	 * @param state
	 *            --当前状态
	 * @param act
	 *            --动作
	 * @return
	 */
	public static short getNextStateByAct(short[][] table, int state, int act) {
		// Rows are {state, act, next state}. The first row matching both gives the next state, and
		// no match gives 0.
		for (int i = 0; table != null && i < table.length; i++) {
			if (table[i][0] == state && table[i][1] == act)
				return table[i][2];
		}
		return 0;
	}

	public static int getSkillSite(int skillId) {
		// Loads the skill table on first use, then returns the index of the id, or -1.
		if (Skill.skillId == null)
			Skill.readSkillData();
		int skillSrc = -1;
		for (int i = 0; i < Skill.skillId.length; i++) {
			if (Skill.skillId[i] == skillId) {
				skillSrc = i;
				break;
			}
		}
		return skillSrc;
	}

	public static int getItemSite(int itemId) {
		// Loads the item tables on first use, then returns the row index of the id, or -1.
		if (GameData.itemId == null)
			GameData.readItemData();
		int itemSrc = -1;
		for (int i = 0; i < GameData.itemId.length; i++) {
			if (GameData.itemId[i] == itemId) {
				itemSrc = i;
				break;
			}
		}
		return itemSrc;
	}

	public static int getEquipSite(int equipId) {
		// Loads the equipment table on first use, then returns the index of the id, or -1.
		if (Equip.equipId == null)
			Equip.readEquipData();
		int equipSrc = -1;
		for (int i = 0; i < Equip.equipId.length; i++) {
			if (Equip.equipId[i] == equipId) {
				equipSrc = i;
				break;
			}
		}
		return equipSrc;
	}

	public static void clearIcon() {
		// Drops the cached icons so they are rebuilt the next time they are needed.
		Equip.equipImg = null;
		itemImg = null;
		Skill.skillImgArr = null;
	}

	// ------------任务数据设置
	/**
	 * 增加新任务
	 * 
	 * @param taskId
	 * @return
	 */
	public static boolean addTask(short taskId) {
		// 未在任务列表里的任务添加进任务列表
		if (!Tools.intArrContain(taskShortArr, taskId)) {
			// A new task starts at finish phase 1, appended in step with taskShortArr. If teamTask
			// has drifted out of step, it is rebuilt in order from taskShortArr with each stored
			// phase.
			finishPhase = Tools.addToShortArr(finishPhase, (short) 1);
			taskShortArr = Tools.addToShortArr(taskShortArr, (short) taskId);

			GameData.addTeamTask(getTaskManageById(taskId, -1));
		}

		// 如果不匹配，就重新刷新
		if (GameData.taskShortArr != null
				&& GameData.taskShortArr.length != GameData.teamTask.length) {
			GameData.teamTask = null;
			for (int i = 0; GameData.taskShortArr != null
					&& i < GameData.taskShortArr.length; i++) {
				GameData.addTeamTask(getTaskManageById(
						GameData.taskShortArr[i], i));
			}
		}

		return true;
	}

	// 移除已完成的任务
	public static boolean removeTask(short taskId) {
		// Finds the task's index in taskShortArr and removes that index from taskShortArr and
		// finishPhase, relying on teamTask holding the same order. Tasks with Cycle 0 are recorded
		// once in taskedShortArr, and the method always returns true.
		int i = -1;
		for (int j = 0; taskShortArr != null && j < taskShortArr.length; j++) {
			if (taskShortArr[j] == taskId) {
				i = j;
				break;
			}
		}

		if (i >= 0) {
			// 不是阶段性的任务，才放进已完成的任务id列表
			if (teamTask[i].Cycle == 0 && !Tools.intArrContain(taskedShortArr, taskId))
				taskedShortArr = Tools.addToShortArr(taskedShortArr, taskId);

			taskShortArr = Tools.removeOneFromShortArr(taskShortArr, i);
			finishPhase = Tools.removeOneFromShortArr(finishPhase, i);

			GameData.removeTeamTask(taskId);
		} else
			System.out.println("移除任务在任务列表中不存在!");
		return true;
	}
}
