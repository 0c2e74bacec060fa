/*
 * Holds one pet's state: a stat array indexed by the constants below, skills, animation and image,
 * and battle flags. addOnePet forwards its values to GameData.addteamPet, with -1 as the second
 * argument.
 */
import javax.microedition.lcdui.Image;

public class PetData {
	byte[] btBatAttrib;
	short[] btSkills;
	public static final byte stLv = 0;
	/**
	 * For HP, attack, defence and agility, each stat index is followed by its growth index, for
	 * example stAttack 4 and upAttack 5.
	 */
	public static final byte stHP = 1;
	public static final byte stHP_MAX = 2;
	public static final byte stAttack=4;
	public static final byte stDefend=6;//防御力
	public static final byte stBodymove=8;//灵巧
	public static final byte upHP=3;
	public static final byte upAttack=5;
	public static final byte upDefend=7;
	public static final byte upBodymove=9;
	public static final byte stMP=18;
	public static final byte stMP_MAX=19;
	public static final byte stCurExp=10;
	public static final byte stUplevelExp=11;
	public static final byte stFirstExp=20;//基本经验值
	public static final byte stSex = 13;
	public static final byte stStar=16;
	public static final byte stEfforts=15;
	public static final byte zenCen=17;
	public static final byte btCharacter = 14;
	
	public static final byte maxSkillNum=12;
	
	public Animate petAni;
	public Image imgBody;
	boolean flash;
	boolean alreadyBattle;
	public boolean canBattle;
	public int id;
	public Skill[] petStSkill;
	
	public static void addOnePet(int id, int lv, int hp, int atk, int def, int move, int hpUp, int atkUp,
			int defUp, int moveUp, int mp, int maxHp, boolean flash) {
		GameData.addteamPet(id, -1, lv, hp, atk, def, move,
				hpUp, atkUp, defUp, moveUp, mp, maxHp, flash);
	}
	public String petName;
	short[] overflow;
	public int onlyId ;
	public int[] petStData;
	
}
