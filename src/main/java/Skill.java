/*
 * Keeps one skill's id and level next to static tables that hold every skill's data from the skill
 * file, all indexed by the same row. readSkillData fills the tables once, guarded by skillLib
 * being null, and reuses GameData.skillData if already parsed. The id constructor calls it and
 * uses id - 1 as the row, so ids start at 1. initSkillImg loads each icon through Pool on its
 * first call.
 */
import javax.microedition.lcdui.Image;

/*
 * 技能
 * */
public final class Skill {
	public short id;       //技能索引	
	public byte levelMax;  //等级上限
	public byte level;        //当前技能等级
	public Image skillImg;
	public String skillImgStr;
	public boolean isTop = false;
	public static Image[] skillImgArr;
	public static String[] skillImgArrStr;
	public static short[] skillId;		//技能索引
	public static String[] skillLib;
	public static String[] skillNote;	//说明
	public static short[] skillMP;		//所需要的mp
	public static short[] skillDirection; //方向
	public static short[] skillType;	//攻击类型
	public static short[] skillRange;	//攻击范围
	public static short[] skillStatus;	//技能状态
	public static short[] skillLv;		//技能等级
	public static short[] skillBeatBack;//击退距离
	public static short[] skillPrice;	//升级价格
	public static short[] battleSkill;  //战斗技能code
	
	
	/**
	 * Only this constructor sets levelMax to 3; the id constructor leaves it at its default of 0.
	 */
	public Skill() {
		level = 0;
		levelMax = 3;
	}
	/**
	 * For example, id 5 reads row 4 of skillImgArrStr; id 0, or an id above the row count, throws
	 * an index exception.
	 */
	public Skill(int id) {
		this.id = (short)id;
		level = 0;
		readSkillData(); //加载技能数据文件
		skillImgStr = skillImgArrStr[this.id - 1];
	}
	/**
	 * A level at or above levelMax counts as maxed, so a level pushed past the cap still reports
	 * true.
	 */
	public boolean isReachLevelMax(){
		if (this.level >= this.levelMax) {
			return true;
		}
		return false;
	}
	public static void readSkillData() {
		/*---------------读取skill.bin中的技能数据---------------*/
		if (skillLib == null) {
			if (GameData.skillData == null) {
				GameData.skillData = Tools.getStrLineArrEx2(Tools.readUTFFile(ResPath.FILE_SKILL), 
						"skill:", "skillend", null, "\t");
			}
			// Each field is converted and appended row by row, so index i in every table refers to
			// the same skill.
			for(int i = 0; i < GameData.skillData.length; i++) {
				Skill.skillId = Tools.addToShortArr(skillId, Tools.str2int(GameData.skillData[i][0]));
				Skill.skillLib = MyTools.addToStrArr(skillLib, GameData.skillData[i][1]);
				Skill.skillNote = MyTools.addToStrArr(skillNote, GameData.skillData[i][9]);
				Skill.skillMP = Tools.addToShortArr(skillMP, Tools.str2short(GameData.skillData[i][8]));
				Skill.skillImgArrStr = MyTools.addToStrArr(skillImgArrStr, GameData.skillData[i][2]);
				Skill.skillDirection = Tools.addToShortArr(skillDirection, Tools.str2byte(GameData.skillData[i][4]));
				Skill.skillType = Tools.addToShortArr(skillType, Tools.str2byte(GameData.skillData[i][5]));
				Skill.skillRange = Tools.addToShortArr(skillRange, Tools.str2byte(GameData.skillData[i][6]));
				Skill.battleSkill = Tools.addToShortArr(battleSkill, Tools.str2byte(GameData.skillData[i][7]));
				Skill.skillStatus = Tools.addToShortArr(skillStatus, Tools.str2int(GameData.skillData[i][12]));
				Skill.skillLv     = Tools.addToShortArr(skillLv, Tools.str2int(GameData.skillData[i][13]));
				Skill.skillBeatBack = Tools.addToShortArr(skillBeatBack, Tools.str2int(GameData.skillData[i][14]));
				Skill.skillPrice = Tools.addToShortArr(skillPrice, Tools.str2int(GameData.skillData[i][15]));
			}
		}
	}
	public static void initSkillImg() {
		if (Skill.skillImgArrStr == null) {
			readSkillData();
		}
		int i;
		int skillLength = skillImgArrStr.length;
		// Icons load only once; later calls with the array already set do nothing.
		if (skillImgArr == null) {
			skillImgArr = new Image[skillLength];  
			for(i = 0; i < skillLength; i++) {
				skillImgArr[i] = Pool.getImageFromPool("/icon/"+skillImgArrStr[i]+".gf");
			}
		}
	}

}
