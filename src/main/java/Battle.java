/*
 * Runs one turn-based fight between the party in roles and the enemies it generates, driven one
 * frame at a time from paint. A Loading thread runs init, which builds enemies from data files,
 * places both sides and fills the speed queue; paint waits for it, then on each frame calls
 * turnTimer, which waits for the current action's animations and calls startBattle to choose the
 * next actor, its action and its targets. Actions write damage into hpLast and mpLast first;
 * drawHeadNum shows the difference as floating numbers and then copies it into statusData[3] or
 * enemyData[1]. win and battleLose end the fight by setting battleState 4 or 5.
 */
import java.lang.reflect.Array;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 战斗类
 * Runs one battle. Paint first shows a loading screen (state 0), then draws the fight every frame
 * (state 1) for the current battleState.
 * Holds both sides of a fight, roles and enemy, together with the index of who acts and who is
 * hit, and draws the battle overlay. It covers the chat, the command menu,
 * target fingers, skill, item and pet pop-ups, and the win and lose text.
 * Target indices share one numbering: own roles use their slot index as is, and enemies are stored
 * as slot index plus 10. That is why the code adds 10 before searching targetIndex or
 * beatRoleIndex and subtracts 10 before indexing enemy.
 */
public final class Battle {
    /**
     * paint tests state against the literal 0 to draw the loading screen and treats any other
     * value as the running fight. It switches to 1 only once the Loading thread has set isLoaded
     * and the drawn percent has reached 100.
     */
    public static final byte ST_LOADING = 0;
    public static final byte ST_GAMEING = 1;
    public static final byte CHANGEPET = 3;
    public static final byte CATCH = 5;
    public static final byte PETJINENG = 9;
    public static final byte PETWAIT = 10;
    public static final byte PETDEFENCE = 11;//宠物防御
    public static final byte PETRECALL = 12;
    public static final byte PETGONGJI = 8;
    /**
     * Battle-usable rows copied from GameData.teamItems by updateCanUsedItems. Column 0 is the
     * item id, used minus one to index itemLib, itemImg and itemNote. Column 1 is the count drawn
     * after an X. The field is null when the team holds no item flagged for battle, and the item
     * views test for that first.
     */
    public short[][] canUsedItems;

    /**
     * battleState values as paint and drawInfo test them, by literal: 0 chat board, 1 command
     * input, 2 a role acting, 3 an enemy acting, 4 win text, 5 lose text, 7 attack caption.
     * doBattleChat, startRoleBattleData, startEmemyBattle, win and battleLose are the methods that
     * set them.
     */
    public static final byte STATE_CHAT = 0;
    public static final byte STATE_COMMAND = 1;
    public static final byte STATE_PLAYERACT = 2;
    public static final byte STATE_ENEMYACT = 3;
    public static final byte STATE_WIN = 4;
    public static final byte STATE_LOSE = 5;

    public static final byte STATE_SHOWINFO = 7;
    public static final byte TAOPAO = 6;

    public static final byte initBattle = 2;
    public static final byte startBattle = 1;
    public static final byte callBattle = 3;
    public static final byte endBattle = 4;
    /**
     * commandState values tested by drawInfo: 0 main menu, 1 attack target, 2 skill list, 21 skill
     * target, 3 item list, 31 item target, 5 pet list, 6 pet slot, 7 catch target, 8 pet recall.
     * drawRoleShow also reads 8 to decide whether the finished explosion removes a pet or swaps
     * one in.
     */
    public static final byte CMD_MENU_CHOOSING = 0;
    public static final byte CMD_ATK_CHOOSING = 1;
    public static final byte CMD_SKILL_CHOOSESKILL = 2;
    public static final byte CMD_ITEM_CHOOSEITEM = 3;
    public static final byte CMD_SHOP = 4;
    public static final byte CMD_CHOOSEPET = 5;
    public static final byte CMD_PET_CHOOSETARGET = 6;
    public static final byte CMD_CATCH_CHOOSING = 7;
    public static final byte CMD_CATCH_CALLBACK = 8;
    public static final byte CMD_SKILL_CHOOSESKILL_CHOOSETARGET = 21;
    public static final byte CMD_ITEM_CHOOSEITEM_CHOOSETARGET = 31;
    /**
     * playerNextAct values handled in startBattle and drawPlayerActEffect: 0 normal attack, 1
     * skill, 2 item, 3 defend, 4 catch, 5 wait. enemyNextAct uses 0 attack, 1 skill, 3 defend and
     * 6 summon.
     */
    public static final byte ACT_ATTACK = 0;
    public static final byte ACT_USESKILL = 1;
    public static final byte ACT_USEITEM = 2;
    public static final byte ACT_DEFENCE = 3;
    public static final byte ACT_CATCHPET = 4;
    public static final byte ACT_WAIT = 5;
    public static final byte ACT_CALL = 6;
    public static final byte ACT_NO = 7;
    short[] posX;
    short[] posY;
    /**
     * Targets of the current enemy action, in the shared numbering where role slots are below 10
     * and enemy slots are slot plus 10. startBattle rebuilds it for every enemy action, and
     * manageBfEffect may overwrite entry 0 with the slot of a guarding pet so the numbers appear
     * over the guard.
     */
    public byte[] beatRoleIndex;
    /**
     * Progress milestone written by init on the loader thread. paint moves the drawn percent
     * toward it by 2 per frame, so the bar never runs ahead of loading.
     */
    private byte loadingPercent = 0;
    public int[] textColor;
    public PetData[] petroles;

    /**
     * Direction of the current action, chosen in startBattle: 1 role on enemy, 2 enemy on role, 3
     * role on role, 4 enemy on enemy. useSkill, the drawHeadNum variants and drawAckInfo use it to
     * decide which array holds the attacker and which holds the defender.
     */
    byte battleType;
    public byte battleState = STATE_CHAT;
    public String[] winInfo = null;
    public short winIndex = 0;
    /**
     * Frames left for the alert text that showSimpleInfo draws. It is decremented once per drawn
     * frame, and the alert is dropped at 0.
     */
    short showInfoCounter;
    public short winInfoIndex = 0;
    public String[] loseInfo = null;
    public byte loseInfoIndex = 0;
    public byte state = ST_LOADING;
    /**
     * Copied from autoBattle at each round end. While it is true, startBattle skips the command
     * phase and turns every acting role into a normal attack on enemy id 10, retargeted later if
     * that enemy is dead.
     */
    public boolean inAutoBattle = false;
    /**
     * True while a multi-attack skill's hit chain runs. Each hit then deals a third of its damage
     * and uses the multi-attack effect file in place of the normal one. turnTimer clears it when
     * the chain ends or a counter interrupts it.
     */
    public boolean inDuoBattle = false;
    public MySprite[] roles;
    public MySprite[] enemy;
    byte[] playerXOffset;
    byte[] playerYOffset;
    byte[] enemyXOffset;
    /**
     * Cached attack section of /bin/1.txt. It is read the first time an enemy makes a normal
     * attack, so later attacks skip the file read.
     */
    String enemyAttackScript = null;
    /**
     * When false at the end of an action (catch success, defend, summon), no damage numbers are
     * shown and lostBloodEnd is set at once so turnTimer can move on. startBattle turns it back on
     * for every action.
     */
    boolean isDrawBlood = false;
    /**
     * Row of headNum that gives the floating-number offset. Both drawHeadNum variants advance it
     * every second frame, and running past the last row commits pending HP.
     */
    int drawBloodIndex = 0;
    public boolean isDef = false;
    boolean jbBattle = false;
    /**
     * Background read from GameData.battleBack. battleBack1 is a mirrored copy made only for one
     * device model when the screen is wider than the image; otherwise drawBack mirrors a clipped
     * region itself.
     */
    Image battleBack;
    Image battleBack1;
    Image batterTp;
    Image shuiHp;
    Image fire;
    Image chenMo;
    Image shouFu;
    Image jiaoluo;
    Image jiaoluo1;
    Image dadi;
    Image dahai;
    Image jin;
    Image fenMove;
    Image huoAtk;
    public Image battleEffectImg = null;
    public Image battleActionImg = null;
    Image zjiao;
    Image stand;
    Image xuruo;
    Image huoyan;
    Image jifen;
    Image lv;
    Image maxnumbers;
    Image didef;
    Image guang;
    Image jmtp;
    Image zdjmjt;

    public boolean scripBattle = false;
    public boolean visible = false;
    /**
     * Number of enemies, fixed by init: the preset list's length, 3 for death and common battles,
     * or a random value in the scene range. Position groups are read for counts 1 to 8, and all
     * per-enemy arrays are sized from it.
     */
    byte enemyCount = 0;
    /**
     * Selects the branch of turnTimer. startPlayerAct or startEnemyAct set it together with
     * turnTimerOn, so the timer always knows which resources to clear.
     */
    private byte whoTurn;
    /**
     * Tick counter of the current action, raised in turnTimer. It is reset whenever an action
     * starts or ends.
     */
    public int attackStep = 0;
    private Image whiteNumber = null;
    private Image redNumber = null;
    short[] enemyX = null;
    short[] enemyY = null;
    /**
     * In scripted battles the round-end chat switches from the numbered round section to the win
     * section once roundIndex reaches this value.
     */
    byte maxRound = 2;
    public byte enemyIndex = 0;
    /**
     * Saved [playerNextAct, role slot] of a role that an enemy's counterattack jumped over in the
     * queue. turnTimer's player branch restores it, together with tmpBattleTarget, once the fight
     * returns to recoadBattleSite.
     */
    private byte[] tmpBattleAct;
    public byte roleIndex = 0;
    private byte[] tmpBattleTarget;
    /**
     * Highlighted command. The first role uses indexes 0 to 7 of the eight-icon menu. Later roles
     * start at 8, because drawInfo draws their five-icon menu with menuIndex-8.
     */
    public byte menuIndex = 0;
    boolean frameCt;
    public byte commandState = CMD_MENU_CHOOSING;
    /**
     * Pending counterattack as [counterattacker, target] in the shared numbering, paired with
     * canBeatBack. The damage code sets it when a counter roll succeeds and clears it once the
     * counter hit lands or the first attacker is dodged. turnTimer also drops it when either side
     * is dead.
     */
    byte[] beatBack;
    byte clawIndex = 0;
    /**
     * Rows per page in the skill and item pop-ups. haveFy is the page, so row i shows entry
     * haveFy*showRow+i.
     */
    public byte showRow = 3;
    public byte skillIndex = 0;
    /**
     * cmdRoleQueue lists role slots in the order they receive commands; init and updateRoles build
     * it as 0, 1, 2 and so on. cmdRoleIndex points into it, and roleIndex holds the resulting
     * slot.
     */
    public byte cmdRoleIndex;
    public byte[] cmdRoleQueue;
    /**
     * Skill id chosen by the enemy AI. loadEnemyResource uses it minus one as a row of
     * GameData.skillData, while drawEnemyAttack converts it with GameData.getSkillSite.
     */
    public short enemyChoosedSkillNum;
    public byte enemyNextAct;

    int fontCor = 0xffffff;
    int fontOverCor = 0x87EA6;
    public byte itemIndex = 0;
    public short noteDelay = 10;
    public short noteXOffset;
    /**
     * Which chat is showing: 1 pre-battle or scripted round, 2 boss at half HP, 3 summon call, 4
     * boss defeat. It is set right before each doBattleChat call.
     */
    byte chatView;

    short writeId = 0;

    /**
     * Extra hits still to come for the current actor; -1 means none. A weapon's attack count or a
     * multi-attack skill sets it. turnTimer decrements it after each hit while keeping
     * battleIndex, so a value of N gives N more hits after the current one before the queue moves
     * on.
     */
    byte battleNumber = -1;
    /**
     * Position in queue of the unit acting now. startBattle treats any value at or past
     * queue.length as the end of the round.
     */
    byte battleIndex;
    byte roundIndex;
    /**
     * Offset of 0 or 3 added to the y of every target finger. fingerShock flips it every third
     * frame, so the finger bobs.
     */
    byte shock;

    /**
     * The three phases of one action, all reset by startBattle. rolePlayEnd means the actor's own
     * animation has finished, skillEffectsEnd means the effect animation has, and lostBloodEnd
     * means the floating numbers have and HP was committed. turnTimer ends the action only after
     * lostBloodEnd.
     */
    boolean rolePlayEnd = false;
    boolean skillEffectsEnd = false;
    boolean lostBloodEnd = false;

    public static byte choosePetIndex = 0;

    byte chatShowRow = 0;
    /**
     * True while a killed enemy's death animation is pending. drawHeadNum's action variant sets it
     * when an enemy drops to zero, and drawAllEnemy clears it when drawEnemyDisp returns true.
     * turnTimer does not end the action while it is set.
     */
    boolean dispEnd = false;

    public static final byte GONGJI = 0;
    public static final byte ZIDONG = 1;
    public static final byte JINENG = 2;
    public static final byte WUPIN = 4;
    public static final byte MIAOSHA = 7;

    /**
     * Animation act the acting role plays. Skills read it from column 10 of their skill row, and
     * scripts from their actStep property. clearRoleResource sets it to -1, and drawPlayerBody
     * then goes straight to rolePlayEnd without playing an act.
     */
    public byte actStep;
    /**
     * Rows of the monster file holding the current enemy. Each file covers six ids, one row per
     * colour variant, and init reads row colorIndex-1.
     */
    public String[][] enemydata;
    /**
     * Effect placement. drawEffect reads row 0 as [x percent, x offset, y percent, y offset]
     * applied to the target's position.
     */
    public byte[][] effectStep;

    /**
     * Rows of the headNum section of skill.bin. The row count sets how many two-frame steps the
     * floating numbers last, and column 1 of the current row offsets them.
     */
    public byte[][] headNum;

    /**
     * One row per unit: [id, speed]. Role ids are slot indexes and enemy ids are slot plus 10.
     * MyTools.sort orders the rows on column 1, and battleIndex walks them.
     */
    short[][] queue;

    /**
     * Slot positions from the team section of battlepos.bin. drawBack, finger placement and effect
     * targets index them by role slot.
     */
    short[] roleX;
    short[] roleY;

    /**
     * Preset enemy ids. When null, init draws each enemy's id from GameData.sceneEnemys. Death and
     * common battles append their own ids here.
     */
    public short[] enemys = null;

    private short[] enemyId = null; // 敌人id
    private String[] enemyName = null; // 敌人名字
    private short[][] enemyItem = null;

    /**
     * Per-enemy flags for boss fights. 0 keeps the enemy hidden at the start, and 2 marks one that
     * a summon revives. startBattle reads the 2 flags when deciding whether the boss summons.
     */
    public short[] enemyVisible;

    public boolean bossBattle = false;
    public boolean commonBattle;
    public boolean deathBattle = false;
    public boolean autoBattle = false;
    /**
     * Equipment ids each enemy may drop, read from data column 17. enemyEquipRnd holds their
     * per-mille chances and enemyEquipRankRnd the percentage weights of ranks 1 to 4.
     */
    private short[][] enemyEquip = null;

    public Animate battleEffectAni;

    /**
     * Animation of the highlighted pet, painted inside the pet pop-up and clipped to its portrait
     * frame.
     */
    Animate petAni;
    String info;

    boolean changePetCt = false;

    private boolean moreAtk = false;

    boolean haveDoActNumber = false;

    boolean canBeatBack = false;
    private boolean turnTimerOn;

    public static byte petIndex;

    public static short totalEquip;
    public static short totalItem;
    public static short totalStuff;

    /**
     * Outcome flag set before the purchase board opens: 1 when the hero fell without mustLose, 2
     * when battleWin hit the level cap.
     */
    public static int winorend = 0;
    boolean haveDisp = false;

    public static String[] smsMsgArr;

    /**
     * Page index of the skill and item lists, multiplied by showRow to find the first row shown.
     */
    public byte haveFy = 0;
    Image BlurArray[];


    String[] enemyChat;

    /**
     * Critical flag for a role's normal attack, rolled in startPlayerAct. It doubles the hit,
     * changes the attack caption in drawAckInfo and makes drawBorder fill the screen until the
     * attacker's animation ends.
     */
    boolean inCrit = false;
    /**
     * Vertical shifts of the three stand images under the role slots. drawInfo lifts the one under
     * the role now giving commands.
     */
    int offY1 = 0;
    int offY2 = 0;
    int offY3 = 0;

    /**
     * The two values whoTurn takes; turnTimer ignores any other value.
     */
    private static byte PLAYERTURN = 1;
    private static byte ENEMYTURN = 2;
    /**
     * Per-item drop chances matching enemyItem entry by entry. win compares them with a roll from
     * 0 to 100, and a missing entry means the item always drops.
     */
    private short[][] enemyItemRnd;
    private byte[][] enemyEquipRankRnd;
    private short[][] enemyEquipRnd;
    /**
     * Queue position to return to after a counterattack jumped battleIndex to the counterattacker;
     * -1 when no jump is pending.
     */
    byte recoadBattleSite = -1;

    private short stateBgHeight;
    /**
     * Text of /bin/team.bin, read on first need by the resource loaders and kept for the rest of
     * the battle.
     */
    private String fileTeam;
    /**
     * Percentage the loading bar currently shows; paint raises it toward loadingPercent.
     */
    private byte percent;
    /**
     * Cut-out menu icons, cached for the current menu size. They are set to null at each new
     * command phase, so the first role and later roles each get their own icon set.
     */
    Image[] commandPc = null;
    /**
     * One effect animation per target when an action hits more than one unit. drawEffect uses
     * battleEffectAni instead when there is a single target.
     */
    Animate[] effectArr = null;
    private Image finger;
    /**
     * Levels set from outside for preset enemies, one per enemy slot. init uses them when the
     * battle is neither a death nor a common battle.
     */
    public short[] assignEnemyLv;

    /**
     * These ids are also left out of each role's menu list tmpBattleSkill, but they stay in
     * battleSkillIndex so their passive effects still apply: 186 to 188 give counterattack rolls,
     * 164 to 167 element attack bonuses, and 157 and 158 extra money in win.
     */
    short[] bfSkill = new short[]{157, 158, 164, 165, 166, 167, 186, 187, 188}; // 敌人战斗中不选用的技能
    /**
     * Skill ids that let newBattleOrder move the role using them to the front of the queue, as
     * defending does.
     */
    short[] zhonQarr = new short[]{133, 134, 135, 136};
    /**
     * In death and common battles init adds one of these as the first enemy id.
     */
    short[] modelSprite = new short[]{397, 403, 409};
    short[] modelEnemy = new short[]{49, 50, 51, 52};

    /**
     * Explosion played over a role slot when a pet enters or is recalled. drawRoleShow completes
     * the swap at its last frame.
     */
    Animate roleShow = null;
    /**
     * True while roleShow plays. drawInfo hides the slot finger meanwhile, and drawRoleShow clears
     * it when the swap is done.
     */
    boolean isShow = false;
    boolean keyCt = false;
    /**
     * Refusal display. setNoatk stores the refusing role in btIndex and 30 frames in tmpNum, and
     * drawRoleNoAtk counts them down before passing the turn on.
     */
    boolean isNoAtk = false;
    byte btIndex = 0;
    byte tmpNum = 0;//临时变量
    byte noteBGoffY = 0;
    /**
     * Set by showAlert and by the catch code; showSimpleInfo draws info while it is true and drops
     * it when the counter runs out.
     */
    boolean showInfo = false;
    boolean setZero = false;
    int countNum = 0;
    Image Blur = null;
    int lenght = 0;

    Loading loading;
    /**
     * Set by the loader thread once init has returned. paint reads it to leave the loading screen.
     */
    boolean isLoaded = false;
    boolean avctEnd = false;

    /**
     * Set by battleWin when a living role has reached level 30. win then grants no experience
     * unless Message.islvLimitCancel lifts the limit.
     */
    boolean outLv = false;

    byte sceneOffsetY, sceneOffsetX;
    /**
     * Makes the boss's half-HP chat play once per battle.
     */
    boolean chatShow;
    ChatMenu chatBoard;

    Random ran = new Random();

    // Runs the battle initialisation on a background thread and flags completion.
    class Loading implements Runnable {
        /**
         * Created and started from the constructor, so building a Loading is enough to run init
         * off the paint thread. run sets isLoaded last, after the optional pause, so paint never
         * starts the fight on half-built data.
         */
        Thread innerThread = null;

        public Loading() {
            innerThread = new Thread(this);
            innerThread.start();
        }

        public void run() {
            init();
            if (Config.moreSleep) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            isLoaded = true;
        }
    }

    /**
     * Seeds ran from the clock, so enemy picks, drops and rolls differ between battles. It also
     * moves the note strip down for one device model.
     */
    public Battle() {
        ran.setSeed(System.currentTimeMillis());
        if (Config.model.equals("V8")) {
            noteBGoffY = 4;
        }

        Game.inGame = false;
    }

    /**
     * init needs one of these two lists to choose enemy ids, so callers can check this before
     * starting a battle.
     */
    public boolean checkAllowBattle() {
        return enemys != null || GameData.sceneEnemys != null;
    }

    /**
     * Returns at once. state stays 0, and paint shows the loading screen until the thread finishes
     * and the bar reaches 100.
     */
    public void start() {
        loading = new Loading();
    }

    
	/**
	 * Builds everything the fight needs and runs on the Loading thread: images, slot positions,
	 * enemies with random or preset levels and stats, role animations and battle skill lists, the
	 * speed queue and the command order. loadingPercent is raised at milestones for the bar. It
	 * returns false early when a scene battle has no level range, and true otherwise.
	 */
	public boolean init(){
		textColor=null;
		int i,j;
		
		// Frees memory and pauses briefly before the large loads start.
		System.gc();
		try{
			Thread.sleep(300);
		}catch(InterruptedException e){
			e.printStackTrace();
		}
		loadingPercent=20;
		loadCommandResource();//加载动态加载资源
		UIModule.initEddyList(2);
		
		//加载人物加入战斗时爆照动画
		if(roleShow==null)
		{
			roleShow=new Animate();
			roleShow.readFile("/av/bomb.av");
		}
		
		// Sprite sheet whose 26x13 cells drawInfo cuts into command icons.
		if(batterTp==null)
			batterTp=Pool.getImageFromPool("/tp/pet/zdan.gf");
		
		loadingPercent=30;
		//加载龙图片动画
		if(SceneCanvas.self.game.long1==null)
		{
			SceneCanvas.self.game.long1=new Animate();
			SceneCanvas.self.game.long1.readFile("/av/long1.av");
		}
		
		//状态图标
		if(dahai==null){
			// Status icons are loaded once per Battle instance; dahai being null stands for the
			// whole group being missing.
			dadi=Pool.getImageFromPool("/icon/15.gf");
			dahai=Pool.getImageFromPool("/icon/18.gf");
			huoyan=Pool.getImageFromPool("/icon/17.gf");
			jifen=Pool.getImageFromPool("/icon/16.gf");
			xuruo=Pool.getImageFromPool("/icon/4.gf");
			didef=Pool.getImageFromPool("/icon/2.gf");
			fenMove=Pool.getImageFromPool("/icon/agiup.gf");
			huoAtk=Pool.getImageFromPool("/icon/atkup.gf");
			shuiHp=Pool.getImageFromPool("/icon/diwz.gf");
			chenMo=Pool.getImageFromPool("/icon/11.gf");
			shouFu=Pool.getImageFromPool("/icon/13.gf");
			jin=Pool.getImageFromPool("/icon/20.gf");
			guang=Pool.getImageFromPool("/icon/19.gf");
			zjiao=Pool.getImageFromPool("/icon/14.gf");
		}
		maxnumbers=Pool.getImageFromPool("/tp/pet/maxnumbers.gf");
		fire=Pool.getImageFromPool("/tp/pet/fire.gf");
		lv=Pool.getImageFromPool("/tp/pet/lv.gf");
		jmtp=Pool.getImageFromPool("/tp/pet/jmtp.gf");
		zdjmjt=Pool.getImageFromPool("/tp/pet/zdjmjt.gf");
			//载入并设置背景
		if(GameData.battleBack!=null)
		{
			// The stand image loaded below shares the background's name with a stand prefix and is
			// drawn under each role slot by drawBack.
			battleBack=Pool.getImageFromPool("/ftmap/"+GameData.battleBack+".gf");
			if(Config.screenSize[0]>battleBack .getWidth()&&Config.model.equals("N7610"))
				battleBack1=Image.createImage(battleBack,0,0,battleBack.getWidth(),battleBack.getHeight(),Sprite.TRANS_MIRROR);
			stand=Pool.getImageFromPool("/ftmap/stand"+GameData.battleBack+".gf");
		}
		loadingPercent=35;
		
		//加载角色显示与人物的位置偏移
		playerXOffset=new byte[roles.length];
		playerYOffset=new byte[roles.length];
		finger=Pool.getImageFromPool("/tp/finger.gf");
		
		String allPos, teamPos, enemyPos;
		// battlepos.bin holds a team section with slot coordinates, and an enemy section with
		// candidate coordinates and the position groups for each enemy count.
		allPos=Tools.readUTFFile("/bin/battlepos.bin");
		teamPos=Tools.getSubString(allPos, "team:", "teamEnd");
		enemyPos=Tools.getSubString(allPos, "enemy:", "enemyEnd");
		
		//聊天信息
		String str=Tools.readUTFFile("/bin/enemy.bin");
		// Opening chat. A boss battle reads the start part of the section named after its first
		// enemy id, a scripted battle the start part of the scripBattle section, and both are
		// split into lines.
		if(bossBattle){
			String chat =Tools.getSubString(str, "enemy"+enemys[0]+":", "enemy"+enemys[0]+"End");
			if(chat!=null){
				chat =Tools.getSubString(chat, "start:","startEnd");
				enemyChat=Tools.splitStr(chat,"\r\n");
			}
		}else if(scripBattle){
			String chat =Tools.getSubString(str, "scripBattle:", "scripBattleEnd");
			if(chat!=null){
				chat =Tools.getSubString(chat, "start:","startEnd");
				enemyChat=Tools.splitStr(chat,"\r\n");
			}
		}
		// These arrays are replaced by the ones parsed from the pos part of the team section just
		// below.
		roleX=new short[3];
		roleY=new short[3];
		
		teamPos=Tools.getSubString(teamPos, "pos:", "posEnd");
		roleX=Tools.getShortArrProperty(teamPos, "x");
		roleY=Tools.getShortArrProperty(teamPos, "y");
		
		//设置敌人个数
		if(enemys==null){
			// Without preset ids, death and common battles use three enemies. Scene battles take a
			// random count between sceneEnemyCount[0] and [1], passing the minimum and the span
			// max-min+1 to getRandInt. When no range is set, the count stays 0.
			if(deathBattle||commonBattle)
				enemyCount=3;
			else
				if(GameData.sceneEnemyCount!=null)
					enemyCount=(byte)MyTools.getRandInt(GameData.sceneEnemyCount[0],GameData.sceneEnemyCount[1]-GameData.sceneEnemyCount[0]+1);//场景上随机遇见怪物，可任意取
		}
		else
			enemyCount=(byte)enemys.length;
		
		// Every candidate enemy coordinate. The amountN sections list, one group per line,
		// comma-separated indexes into these arrays.
		String statPos=Tools.getSubString(enemyPos, "pos:", "posEnd");
		
		int []statusPosX=Tools.getIntArrProperty(statPos, "x");
		int []statusPosY=Tools.getIntArrProperty(statPos, "y");
		//确定敌人出现的位置
		if(enemyCount==1){
			 //确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount1:", "amount1End"), "\r\n");
			//确定敌人是从那几处位置中随机选出一处
			int posNum;
			// Fixed battles take the last group line so their layout never changes; encounters
			// pick a random line. A two-enemy line such as "0,3" places the enemies at coordinates
			// 0 and 3.
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为1，则这个数组的长度为1
			
			String[] surePos=Tools.splitStr(pos[posNum],",");
			// Each index in the chosen group appends one x and one y, so a group must list exactly
			// enemyCount indexes for enemyX and enemyY to line up with the enemy slots. The seven
			// branches below repeat this for counts 2 to 8.
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==2){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount2:", "amount2End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为2，则这个数组的长度为2
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==3){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount3:", "amount3End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为3，则这个数组的长度为3
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==4){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount4:", "amount4End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为4，则这个数组的长度为4
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==5){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount5:", "amount5End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为5，则这个数组的长度为5
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==6){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount6:", "amount6End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为6，则这个数组的长度为6
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==7){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount7:", "amount7End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为7，则这个数组的长度为7
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==8){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount8:", "amount8End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为8，则这个数组的长度为8
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}
		
		// Per-enemy arrays are sized to enemyCount here and filled slot by slot in the loop below.
		enemy=new MySprite [enemyCount];
		enemyName=new String[enemyCount];
		enemyItem =new short[enemyCount][];
		enemyItemRnd=new short[enemyCount][];
		enemyEquip=new short[enemyCount][];
		enemyEquipRnd=new short[enemyCount][];
		enemyEquipRankRnd=new byte[enemyCount][];
		enemyXOffset=new byte[enemyCount];
		enemyId=new short[enemyCount];
		loadingPercent=50;
		
		// Death and common battles build their three ids here: one from modelSprite and two from
		// MyTools.getRandIntArray over 1 to 312, matching the count of 3 set above.
		if(deathBattle||commonBattle){
		 	int [] tempRand=MyTools.getRandIntArray(0, modelSprite.length-1, 1);
		 	enemys=Tools.addToShortArr(enemys, modelSprite[tempRand[0]]);
		 	tempRand=null;
		 	tempRand=MyTools.getRandIntArray(1, 312, 2);
		 	for(i=0;i<tempRand.length;i++)
		 		enemys=Tools.addToShortArr(enemys, tempRand[i]);
		}
		
		// One pass per enemy slot: choose the id, load its data row and animations, roll its level
		// and stats, then set drops, skills, elements and working stats.
		for(i=0;i<enemyCount;i++){
			short enemyid;
			
			// Encounter enemies: a random int divided by MAX_VALUE/length gives the index into
			// GameData.sceneEnemys.
			if(enemys==null){
				int scaleParam= Integer.MAX_VALUE / GameData.sceneEnemys.length;
		
				int rd = Math.abs(ran.nextInt()) / scaleParam;
				enemyid = GameData.sceneEnemys[rd];
			}else
				enemyid=enemys[i];
			
			// Records the id being loaded.
			writeId=enemyid;
			//得到在文件内怪兽所占位置
			String str1;
			// Monster data and animations come in files of six ids. Id 7 has remainder 1 and maps
			// to file 2, and id 12 has remainder 0 and maps to 12/6, also file 2, so ids 7 to 12
			// share file 2.
			if(enemyid%6>0){
				str1=Tools.readUTFFile("/bin/"+((enemyid/6)+1)+".bin");
			}
			else{
				str1=Tools.readUTFFile("/bin/"+(enemyid/6)+".bin");
			}
			//读该种怪物数据
			enemydata=null;
			// Rows between petdata and end, split on tabs; the column numbers used below refer to
			// these cells.
			enemydata =Tools.getStrLineArrEx2(str1, "petdata", "end", null, "\t");
			if(GameData.colorTable==null)
				GameData.colorTable=Tools.readUTFFile("/bin/colorTable.bin");
			
			String enImgPath;
			// The animation file uses the same six-ids-per-file mapping as the data file.
			if(enemyid%6==0)
				enImgPath="/ft/monster/"+(enemyid/6)+".av";
			else
				enImgPath="/ft/monster/"+((enemyid/6)+1)+".av";
			// colorIndex picks the variant row in the file. Id 7 gives 1 and id 12 gives 6, and
			// rows are read at colorIndex-1.
			int colorIndex=enemyid%6;
			if(colorIndex==0) colorIndex=6;
			// Palette override for the variant, or null when the animation keeps its own colours.
			int[][]tepInt=MyTools.loadPetColor(enemyid);
			
			// The animated branch loads the enemy's idle and attack animation plus the death burst
			// and the poison, confusion, petrify, sleep and blind overlays that drawSpriteFour and
			// drawAllEnemy play.
			if(!enImgPath.toLowerCase().endsWith(".png")&&!enImgPath.toLowerCase().endsWith(".gf")){
				enemy[i]=new MySprite();	
				enemy[i].type=1;
				
				//加载怪动画
				enemy[i].battleenemyAni=new Animate();
					if(tepInt!=null)
						enemy[i].battleenemyAni.readFile(enImgPath,null,null,null,tepInt[0],tepInt[1],1);
							else
							enemy[i].battleenemyAni.readFile(enImgPath);
				
				//战斗。怪死亡动画
				enemy[i].enemyDisp=new Animate();
					enemy[i].enemyDisp.readFile("/av/bomb.av");
				
				//中毒动画
				enemy[i].duo = new Animate();
					enemy[i].duo .readFile("/skill/zhongdu.av");
				
				//中昏乱动画
				enemy[i].hr = new Animate();
					enemy[i].hr.readFile("/skill/zhonghunluan.av");
				
				//中石化动画
				enemy[i].sif = new Animate();
					enemy[i].sif.readFile("/skill/zhongshihua.av");
				
				//中睡眠动画
				enemy[i].sleep = new Animate();
					enemy[i].sleep . readFile("/skill/zhongshuimian.av");
				
				//中失明动画
				enemy[i].flashAv = new Animate();
					enemy[i].flashAv.readFile("/map/pictures/flash.av");
			}else{
				enemy[i]=new MySprite(Pool.getImageFromPool(enImgPath));
			}
			
			enemy[i].battleAniStr=enImgPath;
			
			//怪物数据编号从 0-14
			enemy[i].enemyData=new int[MySprite.enemyDataLen];
			
			// Level for encounter enemies. A roll from 1 to 1000 at or below canShow makes a
			// level-1 enemy; otherwise the level is random inside GameData.SceneEnemyLvRange.
			if(enemys==null)
			{
				int RandInt = MyTools.getRandInt(1, 1000);
				int [] tmp;
				
				// Without a level range the enemy cannot be levelled, so init stops here and
				// reports false.
				if(GameData.SceneEnemyLvRange==null)
					return false;
					tmp = Tools.splitStrToIntArr(GameData.SceneEnemyLvRange, ",");
					
					int canShow;
					// canShow is 200 (400 with Message.dbrenp) divided by the square of data
					// column 1. A column value of 2 gives 200/4 = 50, a 5% chance of level 1;
					// values of 15 or more give 0, so such enemies are never level 1 this way.
					if(Message.dbrenp)
						canShow=400/(Tools.str2int(enemydata[colorIndex-1][1])*Tools.str2int(enemydata[colorIndex-1][1]));
					else 
						canShow=200/(Tools.str2int(enemydata[colorIndex-1][1])*Tools.str2int(enemydata[colorIndex-1][1]));
							
					if(RandInt <= canShow)
					enemy[i].enemyData[0] = 1;
					else{
						int tmpNum=tmp[1]-tmp[0]+1;
						// Keeps the count at least 1 when the range maximum is below the minimum.
						if(tmpNum<=0) tmpNum=1;
							enemy[i].enemyData[0] = MyTools.getRandInt(tmp[0], tmpNum);
					}
			}
			else{
				// Preset enemies. Death battles roll a level within five of the hero's level, at
				// least 1; common battles roll from the hero's level up to ten above. Otherwise
				// assignEnemyLv or 1 is used. A hero at level 3 gives a death-battle range of 1 to
				// 8.
				if(deathBattle){

					int tmpX=GameData.teamRoles[GameData.firstRoleIndex].statusData[0]-5;
					if(tmpX<=0) tmpX=1;
					int tmpX1=GameData.teamRoles[GameData.firstRoleIndex].statusData[0]+5;
					int tmpRand;
					tmpRand=MyTools.getRandNum(tmpX,tmpX1);
					
					enemy[i].enemyData[0]=tmpRand;
				}else if(commonBattle){
					int tmpRand=MyTools.getRandNum(GameData.teamRoles[GameData.firstRoleIndex].statusData[0],GameData.teamRoles[GameData.firstRoleIndex].statusData[0]+10);
					enemy[i].enemyData[0]=tmpRand;
				}else if(assignEnemyLv!=null){
					//后台指定LV值
					 enemy[i].enemyData[0]=assignEnemyLv[i];
				}else{
					//遇到怪只为初始LV=1
					enemy[i].enemyData[0]=1;
				}
			}
			/**
			 * 所有的LV都是按照1级下，血蓝攻的初始值，2级以上按照成长增加
			 */
			//Hp
			int [] stauSz=Tools.splitStrToIntArr(enemydata[colorIndex-1][3], "|");
			// HP. Column 3 holds the level-1 range "min|max" and column 4 the growth range; the
			// base is drawn from the first.
			int stauNum= MyTools.getRandInt(stauSz[0],stauSz[1]-stauSz[0]+1);
			
			int [] stauUp=Tools.splitStrToIntArr(enemydata[colorIndex-1][4], "|");
			int upNum;
			// Level 1 takes its growth from initialPetUpData. Higher levels draw a growth from
			// stauUp[0] over a span of stauUp[1]-(sum)/2+1 and add growth/1000 per extra level in
			// whole points. Base 40, growth 1500 and level 5 give 1*4+40 = 44.
			if(enemy[i].enemyData[0]==1){
				enemy[i].enemyData[9] = GameData.initialPetUpData(stauUp[0], stauUp[1], true) ;//怪初始化的血的成长值是血上限
				enemy[i].enemyData[1] = stauNum;
			}else{
				upNum= MyTools.getRandInt(stauUp[0],stauUp[1]-(stauUp[1]+stauUp[0])/2+1);
				enemy[i].enemyData[9] = upNum;
				enemy[i].enemyData[1] =  upNum/1000*(enemy[i].enemyData[0]-1)+stauNum;
			}
			
			stauSz=null;	
			stauUp=null;
			
			//Atk
			stauSz=Tools.splitStrToIntArr(enemydata[colorIndex-1][5], "|");
			// Attack, defence and speed below follow the HP scheme with columns 5/6, 7/8 and 9/10,
			// filling enemyData 2, 3 and 4 and the growth slots 10, 11 and 12.
			stauNum= MyTools.getRandInt(stauSz[0],stauSz[1]-stauSz[0]+1);
			
			stauUp=Tools.splitStrToIntArr(enemydata[colorIndex-1][6], "|");
			if(enemy[i].enemyData[0]==1)
			{
				enemy[i].enemyData[10] = GameData.initialPetUpData(stauUp[0], stauUp[1], true);
				enemy[i].enemyData[2] = stauNum;
			}
			else
			{
				upNum= MyTools.getRandInt(stauUp[0],stauUp[1]-(stauUp[1]+stauUp[0])/2+1);
				enemy[i].enemyData[10] = upNum;
				enemy[i].enemyData[2] =  upNum/1000*(enemy[i].enemyData[0]-1)+stauNum;
			}
			
			stauSz=null;	
			stauUp=null;
			
			//Def
			stauSz=Tools.splitStrToIntArr(enemydata[colorIndex-1][7], "|");
			stauNum= MyTools.getRandInt(stauSz[0],stauSz[1]-stauSz[0]+1);
			
			stauUp=Tools.splitStrToIntArr(enemydata[colorIndex-1][8], "|");
			if(enemy[i].enemyData[0]==1)
			{
				enemy[i].enemyData[11] = GameData.initialPetUpData(stauUp[0], stauUp[1], true);
				enemy[i].enemyData[3] = stauNum;
			}
			else
			{
				upNum= MyTools.getRandInt(stauUp[0],stauUp[1]-(stauUp[1]+stauUp[0])/2+1);
				enemy[i].enemyData[11] = upNum;
				enemy[i].enemyData[3] =  upNum/1000*(enemy[i].enemyData[0]-1)+stauNum;
			}
			
			stauSz=null;	
			stauUp=null;
			
			//Move
			stauSz=Tools.splitStrToIntArr(enemydata[colorIndex-1][9], "|");
			stauNum= MyTools.getRandInt(stauSz[0],stauSz[1]-stauSz[0]+1);
			
			stauUp=Tools.splitStrToIntArr(enemydata[colorIndex-1][10], "|");
			if(enemy[i].enemyData[0]==1)
			{
				enemy[i].enemyData[12] = GameData.initialPetUpData(stauUp[0], stauUp[1], true);
				enemy[i].enemyData[4] = stauNum;
			}
			else
			{
				upNum= MyTools.getRandInt(stauUp[0],stauUp[1]-(stauUp[1]+stauUp[0])/2+1);
				enemy[i].enemyData[12] = upNum;
				enemy[i].enemyData[4] =  upNum/1000*(enemy[i].enemyData[0]-1)+stauNum;
			}
			//APoint
			enemy[i].enemyData[5]=Tools.str2int(enemydata[colorIndex-1][1])*Tools.str2int(enemydata[colorIndex-1][1])*(enemy[i].enemyData[0]-1)+1;
			//怪可以掉落得物品和几率
			if(enemydata[colorIndex-1][15].equals("-1"))
            	enemyItem[i]=null;
            else enemyItem[i]=Tools.splitStrToShortArr(enemydata[colorIndex-1][15], ",");
			
			// Drop tables in columns 15 to 19, with "-1" meaning none. enemyData[5] above is the
			// experience win awards: column 1 squared times (level-1) plus 1, so column 1 of 2 at
			// level 5 gives 17.
			if(enemydata[colorIndex-1][16].equals("-1"))
            	enemyItemRnd[i]=null;
            else enemyItemRnd[i]=Tools.splitStrToShortArr(enemydata[colorIndex-1][16], ",");
			
			if(enemydata[colorIndex-1][17].equals("-1"))
            	enemyEquip[i]=null;
            else enemyEquip[i]=Tools.splitStrToShortArr(enemydata[colorIndex-1][17], ",");
			
			if(enemydata[colorIndex-1][18].equals("-1"))
            	enemyEquipRnd[i]=null;
            else enemyEquipRnd[i]=Tools.splitStrToShortArr(enemydata[colorIndex-1][18], ",");
			
			//黄金等级随机
			if(enemydata[colorIndex-1][19].equals("-1"))
            	enemyEquipRankRnd[i]=null;
            else enemyEquipRankRnd[i]=Tools.splitStrToByteArr(enemydata[colorIndex-1][19], ",");
			
			// enemyData[13] starts as the MP pool from column 11. enemyData[14], from column 12,
			// is what drawenmeyHP divides by for the MP bar and what a summon refills MP to.
			enemy[i].enemyData[13]=Tools.str2int(enemydata[colorIndex-1][11]);// 怪成长蓝
			enemy[i].enemyData[14]=Tools.str2int(enemydata[colorIndex-1][12]);// 怪物种族ID（取属性值）
			//血
			enemy[i].enemyData[6]=enemy[i].enemyData[1];
			enemy[i].hpLast=enemy[i].enemyData[1];
			//蓝
			enemy[i].mpLast=enemy[i].enemyData[13];
			//初始经验
			enemy[i].enemyData[7]=Tools.str2int(enemydata[colorIndex-1][1]);
			
			// enemyData[8] becomes 1 when the enemy is caught or removed by the companion skill;
			// win then skips its experience and drops.
			enemy[i].enemyData[8]=0;//怪物初始年龄
			// Fixed battles never have blind enemies. In encounters, level-1 enemies are blind
			// when a roll from 1 to 10 equals 5, one chance in ten.
			if(bossBattle||deathBattle||commonBattle||scripBattle)
				enemy[i].enemy_flash=false;

			else{
				if(enemy[i].enemyData[0]==1){//等级为1的特殊怪是有1/10几率失明
				int randNum= MyTools.getRandNum(1, 10);
				if(randNum==5)
					enemy[i].enemy_flash=true;
				else
					enemy[i].enemy_flash=false;
				}
				else
					enemy[i].enemy_flash=false;
			}
			

			//战斗技能编号
			if(enemydata[colorIndex-1][14].equals("-1")){
            	// Battle skills from column 14. The AI picks from these, and the counter and
            	// attack-bonus checks scan them.
            	enemy[i].battleSkillIndex=null;
            }else enemy[i].battleSkillIndex=Tools.splitStrToShortArr(enemydata[colorIndex-1][14], ",");
			
			enemyName[i] =enemydata[colorIndex-1][0];
			//状态
			initialAllState(enemy[i]);
			
			// Column 2 holds four element characters in the order tempStutas uses, where "a"
			// stands for 10; "a020" yields {10,0,2,0}.
			if(enemydata[colorIndex-1][2]!=null){
				for(j=0;j<4;j++){
					String atr=enemydata[colorIndex-1][2].substring(j, j+1);
					if(atr.equals("a"))
						enemy[i].roleStutas=Tools.addToByteArr(enemy[i].roleStutas, 10);
					else
						enemy[i].roleStutas=Tools.addToByteArr(enemy[i].roleStutas, Tools.str2int(atr));
				}
			}
			//人物状态4个数组
			enemy[i].tempStutas=new byte[4];
			// Buffs change only tempStutas. roleStutas stays as the base that the end of an
			// element-reset effect and changeStutas copy back.
			for(j=0;j<enemy[i].roleStutas.length;j++)
				enemy[i].tempStutas[j]=enemy[i].roleStutas[j];
			
			// tempAtk, tempDef and tempMove are the working stats that buffs and debuffs move.
			// Attack also gets the element bonus from skills 164 to 167, computed from base attack
			// enemyData[2].
			enemy[i].tempAtk=enemy[i].enemyData[2]+attachedAtk(enemy[i],1);
			enemy[i].tempDef=enemy[i].enemyData[3];
			enemy[i].tempMove=enemy[i].enemyData[4];
			
			enemy[i].xPosition=enemyX[i];
			enemy[i].yPosition=enemyY[i];
			enemy[i].visible=true;
			
			// Boss fights can start with some enemies hidden until a summon reveals them.
			if(bossBattle&&enemyVisible!=null&&enemyVisible[i]==0)
				enemy[i].visible=false;
 			
			enemyId[i]=enemyid;
		}
				
		loadingPercent=70;
		
		// headNum being null also signals that the skill tables have not been read yet.
		if(headNum==null)
		readSkillData();
		
		String [][]scripBcJs=null;
		// Scripted battles take role animations from the scripRole section of team.bin. Otherwise
		// the role section is parsed once into GameData.spriteData and reused.
		if(scripBattle){
			String scripBattleRole=Tools.readUTFFile("/bin/team.bin");
			scripBcJs=Tools.getStrLineArrEx2(scripBattleRole, "scripRole", "scripRoleEnd", null, "\t");
		}else{
			if(GameData.spriteData==null)
			{
		     	String scripBattleRole=Tools.readUTFFile("/bin/team.bin");
		     	GameData.spriteData =Tools.getStrLineArrEx2(scripBattleRole, "role", "roleend", null, "\t");
			}
		}
		
		for(i=0;i<roles.length;i++){
			
			// Roles get their animations, crit chance, status overlays, position, battle skill
			// lists, fresh states and working stats.
			if(scripBattle){
				byte tmpRecrod=-1;
				// Scripted roles use the row whose column 1 equals the role id (the last match
				// wins), and column 2 as their animation path.
				for(j=0;j<scripBcJs.length;j++)
					if(Tools.str2int(scripBcJs[j][1])==((MySprite)roles[i]).id)
						tmpRecrod=(byte)j;
				
				roles[i].battleAniStr = scripBcJs[tmpRecrod][2];
				//肌肉人动画
				if(roles[i].battleAniStr.toLowerCase().endsWith(".av")){
					roles[i].type=1;
					//主角动画
					roles[i].battleSelfAni=new Animate();
					roles[i].battleSelfAni.hMirror=true;
					roles[i].battleSelfAni.readFile(roles[i].battleAniStr);
				}
			}else{
				// Slot 0 is the hero, whose animation path comes from the spriteData row matching
				// its id. An .av path becomes an animation with type 1; anything else becomes a
				// still image drawn as type 0.
				if(i==0){//the true player
					
					byte number=0;
					for(int j1=0;j1<GameData.spriteData.length;j1++)
						if(Tools.str2int(GameData.spriteData[j1][1])==((MySprite)roles[i]).id){number=(byte)(j1+1);break;}
					
					if(roles[i].faceImg==null){
						roles[i].faceImg=Pool.getImageFromPool(roles[i].face);
					}
					
					//战斗中主角动作
					roles[i].battleAniStr = GameData.spriteData[number-1][2];
					//肌肉人动画
					if(roles[i].battleAniStr.toLowerCase().endsWith(".av")){
						//主角动画
						roles[i].type=1;
						roles[i].battleSelfAni=new Animate();
						roles[i].battleSelfAni.readFile(roles[i].battleAniStr);
					}else{
						//主角动画
						roles[i].type=0;
						roles[i].roleImg=Pool.getImageFromPool(roles[i].battleAniStr);
					}
				}else{
					// The other slots hold pets, whose animation uses the same six-ids-per-file
					// mapping and palette lookup as enemies, loaded with hMirror set.
					String enAniPath;int tpNum;
					if(((MySprite)roles[i]).id%6==0){
						tpNum=((MySprite)roles[i]).id/6;
						enAniPath="/ft/monster/"+tpNum+".av";
					}else{
						tpNum=((MySprite)roles[i]).id/6+1;
						enAniPath="/ft/monster/"+tpNum+".av";
					}
					int [][] tepInt = MyTools.loadPetColor(((MySprite)roles[i]).id);
					roles[i].battleSelfAni=new Animate(); 
					roles[i].battleSelfAni.hMirror=true;
					if(tepInt!=null)
						roles[i].battleSelfAni.readFile(enAniPath,null,null,null,tepInt[0],tepInt[1],1);
					else
						roles[i].battleSelfAni.readFile(enAniPath);
				}
			}
			
			// Critical chance bjz adds the crit values of all eight equipment slots;
			// startPlayerAct rolls against the total.
			for(j=0; j<8; j++){	
				if(roles[i].equip[j]!=null)
					//8个装备可以提供的暴击率
					roles[i].bjz+=roles[i].equip[j].special_CRIT+roles[i].equip[j].xqAddEquipcritRate;
			}
			//中毒动画
			roles[i].duo = new Animate();
				roles[i].duo .readFile("/skill/zhongdu.av");
			//中昏乱动画
			roles[i].hr = new Animate();
				roles[i].hr.readFile("/skill/zhonghunluan.av");
			//中石化动画
			roles[i].sif = new Animate();
				roles[i].sif.readFile("/skill/zhongshihua.av");
			//中睡眠动画
			roles[i].sleep = new Animate();
				roles[i].sleep . readFile("/skill/zhongshuimian.av");
			//中失明动画
			roles[i].flashAv = new Animate();
				roles[i].flashAv.readFile("/map/pictures/flash.av");
			
			//人物在关卡中的位置Tile位置图
			roles[i].bxPosition=roleX[i];
			roles[i].byPosition=roleY[i];
			
			roles[i].visible=true;
			
			// Only skills flagged in Skill.battleSkill enter battle. battleSkillIndex and
			// battleRealSkill keep them as parallel lists for passive checks, while
			// tmpBattleSkill, the list the skill menu shows and choosedSkill indexes, leaves out
			// the bfSkill ids.
			Vector vc= new Vector();
			roles[i].battleSkillIndex=null;
			Vector vc_= new Vector();
			//战斗可以使用的技能列表
			roles[i].battleRealSkill=null;
			roles[i].tmpBattleSkill=null;
			
			for(j=0;roles[i].mySkill!=null&&j<roles[i].mySkill.length;j++){
				if(Skill.battleSkill[roles[i].mySkill[j]-1]==1){//this skill is useing in the battle
					if(!Tools.intArrContain(bfSkill, roles[i].mySkill[j]))//这几个不是为了让角色处于攻击状态
						roles[i].tmpBattleSkill=Tools.addToShortArr(roles[i].tmpBattleSkill, roles[i].mySkill[j]);
					//技能id
					vc.addElement(new Short(roles[i].mySkill[j]));
					//技能
					vc_. addElement(roles[i].skill[j]);
				}
			}
			
			// Copying through a Short array unboxes the collected ids into the short array in the
			// same order as the skills.
			if(vc.size()>0){
				roles[i].battleSkillIndex=new short[vc.size()];
				
				roles[i].battleRealSkill=new Skill[vc_. size()];
				Short [] tmp=new Short[vc.size()];
				vc.copyInto(tmp);
				
				for(j=0;j<roles[i].battleSkillIndex.length;j++){
					roles[i].battleSkillIndex[j]=tmp[j];
					roles[i].battleRealSkill[j]=(Skill)vc_. elementAt(j);
				}
			}
			//状态
			initialAllState(roles[i]);
			
			roles[i].tempStutas=new byte[4];
			for(j=0;j<roles[i].roleStutas.length;j++)
				roles[i].tempStutas[j]=roles[i].roleStutas[j];
			
			// Working stats start from statusData 22 to 24. When GameData.DoubleCt is positive
			// they are multiplied by it, and the element bonus is added afterwards.
			roles[i].tempAtk=roles[i].statusData[22];
			roles[i].tempDef=roles[i].statusData[23];
			roles[i].tempMove=roles[i].statusData[24];
			if(GameData.DoubleCt>0){
				roles[i].tempAtk=roles[i].tempAtk*GameData.DoubleCt;
				roles[i].tempDef=roles[i].tempDef*GameData.DoubleCt;
				roles[i].tempMove=roles[i].tempMove*GameData.DoubleCt;
			}
			roles[i].tempAtk+=attachedAtk(roles[i],0);
			// hpLast and mpLast are the pending values that actions change. They start equal to
			// the current ones.
			roles[i].hpLast=roles[i].statusData[3];
			roles[i].mpLast=roles[i].statusData[5];
		}

		// Queue rows: roles first with their slot index and speed statusData[24], then enemies
		// with slot plus 10 and enemyData[4]. Sorting on column 1 gives the action order.
		int [] queueDims={enemyCount+roles.length, 2};
		
		queue=(short[][])Array.newInstance(short.class, queueDims);
		
		for(i=0;roles!=null&&i< roles.length;i++){
			queue[i][0]=(short)i;
			queue[i][1]=(short)roles[i].statusData[24];
		}
		
		int enemyStartIndex=roles.length;
		
		for(i=0;i< enemyCount;i++){
			queue[enemyStartIndex+i][0]=(short)(i+10);
			queue[enemyStartIndex+i][1]=(short)enemy[i].enemyData[4];
		}
		MyTools.sort(queue, 1, 0);
		
		//设置出场人物顺序
		cmdRoleQueue=new byte[roles.length];
		// The command order is plain slot order, 0 to roles.length-1.
		int cmp_=0;
		for(i=0;i< roles.length;i++)
		{
			cmdRoleQueue[cmp_]=(byte)i;
			cmp_++;
		}
		cmdRoleIndex=0;
		//角色队列出场排序
		roleIndex=cmdRoleQueue[cmdRoleIndex];

		//首个出场角色的血为0时让其不出场
		if(roles[roleIndex].statusData[3]<=0)
		{
			// If slot 0 starts with no HP, commands begin at the first living role instead.
			for(i=0;i<cmdRoleQueue.length;i++)
			{
				if(roles[cmdRoleQueue[i]].statusData[3]>0)
				{
					cmdRoleIndex=(byte)i;
					roleIndex=cmdRoleQueue[cmdRoleIndex];
					break;
				}
			}
		}
		
		loadingPercent=90;
		// The usable-item list must exist before the first command phase opens.
		updateCanUsedItems();
		
		autoBattle=false;
		inAutoBattle=false;
		
		// Height of a state background: three font rows plus 5, and at least 64.
		stateBgHeight=(short)(Tools.myFont.getHeight()*3 + 5);
		if (stateBgHeight < 64) stateBgHeight = 64;
		
		loadingPercent=95;
		
		loadingPercent=100;
		// Pool.clearAll drops the pool's cache on most models; images already held in fields stay
		// usable.
		if(!Config.model.equals("N7610")&&!Config.model.equals("N73"))
			Pool.clearAll();
		
		keyCt=true;
		return true;
	}

	/**
	 * Toggles the finger bob between 0 and 3. paint calls it every third drawn frame.
	 */
	private void fingerShock() {
		if (shock == 0) {
			shock = 3;
		} else {
			shock = 0;
		}
	}

	/**
	 * Loads the skill table and the skill library only when missing, but re-reads headNum from the
	 * headNum section on every call, splitting its lines on "=".
	 */
	public void readSkillData() {
		String sz = null;
		sz = Tools.readUTFFile("/bin/skill.bin");
		// Skill名称
		if (GameData.skillData == null) {
			GameData.skillData = Tools.getStrLineArrEx2(sz, "skill:",
					"skillend", null, "\t");
		}
		if (Skill.skillLib == null)
			Skill.readSkillData();
		headNum = Tools.getByteLineArrEx2(sz, "headNum:", "headNumEnd", "=");
	}

	/**
	 * Rebuilds canUsedItems from the team's items whose battleItem flag is 1 and resets the list
	 * cursor. It is called from init and at each round end, so used-up items leave the list.
	 */
	private void updateCanUsedItems() {
		if (Config.debug == true)
			System.out.println("更新道具列表");
		GameData.readItemData();
		Vector vc = new Vector();
		for (int i = 0; GameData.teamItems != null
				&& i < GameData.teamItems.length; i++) {
			int tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
			if (GameData.battleItem[tmpRecoad] == 1)
				vc.addElement(GameData.teamItems[i]);
		}
		if (vc.size() > 0) {
			canUsedItems = new short[vc.size()][];
			vc.copyInto(canUsedItems);
		} else
			canUsedItems = null;
		if (canUsedItems != null) {
			// 有消耗道具
			itemIndex = 0;
			if (itemIndex > canUsedItems.length - 1)
				itemIndex = (byte) (canUsedItems.length - 1);
		} else
			itemIndex = 0;
	}

	/**
	 * Ends a battle. It hides the view, drops enemy and role battle animations, clears each role's
	 * chosen action, targets, skill and item so the next fight starts from defaults, and frees
	 * pooled images except on two device models.
	 */
	public void close() {
		visible = false;
		MySprite tmpS = null;
		for (int i = 0; enemy != null && i < enemy.length; i++) {
			tmpS = enemy[i];
			tmpS.battleenemyAni = null;
			tmpS = null;
			enemy[i] = null;
		}
		for (int i = 0; roles != null && i < roles.length; i++) {
			if (roles[i] != null) {
				roles[i].battleSelfAni = null;
				roles[i].battleAniStr = null;
				roles[i].playerNextAct = 0;
				roles[i].showStand = true;
				roles[i].targetIndex = null;
				roles[i].choosedSkill = 0;
				roles[i].choosedItem = 0;
			}
		}
		if (Config.model.equals("N7610") || Config.model.equals("N73"))
			;
		else
			Pool.clearAll();
		tmpS = null;
		System.gc();
	}

	/**
	 * Fills the screen while a critical hit's attacker animation plays. paint calls it right after
	 * the background, so units and overlays are still drawn on top.
	 */
	public void drawBorder(Graphics g) {
		if (rolePlayEnd || inCrit == false)
			return;
		g.setColor(16711680);
		g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
	}

	/**
	 * Loads chat lines into chatBoard and switches to battleState 0, where paint draws enemies,
	 * the chat and nothing of the command UI. Each "&" in a line becomes the hero's name, and the
	 * replaced text is written back into the caller's array.
	 */
	private void doBattleChat(String chatArr[]) {
		if (chatBoard == null)
			chatBoard = new ChatMenu();
		Vector vc = new Vector();
		String[] chatContent = null;
		for (int j = 0; j < chatArr.length; j++) {
			if (chatArr[j].indexOf("&") != -1) {
				chatArr[j] = MyTools.replace(chatArr[j], "&",
						GameData.roleNames[0]);
			}
			vc.addElement(chatArr[j]);
		}
		if (vc.size() > 0) {
			chatContent = new String[vc.size()];
			vc.copyInto(chatContent);
		}
		chatBoard.chatArr = chatContent;
		chatBoard.msgPoint = 0;
		chatBoard.init();
		chatBoard.visible = true;
		battleState = 0;
	}

	// 播放战斗音乐
	public void playBattleMusic(int type) {
		// type 0 plays battle music, 1 win music and 2 lose music. Field music is stopped first,
		// and playback is skipped when the chosen name is empty.
		if (Config.playMusic) {
			SceneCanvas.self.game.stopBackMusic();
			String tmpMusic = null;
			if (type == 0)
				tmpMusic = GameData.BATTLE_MUSIC;
			else if (type == 1)
				tmpMusic = GameData.BATTLE_WIN;
			else if (type == 2)
				tmpMusic = GameData.BATTLE_LOSE;
			if (tmpMusic != null && !tmpMusic.equals("")) {
				if (Main.music == null)
					Main.music = new Music();
				Main.music.setSound("/music/" + tmpMusic + ".mid");
				Main.music.setVolume(Config.musicVolumn);
				Main.music.playSound();
			}
		}
	}

	/**
	 * Per-frame entry. While state is 0 it draws the loading screen, advances percent and, once
	 * loading completes, starts the fight. Afterwards, on every batterNum-th frame, it draws the
	 * scene, runs turnTimer and the finger bob, then the overlays for the current battleState, so
	 * battle logic advances only from here.
	 */
	public void paint(Graphics g) {
		try {
			if (state == 0) {
				// 进度条
				Touch.changeTouchCmd(0);
				g.setColor(0);
				g.setClip(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
				g
						.fillRect(0, 0, SceneCanvas.self.getWidth(),
								SceneCanvas.self.getHeight());
				g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
				// Small screens and one device model get a plain percentage and a bar. Other
				// screens get a loading tip and the long1 animation crossing the bottom edge in
				// step with percent.
				if (Config.model.equals("D608") || Config.screenSize[0] < 176) {
					g.setColor(14540727);
					g.drawString(new StringBuilder().append(percent).append(
							"%").toString(), Config.screenSize[0] / 2,
							Config.screenSize[1] / 2 - 25, Graphics.TOP
									| Graphics.HCENTER);
					g.drawRect(20, Config.screenSize[1] / 2 - 3,
							Config.screenSize[0] - 40, 6);
					g.setColor(16711680);
					g.fillRect(21, Config.screenSize[1] / 2 - 2,
							(Config.screenSize[0] - 40) * percent / 100, 5);
				} else {
					g.setColor(0xffff99);
					if (GameData.loadTips != null) {
						String[] returnNoteStr = Tools.splitStringByWidth(
								GameData.loadTips[GameData.tipRand],
								Config.screenSize[0] - 50);
						for (int i = 0; i < returnNoteStr.length; i++) {
							g.drawString(returnNoteStr[i],
									Config.screenSize[0] / 2,
									Config.screenSize[1] / 3
											+ Tools.FONT_ROW_SPACE * i,
									Graphics.TOP | Graphics.HCENTER);
						}
					}
					if (SceneCanvas.self.game.long1 != null) {
						SceneCanvas.self.game.long1.xPosition = (short) ((Config.screenSize[0] - 30)
								* percent / 100 + 15);
						SceneCanvas.self.game.long1.yPosition = (short) (Config.screenSize[1] - 15);
						SceneCanvas.self.game.long1
								.setAct(3);
						SceneCanvas.self.game.long1.paint(g);
						SceneCanvas.self.game.long1.nextFrame(true);
					}
				}
				// percent climbs 2 per frame and is clamped to the milestone. At 34 with a
				// milestone of 35 it becomes 36 and is cut back to 35.
				if (percent < loadingPercent) {
					percent += 2;
					if (percent > loadingPercent) {
						percent = loadingPercent;
					}
				}
				// Both must be done: the thread must have returned from init and the bar must have
				// been drawn up to 100.
				if (isLoaded && percent >= 100) { // 只有地图加载成功了，同时加载状态为正常
					if (GameData.loadTips != null) {
						GameData.tipRand = (byte) MyTools.getRandInt(0,
								GameData.loadTips.length);
					}
					// Loading leftovers are dropped and a new tip index is chosen for the next
					// loading screen.
					loading = null;
					loadingPercent = 0;
					percent = 0;
					SceneCanvas.self.game.long1 = null;
					if (!Config.model.equals("N73")
							&& !Config.model.equals("N7610"))
						Pool.clearAll();
					state = 1;
					// Boss and scripted battles with opening lines begin in the chat state; all
					// others go straight to commands.
					if ((bossBattle || scripBattle) && enemyChat != null) {
						chatView = 1; // 战斗前对话
						doBattleChat(enemyChat);
					} else
						battleState = 1;
					visible = true;
					playBattleMusic(0);
				}
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				// Frames are skipped unless threadStep is a multiple of batterNum. turnTimer runs
				// on every second drawn frame (every one on one device model), so action timing
				// depends on both.
				if (SceneCanvas.self.threadStep % SceneCanvas.self.game.batterNum == 0) {
					if (!visible)
						return;
					drawStateBg(g);
					byte interTime = 2;
					if (Config.model.equals("K700C"))
						interTime = 1;
					if (SceneCanvas.self.threadStep % interTime == 0)
						turnTimer();
					if (SceneCanvas.self.threadStep % 3 == 0)
						fingerShock(); // 设置震动
					drawAllEnemy(g, enemy);
					// 战斗人物渲染
					if (battleState != 0) {
						// Roles are not drawn during chats. Status overlays, state icons and the
						// blind flash are drawn only for living roles, the icons only on screens
						// at least 240 wide.
						for (int i = 0; i < roles.length; i++) {
							if (roles[i] != null) {
								roles[i].paint(g); // 角色
							}
							if (roles[i] != null && roles[i].statusData[3] > 0) {
								drawSpriteFour(g, roles[i], 0);
								if (Config.screenSize[0] >= 240)
									drawAllRoleState(g, roles[i], 0); // 状态
								// 被攻击的闪烁
								if (roles[i].enemy_flash == true
										&& roles[i].flashAv != null) {
									roles[i].flashAv.xPosition = roles[i].bxPosition;
									roles[i].flashAv.yPosition = roles[i].byPosition;
									roles[i].flashAv.paint(g);
									roles[i].flashAv.nextFrame(true);

								}
							}
						}
					}
					// While a refusal is showing, drawRoleNoAtk both draws it and counts it down,
					// then passes the turn on.
					if (isNoAtk) {
						drawRoleNoAtk(g);
					}
					// drawEnemysBoby only sets and advances enemy acts, since drawAllEnemy above
					// paints the enemies, so the win state freezes enemy animations. The chat
					// state skips role drawing entirely.
					switch (battleState) {
					case 0:
						drawEnemysBoby(g);
						drawInfo(g);
						break;
					case 1: // 战斗开始
						Touch.changeTouchCmd(3);
						drawEnemysBoby(g);
						drawPlayerBody(g);
						drawInfo(g);
						drawHeadNum(g);
						drawRoleShow(g);
						break;
					case 2: // 使用技能或其他内容,释放法术人物
						drawEnemysBoby(g);
						drawPlayerBody(g);
						drawPlayerActEffect(g);
						drawInfo(g);
						break;
					case 3:
						drawEnemysBoby(g);
						drawPlayerBody(g);
						drawEnemyAttack(g);
						drawInfo(g);
						break;
					case 4:
						drawPlayerBody(g);
						drawInfo(g);
						break;
					case 5:
						drawEnemysBoby(g);
						drawPlayerBody(g);
						drawInfo(g);
						break;
					case 7: // 攻击状态对话
						drawEnemysBoby(g);
						drawPlayerBody(g);
						drawAckInfo(g);
						drawInfo(g);
						break;
					}
					// Alerts are drawn last so they sit on top of every overlay.
					showSimpleInfo(g);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Touch.paint(g);
	}

	/**
	 * Starts a 30-frame refusal for the role in index. paint runs drawRoleNoAtk whenever isNoAtk
	 * is set, whatever the battleState.
	 */
	private void setNoatk(byte index) {
		isNoAtk = true;
		btIndex = index;
		tmpNum = 30;
	}

	/**
	 * Shows the refusal text and the confusion overlay over the role. After 30 frames it clears
	 * the flags, moves battleIndex on and calls startBattle for the next unit.
	 */
	private void drawRoleNoAtk(Graphics g) {
		if (tmpNum > 0) {
			String[] tmpStr = Tools.splitStringByWidth("忠诚度低，"
					+ roles[btIndex].name + "拒绝攻击", Config.screenSize[0] - 16);
			for (int i = 0; i < tmpStr.length; i++) {
				Tools.drawFontWithShadow(g, tmpStr[i],
						Config.screenSize[0] >> 1, Tools.FONT_ROW_SPACE * i
								+ 40, 0xff0000,
						0xffffff, Graphics.BOTTOM | Graphics.HCENTER);
			}
			if (roles[btIndex].hr != null) {
				roles[btIndex].hr.xPosition = roles[btIndex].bxPosition;
				roles[btIndex].hr.yPosition = (short) (roles[btIndex].byPosition - roles[btIndex].battleHeight);
				roles[btIndex].hr.paint(g);
				if (SceneCanvas.self.threadStep % 3 == 0)
					roles[btIndex].hr.nextFrame(false);
			}
			tmpNum--;
		} else {
			isNoAtk = false;
			btIndex = 0;
			tmpNum = 0;
			battleIndex++;
			attackStep = 0;
			startBattle();
		}
	}

	/**
	 * Plays roleShow over the affected slot. At its last frame a recall (commandState 8) marks the
	 * pet as unable to fight again, syncs pet data, empties the slot and lets
	 * BattleController.jumpRole continue; any other swap calls BattleController.changeBattleRole.
	 * With no animation loaded, the swap happens at once.
	 */
	private void drawRoleShow(Graphics g) {
		if (isShow) {
			if (roleShow != null) {
				if (commandState == 8)
					roleShow.xPosition = roleX[roleIndex];
				else
					roleShow.xPosition = roleX[choosePetIndex];
				if (commandState == 8)
					roleShow.yPosition = roleY[roleIndex];
				else
					roleShow.yPosition = roleY[choosePetIndex];
				roleShow.paint(g);
				if (SceneCanvas.self.threadStep % 3 == 0)
					roleShow.nextFrame(false);
				// The explosion advances every third frame, so its length in frames sets how long
				// the swap takes.
				if (roleShow.getFrame() >= roleShow.getFrameLength() - 1) {
					if (commandState == 8) {
						for (int i = 0; i < GameData.myPet.length; i++) {
							if (GameData.myPet[i].onlyId == SceneCanvas.self.game.battle.roles[roleIndex].onlyId) {
								GameData.myPet[i].canBattle = false;
								GameData.canBtNum--;
								GameData.myPet[i].alreadyBattle = true;
								break;
							}
						}
						GameData
								.updateBattlePetData(SceneCanvas.self.game.battle.roles);
						roles[roleIndex] = null;
						BattleController.jumpRole();
					} else
						BattleController.changeBattleRole();
					isShow = false;
				}
			} else {
				isShow = false;
				BattleController.changeBattleRole();
			}
		}
	}

	/**
	 * Builds the caption for battleState 7 from battleType: the acting role or enemy (or the crit
	 * tag for a role), then the target's name. It wraps the text to the screen width and draws it
	 * in a box of rows*(FONT_ROW_SPACE+1)+5 pixels.
	 */
	private void drawAckInfo(Graphics g) {
		String arrayStr = null;
		if (battleType == 1
				|| battleType == 3) {
			if (inCrit)
				arrayStr = "暴击";
			else
				arrayStr = roles[roleIndex].name + "开始攻击";
			if (battleType == 1) {
				arrayStr += (",目标为" + enemyName[roles[roleIndex].targetIndex[0] - 10]);
			} else if (battleType == 3) {
				if (roleIndex == roles[roleIndex].targetIndex[0])
					arrayStr += "目标既然是自己";
				else
					arrayStr += ("目标为" + roles[roles[roleIndex].targetIndex[0]].name);
			}
		} else if (battleType == 2
				|| battleType == 4) {
			arrayStr = enemyName[enemyIndex] + "开始攻击";
			if (battleType == 2) {
				arrayStr += ("目标为" + roles[beatRoleIndex[0]].name);
			} else if (battleType == 4) {
				if (enemyIndex == beatRoleIndex[0])
					arrayStr += "目标既然是自己";
				else
					arrayStr += ("目标为" + enemyName[beatRoleIndex[0]]);
			}
		}
		String[] showAyyay = Tools.splitStringByWidth(arrayStr,
				Config.screenSize[0] - 10);
		g.setColor(0xa6ebfc);
		g
				.fillRect(0, 0, Config.screenSize[0],
						((Tools.FONT_ROW_SPACE + 1) * showAyyay.length) + 5);
		g.setColor(0x0883aa);
		g.drawRect(0, 0, Config.screenSize[0],
				((Tools.FONT_ROW_SPACE + 1) * showAyyay.length) + 5);
		for (int i = 0; i < showAyyay.length; i++) {
			g.setColor(0xff0000);
			g.drawString(showAyyay[i], Config.screenSize[0] / 2,
					(Tools.FONT_ROW_SPACE + 1) * i + 2, Graphics.TOP
							| Graphics.HCENTER);
		}
	}

	/**
	 * Bar lengths scale current to maximum inside barLength-2 pixels. HP 30 of 60 with barLength
	 * 20 gives 30*18/60 = 9. MP uses enemyData[13] over enemyData[14]. Hidden enemies get no bars.
	 */
	public void drawenmeyHP(Graphics g, MySprite role, int barLength) {
		if (!role.visible)
			return;
		short hpbarLength = (short) ((role.enemyData[1] * (barLength - 2)) / role.enemyData[6]);
		short mpbarLength = (short) ((role.enemyData[13] * (barLength - 2)) / role.enemyData[14]);
		g.setColor(0xffffff);
		g.drawRect(role.xPosition - 10, role.yPosition - 1, barLength, 4);
		g.drawRect(role.xPosition - 10, role.yPosition + 3, barLength, 4);
		if (hpbarLength > 0) {
			g.setColor(0xff0000);
			g.drawRect(role.xPosition - 10 + 1, role.yPosition, hpbarLength, 2);
			g.fillRect(role.xPosition - 10 + 1, role.yPosition, hpbarLength, 2);
		}
		if (mpbarLength > 0) {
			g.setColor(0x28c0f0);
			g.drawRect(role.xPosition - 10 + 1, role.yPosition + 4,
					mpbarLength, 2);
			g.fillRect(role.xPosition - 10 + 1, role.yPosition + 4,
					mpbarLength, 2);
		}
	}

	/**
	 * Draws a full-width strip at the top of the screen; the position and width arguments are not
	 * read.
	 */
	public void drawNoteBG(Graphics g, int startx, int starty, int width) {
		// 提示框背景
		g.setColor(0xc1613b);
		g.fillRect(0, 0, Config.screenSize[0] - 1, Tools.FONT_ROW_SPACE + 4);
		g.drawRect(0, 0, Config.screenSize[0] - 1, Tools.FONT_ROW_SPACE + 4);
		g.setColor(0xe3af38);
		g.fillRect(1, 1, Config.screenSize[0] - 3, Tools.FONT_ROW_SPACE + 2);
		g.setColor(0xf1e0ba);
		g.drawRect(1, 1, Config.screenSize[0] - 3, Tools.FONT_ROW_SPACE + 2);
	}

	/**
	 * Draws a four-row box inset by startx on both sides, with a corner image at the top left and
	 * a mirrored one at the top right. The mirrored corner is a pre-made copy on one device model
	 * and a drawRegion with transform 2 (Sprite.TRANS_MIRROR) elsewhere.
	 */
	public void drawwinnotebg(Graphics g, int startx, int starty, int width) {// 缺省背景条
		g.setColor(0xc1613b);
		g.fillRect(startx, starty, Config.screenSize[0] - startx * 2, Tools.FONT_ROW_SPACE * 4 + 10);
		g.drawRect(startx, starty, Config.screenSize[0] - startx * 2, Tools.FONT_ROW_SPACE * 4 + 10);
		g.setColor(0xf9eed3);
		g.fillRect(startx + 1, starty + 1, Config.screenSize[0] - startx * 2 - 2, Tools.FONT_ROW_SPACE * 4 + 10 - 2);
		g.drawRect(startx + 1, starty + 1, Config.screenSize[0] - startx * 2 - 2, Tools.FONT_ROW_SPACE * 4 + 10 - 2);
		g.setColor(0xe3af38);
		g.fillRect(startx + 2, starty + 2, Config.screenSize[0] - startx * 2 - 4, Tools.FONT_ROW_SPACE * 4 + 10 - 4);
		g.drawRect(startx + 2, starty + 2, Config.screenSize[0] - startx * 2 - 4, Tools.FONT_ROW_SPACE * 4 + 10 - 4);
		if (jiaoluo == null) {
			jiaoluo = Pool.getImageFromPool("/tp/jiaoluo.gf");
			if (Config.model.equals("N7610"))
				jiaoluo1 = Image.createImage(jiaoluo, 0, 0, 7, 7,
						2);
		}
		if (jiaoluo != null) {
			g.drawImage(jiaoluo, startx, starty, Graphics.TOP | Graphics.LEFT);
			if (jiaoluo1 != null)
				g.drawImage(jiaoluo1, Config.screenSize[0] + startx - 2 * startx + 1, starty,
						Graphics.TOP | Graphics.RIGHT);
			else
				g.drawRegion(jiaoluo, 0, 0, jiaoluo.getWidth(), jiaoluo
						.getHeight(), 2, Config.screenSize[0]
						+ startx - 2 * startx + 1, starty, Graphics.TOP | Graphics.RIGHT);
		}
	}

	/**
	 * Background first, then the crit fill, so both sit under every unit and overlay.
	 */
	private void drawStateBg(Graphics g) {
		// 绘制背景
		drawBack(g);
		drawBorder(g);
	}

	/**
	 * Drops the effect animation and its steps so the next action loads its own. actStep -1 stops
	 * drawPlayerBody from playing an act until a loader sets one.
	 */
	private void clearRoleResource() {
		battleEffectAni = null;
		actStep = -1;
		effectStep = null;
		System.gc();
		if (Config.moreSleep)
		{
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Loads the acting role's effect. Attack, catch and defend read their sections from team.bin,
     * cached in fileTeam; items use GameData.itemScript; a skill reads its act, steps and file
     * from its skillData row, columns 10, 11 and 3.
     */
    private void loadRoleResource() {
        clearRoleResource();

        int num = 0;
        String tmpBaseActScript = null;
        // playerNextAct: 0 attack, 1 skill, 2 item, 3 defend, 4 catch
        if (roles[roleIndex].playerNextAct == 0) {
            if (fileTeam == null)
                fileTeam = Tools.readUTFFile("/bin/team.bin");
            tmpBaseActScript = Tools.getSubString(fileTeam, "attackDefault:", "attackDefaultEnd");
        } else if (roles[roleIndex].playerNextAct == 1) {
            // choosedSkill indexes tmpBattleSkill, and getSkillSite turns the id into the row used
            // for the skill columns.
            num = GameData.getSkillSite(roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill]);
            if (GameData.skillData == null) {
                GameData.skillData = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/skill.bin"), "skill:", "skillend", null, "\t");
            }
            actStep = Tools.str2byte(GameData.skillData[num][10]);
            String temp[] = Tools.splitStr(GameData.skillData[num][11], "|");
            effectStep = MyTools.byteArrTo2(temp, null);
        } else if (roles[roleIndex].playerNextAct == 2) {
            tmpBaseActScript = GameData.itemScript;
        } else if (roles[roleIndex].playerNextAct == 4) {
            if (fileTeam == null)
                fileTeam = Tools.readUTFFile("/bin/team.bin");
            tmpBaseActScript = Tools.getSubString(fileTeam, "catchDefault:", "catchDefaultEnd");
        } else if (roles[roleIndex].playerNextAct == 3) {
            if (fileTeam == null)
                fileTeam = Tools.readUTFFile("/bin/team.bin");
            tmpBaseActScript = Tools.getSubString(fileTeam, "defDefault:", "defDefaultEnd");
        }

        String fileName = null;
        if (roles[roleIndex].playerNextAct == 1) {
            fileName = "/skill/" + GameData.skillData[num][3];
        } else {
            fileName = Tools.getStrProperty(tmpBaseActScript, "actEffect");
            // A running multi-attack replaces whatever effect file the script names.
            if (inDuoBattle) {
                fileName = "/skill/" + "duogongji.av";
            }
            if (tmpBaseActScript != null) {
                actStep = Tools.getByteProperty(tmpBaseActScript, "actStep");
                effectStep = Tools.getByteLineArrEx2(tmpBaseActScript, "effectStep:", "effectStepEnd", "=");
            }
        }

        if (fileName != null) {
            if (fileName.toLowerCase().endsWith(".av")) {
                battleEffectAni = new Animate();
                battleEffectAni.readFile(fileName);
            }
        }
        // Several targets each get their own animation instance, so drawEffect can play them side
        // by side.
        if (roles[roleIndex] != null && roles[roleIndex].targetIndex.length > 1) {
            effectArr=new Animate[roles[roleIndex].targetIndex.length];
            for (int i = 0; i < effectArr.length; i++) {
                effectArr[i] = new Animate();
                effectArr[i].readFile(fileName);
            }
        }


        System.gc();
    }

    /**
     * Enemy counterpart. An attack reads /bin/1.txt once, a skill uses its id minus one as the
     * skillData row, defend uses team.bin with a mirrored effect, and a summon has no effect. info
     * serves as the file buffer and is cleared at the end, which also removes any alert text.
     */
    private void loadEnemyResource() {
        clearEnemyResource();
        String fileName = null;
        String tmpBaseActScript = null;
        if (enemyNextAct == 0) {
            if (enemyAttackScript == null) {
                info = Tools.readUTFFile("/bin/1.txt");
                tmpBaseActScript = Tools.getSubString(info, "attack:", "attackEnd");
                enemyAttackScript = tmpBaseActScript;
            } else {
                tmpBaseActScript = enemyAttackScript;
            }
            fileName = Tools.getStrProperty(tmpBaseActScript, "actEffect");
            if (inDuoBattle) {
                fileName = "/skill/" + "duogongji.av";
            }
            effectStep = Tools.getByteLineArrEx2(tmpBaseActScript, "effectStep:", "effectStepEnd", "=");
        } else if (enemyNextAct == 1) {

            if (GameData.skillData == null) {
                GameData.skillData = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/skill.bin"), "skill:", "skillend", null, "\t");
            }
            Tools.splitStr(GameData.skillData[enemyChoosedSkillNum - 1][10], "|");
            actStep = Tools.str2byte(GameData.skillData[enemyChoosedSkillNum - 1][10]);
            String temp2[] = Tools.splitStr(GameData.skillData[enemyChoosedSkillNum - 1][11], "|");
            effectStep = MyTools.byteArrTo2(temp2, null);

            fileName = "/skill/" + GameData.skillData[enemyChoosedSkillNum - 1][3];
        } else if (enemyNextAct == 3) {
            if (fileTeam == null)
                fileTeam = Tools.readUTFFile("/bin/team.bin");
            tmpBaseActScript = Tools.getSubString(fileTeam, "defDefault:", "defDefaultEnd");
            fileName = Tools.getStrProperty(tmpBaseActScript, "actEffect");
            effectStep = Tools.getByteLineArrEx2(tmpBaseActScript, "effectStep:", "effectStepEnd", "=");
        } else if (enemyNextAct == 6) {
            fileName = null;
        }
        if (fileName != null) {
            if (fileName.toLowerCase().endsWith(".png") || fileName.toLowerCase().endsWith(".gf")) {
                battleEffectImg = Pool.getImageFromPool(fileName);
            } else {
                battleEffectAni = new Animate();
                // Only the defend effect is mirrored; others play with hMirror off.
                if (enemyNextAct == 3) {
                    battleEffectAni.hMirror = true;
                } else {
                    battleEffectAni.hMirror = false;
                }
                battleEffectAni.readFile(fileName);
            }
        }
        if (beatRoleIndex.length > 1) {
            effectArr=new Animate[beatRoleIndex.length];
            for (int i = 0; i < effectArr.length; i++) {
                effectArr[i] = new Animate();
                effectArr[i].readFile(fileName);
            }
        }
        info = null;
        System.gc();
        if (Config.moreSleep) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void clearEnemyResource() {
        clearRoleResource();
    }

    /**
     * Number images are loaded once, the white set for bars and stats and the red set for state
     * turn counts.
     */
    private void loadCommandResource() {
        if (whiteNumber == null) {
            System.gc();
            if (Config.moreSleep) {
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            whiteNumber = Pool.getImageFromPool("/tp/pet/minnumbers.gf");
            redNumber = Pool.getImageFromPool("/tp/red_number_s.gf");
        }
    }

    /**
     * Resources must be loaded before battleState becomes 2, because drawPlayerBody reads actStep
     * on the next frame. startPlayerAct then arms turnTimer.
     */
    private void startRoleBattleData() {
        loadRoleResource();
        battleState = 2;
        startPlayerAct();
    }


    /**
     * Same order for enemies: effect loaded, battleState 3 so paint runs drawEnemyAttack, then the
     * timer armed.
     */
    private void startEmemyBattle() {
        loadEnemyResource();
        battleState = 3;
        startEnemyAct();
    }
	
	/**
	 * Central dispatcher, called when commands are done and after every finished action. It checks
	 * for a beaten side, commits pending HP, then takes the unit at battleIndex, settles its
	 * action and targets and starts it. Past the queue's end it runs round-end effects and reopens
	 * commands. Units that cannot act are skipped by advancing battleIndex and calling itself
	 * again.
	 */
	public void startBattle() {
		offY1 = 0;
		offY2 = 0;
		offY3 = 0;
		for (int i = 0; i < roles.length; i++) {
			if (roles[i] != null) {
				roles[i].offY = 0;
			}
		}

		// Tells the game object that the battle has finished loading.
		SceneCanvas.self.game.isLoaded = true;
		SceneCanvas.self.game.inBattleLoading = false;
		commandState = 0;
		skillIndex = 0;

		/** **************** 先解释再初始化所需数据 ****************** */

		int roleTotalHP = 0;
		// Negative HP is clamped to 0 before summing.
		for (int i = 0; i < roles.length; i++) {// 如果有某角色躲避成功意味着伤害已经反弹，这时应该重置
			if (roles[i] != null) {
				roles[i].dodgeSuccess = false; // 闪避成功
				if (roles[i].statusData[3] < 0) roles[i].statusData[3] = 0;
				roleTotalHP += roles[i].statusData[3]; // 算出当前角色总hp
			}
		}
		// If the hero in slot 0 is at 0, the party total is forced to 0, so the party is beaten
		// when the hero falls even with pets standing.
		if (roles[0].statusData[3] == 0) roleTotalHP = 0;

		if (roleTotalHP <= 0) { // 角色总hp没了，战斗结束
			// With mustLose the battle is lost at once. Otherwise the purchase board opens with
			// winorend 1, and the method carries on to the enemy check below.
			if (SceneCanvas.self.game.eventManager.mustLose) { // 必败判断
				battleLose();
				return;
			}
			Message.showSmsBoard("/bin/smsmenu.bin");
			SceneCanvas.self.game.smsBoard.smsBuy((int) 12);
			winorend = 1;
		}

		int enemyTotalHP = 0;
		// Dead enemies release their image or blind overlay. Only visible enemies count toward the
		// total, so hidden summons do not keep the fight going.
		for (int i = 0; i < enemy.length; i++) {
			enemy[i].dodgeSuccess = false; // 闪避成功
			if (enemy[i].enemyData[1] <= 0) {
				if (enemy[i].type == 0) enemy[i].roleImg = null;
				else
					enemy[i].flashAv = null;
			}
			if (enemy[i].visible) {
				enemyTotalHP += enemy[i].enemyData[1]; // 算出当前活着的敌人总血量
			}
		}

		if (enemyTotalHP <= 0) { // 敌人总hp没了，战斗结束
			// 检查若为boss战是否有战败剧情
			if (bossBattle) {
				// A beaten boss first plays the win lines of its chat section and returns; without
				// such lines battleWin runs directly.
				enemyChat = null;
				String inBattleChat = Tools.readUTFFile("/bin/enemy.bin");
				String chatRl = Tools.getSubString(inBattleChat, "enemy"
						+ enemys[0] + ":", "enemy" + enemys[0] + "End");
				String chatFile = Tools.getSubString(chatRl, "win:", "winEnd");
				enemyChat = Tools.splitStr(chatFile, "\r\n");
				if (enemyChat != null) {
					chatView = 4;
					doBattleChat(enemyChat);
					return;
				}
				battleWin();
			} else
				battleWin();
		} else {
			/** ****************** 正式战斗开始 ********************** */
			inCrit = false;
			// Per-action flags start over here. Every action ends by calling this method, so
			// nothing from the previous action carries into the next.
			moreAtk = false;
			drawBloodIndex = 0;
			haveDoActNumber = false;
			haveDisp = false;
			changePetCt = false; // 宠物战斗
			rolePlayEnd = false;
			skillEffectsEnd = false;
			lostBloodEnd = false;
			setZero = false;
			effectArr = null;
			isDef = false;
			isDrawBlood = true;
			System.gc();

			// Pending HP and MP become current before the next action. Round-end changes to
			// hpLast, such as poison or waiting, show in the bars now, and the next number display
			// starts from zero.
			for (int i = 0; i < enemy.length; i++) {
				enemy[i].enemyData[1] = enemy[i].hpLast;
				enemy[i].enemyData[13] = enemy[i].mpLast;
			}
			for (int i = 0; i < roles.length; i++) {
				if (roles[i] != null) {
					roles[i].statusData[3] = (int) roles[i].hpLast;
					roles[i].statusData[5] = (int) roles[i].mpLast;
				}
			}
			// Within the queue: attackStep restarts, and the row's id decides whether a role or an
			// enemy acts.
			if (battleIndex < queue.length) {
				attackStep = 0;
				// 这吗应该是对应角色
				if (queue[battleIndex][0] < 10) { // 为角色，注意脚标sim的含义
					// Role unit. It acts only if present, alive, not petrified and not asleep;
					// otherwise the else branch far below skips it.
					roleIndex = (byte) queue[battleIndex][0];
					if (roles[roleIndex] != null && roles[roleIndex].statusData[3] > 0
							&& roles[roleIndex].PETRUFY_TURN[0] == 0 && roles[roleIndex].SLEEP_TURN == 0) {
						// A confused role can only attack.
						if (roles[roleIndex].MESS_TURN > 0) {
							roles[roleIndex].playerNextAct = 0;
						}
						
		
						// Auto battle attacks enemy id 10; the retargeting below moves it to a
						// living enemy if needed.
						if (inAutoBattle){
							roles[roleIndex].playerNextAct = 0;
							roles[roleIndex].targetIndex = new byte[] { 10 };
						}
						// A running hit chain continues as a normal attack on the same target, or
						// on the first living visible enemy if that target died.
						if (battleNumber >= 0) { // 多重攻击
							// 须判断1-6
							if (enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0) { // 目标死亡
								for (byte k = 0; k < SceneCanvas.self.game.battle.enemyCount; k++) {
									if (enemy[k].enemyData[1] > 0 && enemy[k].visible) {
										roles[roleIndex].targetIndex[0] = (byte) (k + 10);
										break;
									}
								}
							}
							moreAtk = true;
							roles[roleIndex].playerNextAct = 0;
							battleType = 1;
							startRoleBattleData();
							return;
						}

						/** 正式战斗，角色先生效剩余反击 */
						if (canBeatBack && beatBack != null) {
							if (canBeatBack && roleIndex == beatBack[0]) {
								roles[roleIndex].playerNextAct = 0;
								roles[roleIndex].targetIndex = new byte[] { beatBack[1] };
								battleType = 1;
							}
							startRoleBattleData();
							return;
						}

						// Waiting restores 5% of maximum HP (statusData[16]) and 1 MP, both
						// capped; a maximum of 200 gives +10. The unit then yields its turn
						// without playing an animation.
						if (roles[roleIndex].playerNextAct == 5) {
							roles[roleIndex].hpLast = roles[roleIndex].hpLast + roles[roleIndex].statusData[16] * 5 / 100;
							if (roles[roleIndex].hpLast > roles[roleIndex].statusData[16]) {
								roles[roleIndex].hpLast = roles[roleIndex].statusData[16];
							}
							if (roles[roleIndex].mpLast < roles[roleIndex].statusData[17])
								roles[roleIndex].mpLast++;

							battleIndex++;
							attackStep = 0;
							startBattle();
							return;
						}

						if (roles[roleIndex].playerNextAct != 5) {
							/**
							 * 这个目标数组在界面开始会设置下，但是敌方从技能攻击变成普通攻击或者休息这个目标数组没有被初始化所以做下判断，若中毒则随机攻击目标
							 */
							if (roles[roleIndex].MESS_TURN > 0) {
								roles[roleIndex].playerNextAct = 0; // 普通攻击
								// Confused roles pick a random queue position. Positions below
								// roles.length mean that ally slot, and higher ones enemy slot
								// Random-roles.length. With 3 roles and 2 enemies, 3 maps to id 10
								// and 4 to id 11. A dead pick falls back to the first living unit
								// on that side.
								int Random = MyTools.getRandInt(0, queue.length);
								if (Random <= roles.length - 1) {
									roles[roleIndex].targetIndex = new byte[] { (byte) Random };
									if (roles[roles[roleIndex].targetIndex[0]] == null
											|| roles[roles[roleIndex].targetIndex[0]].statusData[3] <= 0) {
										for (int i = 0; i < roles.length; i++) {
											if (roles[i] != null && roles[i].statusData[3] > 0) {
												roles[roleIndex].targetIndex[0] = (byte) i;
												break;
											}
										}
									}
									battleType = 3;
								} else {
									roles[roleIndex].targetIndex = new byte[] { (byte) (Random + 10 - roles.length) };
									if (!enemy[roles[roleIndex].targetIndex[0] - 10].visible
											|| enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0) {
										for (int i = 0; i < enemy.length; i++) {
											if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
												roles[roleIndex].targetIndex[0] = (byte) (i + 10);
												break;
											}
										}
									}
									battleType = 1;
								}
								startRoleBattleData();
								return;
							}

							// Pet slots whose statusData[10] is under 60 roll
							// MyTools.getRandInt(0, 100). A roll under that value sets noBattle,
							// and the pet refuses its turn with the refusal message.
							boolean noBattle = false;
							
							if (roleIndex > 0 && roles[roleIndex].statusData[10] < 60) { // 元神出窍（待机）到60%会发生
								int randSuo = MyTools.getRandInt(0, 100);
								if (randSuo < roles[roleIndex].statusData[10]) noBattle = true;
							}
							if (!noBattle) {
								// A single target that died after commands were given is replaced:
								// an enemy by the first living visible enemy, an ally by the
								// acting role itself.
								if (roles[roleIndex].targetIndex.length == 1) {
									if (roles[roleIndex].targetIndex[0] >= 10) {
										if (enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0) {
											for (int i = 0; i < enemyCount; i++) {
												if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
													roles[roleIndex].targetIndex[0] = (byte) (10 + i);
													break;
												}
											}
										}
									} else if (roles[roles[roleIndex].targetIndex[0]] == null
											|| roles[roles[roleIndex].targetIndex[0]].statusData[3] <= 0) {
										roles[roleIndex].targetIndex[0] = roleIndex;
									}
								}
								// Target lists then keep only the living units of the side they
								// point at.
								if (roles[roleIndex].targetIndex.length >= 1) {
									if (roles[roleIndex].targetIndex[0] >= 10) {
										byte[] tmp = null;
										for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {
											if (enemy[roles[roleIndex].targetIndex[i] - 10].enemyData[1] > 0
													&& enemy[roles[roleIndex].targetIndex[i] - 10].visible) {
												tmp = (byte[]) Tools.addToByteArr(tmp, roles[roleIndex].targetIndex[i]);
											}
										}
										roles[roleIndex].targetIndex = tmp;
									} else {
										byte[] tmp = null;
										for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {
											if (roles[roles[roleIndex].targetIndex[i]] != null
													&& roles[roles[roleIndex].targetIndex[i]].statusData[3] > 0) {
												tmp = (byte[]) Tools.addToByteArr(tmp, roles[roleIndex].targetIndex[i]);
											}
										}
										roles[roleIndex].targetIndex = tmp;
									}
								}
								if (roles[roleIndex].playerNextAct == 0) { // 普通攻击
									// A weapon whose attack count (special_AtkNum plus
									// xqAddEquipAtkNum) is above 0 starts a hit chain of that many
									// hits. A count of 2 sets battleNumber to 1, one extra hit.
									if (battleNumber < 0) {
										if (roles[roleIndex].equip[0] != null
												&& (roles[roleIndex].equip[0].special_AtkNum + roles[roleIndex].equip[0].xqAddEquipAtkNum > 0)) {
											battleNumber = (byte) (roles[roleIndex].equip[0].special_AtkNum + roles[roleIndex].equip[0].xqAddEquipAtkNum - 1);
										}
									}
									// Normal attacks default to enemy id 10 and never keep a
									// single ally target.
									if(roles[roleIndex].targetIndex == null){
										roles[roleIndex].targetIndex = new byte[] { 10 };
									}
									if (roles[roleIndex].targetIndex.length == 1
											&& roles[roleIndex].targetIndex[0] < 10) {
										roles[roleIndex].targetIndex[0] = 10;
									}
									battleType = 1;

								} else if (roles[roleIndex].playerNextAct == 1) { // 技能攻击
									// Offensive skills (skillType 2) go at enemies as battleType
									// 1; all others go at allies as battleType 3.
									if (Skill.skillType[roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill] - 1] == 2) {
										battleType = 1;
									} else {
										battleType = 3;
									}
									int tmpRecoad = GameData.getSkillSite(roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill]);
									// With enough pending MP, the six multi-attack skills become a
									// chain of N extra normal attacks and pay their MP here, and
									// the skill named 搏击 becomes a plain attack. Without enough MP
									// the role attacks a random enemy instead, moved to a living
									// one if needed.
									if (roles[roleIndex].mpLast >= Skill.skillMP[tmpRecoad]) {
										// 同时做多重攻击的判断
										if (Skill.skillLib[tmpRecoad].equals("多重攻击1")) {
											if (battleNumber < 0) {
												battleNumber = 1;
												inDuoBattle = true;
												roles[roleIndex].playerNextAct = 0;
												roles[roleIndex].mpLast -= Skill.skillMP[tmpRecoad];
											}
										} else if (Skill.skillLib[tmpRecoad].equals("多重攻击2")) {
											if (battleNumber < 0) {
												battleNumber = 2;
												inDuoBattle = true;
												roles[roleIndex].playerNextAct = 0;
												roles[roleIndex].mpLast -= Skill.skillMP[tmpRecoad];
											}
										} else if (Skill.skillLib[tmpRecoad].equals("多重攻击3")) {
											if (battleNumber < 0) {
												battleNumber = 3;
												inDuoBattle = true;
												roles[roleIndex].playerNextAct = 0;
												roles[roleIndex].mpLast -= Skill.skillMP[tmpRecoad];
											}
										} else if (Skill.skillLib[tmpRecoad].equals("多重攻击4")) {
											if (battleNumber < 0) {
												battleNumber = 4;
												inDuoBattle = true;
												roles[roleIndex].playerNextAct = 0;
												roles[roleIndex].mpLast -= Skill.skillMP[tmpRecoad];
											}
										} else if (Skill.skillLib[tmpRecoad].equals("多重攻击5")) {
											if (battleNumber < 0) {
												battleNumber = 5;
												inDuoBattle = true;
												roles[roleIndex].playerNextAct = 0;
												roles[roleIndex].mpLast -= Skill.skillMP[tmpRecoad];
											}
										} else if (Skill.skillLib[tmpRecoad].equals("多重攻击6")) {
											if (battleNumber < 0) {
												battleNumber = 6;
												inDuoBattle = true;
												roles[roleIndex].playerNextAct = 0;
												roles[roleIndex].mpLast -= Skill.skillMP[tmpRecoad];
											}
										} else if (Skill.skillLib[tmpRecoad].equals("搏击")) {
											roles[roleIndex].playerNextAct = 0;
										}
									} else {
										roles[roleIndex].playerNextAct = 0;
										int Random = MyTools.getRandInt(0, enemy.length);
										roles[roleIndex].targetIndex = new byte[] { (byte) (Random + 10) };
										if (enemy[Random].enemyData[1] <= 0) {
											for (int i = 0; i < enemy.length; i++) {
												if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
													roles[roleIndex].targetIndex[0] = (byte) (i + 10);
												}
											}
										}
										battleType = 1;
									}
								} else if (roles[roleIndex].playerNextAct == 4) {
									// Catching acts on an enemy as battleType 1; defending and
									// items use battleType 3.
									battleType = 1;
								} else if (roles[roleIndex].playerNextAct == 3) {
									battleType = 3;
								} else if (roles[roleIndex].playerNextAct == 2) {
									battleType = 3;
								}
								startRoleBattleData();
								return;
							} else { // 战魂出窍
								// Refusal path. battleState is set to 2 so paint keeps the action
								// screen while drawRoleNoAtk counts down.
								battleState = 2;
								setNoatk((byte) roleIndex);
								return;
							}
						}
					} else {
						// Units that cannot act pass their turn without an animation.
						battleIndex++;
						attackStep = 0;
						startBattle();
						return;
					}
					// 这里应该是对应怪物
				} else {
					// Enemy unit. Hidden, dead, petrified or sleeping enemies are skipped.
					enemyIndex = (byte) (queue[battleIndex][0] - 10);
					if (!enemy[enemyIndex].visible || enemy[enemyIndex].enemyData[1] <= 0
							|| enemy[enemyIndex].PETRUFY_TURN[0] != 0 || enemy[enemyIndex].SLEEP_TURN != 0) {
						battleIndex++;
						attackStep = 0;
						startBattle();
						return;
					}
					// A pending counter owned by this enemy becomes a normal attack on
					// beatBack[1].
					if (canBeatBack && beatBack != null) { // 反击
						if (enemyIndex == beatBack[0] - 10) {
							enemyNextAct = 0; // 普通攻击
							beatRoleIndex = null;
							beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, beatBack[1]);
							battleType = 2;
						}
					} else {
						if (battleNumber >= 0) { // 多重攻击
							// A running hit chain continues with normal attacks; its target is
							// settled below.
							moreAtk = true;
							enemyNextAct = 0;
						} else {
							// Confused enemies only attack, and silenced ones defend.
							if (enemy[enemyIndex].MESS_TURN == 0) {
								if (enemy[enemyIndex].SILENCE_TURN > 0) {
									enemyNextAct = 3;
								} else {
									// AI roll from 1 to 100. Above half HP, under 50 attacks,
									// under 90 uses a skill, and anything else defends; at half HP
									// or below the cut-offs are 30 and 70. HP 40 of 100 with a
									// roll of 55 picks a skill.
									int tmpRand = MyTools.getRandNum(1, 100);
									int x1;
									int x2;
									int x3;
									if (enemy[enemyIndex].hpLast > enemy[enemyIndex].enemyData[6] / 2) {
										x1 = 50;
										x2 = 90;
										x3 = 100;
									} else {
										x1 = 30;
										x2 = 70;
										x3 = 100;
									}
									if (tmpRand < x1) {
										enemyNextAct = 0;
									} else if (tmpRand < x2) {
										// The skill is picked at random from the battle skills
										// outside bfSkill. If none are left the enemy defends, and
										// if MP is short it attacks. Multi-attack skills become a
										// hit chain on a random role slot and pay their MP here.
										if (enemy[enemyIndex].battleSkillIndex != null) {
											short[] tmpSkillArr = null;
											for (int i = 0; i < enemy[enemyIndex].battleSkillIndex.length; i++) {
												if (!Tools.intArrContain(bfSkill,	enemy[enemyIndex].battleSkillIndex[i])) { // 战斗不需要使用的技能
													tmpSkillArr = (short[]) Tools.addToShortArr(tmpSkillArr,	enemy[enemyIndex].battleSkillIndex[i]);
												}
											}
											if (tmpSkillArr == null) {
												enemyNextAct = 3;
											} else {
												int skillNum = MyTools.getRandInt(0, tmpSkillArr.length);
												enemyChoosedSkillNum = tmpSkillArr[skillNum];
												int tmpRecoad = GameData.getSkillSite(enemyChoosedSkillNum);
												short totalLostMP = Skill.skillMP[tmpRecoad];
												if (enemy[enemyIndex].mpLast >= totalLostMP) {
													if (tmpRecoad >= 0) {
														enemyNextAct = 1;
														
														if (Skill.skillLib[tmpRecoad]	.equals("多重攻击1")) {
															enemyNextAct = 0;
															battleNumber = 1;
															inDuoBattle = true;
														} else if (Skill.skillLib[tmpRecoad]	.equals("多重攻击2")) {
															enemyNextAct = 0;
															battleNumber = 2;
															inDuoBattle = true;
														} else if (Skill.skillLib[tmpRecoad]	.equals("多重攻击3")) {
															enemyNextAct = 0;
															battleNumber = 3;
															inDuoBattle = true;
														} else if (Skill.skillLib[tmpRecoad]	.equals("多重攻击4")) {
															enemyNextAct = 0;
															battleNumber = 4;
															inDuoBattle = true;
														} else if (Skill.skillLib[tmpRecoad]	.equals("多重攻击5")) {
															enemyNextAct = 0;
															battleNumber = 5;
															inDuoBattle = true;
														} else if (Skill.skillLib[tmpRecoad]	.equals("多重攻击6")) {
															enemyNextAct = 0;
															battleNumber = 6;
															inDuoBattle = true;
														} else if (Skill.skillLib[tmpRecoad]	.equals("搏击")) {
															enemyNextAct = 0;
														}														
														if (inDuoBattle) {
															int Random = MyTools.getRandInt(0, roles.length);
															beatRoleIndex = null;
															beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, Random);
															enemy[enemyIndex].mpLast -= totalLostMP;
														}
													}
												} else {
													enemyNextAct = 0;
												}
											}
										} else
											enemyNextAct = 3;
									} else if (tmpRand < x3) {
										enemyNextAct = 3;
									}
								}
							} else {
								enemyNextAct = 0; // 中毒怪物只能平砍
							}
						}

						// Target choice follows the action. A hit chain keeps its single target
						// while it lives and otherwise moves to the first living role.
						if (battleNumber >= 0) {
							int laseBoold = 0;
							if (beatRoleIndex != null && beatRoleIndex.length == 1) { // 判断
								if (beatRoleIndex[0] < 10) {
									if (roles[beatRoleIndex[0]] == null) {
										laseBoold = 0;
									} else
										laseBoold = roles[beatRoleIndex[0]].statusData[3];
								} else
									laseBoold = enemy[beatRoleIndex[0] - 10].enemyData[1];
							}

							if (laseBoold <= 0) {
								for (int i = 0; i < roles.length; i++) {
									if (roles[i] != null && roles[i].statusData[3] > 0) {
										beatRoleIndex = null;
										beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i);
										break;
									}
								}
							}
							battleType = 2;
						} else if (enemy[enemyIndex].MESS_TURN > 0) {
							// Confused enemies roll a queue position. Low values hit a role
							// (battleType 2); higher ones hit another enemy, slot
							// Random-roles.length (battleType 4). A dead pick falls back to the
							// first living unit on that side.
							int Random = MyTools.getRandInt(0, queue.length);
							if (Random <= roles.length - 1) { // 敌方攻击
								beatRoleIndex = null;
								beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, Random);
								if (roles[beatRoleIndex[0]] == null || roles[beatRoleIndex[0]].statusData[3] <= 0) {
									for (int i = 0; i < roles.length; i++) {
										if (roles[i] != null && roles[i].statusData[3] > 0) {
											beatRoleIndex = null;
											beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i);
											break;
										}
									}
								}
								battleType = 2;
							} else { // 己方，用脚标
								beatRoleIndex = null;
								beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, Random - roles.length + 10);
								if (!enemy[beatRoleIndex[0] - 10].visible
										|| enemy[beatRoleIndex[0] - 10].enemyData[1] <= 0) {
									for (int i = 0; i < enemy.length; i++) {
										if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
											beatRoleIndex = null;
											beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i + 10);
											break;
										}
									}
								}
								battleType = 4;
							}
						} else if (enemyNextAct == 1) { // 技能
							// Enemy skills. Offensive range 1 hits one random role and range 2 all
							// living roles; support skills target enemies; skillType 0 targets the
							// caster.
							int tmpRecoad = -1;
							for (int i = 0; i < Skill.skillId.length; i++) {
								if (Skill.skillId[i] == enemyChoosedSkillNum) {
									tmpRecoad = i;
									break;
								}
							}
							if (Skill.skillType[tmpRecoad] == 2) {
								if (Skill.skillRange[tmpRecoad] == 1) { // 单体
									int Random = MyTools.getRandInt(0, roles.length);
									beatRoleIndex = null;
									beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, Random);
									if (roles[beatRoleIndex[0]] == null || roles[beatRoleIndex[0]].statusData[3] <= 0) {
										for (int i = 0; i < roles.length; i++) {
											if (roles[i] != null && roles[i].statusData[3] > 0) {
												beatRoleIndex = null;
												beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i);
												break;
											}
										}
									}
								} else if (Skill.skillRange[tmpRecoad] == 2) {
									beatRoleIndex = null;
									for (int i = 0; i < roles.length; i++) {
										if (roles[i] != null && roles[i].statusData[3] > 0) {
											beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i);
										}
									}
								}
								battleType = 2;
							} else if (Skill.skillType[tmpRecoad] == 1) { // 辅助型
								// Enemy healing. In boss fights a wounded boss in slot 0 comes
								// first. Above two thirds of its own HP the caster heals the first
								// wounded visible ally, else itself: maximum 90 and HP 70 is above
								// 60, so an ally is sought.
								if (Skill.skillLib[tmpRecoad].equals("治愈术")) {
									if (bossBattle) { // BOSS战
										// 找血量小于当前的人
										if (enemy[0].enemyData[1] > 0
												&& enemy[0].enemyData[1] < enemy[0].enemyData[6]) {
											beatRoleIndex = null;
											beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10);
										} else if (enemy[enemyIndex].enemyData[1] > enemy[enemyIndex].enemyData[6] * 2 / 3) {
											// 当前血量多于三分之二，找其他战友
											boolean haveHelp = false;
											for (int i = 0; i < enemy.length; i++) {
												if (enemy[i].enemyData[1] > 0
														&& enemy[i].enemyData[1] < enemy[i].enemyData[6]
														&& enemy[i].visible) {
													beatRoleIndex = null;
													beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10
															+ i);
													haveHelp = true;
													break;
												}
											}
											if (!haveHelp) {
												beatRoleIndex = null;
												beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10
														+ enemyIndex);
											}
										} else {
											beatRoleIndex = null;
											beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10 + enemyIndex);
										}
									} else {
										if (enemy[enemyIndex].enemyData[1] > enemy[enemyIndex].enemyData[6] * 2 / 3) {
											// 首先检查有没有人血量小于自己的
											boolean haveHelp = false;
											for (int i = 0; i < enemy.length; i++) {
												if (enemy[i].enemyData[1] > 0
														&& enemy[i].enemyData[1] < enemy[i].enemyData[6]
														&& enemy[i].visible) {
													beatRoleIndex = null;
													beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10
															+ i);
													haveHelp = true;
													break;
												}
											}
											if (!haveHelp) {
												beatRoleIndex = null;
												beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10
														+ enemyIndex);
											}
										} else {
											beatRoleIndex = null;
											beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10 + enemyIndex);
										}
									}
								} else {
									// Other support skills go to a random enemy, moved to a living
									// one if that one is dead.
									int Random = MyTools.getRandInt(0, enemy.length);
									beatRoleIndex = null;
									beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, Random + 10);

									if (enemy[beatRoleIndex[0] - 10].enemyData[1] <= 0) {
										for (int i = 0; i < enemy.length; i++) {
											if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
												beatRoleIndex = null;
												beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i + 10);
												break;
											}
										}
									}
								}
								battleType = 4;
							} else if (Skill.skillType[tmpRecoad] == 0) {
								beatRoleIndex = null;
								beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10 + enemyIndex);
							}
						} else if (enemyNextAct == 0) { // 普通攻击
							// Normal attacks hit a random role slot, moved to the first living
							// role if the pick is empty or dead.
							int Random = MyTools.getRandInt(0, roles.length);
							beatRoleIndex = null;
							beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, Random);
							if (roles[beatRoleIndex[0]] == null || roles[beatRoleIndex[0]].statusData[3] <= 0) {
								for (int i = 0; i < roles.length; i++) {
									if (roles[i] != null && roles[i].statusData[3] > 0) {
										beatRoleIndex = null;
										beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i);
										break;
									}
								}
							}
							battleType = 2;
						} else if (enemyNextAct == 3) {
							// Defending targets the enemy itself as battleType 4.
							beatRoleIndex = null;
							beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10 + enemyIndex);
							battleType = 4;
						}
					}

					if (!moreAtk) {
						// Boss chat triggers are checked only on the boss's own turn and not
						// during a hit chain. A chat started here returns without starting the
						// action.
						if (bossBattle) {
							// 触发条件
							if (enemyIndex == 0) {
								String inBattleChat = Tools.readUTFFile("/bin/enemy.bin");
								// 当剧情战斗id跟遭遇战id符合后，则加载当前id剧情
								String chatComme = Tools.getSubString(inBattleChat, "enemy" + enemys[0] + ":",
										"enemy" + enemys[0] + "End");

								// 召唤判断
								boolean haveEnemy = false;
								// Summon check: if enemies flagged 2 exist and all of them are
								// dead, the boss plays its callchat lines or, without them,
								// summons them back (enemyNextAct 6).
								boolean haveLift = false;
								for (int i = 0; i < enemy.length; i++) {
									if (enemyVisible[i] == 2) // 即将被召唤出来的
									{
										haveEnemy = true;
										if (enemy[i].enemyData[1] > 0) {
											haveLift = true;
											break;
										}
									}
								}

								if (haveEnemy && !haveLift) {
									String chatFile = Tools.getSubString(chatComme, "callchat:", "callchatEnd");
									enemyChat = null;
									enemyChat = Tools.splitStr(chatFile, "\r\n");
									if (enemyChat != null) {
										chatView = 3;
										doBattleChat(enemyChat);
										return;
									}
									enemyNextAct = 6;
									startEmemyBattle();
									return;
								} else if (!chatShow
										&& (enemy[0].enemyData[1] <= enemy[0].enemyData[6] / 2)) {
									// The inbattle lines play once, the first time the boss falls
									// to half HP or below.
									String chatFile = Tools.getSubString(chatComme, "inbattle:", "inbattleEnd");
									enemyChat = null;
									enemyChat = Tools.splitStr(chatFile, "\r\n");
									if (enemyChat != null) {
										chatShow = true;
										chatView = 2;
										doBattleChat(enemyChat);
										return;
									}
									startEmemyBattle();
									return;
								} else {
									startEmemyBattle();
									return;
								}
							} else {
								startEmemyBattle();
								return;
							}
						} else {
							startEmemyBattle();
							return;
						}
					} else {
						startEmemyBattle();
						return;
					}
				}
			} else { // 全军都行动完毕
				// Round end: count the round, refresh usable items, then tick enemy effects before
				// role effects.
				MyTools.initDisplayText();
				roundIndex++;
				updateCanUsedItems();
				changeEnemyTurnEffect();
				changeRolesTurnEffect();
				// Scripted battles show the chat of round N, or the win chat once roundIndex
				// reaches maxRound, instead of opening commands.
				if (scripBattle) {
					String inBattleChat = Tools.readUTFFile("/bin/enemy.bin");
					String chatContent = Tools.getSubString(inBattleChat, "scripBattle:", "scripBattleEnd");
					if (chatContent != null) {
						if (roundIndex >= maxRound) {
							String chatFile = Tools.getSubString(chatContent, "win:", "winEnd");
							enemyChat = Tools.splitStr(chatFile, "\r\n");
						} else {
							String chatFile = Tools.getSubString(chatContent, "round" + roundIndex + ":", "round" + roundIndex + "End");
							enemyChat = Tools.splitStr(chatFile, "\r\n");

						}
					}
					chatView = 1;
					doBattleChat(enemyChat);
					return;
				} else {
					// allFr means at least one role is present, alive and free of petrify, sleep
					// and confusion, so commands are worth opening.
					boolean allFr = false;
					for (int i = 0; i < roles.length; i++) {
						if (roles[i] != null && roles[i].statusData[3] > 0 && roles[i].PETRUFY_TURN[0] == 0
								&& roles[i].SLEEP_TURN == 0 && roles[i].MESS_TURN == 0) {
							allFr = true;
							break;
						}
					}
					if (allFr) {
						if (autoBattle)
							inAutoBattle = true;
						else
							inAutoBattle = false;

						// Auto battle skips commands and runs the next round at once from queue
						// position 0.
						if (inAutoBattle){
							battleIndex = 0;
							attackStep = 0;
							startBattle();
						}else {
							battleState = 1;
							commandState = 0;
							battleIndex = 0; // 用来存储传统回合制脚标
							attackStep = 0;
							cmdRoleIndex = 0;
							roleIndex = cmdRoleQueue[cmdRoleIndex]; // 当前选择角色脚标
		
							// Commands start at the first role that can act, searched in command
							// order.
							if (roles[roleIndex] == null || roles[roleIndex].statusData[3] <= 0
									|| roles[roleIndex].PETRUFY_TURN[0] > 0
									|| roles[roleIndex].SLEEP_TURN > 0
									|| roles[roleIndex].MESS_TURN > 0) {
								for (int i = 0; i < cmdRoleQueue.length; i++) {
									if (roles[cmdRoleQueue[i]] != null && roles[cmdRoleQueue[i]].statusData[3] > 0
											&& roles[cmdRoleQueue[i]].PETRUFY_TURN[0] == 0
											&& roles[cmdRoleQueue[i]].SLEEP_TURN == 0
											&& roles[cmdRoleQueue[i]].MESS_TURN == 0) {
										cmdRoleIndex = (byte) i;
										roleIndex = cmdRoleQueue[cmdRoleIndex];
										break;
									}
								}
							}
		
							// A new menu means new icons, and later roles open on the five-icon
							// menu starting at 8.
							commandPc = null;
							if (cmdRoleIndex > 0) {
								menuIndex = 8;
							} else {
								menuIndex = 0;
							}
							UIModule.initEddyList(2); // 战斗
						}
					} else {
						// 直接进普通攻击环节
						battleIndex = 0; // 用来存储传统回合制脚标
						// No role can act, so the next round is fought at once.
						attackStep = 0;
						startBattle();
					}
				}
			}
		}
	}

	// 改变角色回合效果
	private void changeRolesTurnEffect() {
		// Ticks each living role's timed effects once per round and, when a counter reaches 0,
		// undoes its stat change from the base stats. Dead and empty slots are skipped, so their
		// counters freeze.
		for (int i = 0; roles != null && i < roles.length; i++) {
			if (roles[i] != null && roles[i].statusData[3] > 0) {
				// 状态效果处理
				if (roles[i].POMO > 0)
					--roles[i].POMO;// 破魔
				if (roles[i].defStatus)
					roles[i].defStatus = false;// 防御状态不持续
				// duoCheng[1] is in tenths of base attack: base 100 and value 15 take 150 off when
				// the effect ends, and attack is not allowed below 0.
				if (roles[i].duoCheng[0] > 0) {// 怒斩
					if (--roles[i].duoCheng[0] == 0) {
						roles[i].tempAtk -= roles[i].statusData[22]
								* roles[i].duoCheng[1] / 10;// 怒斩完成
						roles[i].duoCheng = new byte[2];
					}
					if (roles[i].tempAtk < 0)
						roles[i].tempAtk = 0;
				}
				// Poison takes DRUG_TURN[1] percent of current HP from hpLast, at least 1: 150 HP
				// at 5% loses 7. The loss becomes visible when startBattle commits hpLast.
				if (roles[i].DRUG_TURN[0] > 0) {// 毒气状态
					int lostBlood = roles[i].statusData[3]
							* roles[i].DRUG_TURN[1] / 100;
					if (lostBlood <= 0)
						lostBlood = 1;
					roles[i].hpLast -= lostBlood;
					if (--roles[i].DRUG_TURN[0] == 0)
						roles[i].DRUG_TURN = new byte[2];
				}
				// Ending petrify removes the defence it added.
				if (roles[i].PETRUFY_TURN[0] > 0) {// 玩家石化回合
					if (--roles[i].PETRUFY_TURN[0] == 0) {
						roles[i].tempDef -= roles[i].statusData[23]
								* roles[i].PETRUFY_TURN[1] / 100;
						roles[i].PETRUFY_TURN = new byte[2];
					}
				}
				// Sleep and confusion simply count down; being hit also wakes a sleeper early in
				// the number display.
				if (roles[i].SLEEP_TURN > 0)
					--roles[i].SLEEP_TURN;// 睡眠状态
				if (roles[i].MESS_TURN > 0)
					--roles[i].MESS_TURN;// 混乱状态
				// At the end of the element reset, the elements are copied back from roleStutas.
				if (roles[i].TIAOXIE_TURN > 0) {// 调谐状态
					if (--roles[i].TIAOXIE_TURN == 0) {
						roles[i].tempStutas = new byte[4];
						for (int j = 0; j < roles[i].roleStutas.length; j++)
							roles[i].tempStutas[j] = roles[i].roleStutas[j];
					}
				}
				// Ending drunkenness gives back the speed it took.
				if (roles[i].DRUNK_TURN[0] > 0) {// 醉酒状态
					if (--roles[i].DRUNK_TURN[0] == 0) {
						roles[i].tempMove += roles[i].statusData[24]
								* roles[i].DRUNK_TURN[1] / 100;
					}
				}
				// Back-to-the-wall lasts one round; ending it restores the defence it lowered.
				if (roles[i].BEISHUI_TURN[0] > 0) {// 背水状态
					if (--roles[i].BEISHUI_TURN[0] == 0) {
						roles[i].tempDef += roles[i].statusData[23]
								* roles[i].BEISHUI_TURN[1] / 100;
						roles[i].BEISHUI_TURN = new byte[2];
					}
				}
				// Ending weakness restores attack, defence and speed by the same percent of base.
				if (roles[i].weakNess_TURN[0] > 0) {// 虚弱状态
					if (--roles[i].weakNess_TURN[0] == 0) {
						roles[i].tempAtk += roles[i].statusData[22]
								* roles[i].weakNess_TURN[1] / 100;
						roles[i].tempDef += roles[i].statusData[23]
								* roles[i].weakNess_TURN[1] / 100;
						roles[i].tempMove += roles[i].statusData[24]
								* roles[i].weakNess_TURN[1] / 100;
						roles[i].weakNess_TURN = new byte[2];
					}
				}
				if (roles[i].SILENCE_TURN > 0)
					--roles[i].SILENCE_TURN;// 沉默状态
				if (roles[i].SHOUHU_TURN > 0)
					--roles[i].SHOUHU_TURN;// 守护状态
				if (roles[i].JIN_TURN > 0)
					--roles[i].JIN_TURN;
				if (roles[i].LIGHT_TURN > 0)
					--roles[i].LIGHT_TURN;
				// Element buffs take back roleStutas times their percent: base 4 at 60% removes 2.
				if (roles[i].EARTH_TURN[0] > 0) {// 土属性
					if (--roles[i].EARTH_TURN[0] == 0) {
						roles[i].tempStutas[0] -= roles[i].roleStutas[0]
								* roles[i].EARTH_TURN[1] / 100;
					}
				}
				if (roles[i].SEA_TURN[0] > 0) {// 海属性
					if (--roles[i].SEA_TURN[0] == 0) {
						roles[i].tempStutas[1] -= roles[i].roleStutas[1]
								* roles[i].SEA_TURN[1] / 100;
					}
				}
				if (roles[i].FIRE_TURN[0] > 0) {// 火属性
					if (--roles[i].FIRE_TURN[0] == 0) {
						roles[i].tempStutas[2] -= roles[i].roleStutas[2]
								* roles[i].FIRE_TURN[1] / 100;
					}
				}
				if (roles[i].WIND_TURN[0] > 0) {// 风属性
					if (--roles[i].WIND_TURN[0] == 0) {
						roles[i].tempStutas[3] -= roles[i].roleStutas[3]
								* roles[i].WIND_TURN[1] / 100;
					}
				}
				// The spirit boosts remove their 15% of base defence, speed or attack when they
				// end.
				if (roles[i].DIJIN_TURN > 0) {// 地锁
					if (--roles[i].DIJIN_TURN == 0)
						roles[i].tempDef -= roles[i].statusData[23] * 15 / 100;
				}
				if (roles[i].FENGJIN_TURN > 0) {// 风锁
					if (--roles[i].FENGJIN_TURN == 0)
						roles[i].tempMove -= roles[i].statusData[24] * 15
								/ 100;
				}
				if (roles[i].HUOJIN_TURN > 0) {// 火锁
					if (--roles[i].HUOJIN_TURN == 0)
						roles[i].tempAtk -= roles[i].statusData[22] * 15 / 100;
				}
				// The water spirit's raised maximum is divided back: 230*100/115 = 200, and HP is
				// cut to fit.
				if (roles[i].SHUIJIN_TURN > 0) {// 水锁
					if (--roles[i].SHUIJIN_TURN == 0) {
						roles[i].statusData[16] = roles[i].statusData[16] * 100
								/ 115;
						if (roles[i].hpLast > roles[i].statusData[16])
							roles[i].hpLast = roles[i].statusData[16];
						roles[i].statusData[3] = roles[i].hpLast;
					}
				}
				// The guard ends after its turns.
				if (roles[i].ZHONGQ[0] > 0) {
					if (--roles[i].ZHONGQ[0] == 0) {
						roles[i].ZHONGQ = new byte[2];
					}
				}
			}
		}
	}

	// 改变敌人回合效果
	private void changeEnemyTurnEffect() {
		// Enemy counterpart of the role tick, using enemyData 2, 3, 4 and 6 as base attack,
		// defence, speed and maximum HP.
		for (int i = 0; enemy != null && i < enemy.length; i++) {
			if (enemy[i].enemyData[1] > 0) {
				// 状态效果处理
				if (enemy[i].POMO > 0)
					--enemy[i].POMO;// 破魔
				if (enemy[i].defStatus)
					enemy[i].defStatus = false;// 防御状态不持续
				if (enemy[i].duoCheng[0] > 0) {// 怒斩
					if (--enemy[i].duoCheng[0] == 0) {
						enemy[i].tempAtk -= enemy[i].enemyData[2]
								* enemy[i].duoCheng[1] / 10;// 怒斩完成
						enemy[i].duoCheng = new byte[2];
					}
					if (enemy[i].tempAtk < 0)
						enemy[i].tempAtk = 0;
				}
				// Poison on enemies works as on roles: enemyData[1] 200 at 8% costs 16.
				if (enemy[i].DRUG_TURN[0] > 0) {// 毒气状态
					int lostBlood = enemy[i].enemyData[1]
							* enemy[i].DRUG_TURN[1] / 100;
					if (lostBlood <= 0)
						lostBlood = 1;
					enemy[i].hpLast -= lostBlood;
					if (--enemy[i].DRUG_TURN[0] == 0)
						enemy[i].DRUG_TURN = new byte[2];
				}
				if (enemy[i].PETRUFY_TURN[0] > 0) {// 敌人石化回合
					if (--enemy[i].PETRUFY_TURN[0] == 0) {
						enemy[i].tempDef -= enemy[i].enemyData[3]
								* enemy[i].PETRUFY_TURN[1] / 100;
						enemy[i].PETRUFY_TURN = new byte[2];
					}
				}
				if (enemy[i].SLEEP_TURN > 0)
					--enemy[i].SLEEP_TURN;// 睡眠状态
				if (enemy[i].MESS_TURN > 0)
					--enemy[i].MESS_TURN;// 混乱状态
				if (enemy[i].TIAOXIE_TURN > 0) {// 调谐状态
					if (--enemy[i].TIAOXIE_TURN == 0) {
						enemy[i].tempStutas = new byte[4];
						for (int j = 0; j < enemy[i].roleStutas.length; j++)
							enemy[i].tempStutas[j] = enemy[i].roleStutas[j];
					}
				}
				if (enemy[i].DRUNK_TURN[0] > 0) {// 醉酒状态
					if (--enemy[i].DRUNK_TURN[0] == 0) {
						enemy[i].tempMove += enemy[i].enemyData[4]
								* enemy[i].DRUNK_TURN[1] / 100;
						enemy[i].DRUNK_TURN = new byte[2];
					}
				}
				if (enemy[i].BEISHUI_TURN[0] > 0) {// 背水状态
					if (--enemy[i].BEISHUI_TURN[0] == 0) {
						enemy[i].tempDef += enemy[i].enemyData[3]
								* enemy[i].BEISHUI_TURN[1] / 100;
						enemy[i].BEISHUI_TURN = new byte[2];
					}
				}
				if (enemy[i].weakNess_TURN[0] > 0) {// 虚弱状态
					if (--enemy[i].weakNess_TURN[0] == 0) {
						enemy[i].tempAtk += enemy[i].enemyData[2]
								* enemy[i].weakNess_TURN[1] / 100;
						enemy[i].tempDef += enemy[i].enemyData[3]
								* enemy[i].weakNess_TURN[1] / 100;
						enemy[i].tempMove += enemy[i].enemyData[4]
								* enemy[i].weakNess_TURN[1] / 100;
						enemy[i].weakNess_TURN = new byte[2];
					}
				}
				if (enemy[i].SILENCE_TURN > 0)
					--enemy[i].SILENCE_TURN;// 沉默状态
				if (enemy[i].EARTH_TURN[0] > 0) {// 土属性
					if (--enemy[i].EARTH_TURN[0] == 0) {
						enemy[i].tempStutas[0] -= enemy[i].roleStutas[0]
								* enemy[i].EARTH_TURN[1] / 100;
					}
				}
				if (enemy[i].SEA_TURN[0] > 0) {// 海属性
					if (--enemy[i].SEA_TURN[0] == 0) {
						enemy[i].tempStutas[1] -= enemy[i].roleStutas[1]
								* enemy[i].SEA_TURN[1] / 100;
					}
				}
				if (enemy[i].FIRE_TURN[0] > 0) {// 火属性
					if (--enemy[i].FIRE_TURN[0] == 0) {
						enemy[i].tempStutas[2] -= enemy[i].roleStutas[2]
								* enemy[i].FIRE_TURN[1] / 100;
					}
				}
				if (enemy[i].WIND_TURN[0] > 0) {// 风属性
					if (--enemy[i].WIND_TURN[0] == 0) {
						enemy[i].tempStutas[3] -= enemy[i].roleStutas[3]
								* enemy[i].WIND_TURN[1] / 100;
					}
				}
				if (enemy[i].DIJIN_TURN > 0) {// 地锁
					if (--enemy[i].DIJIN_TURN == 0)
						enemy[i].tempDef -= enemy[i].enemyData[3] * 15 / 100;
				}
				if (enemy[i].FENGJIN_TURN > 0) {// 风锁
					if (--enemy[i].FENGJIN_TURN == 0)
						enemy[i].tempMove -= enemy[i].enemyData[4] * 15 / 100;
				}
				if (enemy[i].HUOJIN_TURN > 0) {// 火锁
					if (--enemy[i].HUOJIN_TURN == 0)
						enemy[i].tempAtk -= enemy[i].enemyData[2] * 15 / 100;
				}
				// Water spirit on an enemy: the maximum is divided back by 1.15 and HP cut to fit.
				if (enemy[i].SHUIJIN_TURN > 0) {// 水锁
					if (--enemy[i].SHUIJIN_TURN == 0) {
						enemy[i].enemyData[6] = enemy[i].enemyData[6] * 100
								/ 115;
						if (enemy[i].hpLast > enemy[i].enemyData[6])
							enemy[i].hpLast = enemy[i].enemyData[6];
						enemy[i].enemyData[1] = enemy[i].hpLast;
					}
				}
				if (enemy[i].ZHONGQ[0] > 0) {
					if (--enemy[i].ZHONGQ[0] == 0) {
						enemy[i].ZHONGQ = new byte[2];
					}
				}
			}
		}
	}

	/** ********* 播放战斗动画 **********/
	private void turnTimer() {
		// Ends an action once its numbers are done and no death animation is pending, and
		// otherwise counts ticks. On ending it continues a hit chain at the same battleIndex,
		// jumps to a counterattacker's queue slot (keeping the current position in
		// recoadBattleSite), or returns from such a jump and advances; then it calls startBattle.
		if (!turnTimerOn)
			return;

		// 玩家回合
		if (whoTurn == PLAYERTURN) {
			if (lostBloodEnd && !dispEnd) {
				turnTimerOn = false;
				clearRoleResource();// 清空相关资源
				attackStep = 0;// 清攻击回合时间计数
				// A hit chain keeps battleIndex, so the same unit acts again.
				if (battleNumber > 0) {
					battleNumber--;
				} else {
					// A counter stays valid only while both participants live. Queue [role 0,
					// enemy 10, role 1]: role 0 hits enemy 10, which rolls a counter {10, 0};
					// position 0 is saved and battleIndex becomes 1, so enemy 10 counters at once.
					if (canBeatBack && beatBack != null) {// 可以打反击的时候
						boolean haveDeath = false;
						for (byte i = 0; i < beatBack.length; i++) {
							if (beatBack[i] < 10) {// 角色
								if (roles[beatBack[i]].statusData[3] <= 0) {
									haveDeath = true;
									break;
								}
							} else {// 敌人
								if (enemy[beatBack[i] - 10].enemyData[1] <= 0) {
									haveDeath = true;
									break;
								}
							}
						}
						if (!haveDeath) {// 反击依然有用？
							for (byte i = 0; i < queue.length; i++) {
								if (queue[i][0] == beatBack[0]) {
									recoadBattleSite = battleIndex;
									battleNumber = -1;
									inDuoBattle = false;
									battleIndex = i;
									break;
								}
							}
						} else {// 反击消除
							canBeatBack = false;
							beatBack = null;
							recoadBattleSite = -1;
							battleNumber = -1;
							inDuoBattle = false;
							battleIndex++;
						}
					} else {
						// Returning from a jump. The skipped role's saved action and targets are
						// put back, then the saved position is resumed and advanced; in the
						// example above enemy 10 still gets its regular turn.
						if (recoadBattleSite >= 0) {
							if (tmpBattleTarget != null
									&& tmpBattleAct != null) {// 保存的目标序列和攻击模式
								roles[tmpBattleAct[1]].playerNextAct = tmpBattleAct[0];
								roles[tmpBattleAct[1]].targetIndex = null;
								for (int i = 0; i < tmpBattleTarget.length; i++) {
									roles[tmpBattleAct[1]].targetIndex = Tools
											.addToByteArr(
													roles[tmpBattleAct[1]].targetIndex,
													tmpBattleTarget[i]);
								}
								tmpBattleTarget = null;
								tmpBattleAct = null;
							}
							battleIndex = recoadBattleSite;
							recoadBattleSite = -1;
						}
						battleNumber = -1;
						inDuoBattle = false;
						battleIndex++;
					}
				}
				startBattle();
			} else
				attackStep++;
		}

		// 敌人回合
		else if (whoTurn == ENEMYTURN) {
			// Enemy branch; the same rules apply, with the saved state kept for roles instead.
			if (lostBloodEnd && !dispEnd) {
				turnTimerOn = false;
				clearEnemyResource();// 清空相关资源
				attackStep = 0;// 清空攻击回合次数
				if (battleNumber > 0) {
					battleNumber--;
				} else {
					if (canBeatBack && beatBack != null) {// 可以打反击的时候
						boolean haveDeath = false;
						for (byte i = 0; i < beatBack.length; i++) {
							if (beatBack[i] < 10) {// 角色
								if (roles[beatBack[i]].statusData[3] <= 0) {
									haveDeath = true;
									break;
								}
							} else {// 敌人
								if (enemy[beatBack[i] - 10].enemyData[1] <= 0) {
									haveDeath = true;
									break;
								}
							}
						}
						if (!haveDeath) {// 反击依然有用？
							for (byte i = 0; i < queue.length; i++) {
								if (queue[i][0] == beatBack[0]) {
									recoadBattleSite = battleIndex;
									battleNumber = -1;
									// When a role's counter jumps ahead of its own queue slot, its
									// chosen action and targets are saved first, because the
									// counter overwrites them with an attack on the enemy.
									if (i > battleIndex && beatBack[0] < 10) {
										tmpBattleAct = null;// 敌人反击角色的时候，只要当攻击者的顺序在现在的顺序之后，保存攻击状态
										tmpBattleAct = Tools.addToByteArr(
												tmpBattleAct,
												roles[beatBack[0]].playerNextAct);
										tmpBattleAct = Tools
												.addToByteArr(tmpBattleAct,
														beatBack[0]);
										tmpBattleTarget = null;
										for (int k = 0; k < roles[beatBack[0]].targetIndex.length; k++) {
											tmpBattleTarget = Tools
													.addToByteArr(
															tmpBattleTarget,
															roles[beatBack[0]].targetIndex[k]);
										}
									}
									inDuoBattle = false;
									battleIndex = i;
									break;
								}
							}
						} else {// 反击消除
							canBeatBack = false;
							beatBack = null;
							recoadBattleSite = -1;
							battleNumber = -1;
							inDuoBattle = false;
							battleIndex++;
						}
					} else {
						// Back from a jump without a role to restore: resume the saved position
						// and move past it.
						if (recoadBattleSite >= 0) {
							battleIndex = recoadBattleSite;
							recoadBattleSite = -1;
						}
						battleNumber = -1;
						inDuoBattle = false;
						battleIndex++;
					}
				}
				

				startBattle();
			} else
				attackStep++;
		}
	}

	// ##############初始化玩家回合的数据

	public void startPlayerAct() {
		// Rolls the critical: a normal attack whose roll from 1 to 100 is at or below bjz crits,
		// so bjz 15 crits on 15 rolls in 100. A dead actor passes its turn to the next unit.
		if (roles[roleIndex].statusData[3] > 0) {
			// 判断这个攻击是否可以发生暴击
			int randNum = MyTools.getRandInt(1, 100);
			if (roles[roleIndex].playerNextAct==0&&randNum <= roles[roleIndex].bjz) {
				inCrit = true;
			}

			attackStep = 0;
			whoTurn = PLAYERTURN;
			turnTimerOn = true;// 让回合计时器显示有效
		} else {
			attackStep = 0;
			battleIndex++;
			startBattle();
		}
	}

	// ##############初始化敌人回合的数据

	public void startEnemyAct() {
		// Arms the timer for a living enemy, or passes the turn on if it died before acting.
		if (enemy[enemyIndex].enemyData[1] > 0) {
			attackStep = 0;// 清空攻击回合时间计数
			whoTurn = ENEMYTURN;
			turnTimerOn = true;// 让回合计时器显示有效
		} else {
			attackStep = 0;
			battleIndex++;
			startBattle();
		}
	}

	/** **********绘制战斗背景 **********/
	private void drawBack(Graphics g) {
		// Draws the background and its mirrored right half, then the stand images under the three
		// role slots, shifted by offY1 to offY3 so the active slot is raised.
		if (battleBack != null) {
			g.drawImage(battleBack, 0, 0, Graphics.LEFT | Graphics.TOP);
			if (battleBack1 != null)
				g.drawImage(battleBack1, battleBack.getWidth(), 0,
						Graphics.LEFT | Graphics.TOP);
			else
				Tools.drawClipImg(g, battleBack, battleBack.getWidth(),
						battleBack.getHeight(), 0, battleBack.getWidth(), 0,
						Graphics.LEFT | Graphics.TOP, 2);
		}
		g.drawImage(stand, roleX[0], roleY[0] - 20 + offY1,
				Graphics.HCENTER | Graphics.TOP);
		g.drawImage(stand, roleX[1], roleY[1] - 20 + offY2,
				Graphics.HCENTER | Graphics.TOP);
		g.drawImage(stand, roleX[2], roleY[2] - 20 + offY3,
				Graphics.HCENTER | Graphics.TOP);
	}
    /**
     * Draws the HUD and the command views: the chat board in state 0, HP and MP bars, the command
     * menu, the view for each commandState, and the win or lose text. Several views also repair
     * invalid targets by writing to targetIndex.
     */
    private void drawInfo(Graphics g) {
        if (!visible) return;
        if (battleState == 0) {
            chatBoard.paint(g);
        } else {
            int colSpace = 75;
            //画血槽
            if (Config.screenSize[0] >= 176) {
                // Screens at least 176 wide show a bar pair for every living role; narrower
                // screens show only the active role's.
                for (int i = 0; i < roles.length; i++) {
                    if (roles[i] == null) {
                        continue;
                    }
                    if (roles[i].statusData[3] <= 0) { //血量小于等于0
                        continue;
                    }
                    g.setColor(0xf85010);
                    // On wide screens each bar pair sits under its slot (roleX-32); otherwise the
                    // pairs sit 56 pixels apart along the bottom.
                    if (Config.screenSize[0] >= 240) {
                        drawbattleHPMPBar(g, roles[i], whiteNumber, 20, roleX[i] - 32, Config.screenSize[1] - 30);
                    } else {
                        drawbattleHPMPBar(g, roles[i], whiteNumber, 20, 5 + i * 56, Config.screenSize[1] - 17);
                    }
                }
            } else {
                Tools.drawFontWithShadow(g, roles[roleIndex].name, 10, Config.screenSize[1] - 5, 0xff0000, 0xffffff, 36);
                drawbattleHPMPBar(g, roles[roleIndex], whiteNumber, 35, colSpace + 8, Config.screenSize[1] - 15);
            }
        }

        // The menu stays visible in the main menu and the skill, item and pet lists.
        if (battleState == 1 &&
                (commandState == 0 || commandState == 5
                || commandState == 2
                || commandState == 3)) {
            int borderW = 34;
            // Roles after the first get five icons starting at cell 8 of batterTp; the first role
            // gets all eight cells.
            if (roleIndex > 0) {
                if (commandPc == null) {
                    commandPc = new Image[5];
                    for (int i = 0; i < 5; i++) {
                        commandPc[i] = Image.createImage(batterTp, (i + 8) * 26, 0, 
                                26, 13, 0);
                    }
                }
                UIModule.drawUIList(g, commandPc, menuIndex - 8, Config.screenSize[0] - 44, Tools.FONT_ROW_SPACE + 15, 22, 46, borderW, 17, 2, 35, 3, 9);
            } else {
                if (commandPc == null) {
                    commandPc = new Image[8];
                    for (int i = 0; i < 8; i++) {
                        commandPc[i] = Image.createImage(batterTp, i * 26, 0, 
                                26, 13, 0);
                    }
                }
                UIModule.drawUIList(g, commandPc, menuIndex, Config.screenSize[0] - 44, Tools.FONT_ROW_SPACE + 15, 22, 46, borderW, 17, 2, 35, 3, 9);
            }
        }
        if (battleState == 1) {
            // The role taking commands is lifted 15 pixels on wide screens and 5 otherwise,
            // together with its stand image.
            offY1 = offY2 = offY3 = 0;
            for (int i = 0; i < roles.length; i++) {
                if (roles[i] == null) continue;
                roles[i].offY = 0;
            }
            short yOff;
            if (Config.screenSize[0] >= 240) {
                yOff = 15;
            } else {
                yOff = 5;
            }
            roles[SceneCanvas.self.game.battle.roleIndex].offY = (short) -yOff;
            if (SceneCanvas.self.game.battle.roleIndex == 0) {
                offY1 = -yOff;
            } else if (SceneCanvas.self.game.battle.roleIndex == 1) {
                offY2 = -yOff;
            } else if (SceneCanvas.self.game.battle.roleIndex == 2) {
                offY3 = -yOff;
            }
            // Touch mode 1 serves the first role's full menu and mode 3 the pets' menu.
            if (commandState == 0) {
                if (SceneCanvas.self.game.battle.cmdRoleIndex == 0) {
                    Touch.changeTouchCmd(1);
                } else {
                    Touch.changeTouchCmd(3);
                }
                drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);
                if (roles[roleIndex].statusData[3] > 0) {//血量大于0	
                    // The main menu caption gives name and active buffs; text wider than the
                    // screen scrolls through MyTools.drawDisplayText.
                    String showStr = roles[roleIndex].name + "开始攻击 " + getStringRoleBf(roles[roleIndex]);
                    if (Tools.myFont.stringWidth(showStr) <= Config.screenSize[0]) {
                        Tools.drawFontWithShadow(g, showStr, Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                    } else {
                        MyTools.drawDisplayText(g, showStr, 8, 2);
                    }
                } else {
                    Tools.drawFontWithShadow(g, roles[roleIndex].name + "死亡", Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                }
            } else if (commandState == 1) {
                drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);

                //目标可能不止一个
                if (roles[roleIndex].targetIndex.length > 1) {
                    // Multi-target attacks show a finger over each target and return before the
                    // single-target caption.
                    for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {
                        if (enemy[roles[roleIndex].targetIndex[0] - 10].type == 0) {
                            g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[i] - 10], enemyY[roles[roleIndex].targetIndex[i] - 10] - enemy[roles[roleIndex].targetIndex[i] - 10].roleImg.getHeight() + shock, Graphics.BOTTOM | Graphics.HCENTER);
                        } else {
                            g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[i] - 10], enemyY[roles[roleIndex].targetIndex[i] - 10] - enemy[roles[roleIndex].targetIndex[i] - 10].battleHeight * 2 + shock, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                    return;
                }
                // An invalid single target moves to the first living enemy whose animation is
                // visible.
                if (!enemy[roles[roleIndex].targetIndex[0] - 10].visible || enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0) {
                    for (int i = 0; i < enemy.length; i++) {
                        if (enemy[i].enemyData[1] > 0 && enemy[i].battleenemyAni.visible) {
                            roles[roleIndex].targetIndex[0] = (byte) (i + 10);
                            break;
                        }
                    }
                }
                // Up to two element icons with values: the first positive element at the first
                // spot, later ones at a second spot further right.
                boolean haveTwo = false;

                for (int i = 0; enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas != null && i < enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas.length; i++) {
                    if (enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas[i] > 0) {
                        if (!haveTwo) {

                            Tools.drawClipImg(g, fire, 14, 14, i, Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30, Tools.FONT_ROW_SPACE + 5, Graphics.TOP | Graphics.LEFT, 0);
                            Tools.drawNumberImage(g, enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas[i], Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30 + fire.getWidth() / 4 + 3, Tools.FONT_ROW_SPACE + 7, maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                            haveTwo = true;
                        } else {
                            Tools.drawClipImg(g, fire, 14, 14, i, Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30 + 14 + 2 + 15, Tools.FONT_ROW_SPACE + 5, Graphics.TOP | Graphics.LEFT, 0);
                            Tools.drawNumberImage(g, enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas[i], Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30 + 14 + 2 + fire.getWidth() / 4 + 3 + 15, Tools.FONT_ROW_SPACE + 7, maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                // Element advantage over the target: 10 or more shows the advantage tag, -10 or
                // less the disadvantage tag. Attacker element 0 at 2 against a target with element
                // 1 at 5 gives 2*5 = 10.
                int isKe = getTowStutasDiff(roles[roleIndex], enemy[roles[roleIndex].targetIndex[0] - 10]);
                Tools.drawFontWithShadow(g, enemyName[roles[roleIndex].targetIndex[0] - 10] + "(等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0] + ")", Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                if (isKe >= 10) {
                    Tools.drawFontWithShadow(g, "[克]", Config.screenSize[0] / 2 + Tools.myFont.stringWidth(enemyName[roles[roleIndex].targetIndex[0] - 10] + "(等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0] + ")") / 2 + 5, 2 + Tools.FONT_ROW_SPACE, fontCor, 0xff0000, Graphics.BOTTOM | Graphics.LEFT);
                } else if (isKe <= -10) {
                    Tools.drawFontWithShadow(g, "[被克]", Config.screenSize[0] / 2 + Tools.myFont.stringWidth(enemyName[roles[roleIndex].targetIndex[0] - 10] + "(等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0] + ")") / 2 + 5, 2 + Tools.FONT_ROW_SPACE, fontCor, 0xff0000, Graphics.BOTTOM | Graphics.LEFT);
                }
                // Image enemies (type 0) place the finger by image height; animated ones use
                // battleHeight.
                if (enemy[roles[roleIndex].targetIndex[0] - 10].type == 0) {
                    g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[0] - 10], enemyY[roles[roleIndex].targetIndex[0] - 10] - enemy[roles[roleIndex].targetIndex[0] - 10].roleImg.getHeight() + shock, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[0] - 10], enemyY[roles[roleIndex].targetIndex[0] - 10] - enemy[roles[roleIndex].targetIndex[0] - 10].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                }
                // The selected target's bars and state icons are drawn at the top left.
                drawenmeyHP(g, enemy[roles[roleIndex].targetIndex[0] - 10], 20);
                drawAllRoleState(g, enemy[roles[roleIndex].targetIndex[0] - 10], 1);
            } else if (commandState == 8) {
                // Recall mode points at the role slot that will be removed.
                drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);
                if (!isShow) {
                    g.drawImage(finger, roleX[roleIndex], roleY[roleIndex] - roles[roleIndex].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                }
                Tools.drawFontWithShadow(g, roles[roleIndex].name, Config.screenSize[0] / 2, 2, fontCor, fontOverCor, Graphics.TOP | Graphics.HCENTER);
            } else if (commandState == 7) {
                // Catch target: only living enemies qualify; a null or ally target draws nothing,
                // and a dead one moves to the first living enemy.
                drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);
                if (roles[roleIndex].statusData[3] > 0) {//血量大于0
                    boolean haveLive = true;
                    if (roles[roleIndex].targetIndex == null) {
                        return;
                    }
                    if (roles[roleIndex].targetIndex[0] < 10) {//目标不是敌人
                        return;
                    }
                    if (enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0) {

                        haveLive = false;
                        //在找加一个目标
                        for (int i = 0; i < enemy.length; i++) {
                            if (enemy[i].enemyData[1] > 0) {
                                roles[roleIndex].targetIndex[0] = (byte) (i + 10);
                                haveLive = true;
                                break;
                            }
                        }
                    }
                    if (haveLive) {
                        Tools.drawFontWithShadow(g, enemyName[roles[roleIndex].targetIndex[0] - 10] + " 等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0], Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);

                        if (enemy[roles[roleIndex].targetIndex[0] - 10].type == 0) {
                            g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[0] - 10], enemyY[roles[roleIndex].targetIndex[0] - 10] - enemy[roles[roleIndex].targetIndex[0] - 10].roleImg.getHeight() + shock, Graphics.BOTTOM | Graphics.HCENTER);
                        } else {
                            g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[0] - 10], enemyY[roles[roleIndex].targetIndex[0] - 10] - enemy[roles[roleIndex].targetIndex[0] - 10].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                        drawenmeyHP(g, enemy[roles[roleIndex].targetIndex[0] - 10], 20);
                        drawAllRoleState(g, enemy[roles[roleIndex].targetIndex[0] - 10], 1);
                    }
                    return;
                }
            } else if (commandState == 2) {
                // Skill list: showRow rows of page haveFy with icon, name and MP cost, the row at
                // skillIndex % showRow highlighted. The area below scrolls the chosen skill's
                // note. Skill ids are used minus one as indexes into the Skill arrays here.
                int fontH = Tools.FONT_ROW_SPACE + 1;
                if (roles[roleIndex].tmpBattleSkill == null) {
                    Tools.drawFontWithShadow(g, "没学会任何技能", 82, 8, fontCor, fontOverCor, 17);
                    return;
                }
                int x, y, w, h;
                if (Config.screenSize[0] >= 240) {
                    x = (Config.screenSize[0] - 180) / 2;
                    y = 70;
                    w = 180;
                    h = 107;
                } else {
                    x = 8;
                    y = 30;
                    w = 160;
                    h = 107;
                }
                popUpBox(g, x, y, w, h);
                g.setColor(0x65ecf7);
                g.fillRoundRect(x + 6, y + 8 + fontH * 3, w - 12, h - 8 - fontH * 3 - 3, 6, 6);
                g.setColor(0x21aef7);
                g.drawRoundRect(x + 6, y + 8 + fontH * 3, w - 12, h - 8 - fontH * 3 - 3, 6, 6);
                if (roles[roleIndex].tmpBattleSkill != null) {
                    // The loop stops at the last skill, so a short final page shows fewer rows.
                    for (int i = 0; i < showRow; i++) {
                        if (Skill.skillImgArr == null) {
                            Skill.initSkillImg();
                        }
                        if (Skill.skillImgArr[roles[roleIndex].tmpBattleSkill[haveFy * showRow + i] - 1] != null) {
                            g.drawImage(Skill.skillImgArr[roles[roleIndex].tmpBattleSkill[haveFy * showRow + i] - 1], x + 6 + 7, y + 5 + fontH * i + Tools.FONT_ROW_SPACE / 2, 3);
                        }
                        if (skillIndex % showRow == i) {//字体高亮
                            g.setColor(0xff0000);
                            g.drawString(Skill.skillLib[roles[roleIndex].tmpBattleSkill[haveFy * showRow + i] - 1], x + 6 + 16, y + 5 + fontH * i, 20);
                            g.setColor(0xffffff);
                            g.drawString("气: " + Skill.skillMP[roles[roleIndex].tmpBattleSkill[haveFy * showRow + i] - 1], x + 6 + 16 + Tools.myFont.stringWidth("佳") * 5 + 1, y + 5 + fontH * i, 20);//绘制技能MP消耗
                        } else {
                            g.setColor(0xffffff);
                            g.drawString(Skill.skillLib[roles[roleIndex].tmpBattleSkill[haveFy * showRow + i] - 1], x + 6 + 16, y + 5 + fontH * i, 20);
                            g.drawString("气: " + Skill.skillMP[roles[roleIndex].tmpBattleSkill[haveFy * showRow + i] - 1], x + 6 + 16 + Tools.myFont.stringWidth("佳") * 5 + 1, y + 5 + fontH * i, 20);//绘制技能MP消耗
                        }
                        if (haveFy * showRow + i >= roles[roleIndex].tmpBattleSkill.length - 1) {
                            break;
                        }
                    }
                }
                String[] strArray = Tools.splitStringByWidth(Skill.skillNote[roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill] - 1], w - 14);

                MyTools.scrollNote_UpAndDown(g, strArray, x + 7, y + 8 + fontH * 3 + 2, w - 12, 10, (h - 8 - fontH * 3 - 5) / Tools.FONT_ROW_SPACE, 0, null, true);
            } else if (commandState == 21) {
                // Skill target view. Offensive skills point at enemies with element and advantage
                // info for a single target and a whole-side caption for several; healing and buff
                // skills point at living allies.
                drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);
                g.setColor(fontCor);
                if (roles[roleIndex].tmpBattleSkill == null) {
                    return;
                }

                if (Skill.skillType[roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill] - 1] == 2) {//攻击类技能
                    if (roles[roleIndex].statusData[3] > 0) {//血量大于0

                        if (roles[roleIndex].targetIndex.length == 1) {
                            if (roles[roleIndex].targetIndex[0] >= 10 && (enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0 || !enemy[roles[roleIndex].targetIndex[0] - 10].visible)) {
                                for (int i = 0; i < enemy.length; i++) {
                                    if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
                                        roles[roleIndex].targetIndex[0] = (byte) (i + 10);
                                        break;
                                    }
                                }
                            }
                            boolean haveTwo = false;
                            for (int i = 0; enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas != null && i < enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas.length; i++) {
                                if (enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas[i] > 0) {
                                    if (!haveTwo) {
                                        Tools.drawClipImg(g, fire, 14, 14, i, Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30, Tools.FONT_ROW_SPACE + 5, Graphics.TOP | Graphics.LEFT, 0);
                                        Tools.drawNumberImage(g, enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas[i], Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30 + fire.getWidth() / 4 + 3, Tools.FONT_ROW_SPACE + 7, maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                                        haveTwo = true;
                                    } else {
                                        Tools.drawClipImg(g, fire, 14, 14, i, Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30 + 14 + 2 + 15, Tools.FONT_ROW_SPACE + 5, Graphics.TOP | Graphics.LEFT, 0);
                                        Tools.drawNumberImage(g, enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas[i], Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30 + 14 + 2 + fire.getWidth() / 4 + 3 + 15, Tools.FONT_ROW_SPACE + 7, maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);

                                    }
                                }
                            }
                            int isKe = getTowStutasDiff(roles[roleIndex], enemy[roles[roleIndex].targetIndex[0] - 10]);
                            Tools.drawFontWithShadow(g, enemyName[roles[roleIndex].targetIndex[0] - 10] + "(等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0] + ")", Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                            if (isKe >= 10) {
                                Tools.drawFontWithShadow(g, "[克]", Config.screenSize[0] / 2 + Tools.myFont.stringWidth(enemyName[roles[roleIndex].targetIndex[0] - 10] + "(等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0] + ")") / 2 + 5, 2 + Tools.FONT_ROW_SPACE, fontCor, 0xff0000, Graphics.BOTTOM | Graphics.LEFT);
                            } else if (isKe <= -10) {
                                Tools.drawFontWithShadow(g, "[被克]", Config.screenSize[0] / 2 + Tools.myFont.stringWidth(enemyName[roles[roleIndex].targetIndex[0] - 10] + "(等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0] + ")") / 2 + 5, 2 + Tools.FONT_ROW_SPACE, fontCor, 0xff0000, Graphics.BOTTOM | Graphics.LEFT);
                            }

                            drawenmeyHP(g, enemy[roles[roleIndex].targetIndex[0] - 10], 20);
                            drawAllRoleState(g, enemy[roles[roleIndex].targetIndex[0] - 10], 1);
                        } else {
                            Tools.drawFontWithShadow(g, "全体攻击", Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                        for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {
                            if (enemy[roles[roleIndex].targetIndex[i] - 10].type == 0) {
                                g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[i] - 10], enemyY[roles[roleIndex].targetIndex[i] - 10] - enemy[roles[roleIndex].targetIndex[i] - 10].roleImg.getHeight() + shock, Graphics.BOTTOM | Graphics.HCENTER);
                            } else {
                                g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[i] - 10], enemyY[roles[roleIndex].targetIndex[i] - 10] - enemy[roles[roleIndex].targetIndex[i] - 10].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                    }
                } else if (Skill.skillType[roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill] - 1] == 1 || Skill.skillType[roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill] - 1] == 0) {//回复或对自已加BUF

                    String showStr;
                    if (roles[roleIndex].targetIndex.length > 1) {
                        Tools.drawFontWithShadow(g, "全体技能", Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                    } else {
                        showStr = roles[roles[roleIndex].targetIndex[0]].name + " " + getStringRoleBf(roles[roleIndex]);

                        if (Tools.myFont.stringWidth(showStr) <= Config.screenSize[0]) {
                            Tools.drawFontWithShadow(g, showStr, Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                        } else {
                            MyTools.drawDisplayText(g, showStr, 8, 2);
                        }
                    }
                    for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {
                        if (roles[roles[roleIndex].targetIndex[i]] == null) {
                            continue;
                        }
                        if (roles[roles[roleIndex].targetIndex[i]].statusData[3] > 0) {//血量大于0

                            g.drawImage(finger, roleX[roles[roleIndex].targetIndex[i]], roleY[roles[roleIndex].targetIndex[i]] - roles[roles[roleIndex].targetIndex[i]].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                }
            } else if (commandState == 3) {
                // Item list, laid out like the skill list but with counts. Item ids index itemImg,
                // itemLib and itemNote minus one.
                int fontH = Tools.FONT_ROW_SPACE + 2;
                if (canUsedItems == null) {
                    Tools.drawFontWithShadow(g, "没有任何道具", Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);

                    return;
                }
                int x, y, w, h;
                if (Config.screenSize[0] >= 240) {
                    x = (Config.screenSize[0] - 160) / 2;
                    y = 70;
                    w = 160;
                    h = 107;
                } else {
                    x = 8;
                    y = 30;
                    w = 160;
                    h = 107;

                }
                popUpBox(g, x, y, w, h);
                g.setColor(0x65ecf7);
                g.fillRoundRect(x + 6, y + 10 + fontH * 3, w - 12, h + 20 - (fontH * 3 + 30) - 8, 6, 6);
                g.setColor(0x21aef7);
                g.drawRoundRect(x + 6, y + 10 + fontH * 3, w - 12, h + 20 - (fontH * 3 + 30) - 8, 6, 6);
                if (canUsedItems != null) {
                    for (int i = 0; i < showRow; i++) {
                        if (GameData.itemImg == null) {
                            GameData.initItemImg();
                        }
                        g.drawImage(GameData.itemImg[canUsedItems[haveFy * showRow + i][0] - 1], x + 12, y + 10 + fontH * i, 20);
                        if (itemIndex % showRow == i) {//字体高亮
                            g.setColor(0xff0000);
                            g.drawString(GameData.itemLib[canUsedItems[haveFy * showRow + i][0] - 1], x + 12 + 15, y + 10 + fontH * i, 20);
                            g.setColor(0xffffff);
                            g.drawString("X" + canUsedItems[haveFy * showRow + i][1], x + 12 + 15 + Tools.myFont.stringWidth("佳") * 5 + 1, y + 10 + fontH * i, 20);
                        } else {
                            g.setColor(0xffffff);
                            g.drawString(GameData.itemLib[canUsedItems[haveFy * showRow + i][0] - 1], x + 12 + 15, y + 10 + fontH * i, 20);
                            g.drawString("X" + canUsedItems[haveFy * showRow + i][1], x + 12 + 15 + Tools.myFont.stringWidth("佳") * 5 + 1, y + 10 + fontH * i, 20);
                        }
                        if (haveFy * showRow + i >= canUsedItems.length - 1) {
                            break;
                        }
                    }
                }
                // The note shown is that of the item at the absolute cursor itemIndex.
                String[] strArray = Tools.splitStringByWidth(GameData.itemNote[canUsedItems[itemIndex][0] - 1], w - 30);

                MyTools.scrollNote_UpAndDown(g, strArray, x + 15, y + 10 + fontH * 3 + 2, w - 30, 20, 1, 0, null, false);
            } else if (commandState == 31) {
                // Item target. Ally targets get name and buffs with a finger; enemy targets get
                // the name and a finger each, a dead single target moving to the first living
                // enemy.
                drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);
                if (roles[roleIndex].targetIndex[0] < 10) {
                    String showStr = roles[roles[roleIndex].targetIndex[0]].name + " " + getStringRoleBf(roles[roleIndex]);

                    if (Tools.myFont.stringWidth(showStr) <= Config.screenSize[0]) {
                        Tools.drawFontWithShadow(g, showStr, Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                    } else {
                        MyTools.drawDisplayText(g, showStr, 8, 2);
                    }
                    g.drawImage(finger, roleX[roles[roleIndex].targetIndex[0]], roleY[roles[roleIndex].targetIndex[0]] - roles[roles[roleIndex].targetIndex[0]].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    if (roles[roleIndex].targetIndex[0] >= 10 && roles[roleIndex].statusData[3] > 0) {//血量大于0
                        if (roles[roleIndex].targetIndex.length == 1) {
                            if (roles[roleIndex].targetIndex[0] >= 10 && enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0) {
                                for (int i = 0; i < enemy.length; i++) {
                                    if (enemy[i].enemyData[1] > 0) {
                                        roles[roleIndex].targetIndex[0] = (byte) (i + 10);
                                        break;
                                    }
                                }
                            }
                            Tools.drawFontWithShadow(g, enemyName[roles[roleIndex].targetIndex[0] - 10], Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                        for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {
                            if (enemy[roles[roleIndex].targetIndex[i] - 10].type == 0) {
                                g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[i] - 10], enemyY[roles[roleIndex].targetIndex[i] - 10] - enemy[roles[roleIndex].targetIndex[i] - 10].roleImg.getHeight() + shock, Graphics.BOTTOM | Graphics.HCENTER);
                            } else {
                                g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[i] - 10], enemyY[roles[roleIndex].targetIndex[i] - 10] - enemy[roles[roleIndex].targetIndex[i] - 10].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                    }
                }
            } else if (commandState == 5) {
                // Pet list: portrait animation clipped to its frame, name and level, three stats,
                // arrows when more than one pet exists, element values, and a pair of numbers from
                // petStData 1 and 2 with a separator cut from whiteNumber.
                if (petroles != null) {
                    int x, y, w, h;
                    if (Config.screenSize[0] >= 240) {
                        x = (Config.screenSize[0] - 160) / 2;
                        y = 70;
                        w = 160;
                        h = 107;

                    } else {
                        x = 8;
                        y = 30;
                        w = 160;
                        h = 107;

                    }
                    popUpBox(g, x, y, w, h);
                    int tmpY = Tools.FONT_ROW_SPACE + 14;
                    g.setColor(0x65ecf7);
                    //显示宠物头像坐标 9 +11
                    g.fillRoundRect(x + 9, y + 11, 51, 55, 4, 4);
                    g.setColor(0x1791dc);
                    g.drawRoundRect(x + 9, y + 11, 51, 55, 4, 4);

                    g.setColor(0x21aef7);
                    g.fillRoundRect(x + 70, y + 10, 80, 77, 6, 6);
                    g.setColor(0x0869aa);
                    g.drawRoundRect(x + 70, y + 10, 80, 77, 6, 6);

                    g.setColor(0x93d5f1);
                    g.fillRect(x + 74, y + 13, 73, tmpY);
                    g.setColor(0x05498d);
                    g.drawString(petroles[petIndex].petName, x + 76, y + 14, 20);
                    g.drawImage(lv, x + 76, y + 15 + Tools.FONT_ROW_SPACE + 1, 20);
                    Tools.drawNumberImage(g, petroles[petIndex].petStData[0], x + 76 + lv.getWidth() + 5, y + 14 + Tools.FONT_ROW_SPACE + 1, maxnumbers, 7, 10, 20);

                    if (jmtp != null) {
                        Tools.drawClipImg(g, jmtp, 24, 11, 2, x + 75, y + 14 + tmpY, 20, 0);
                        Tools.drawClipImg(g, jmtp, 24, 11, 3, x + 75, y + 14 + tmpY + 12, 20, 0);
                        Tools.drawClipImg(g, jmtp, 24, 11, 4, x + 75, y + 14 + tmpY + 24, 20, 0);
                    }
                    Tools.drawNumberImage(g, petroles[petIndex].petStData[4], x + 78 + 24 + 5, y + 14 + tmpY + 1, whiteNumber, 7, 10, 20);
                    Tools.drawNumberImage(g, petroles[petIndex].petStData[6], x + 78 + 24 + 5, y + 14 + tmpY + 1 + 12, whiteNumber, 7, 10, 20);
                    Tools.drawNumberImage(g, petroles[petIndex].petStData[8], x + 78 + 24 + 5, y + 14 + tmpY + 1 + 24, whiteNumber, 7, 10, 20);
                    // The clip keeps the animation inside the portrait frame and is reset to the
                    // full screen right after.
                    g.setClip(x + 10, y + 12, 49, 53);
                    if (petAni != null) {
                        petAni.xPosition = (short) (x + 34);
                        petAni.yPosition = (short) (y + 11 + 54);
                        petAni.paint(g);
                        if (SceneCanvas.self.threadStep % 3 == 0) {
                            petAni.nextFrame(true);
                        }
                    }
                    g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
                    if (zdjmjt != null && petroles.length > 1) {
                        Tools.drawClipImg(g, zdjmjt, 5, 8, 0, x + 4, y + 11 + 27, 20, 0);
                        Tools.drawClipImg(g, zdjmjt, 5, 8, 1, x + 66, y + 11 + 27, 24, 0);
                    }
                    boolean haveTwo = false;
                    for (int i = 0; petroles[petIndex].btBatAttrib != null && i < petroles[petIndex].btBatAttrib.length; i++) {

                        if (petroles[petIndex].btBatAttrib[i] > 0) {
                            if (!haveTwo) {
                                Tools.drawClipImg(g, fire, 14, 14, i, x + 10, y + 74, 20, 0);
                                Tools.drawNumberImage(g, petroles[petIndex].btBatAttrib[i], x + 10 + fire.getWidth() / 4 + 1, y + 75, maxnumbers, 7, 11, 20);
                                haveTwo = true;
                            } else {

                                Tools.drawClipImg(g, fire, 14, 14, i, x + 10 + fire.getWidth() / 4 + 1 + 7 + 2, y + 74, 20, 0);
                                Tools.drawNumberImage(g, petroles[petIndex].btBatAttrib[i], x + 10 + fire.getWidth() / 4 + 1 + 7 + 2 + fire.getWidth() / 4 + 1, y + 75, maxnumbers, 7, 11, 20);
                            }
                        }
                    }
                    Tools.drawNumberImage(g, petroles[petIndex].petStData[1], x + 40, y + 94, whiteNumber, 7, 10, 24);
                    g.drawRegion(whiteNumber, 70, 0, 6, 10, 0, x + 41, y + 94, 20);
                    Tools.drawNumberImage(g, petroles[petIndex].petStData[2], x + 41 + 8 + 1, y + 94, whiteNumber, 7, 10, 20);
                }
            } else if (commandState == 6) {
                // Pet slot choice: finger over slot choosePetIndex while no explosion plays.
                if (!isShow) {
                    g.drawImage(finger, roleX[choosePetIndex], roleY[choosePetIndex] - 20 + shock, Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
        } else if (battleState == 4) {
            // Win text pages four lines at a time starting at winIndex*4, in a box placed around
            // the screen's vertical middle.
            int starty = Config.screenSize[1] / 2 - Tools.FONT_ROW_SPACE * 4 - 5;
            if (winInfo != null) {
                drawwinnotebg(g, 20, starty, winInfo.length);
                for (short i = 0; i < 4; i++) {
                    if (winIndex * 4 + i < winInfo.length) {
                        g.setColor(0x000000);
                        g.drawString(winInfo[winIndex * 4 + i], Config.screenSize[0] / 2, starty + 3 + Tools.FONT_ROW_SPACE * i, 17);
                    }
                }
            }
        } else if (battleState == 5) {
            drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);
            g.setColor(fontCor);
            // Lose text shows one line at a time, chosen by loseInfoIndex.
            if (loseInfo != null && loseInfoIndex < loseInfo.length) {
                Tools.drawFontWithShadow(g, loseInfo[loseInfoIndex], Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                if (Config.debug) {
                    System.out.println("loseInfo为空");
                }
            }
        }
    }

	/**
	 * Shows str for time drawn frames near the top of the screen. info is shared with
	 * loadEnemyResource, which clears it.
	 */
	public void showAlert(String str, int time) {
		showInfo = true;
		info = str;
		showInfoCounter = (short) time;
	}

	/**
	 * Counts down only on frames where the battle is visible, so the alert's lifetime is measured
	 * in drawn frames.
	 */
	public void showSimpleInfo(Graphics g) {
		if (visible && showInfo && info != null) {
			g.setColor(0xff0000);
			Tools.drawFontWithShadow(g, info, Config.screenSize[0] / 2, 30,
					0xff0000, 0xffffff, Graphics.TOP | Graphics.HCENTER);
			showInfoCounter--;
			if (showInfoCounter <= 0) {
				showInfo = false;
				info = null;
			}
		}
	}

	/* 绘制所有敌方图象 */
	private void drawEnemysBoby(Graphics g) {
		// Sets the acts enemies play; drawAllEnemy does the painting. In state 3 the acting enemy
		// plays act 1 once from frame 0, with setZero making that reset happen once, and sets
		// rolePlayEnd at its last frame; the others stand.
		if (visible) {
			for (int i = 0; enemy != null && i < enemy.length; i++) {
				if (enemy[i] != null && enemy[i].type == 1) {
					// The counterattack alert is raised once per action through haveDisp.
					if (battleState == 3 && i == enemyIndex && !rolePlayEnd) {
						if (canBeatBack && !haveDisp) {
							SceneCanvas.self.game.battle.showAlert("反击", 10);
							haveDisp = true;
						}
						if (enemy[i].battleenemyAni != null) {
							enemy[enemyIndex].battleenemyAni.setAct(1);
							if (enemy[enemyIndex].battleenemyAni.getFrame() != 0
									&& !setZero) {
								enemy[enemyIndex].battleenemyAni.setFrame(0);
								setZero = true;
							}
							if (SceneCanvas.self.threadStep % 3 == 0) {
								enemy[enemyIndex].battleenemyAni
										.nextFrame(false);
							}
							if (enemy[enemyIndex].battleenemyAni.getFrame() >= enemy[enemyIndex].battleenemyAni
									.getFrameLength(1) - 1) {
								rolePlayEnd = true;
								enemy[enemyIndex].battleenemyAni.prevAct(false);
							}
						}
					} else if (enemy[i].battleenemyAni != null) {
						drawEnemysStand(g, i);
						if (SceneCanvas.self.threadStep % 3 == 0
								&& enemy[i] != null
								&& enemy[i].type == 1) {
							enemy[i].battleenemyAni.nextFrame(true);
						}
					}
				
				}
			}
		}
	}

	/* 绘制所有玩家的图象 */
	private void drawPlayerBody(Graphics g) {
		// Sets the acts roles play; MySprite.paint, called in paint, draws them. On the win screen
		// the hero takes a pose by weapon type and dead roles act 2. In state 2 the acting role
		// plays its act once and then stands; the others stand.
		if (visible) {
			if (battleState == 4) {
				for (int i = 0; i < roles.length; i++) {
					if (roles[i] != null) {
						if (roles[i].statusData[3] > 0) {
							if (i == 0 && roles[i].equip[0] != null) {
								int tmpRecoad = GameData
										.getEquipSite(roles[i].equip[0].id);
								int act = 0;

								if (Equip.equipType[tmpRecoad] == 1) {
									act = 11;
								} else if (Equip.equipType[tmpRecoad] == 2) {
									act = 13;
								} else if (Equip.equipType[tmpRecoad] == 3) {
									act = 10;
								} else if (Equip.equipType[tmpRecoad] == 4) {
									act = 9;
								} else if (Equip.equipType[tmpRecoad] == 5) {
									act = 0;
								} else if (Equip.equipType[tmpRecoad] == 6) {
									act = 12;
								}
								roles[i].battleSelfAni.setAct(act);
							}
						} else {
							roles[i].battleSelfAni.setAct(2);
						}

						if (SceneCanvas.self.threadStep % 3 == 0
								&& roles[i].type == 1) {
							roles[i].battleSelfAni.nextFrame(true);
						}
					}
				}
			} else {

				for (int i = 0; roles != null && i < roles.length; i++) {
					if (battleState == 2
							&& i == roleIndex && !rolePlayEnd) {
						if (actStep >= 0) {

							if (canBeatBack) {
								SceneCanvas.self.game.battle.showAlert("反击", 10);
							}

							// Act choice: the hero's normal attack uses weapon type plus 2 (type 3
							// plays act 5), or 6 bare-handed. Pets and scripted roles play act 1.
							// The hero otherwise keeps actStep.
							int act = actStep;
							if (!scripBattle) {
								if (roleIndex == 0) {
									if (roles[roleIndex].playerNextAct == 0) {
										if (roles[roleIndex].equip[0] != null) {
											act = Equip.equipType[roles[roleIndex].equip[0].id - 1] + 2;
										} else {
											act = 6;
										}
									}
								} else {
									act = 1;
								}
							} else {
								act = 1;
							}

							int freamLenght = roles[roleIndex].battleSelfAni
									.getFrameLength(act);
							roles[roleIndex].battleSelfAni.setAct(act);
							if (roles[roleIndex].battleSelfAni.getFrame() != 0
									&& !setZero) {
								roles[roleIndex].battleSelfAni.setFrame(0);
								setZero = true;
							}

							roles[i].xoff = 0;
							roles[i].yoff = 0;

							// battleHeight from the box of frame 0 places fingers, numbers and
							// overlays above the head.
							short[] battBox = roles[i].battleSelfAni
									.getBlockByActFrame(0, 0, 0);
							roles[i].battleHeight = battBox[3];

							if (SceneCanvas.self.threadStep % 3 == 0) {
								roles[roleIndex].battleSelfAni.nextFrame(false);
							}
							if (roles[roleIndex].battleSelfAni.getFrame() >= freamLenght - 1) {
								rolePlayEnd = true;
								drawPlayerStand(g, i);
							}
						} else {
							rolePlayEnd = true;
							drawPlayerStand(g, i);
						}
					} else {
						drawPlayerStand(g, i);
					}

				}
			}
		}
	}

	/* 绘制敌人站着的样子 */
	private void drawEnemysStand(Graphics g, int roleNum) {

		// Draws nothing: it sets a living enemy's stand act and records its height for fingers and
		// numbers.
		if (enemy[roleNum].enemyData[1] > 0) {
			enemy[roleNum].battleenemyAni.setAct(0);
			short[] battBox = enemy[roleNum].battleenemyAni
					.getBlockByActFrame(0, 0, 0);
			enemy[roleNum].battleHeight = battBox[3];
		}
	}

	/* 绘制玩家站着的样子 */
	private void drawPlayerStand(Graphics g, int roleNum) {
		// The hero's stand act follows the weapon type (1→11, 2→13, 3→10, 4→9, 5→0, 6→12, none 9);
		// pets and scripted roles stand with act 0. Dead roles' animations are hidden.
		if (roles[roleNum] != null && roles[roleNum].statusData[3] > 0) {
			int act = 0;
			if (!scripBattle && roleNum == 0) {
				if (roles[roleNum].equip[0] != null) {
					int tmpRecoad = GameData.getEquipSite(roles[roleNum].equip[0].id);
					if (Equip.equipType[tmpRecoad] == 1) {
						act = 11;
					} else if (Equip.equipType[tmpRecoad] == 2) {
						act = 13;
					} else if (Equip.equipType[tmpRecoad] == 3) {
						act = 10;
					} else if (Equip.equipType[tmpRecoad] == 4) {
						act = 9;
					} else if (Equip.equipType[tmpRecoad] == 5) {
						act = 0;
					}else if (Equip.equipType[tmpRecoad] == 6) {
						act = 12;
					} 
				} else {
					act = 9;
				}
			}
			roles[roleNum].battleSelfAni.setAct(act);
			short[] battBox = roles[roleNum].battleSelfAni.getBlockByActFrame(0,
					0, 0);
			roles[roleNum].battleHeight = battBox[3];
			if (SceneCanvas.self.threadStep % 3 == 0
					&& roles[roleNum].type == 1) {
				roles[roleNum].battleSelfAni.nextFrame(true);
			}
		} else if (roles[roleNum] != null) {
			roles[roleNum].battleSelfAni.visible = false;
		}

	}

	/**
	 * Applies lostBlood to ally slot passiveRole under the shield states: SHOUHU dodges, JIN sends
	 * the damage back to the attacker (or keeps it on the target when a role attacks with weapon
	 * type 5 or 6), LIGHT turns it into healing, and otherwise HP drops. A hero hit in a party of
	 * more than one is covered by the first living pet with an active guard.
	 */
	private void manageBfEffect(int atkRole, int passiveRole, int lostBlood,
			boolean judgeEquip) {

		boolean isLongAtk = false;

		if (judgeEquip && atkRole < 10
				&& roles[atkRole].equip[0] != null) {
			int tmpRecoad = -1;
			for (int j = 0; j < Equip.equipId.length; j++) {
				if (Equip.equipId[j] == roles[atkRole].equip[0].id) {
					tmpRecoad = j;
					break;
				}
			}
			if (Equip.equipType[tmpRecoad] == 5 || Equip.equipType[tmpRecoad] == 6) {
				isLongAtk = true;
			}

		}

		if (roles.length > 1) {
			if (passiveRole == 0) {
				boolean haveZq = false;
				for (int i = 1; i < roles.length; i++) {
					if (roles[i] != null && roles[i].statusData[3] > 0
							&& roles[i].ZHONGQ[0] > 0) {
						if (roles[i].SHOUHU_TURN > 0) {
							roles[i].dodgeSuccess = true;
						} else if (roles[i].JIN_TURN > 0) {
							if (atkRole < 10) {
								if(isLongAtk){
									roles[i].hpLast -= lostBlood;
								}else{
									roles[atkRole].hpLast -= lostBlood;
								}
							} else {
								enemy[atkRole - 10].hpLast -= lostBlood;
							}
						} else if (roles[i].LIGHT_TURN > 0) {
							roles[i].hpLast += lostBlood;
						} else {
							// A guard without a shield takes the damage reduced by ZHONGQ[1]
							// percent, at least 1: 50 damage with a 30% guard costs the pet 35.
							int tempXie = lostBlood
									* (100 - roles[i].ZHONGQ[1]) / 100;
							if (tempXie < 1) {
								tempXie = 1;
							}
							roles[i].hpLast -= tempXie;
						}

						// The target is rewritten to the guard so the floating numbers appear over
						// it.
						if (atkRole < 10) {
							roles[atkRole].targetIndex[0] = (byte) i;
						} else {
							beatRoleIndex[0] = (byte) i;
						}
						haveZq = true;
						break;
					}
				}
				if (!haveZq) {

					if (roles[passiveRole].SHOUHU_TURN > 0) {

						roles[passiveRole].dodgeSuccess = true;
					} else if (roles[passiveRole].JIN_TURN > 0) {
						if (atkRole < 10) {
							if(isLongAtk){
								roles[passiveRole].hpLast -= lostBlood;
							}else{
								roles[atkRole].hpLast -= lostBlood;
							}
						} else {
							enemy[atkRole - 10].hpLast -= lostBlood;
						}
					} else if (roles[passiveRole].LIGHT_TURN > 0) {
						roles[passiveRole].hpLast += lostBlood;
					} else {
						roles[passiveRole].hpLast -= lostBlood;
					}
				}
			} else {
				if (roles[passiveRole].SHOUHU_TURN > 0) {

					roles[passiveRole].dodgeSuccess = true;
				} else if (roles[passiveRole].JIN_TURN > 0) {
					if (atkRole < 10) {
						if(isLongAtk){
							roles[passiveRole].hpLast -= lostBlood;
						}else{
							roles[atkRole].hpLast -= lostBlood;
						}
					} else {
						enemy[atkRole - 10].hpLast -= lostBlood;
					}
				} else if (roles[passiveRole].LIGHT_TURN > 0) {
					roles[passiveRole].hpLast += lostBlood;
				} else {
					roles[passiveRole].hpLast -= lostBlood;
				}
			}
		} else {
			if (roles[passiveRole].SHOUHU_TURN > 0) {

				roles[passiveRole].dodgeSuccess = true;
			} else if (roles[passiveRole].JIN_TURN > 0) {
				if (atkRole < 10) {
					if(isLongAtk){
						roles[passiveRole].hpLast -= lostBlood;
					}else{
						roles[atkRole].hpLast -= lostBlood;
					}
				} else {
					enemy[atkRole - 10].hpLast -= lostBlood;
				}
			} else if (roles[passiveRole].LIGHT_TURN > 0) {
				roles[passiveRole].hpLast += lostBlood;
			} else {
				roles[passiveRole].hpLast -= lostBlood;
			}
		}
	}
	/*
	 * playerNextAct玩家的操作 0直接攻击 1使用法术 2使用道具 3防御 4捕捉
	 */


	/**
	 * 绘制角色的指令起始动画
	 */

	private void drawPlayerActEffect(Graphics g) {
		// Runs the acting role's effect and results in order: the alert once, the effect animation
		// after the role's act, then the results exactly once through haveDoActNumber, then the
		// floating numbers.
		if (!visible ) return;
		if(isNoAtk) return;
		if (roles[roleIndex] != null
				&& roles[roleIndex].playerNextAct == 1 && !haveDisp) {
			String skillName = Skill.skillLib[GameData.getSkillSite(roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill])];
			SceneCanvas.self.game.battle.showAlert(skillName, 10);
			haveDisp = true;
		} else if (roles[roleIndex] != null
				&& roles[roleIndex].playerNextAct == 3
				&& !haveDisp) {
			SceneCanvas.self.game.battle.showAlert("防御", 10);
			isDef = true;
			haveDisp = true;
		} else if (roles[roleIndex] != null && inDuoBattle && !haveDisp) {
			SceneCanvas.self.game.battle.showAlert("多重攻击", 10);
			haveDisp = true;
		}
		if (roles[roleIndex] != null && roles[roleIndex].statusData[3] > 0) {
			if (rolePlayEnd && !skillEffectsEnd) drawEffect(g, roles[roleIndex].targetIndex);
			if (headNum != null && !haveDoActNumber
					&& skillEffectsEnd) {
				if (roles[roleIndex].playerNextAct == 0) {
					// 直接攻击
					if (battleType == 1) {
						// Normal attack on enemies. A target that is neither petrified nor asleep
						// dodges when judgeCanDodge, which returns true on a hit, fails; a dodge
						// also cancels a pending counter.
						for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {// 遍历攻击对象
							// 闪避成功
							if (enemy[roles[roleIndex].targetIndex[i] - 10].PETRUFY_TURN[0] <= 0
									&& enemy[roles[roleIndex].targetIndex[i] - 10].SLEEP_TURN <= 0
									&& !judgeCanDodge(roles[roleIndex], enemy[roles[roleIndex].targetIndex[i] - 10], 0)) {
								enemy[roles[roleIndex].targetIndex[i] - 10].dodgeSuccess = true;
								if (canBeatBack) {
									canBeatBack = false;
									beatBack = null;
								}
								// 闪避不成功
							} else {
								// 当前攻击对象与攻击者的气势之差
								int oneNum = getTowStutasDiff(
										roles[roleIndex],
										enemy[roles[roleIndex].targetIndex[i] - 10]);
								// Damage: attack (cut to (100/n+10)% for a weapon with n hits, so
								// 100 attack with 2 hits gives 60), doubled on a crit, times (200
								// + element diff)/100, minus the target's tempDef, plus 0 to 5. 60
								// attack, no diff and defence 30 give 120-30 plus the offset.
								oneNum += 200;
								int offset = MyTools.getRandNum(0, 5);
								int atkNum = 0;
								if (roles[roleIndex].equip[0] != null
										&& roles[roleIndex].equip[0].special_AtkNum
										+ roles[roleIndex].equip[0].xqAddEquipAtkNum > 0)
									atkNum = roles[roleIndex].tempAtk
											* (100 / (roles[roleIndex].equip[0].special_AtkNum
													+ roles[roleIndex].equip[0].xqAddEquipAtkNum) + 10)
											/ 100;
								else
									atkNum = roles[roleIndex].tempAtk;
								// 暴击判断
								if (inCrit) {
									atkNum *= 2;
								}
								atkNum = atkNum
										* oneNum
										/ 100
										- enemy[roles[roleIndex].targetIndex[i] - 10].tempDef
										+ offset;
								// 多重伤害
								if (inDuoBattle) {
									// The order matters: a third in a multi-attack, half for a
									// counter (which ends it), a fifth against a defender, then a
									// minimum of 1.
									atkNum = atkNum / 3;
								}
								if (canBeatBack) {
									atkNum = atkNum / 2;
									canBeatBack = false;
									beatBack = null;
								}

								// 当前攻击对象处于防御状态
								if (enemy[roles[roleIndex].targetIndex[i] - 10].defStatus)
									atkNum = atkNum / 5;
								if (atkNum < 1)
									atkNum = 1; // 至少一滴血
								enemy[roles[roleIndex].targetIndex[i] - 10].hpLast -= atkNum;

								// 判断被攻击的敌人是否反击
								if (!canBeatBack
										&& roles[roleIndex].duoCheng[0] == 0
										&& enemy[roles[roleIndex].targetIndex[i] - 10].MESS_TURN == 0
										&& enemy[roles[roleIndex].targetIndex[i] - 10].SLEEP_TURN == 0
										&& enemy[roles[roleIndex].targetIndex[i] - 10].PETRUFY_TURN[0] == 0
										&& enemy[roles[roleIndex].targetIndex[i] - 10].duoCheng[0] == 0) {
									// Counter roll: an enemy with skill 188, 187 or 186 counters
									// when 50, 40 or 30 exceeds a roll from 1 to 100, so 188
									// succeeds on 1 to 49. There is no roll while a counter is
									// pending, the role has an active double strike, or the target
									// is disabled.
									for (int j = 0; enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex != null
											&& j < enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex.length; j++) {
										int tmpN = 0;
										if (enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex[j] == 188)
											tmpN = 50;
										else if (enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex[j] == 187)
											tmpN = 40;
										else if (enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex[j] == 186)
											tmpN = 30;
										int tmpRand = MyTools.getRandNum(1,
												100);
										if (tmpN > 0 && tmpN > tmpRand) {
											canBeatBack = true;
											beatBack = null;
											beatBack = Tools.addToByteArr(
													beatBack,
													roles[roleIndex].targetIndex[i]);
											beatBack = Tools.addToByteArr(
													beatBack, roleIndex);
										}
									}
								}

							}
						}

						// ----------------------------计算完了角色普通攻击的伤害就判断装备效果

						if (roles[roleIndex].equip[0] != null) {
							// Weapon type 5 splashes. The enemies in the slots on either side of
							// the target lose a third of what the target lost, at least 1, and are
							// added to targetIndex so their numbers show. A target that lost 90
							// costs each living neighbour 30.
							Equip.readEquipData();
							int tmpRecord = -1;
							for (int j = 0; j < Equip.equipId.length; j++) {
								if (Equip.equipId[j] == roles[roleIndex].equip[0].id) {
									tmpRecord = j;
									break;
								}
							}
							if (tmpRecord >= 0) {
								if (Equip.equipType[tmpRecord] == 5) {
									int tempId = 0;
									tempId = roles[roleIndex].targetIndex[0] - 11; // 减10到一团敌人中的数据，在减1得到左边的一个
									
									
									if (enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1]-enemy[roles[roleIndex].targetIndex[0] - 10].hpLast>0) {
										int tmpXie = (enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1]-enemy[roles[roleIndex].targetIndex[0] - 10].hpLast)/3;
										if (tmpXie < 1) {
											tmpXie = 1;
										}
										if (tempId >= 0 && enemy[tempId].enemyData[1] > 0&& enemy[tempId].visible) {
											roles[roleIndex].targetIndex = Tools.addToByteArr(roles[roleIndex].targetIndex, tempId + 10);
											enemy[tempId].hpLast -= tmpXie;
										}
										tempId = roles[roleIndex].targetIndex[0] - 9;// 减10到一团敌人中的数据，在加1得到右边的一个
										if (tempId <= enemy.length - 1&& enemy[tempId].enemyData[1] > 0&& enemy[tempId].visible) {
											roles[roleIndex].targetIndex = 	Tools.addToByteArr(roles[roleIndex].targetIndex, tempId + 10);
											enemy[tempId].hpLast -= tmpXie;
										}
									}
								}
							}
						}
					} else if (battleType == 3) {
						// 闪避成功
						if (roles[roles[roleIndex].targetIndex[0]].PETRUFY_TURN[0] <= 0
								 && roles[roles[roleIndex].targetIndex[0]].SLEEP_TURN <= 0
								&& !judgeCanDodge(roles[roleIndex],roles[roles[roleIndex].targetIndex[0]], 0)) {
							roles[roles[roleIndex].targetIndex[0]].dodgeSuccess = true;
						} else {
							// 闪避不成功 当前攻击对象与攻击者的气势之差
							int oneNum = getTowStutasDiff(roles[roleIndex],roles[roles[roleIndex].targetIndex[0]]);
							// Attacks on allies during confusion use the same hit test and formula
							// without weapon or crit factors, and go through manageBfEffect so
							// guards and shields apply.
							oneNum += 200;
							int offset = MyTools.getRandNum(0, 5);
							int atkNum = roles[roleIndex].tempAtk*oneNum/100 - roles[roles[roleIndex].targetIndex[0]].tempDef + offset;
							if (roles[roles[roleIndex].targetIndex[0]].defStatus) {
								atkNum = atkNum / 5;
							}
							if (atkNum < 1)
								atkNum = 1; // 至少一滴血
							manageBfEffect(roleIndex, roles[roleIndex].targetIndex[0], atkNum, true);
						}
					}
					// 使用法术动画
				} else if (roles[roleIndex].playerNextAct == 1) {
					int tmpIndex = GameData.getSkillSite(roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill]);
					// 所耗MP
					short totalLostMP = Skill.skillMP[tmpIndex];
					// The skill applies only if the caster's current MP covers its cost. Skills
					// whose skillBeatBack is 2 may then provoke a counter from a wounded enemy
					// target holding a counter skill.
					if (roles[roleIndex].statusData[5] >= totalLostMP) {
						useSkill(roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill]);
					} 
					
					if (roles[roleIndex] != null) {
						int temRecoad = -1;
						int i = 0;
						for ( i = 0; i < Skill.skillId.length; i++) {
							if (Skill.skillId[i] == roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill]) {
								temRecoad = i;
							}
						}
						if (Skill.skillBeatBack[temRecoad] == 2&& !canBeatBack) {
							// 判断被攻击的敌人是否反击
							if (roles[roleIndex].duoCheng[0] == 0) {
								for (i = 0; i < roles[roleIndex].targetIndex.length; i++) {
									// 目标为怪物且已受伤
									if (roles[roleIndex].targetIndex[i] >= 10 
											&& enemy[roles[roleIndex].targetIndex[i]- 10].enemyData[1]
													> enemy[roles[roleIndex].targetIndex[i]- 10].hpLast) {
										if (enemy[roles[roleIndex].targetIndex[i] - 10].MESS_TURN == 0
												&& enemy[roles[roleIndex].targetIndex[i] - 10].SLEEP_TURN == 0
												&& enemy[roles[roleIndex].targetIndex[i] - 10].PETRUFY_TURN[0] == 0
												&& enemy[roles[roleIndex].targetIndex[i] - 10].duoCheng[0] == 0) {
											for (int j = 0; enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex != null&& j < enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex.length; j++) {
												int tmpN = 0;
												if (enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex[j] == 188)
													tmpN = 50;
												else if (enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex[j] == 187)
													tmpN = 40;
												else if (enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex[j] == 186)
													tmpN = 30;
												int tmpRand = MyTools.getRandNum(1, 100);
												if (tmpN > 0 && tmpN > tmpRand) {
													canBeatBack = true;
													beatBack = null;
													beatBack = Tools.addToByteArr(beatBack,roles[roleIndex].targetIndex[i]);
													beatBack = Tools.addToByteArr(beatBack, roleIndex);
													break;
												}
											}
										}
										if (canBeatBack) {
											break;
										}

									}
								}
							}
						}
					}
				} else if (roles[roleIndex].playerNextAct == 2) {
					// Items on allies go through GameData.useItem with every target sprite. The
					// chosen item index is reset on both paths.
					if (roles[roleIndex].targetIndex[0] < 10) {
						// 有效物品数目 > 0
						if (canUsedItems != null
								&& roles[roleIndex].choosedItem < canUsedItems.length
								&& canUsedItems[roles[roleIndex].choosedItem][1] > 0) {
							Vector vc = new Vector(1, 1);
							for (int i = 0; roles[roleIndex].targetIndex != null
									&& i < roles[roleIndex].targetIndex.length; i++)
								vc.addElement(roles[roles[roleIndex].targetIndex[i]]);
								if (vc.size() > 0) {
									MySprite[] sprites = new MySprite[vc
											.size()];
									vc.copyInto(sprites);
									GameData.useItem(sprites, canUsedItems[roles[roleIndex].choosedItem][0]);
								}
						}

						roles[roleIndex].choosedItem = 0;
					} else if (roles[roleIndex].targetIndex[0] >= 10) {
						if (canUsedItems != null && roles[roleIndex].choosedItem < canUsedItems.length) {
							short s = canUsedItems[roles[roleIndex].choosedItem][1];
						}
						roles[roleIndex].choosedItem = 0;
					}

				} else if (roles[roleIndex].playerNextAct == 4) {
					// Catch attempt; success or failure is shown as an alert.
					boolean catchSuccess = false;
					int RandInt = MyTools.getRandInt(1, 100);
				
						int successNum = enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[6]
								/ ( enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1]* enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[7]) * 10;
						if(enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[6]/ enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] >=3)
							successNum += roles[0].statusData[10] / 10 ;
						if (!Message.expCenh && GameData.teamRoles[GameData.firstRoleIndex].statusData[0] < enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0]- 9) {
						}
						successNum = 100 ;
					if (Config.alowDebug) {
						System.out.println("星值 "
								+ enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[7]);
						System.out.println("血量 "
								+ enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1]
								+ "/"
								+ enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[6]);
						System.out.println("抓捕的成功概率为 " + successNum + "%");
					}
					if (RandInt < successNum) {
						catchSuccess = true;
						isDrawBlood = false;
					}
					// On success the enemy becomes a pet with its level, stats, growths, MP and
					// blindness. It is flagged in enemyData[8] so it yields nothing, set to 0 HP,
					// and petroles is refreshed. No numbers are drawn on success.
					if (catchSuccess) {
						PetData.addOnePet(
								enemyId[roles[roleIndex].targetIndex[0] - 10],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[2],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[3],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[4],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[9],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[10],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[11],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[12],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[13],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[6],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemy_flash);
						enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[8] = 1;
						info = "捕捉成功";
						showInfoCounter = 10;
						showInfo = true;
						 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] = 0;
						 enemy[roles[roleIndex].targetIndex[0] - 10].hpLast = 0;
						petroles = null;
						petroles = GameData.getBattlePet();
					} else {
						info = "捕捉失败";
						showInfoCounter = 10;
						showInfo = true;
					}
				} else if (roles[roleIndex].playerNextAct == 3) {
					// Defending shows no numbers; defStatus makes later hits this round weaker
					// until the round tick clears it.
					isDrawBlood = false;
					roles[roleIndex].defStatus = true;
				}
				haveDoActNumber = true;
			}
		}
		// Once the results are in, either the numbers play or, with nothing to show, the action is
		// marked finished.
		if (skillEffectsEnd && haveDoActNumber) {
			if (isDrawBlood) drawHeadNum(g, 1);
			else lostBloodEnd = true;
		}
	}

	/**
	 * Caption text of a unit's buffs: at most one entry from each of the shields, the element and
	 * spirit boosts and the weakening effects, each with its turns left. SHOUHU 2 and FIRE 3 give
	 * "守护2火炎3".
	 */
	private String getStringRoleBf(MySprite sprite) {
		StringBuffer buffString = new StringBuffer();
		if (sprite.SHOUHU_TURN > 0)
			buffString.append("守护" + (int) sprite.SHOUHU_TURN);
		else if (sprite.JIN_TURN > 0)
			buffString.append("镜" + (int) sprite.JIN_TURN);
		else if (sprite.LIGHT_TURN > 0)
			buffString.append("光" + (int) sprite.LIGHT_TURN);
		if (sprite.EARTH_TURN[0] > 0)
			buffString.append("大地" + (int) sprite.EARTH_TURN[0]);
		else if (sprite.SEA_TURN[0] > 0)
			buffString.append("大海" + (int) sprite.SEA_TURN[0]);
		else if (sprite.FIRE_TURN[0] > 0)
			buffString.append("火炎" + (int) sprite.FIRE_TURN[0]);
		else if (sprite.WIND_TURN[0] > 0)
			buffString.append("疾风" + (int) sprite.WIND_TURN[0]);
		else if (sprite.DIJIN_TURN > 0)
			buffString.append("地精" + (int) sprite.DIJIN_TURN);
		else if (sprite.FENGJIN_TURN > 0)
			buffString.append("风精" + (int) sprite.FENGJIN_TURN);
		else if (sprite.HUOJIN_TURN > 0)
			buffString.append("火精" + (int) sprite.HUOJIN_TURN);
		else if (sprite.SHUIJIN_TURN > 0)
			buffString.append("水精" + (int) sprite.SHUIJIN_TURN);
		if (sprite.weakNess_TURN[0] > 0)
			buffString.append("虚弱" + (int) sprite.weakNess_TURN[0]);
		else if (sprite.SILENCE_TURN > 0)
			buffString.append("沉默" + (int) sprite.SILENCE_TURN);
		else if (sprite.DRUNK_TURN[0] > 0)
			buffString.append("醉酒" + (int) sprite.DRUNK_TURN[0]);
		return buffString.toString();
	}

	/**
	 * Draws up to three state icons with turn counts, 15 pixels apart: shield, then element or
	 * spirit boost, then weakness, silence or drunkenness. An icon moves left when a group before
	 * it is empty. type 0 places them under the role, any other type at the top left for the
	 * selected enemy.
	 */
	private void drawAllRoleState(Graphics g, MySprite role, int type) {
		int tpX;
		int tpY;
		if (type == 0) {
			tpX = role.battleSelfAni.xPosition - 30;
			tpY = Config.screenSize[1] - 0x10;
		} else {
			tpX = 2;
			tpY = 0x16;
		}
		boolean jinFlag = false;
		boolean levelTwo = false;
		if (this.dadi != null) {
			int level = 0;
			if (role.SHOUHU_TURN > 0) {
				g.drawImage(this.shouFu, tpX, tpY, 20);
				Tools.drawNumberImage(g, role.SHOUHU_TURN, tpX + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				levelTwo = true;
			} else if (role.JIN_TURN > 0) {
				g.drawImage(this.jin, tpX, tpY, 20);
				Tools.drawNumberImage(g, role.JIN_TURN, tpX + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				levelTwo = true;
			} else if (role.LIGHT_TURN > 0) {
				g.drawImage(this.guang, tpX, tpY, 20);
				Tools.drawNumberImage(g, role.LIGHT_TURN, tpX + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				levelTwo = true;
			}
			if (levelTwo) {
				level = 1;
			}

			if (role.EARTH_TURN[0] > 0) {
				g.drawImage(this.dadi, tpX + (level * 0xf), tpY, 20);
				Tools.drawNumberImage(g, role.EARTH_TURN[0], tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.SEA_TURN[0] > 0) {
				g.drawImage(this.dahai, tpX + (level * 0xf), tpY, 20);
				Tools.drawNumberImage(g, role.SEA_TURN[0], tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.FIRE_TURN[0] > 0) {
				g.drawImage(this.huoyan, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.FIRE_TURN[0], tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.WIND_TURN[0] > 0) {
				g.drawImage(this.jifen, tpX + (level * 0xf), tpY, 20);
				Tools.drawNumberImage(g, role.WIND_TURN[0], tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.DIJIN_TURN > 0) {
				g.drawImage(this.didef, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.DIJIN_TURN, tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.FENGJIN_TURN > 0) {
				g.drawImage(this.fenMove, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.FENGJIN_TURN, tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.HUOJIN_TURN > 0) {
				g.drawImage(this.huoAtk, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.HUOJIN_TURN, tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.SHUIJIN_TURN > 0) {
				g.drawImage(this.shuiHp, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.SHUIJIN_TURN, tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			}

			// The third group's column is the number of earlier groups that drew something: both
			// gives 30 pixels, one gives 15, none gives 0.
			if (levelTwo && jinFlag) {
				level = 2;
			} else if ((levelTwo && !jinFlag) || (!levelTwo && jinFlag)) {
				level = 1;
			}


			if (role.weakNess_TURN[0] > 0) {
				g.drawImage(this.xuruo, tpX + (level * 0xf), tpY, 20);
				Tools.drawNumberImage(g, role.weakNess_TURN[0], tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
			} else if (role.SILENCE_TURN > 0) {
				g.drawImage(this.chenMo, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.SILENCE_TURN, tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
			} else if (role.DRUNK_TURN[0] > 0) {
				g.drawImage(this.zjiao, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.DRUNK_TURN[0], tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
			}
		}
	}


	/**
	 * Overlays one status animation above the unit's head, by priority poison, petrify, confusion,
	 * sleep. rORe 0 uses the role's battle position; other values use the enemy animation's
	 * position.
	 */
	private void drawSpriteFour(Graphics g, MySprite s, int rORe) {
		int tpX;
		int tpY;
		if (rORe == 0) {
			tpX = s.bxPosition;
			tpY = s.byPosition - s.battleHeight;
		} else {
			tpY = (s.battleenemyAni.yPosition - s.battleHeight);
			tpX = s.battleenemyAni.xPosition;
		}

		if (s.DRUG_TURN[0] > 0) {
			if (s.duo != null) {
				s.duo.xPosition = (short) tpX;
				s.duo.yPosition = (short) tpY;
				s.duo.paint(g);
				if ((SceneCanvas.self.threadStep) % 3 == 0) {
					s.duo.nextFrame(true);
				}
				return;
			}
		} else if (s.PETRUFY_TURN[0] > 0) {
			if (s.sif != null) {
				s.sif.xPosition = (short) tpX;
				s.sif.yPosition = (short) tpY;
				s.sif.paint(g);
				if ((SceneCanvas.self.threadStep) % 3 == 0) {
					s.sif.nextFrame(true);
				}
				return;
			}
		} else if (s.MESS_TURN > 0) {
			if (s.hr != null) {
				s.hr.xPosition = (short) tpX;
				s.hr.yPosition = (short) tpY;
				s.hr.paint(g);
				if ((SceneCanvas.self.threadStep) % 3 == 0) {
					s.hr.nextFrame(true);
				}
				return;
			}
		} else if (s.SLEEP_TURN > 0) {
			if (s.sleep != null) {
				s.sleep.xPosition = (short) tpX;
				s.sleep.yPosition = (short) tpY;
				s.sleep.paint(g);
				if ((SceneCanvas.self.threadStep) % 3 == 0) {
					s.sleep.nextFrame(true);
				}
				return;
			}
		}
	}

	/**
	 * Paints each enemy, then the blind overlay and status animation for living ones. Dead visible
	 * enemies play their death through drawEnemyDisp, and summoned ones their appearance.
	 */
	public void drawAllEnemy(Graphics g, MySprite[] enemys) {
		for (int i = 0; i < enemys.length; i++) {
			enemys[i].paint(g);
			if (enemys[i].enemyData[1] > 0) {
				if (enemys[i].enemy_flash) {
					if (this.enemy[i].flashAv != null) {
						this.enemy[i].flashAv.xPosition = this.enemy[i].xPosition;
						this.enemy[i].flashAv.yPosition = this.enemy[i].yPosition;
						this.enemy[i].flashAv.paint(g);
						this.enemy[i].flashAv.nextFrame(true);
					}
				}
				drawSpriteFour(g, enemys[i], 1);

			} else {
				// A finished death animation clears dispEnd so turnTimer can end the action.
				if (enemys[i].visible) {
					if (enemys[i].drawEnemyDisp(g, enemys[i], this.enemyId[i])) {
						this.dispEnd = false;
					}
				}
			}

			if (enemys[i].enemyShow) {
				drawEnemyShow(g, enemys[i]);
			}
		}
	}

	/**
	 * Plays one frame of the appearance burst per call; at its last frame the enemy and its
	 * animation become visible.
	 */
	public void drawEnemyShow(Graphics g, MySprite enemy) {
		if (enemy.enemyDisp != null&&enemy.enemyShow) {
			enemy.enemyDisp.setAct(0);
			enemy.enemyDisp.xPosition = enemy.xPosition;
			enemy.enemyDisp.yPosition = enemy.yPosition;
			enemy.enemyDisp.paint(g);
			enemy.enemyDisp.nextFrame(false);
			if (enemy.enemyDisp.getFrame() >= (enemy.enemyDisp.getFrameLength(0) - 1)) {
				enemy.visible = true;
				enemy.battleenemyAni.visible=true;
				enemy.enemyShow = false;
				enemy.enemyDisp.visible=false;
			}
		}
	}

	/**
	 * Plays the action's effect on its targets. Position is target * percent / 100 + offset, from
	 * effectStep row 0 or 100 and 0 without steps: target x 120 at 100% with offset -10 gives 110.
	 * skillEffectsEnd becomes true at the effect's last frame, or when the first of several
	 * per-target effects finishes.
	 */
	private void drawEffect(Graphics g, byte[] tmpArr) {
		if ((this.battleEffectAni == null) && (this.effectArr == null)) {
			this.skillEffectsEnd = true;
		} else {
			int xPos = 100;
			int xPosOff = 0;
			int yPos = 100;
			int yPosOff = 0;
			if (this.effectStep == null) {
				xPos = 100;
				xPosOff = 0;
				yPos = 100;
				yPosOff = 0;
			} else if (this.effectStep != null) {

				xPos = this.effectStep[0][0];
				xPosOff = this.effectStep[0][1];
				yPos = this.effectStep[0][2];
				yPosOff = this.effectStep[0][3];
			}
			if (!this.skillEffectsEnd) {
				int toX;
				int toY;
				if (tmpArr.length > 1) {
					if (tmpArr.length != this.effectArr.length) {
						System.out.println("new的时候有问题");
					}
					for (int i = 0; i < tmpArr.length; i++) {
						if (tmpArr[i] < 10) {
							// Targets blink on even frames unless the action is a defence or
							// MyConfig.goodorbad is not 0; finishing the effect makes them visible
							// again.
							if (!this.isDef && MyConfig.goodorbad == 0) {
								if (SceneCanvas.self.threadStep % 2 == 0) {
									this.roles[tmpArr[i]].battleSelfAni.visible = !this.roles[tmpArr[i]].battleSelfAni.visible;
								}
							}
							toX = this.roleX[tmpArr[i]];
							toY = this.roleY[tmpArr[i]];
						} else {
							if (!this.isDef && MyConfig.goodorbad == 0) {
								if (SceneCanvas.self.threadStep % 2 == 0) {
									this.enemy[tmpArr[i] - 10].battleenemyAni.visible = !this.enemy[tmpArr[i] - 10].battleenemyAni.visible;
								}
							}
							toX = this.enemyX[tmpArr[i] - 10];
							toY = this.enemyY[tmpArr[i] - 10];
						}
						this.effectArr[i].xPosition = (short) (((toX * xPos) / 100) + xPosOff);
						this.effectArr[i].yPosition = (short) (((toY * yPos) / 100) + yPosOff);
						this.effectArr[i].paint(g);
						if (this.effectArr[i].getFrame() >= (this.effectArr[i].getFrameLength(0) - 1)) {
							this.effectArr[i].setFrame(0);
							this.effectArr[i].visible = false;

							if (tmpArr[i] >= 10) {
								this.enemy[tmpArr[i] - 10].battleenemyAni.visible = true;
							} else if (tmpArr[i] < 10) {
								this.roles[tmpArr[i]].battleSelfAni.visible = true;
							}

							this.skillEffectsEnd = true;
						} else {
							this.effectArr[i].nextFrame(false);
						}
					}
				} else {
					if (tmpArr[0] >= 10) {
						if (!this.isDef && MyConfig.goodorbad == 0) {
							if (SceneCanvas.self.threadStep % 2 == 0) {
								this.enemy[tmpArr[0] - 10].battleenemyAni.visible = !this.enemy[tmpArr[0] - 10].battleenemyAni.visible;
							}
						}
						toX = this.enemyX[tmpArr[0] - 10];
						toY = this.enemyY[tmpArr[0] - 10];
					} else {
						if (!this.isDef && MyConfig.goodorbad == 0) {
							if (SceneCanvas.self.threadStep % 2 == 0) {
								this.roles[tmpArr[0]].battleSelfAni.visible = !this.roles[tmpArr[0]].battleSelfAni.visible;
							}
						}
						toX = this.roleX[tmpArr[0]];
						toY = this.roleY[tmpArr[0]];
					}
					this.battleEffectAni.xPosition = (short) (((toX * xPos) / 100) + xPosOff);
					this.battleEffectAni.yPosition = (short) (((toY * yPos) / 100) + yPosOff);
					this.battleEffectAni.paint(g);
					if ((this.battleEffectAni.getFrame()) >= (this.battleEffectAni.getFrameLength(0) - 1)) {
						this.battleEffectAni.setFrame(0);
						this.battleEffectAni.visible = false;

						this.skillEffectsEnd = true;
						if (tmpArr[0] >= 10) {
							this.enemy[tmpArr[0] - 10].battleenemyAni.visible = true;
						} else if (tmpArr[0] < 10) {
							this.roles[tmpArr[0]].battleSelfAni.visible = true;
						}

					} else {
						this.battleEffectAni.nextFrame(false);
					}
				}
			}
		}
	}

	/**
	 * Command-phase variant. It shows every pending HP change of enemies and roles, then after the
	 * headNum rows commits enemy HP and checks for a win, or commits role HP and handles the
	 * hero's death. drawBloodIndex keeps rising afterwards, so the commit repeats every second
	 * frame while this is drawn.
	 */
	private void drawHeadNum(Graphics g) {
		int i;
		if (!this.lostBloodEnd) {
			int yOff;
			int xOff;
			// Both offsets come from column 1 of the current row.
			if ((this.headNum != null)) {
				yOff = this.headNum[this.drawBloodIndex][1];
				xOff = this.headNum[this.drawBloodIndex][1];
				for (int j = 0; j < this.enemy.length; j++) {
					if ((this.enemy[j].hpLast) < (this.enemy[j].enemyData[1])) {
						g.setColor(0xff0000);
						if (this.enemy[j].type == 0) {
							g.drawString(String.valueOf((this.enemy[j].hpLast - this.enemy[j].enemyData[1])), this.enemyX[j], (this.enemyY[j] - this.enemy[j].roleImg.getHeight()) + yOff, 33);
						} else {
							Tools.drawFontWithShadow(g, String.valueOf((this.enemy[j].hpLast - this.enemy[j].enemyData[1])),
									this.enemyX[j] - xOff, (this.enemyY[j] - this.enemy[j].battleHeight) + yOff, 0xff0000,
									0xffffff, 33);
						}

					}
				}
				for (int j = 0; j < this.roles.length; j++) {

					if (this.roles[j] != null && (this.roles[j].hpLast) < (this.roles[j].statusData[3])) {
						g.setColor(0xff0000);
						Tools.drawFontWithShadow(g, String.valueOf((this.roles[j].hpLast - this.roles[j].statusData[3])),
								this.roleX[j] - xOff, (this.roleY[j] - this.roles[j].battleHeight) + yOff, 0xff0000,
								0xffffff, 33);
					}
				}
			}
		}
		if (SceneCanvas.self.threadStep % 2 == 0) {
			this.drawBloodIndex++;
			if (this.drawBloodIndex > this.headNum.length - 1) {
				this.lostBloodEnd = true;
				int enemyTotalHP = 0;
				for (i = 0; i < this.enemy.length; i++) {
					this.enemy[i].enemyData[1] = this.enemy[i].hpLast;
					if (this.enemy[i].enemyData[1] <= 0) {
						if (this.enemy[i].battleenemyAni != null) {
							if (this.enemy[i].battleenemyAni.visible) {
								this.enemy[i].enemyData[1] = 0;
								this.enemy[i].hpLast = 0;
								this.enemy[i].dispCtEnd = false;
							}
						}
					}
					if (this.enemy[i].visible) {
						enemyTotalHP += this.enemy[i].enemyData[1];
					}

				}
				// A win ends the fight here; otherwise role HP and MP are committed and the hero's
				// death is checked.
				if (enemyTotalHP <= 0) {
					battleWin();
				} else {
					for (i = 0; i < this.roles.length; i++) {
						if (this.roles[i] != null) {
							this.roles[i].statusData[3] = this.roles[i].hpLast;
							this.roles[i].mpLast = this.roles[i].statusData[5];
						}
					}
					// The hero at 0 HP loses the battle under mustLose; otherwise the purchase
					// board opens with winorend 1.
					if (this.roles[0].statusData[3] == 0) {
						if (SceneCanvas.self.game.eventManager.mustLose) {
							battleLose();
						} else {
							Message.showSmsBoard("/bin/smsmenu.bin");
							SceneCanvas.self.game.smsBoard.smsBuy(0xc);
							Battle.winorend = 1;
						}
					}
				}
			}
		}
	}




    /** 显示动作血量变化*/
    private void drawHeadNum(Graphics g, int type) {
        // Floating numbers for one action: type 1 after a role's action, type 2 after an enemy's.
        // Each value is hpLast minus current HP, so current 80 and pending 55 shows -25; gains get
        // a "+", dodges are shown as text, and a hit wakes a sleeper.
        if (!this.lostBloodEnd && this.headNum != null) {
            int xadd = this.headNum[this.drawBloodIndex][1];
            int yadd = this.headNum[this.drawBloodIndex][1];
            int temRecord;
            if (type == 1) {
                if (this.battleType == 1) {
                    // 根据己方的targetIndex显示敌方扣血
                    int i;
                    for (i = 0; i < this.enemy.length; i++) {
                        if (this.roles[this.roleIndex] != null
                                && Tools.intArrContain(
                                this.roles[this.roleIndex].targetIndex, i + 10)) {
                            if (this.enemy[i].hpLast < this.enemy[i].enemyData[1]) {
                                temRecord = this.enemy[i].hpLast - this.enemy[i].enemyData[1];
                                g.setColor(16711680);
                                if (this.enemy[i].type == 0) {
                                    g
                                            .drawString(
                                            String.valueOf(temRecord),
                                            this.enemyX[i],
                                            this.enemyY[i] - this.enemy[i].roleImg.getHeight() + yadd,
                                            Graphics.HCENTER
                                            | Graphics.BOTTOM);
                                } else {
                                    Tools
                                            .drawFontWithShadow(
                                            g,
                                            String.valueOf(temRecord),
                                            this.enemyX[i] - xadd,
                                            this.enemyY[i] - this.enemy[i].battleHeight + yadd,
                                            16711680,
                                            16777215,
                                            Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                if (this.enemy[i].SLEEP_TURN > 0) {
                                    // 遭受攻击恢复
                                    this.enemy[i].SLEEP_TURN = 0;
                                }
                            }
                            if (this.enemy[i].dodgeSuccess) {
                                g.setColor(61695);
                                g.drawString("闪避", this.enemyX[i] - xadd, this.enemyY[i]- this.enemy[i].battleHeight + yadd, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }
                    }
                    // 显示己方回血回蓝
                    for (i = 0; i < this.roles.length; i++) {
                        if (this.roles[i] != null) {
                            if (this.roles[i].hpLast > this.roles[i].statusData[3]) {
                                g.setColor(16711680);
                                Tools
                                        .drawFontWithShadow(
                                        g,
                                        "+" + String.valueOf(this.roles[i].hpLast - this.roles[i].statusData[3]),
                                        this.roleX[i] - xadd,
                                        this.roleY[i] - this.roles[i].battleHeight + 50 + yadd,
                                        16711680,
                                        16777215,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.roles[i].hpLast < this.roles[i].statusData[3]) {
                                temRecord = this.roles[i].hpLast- this.roles[i].statusData[3];
                                g.setColor(16711680);
                                Tools.drawFontWithShadow(g, String.valueOf(temRecord), this.roleX[i] - xadd, this.roleY[i]- this.roles[i].battleHeight + yadd, 16711680, 16777215, Graphics.HCENTER | Graphics.BOTTOM);
                                if (this.roles[i].SLEEP_TURN > 0) {
                                    // 遭受攻击恢复
                                    this.roles[i].SLEEP_TURN = 0;
                                }
                            }
                            if (this.roles[i].mpLast > this.roles[i].statusData[5]) {
                                g.setColor(61695);
                                Tools.drawFontWithShadow(g, "+" + String.valueOf(this.roles[i].mpLast - this.roles[i].statusData[5]), this.roleX[i] - xadd, this.roleY[i] - this.roles[i].battleHeight + yadd, 61695, 16777215, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }
                    }
                } else if (this.battleType == 3) {
                    for (int i = 0; i < this.roles.length; i++) {
                        if (this.roles[this.roleIndex] != null
                                && Tools.intArrContain(
                                this.roles[this.roleIndex].targetIndex,
                                i)) {
                            if (this.roles[i].hpLast > this.roles[i].statusData[3]) {
                                g.setColor(16711680);
                                Tools
                                        .drawFontWithShadow(
                                        g,
                                        "+" + String.valueOf(this.roles[i].hpLast- this.roles[i].statusData[3]),
                                        this.roleX[i] - xadd,
                                        this.roleY[i]- this.roles[i].battleHeight + yadd,
                                        16711680,
                                        16777215,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.roles[i].hpLast < this.roles[i].statusData[3]) {
                                temRecord = this.roles[i].hpLast- this.roles[i].statusData[3];
                                g.setColor(16711680);
                                Tools
                                        .drawFontWithShadow(
                                        g,
                                        String.valueOf(temRecord),
                                        this.roleX[i] - xadd,
                                        this.roleY[i]- this.roles[i].battleHeight + yadd,
                                        16711680,
                                        16777215,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                                if (this.roles[i].SLEEP_TURN > 0) {
                                    // 遭受攻击恢复
                                    this.roles[i].SLEEP_TURN = 0;
                                }
                            }
                            if (this.roles[i].dodgeSuccess) {
                                g.setColor(61695);
                                g.drawString(
                                        "闪避",
                                        this.roleX[i] - xadd,
                                        this.roleY[i]- this.roles[i].battleHeight + yadd, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                            if (this.roles[i].mpLast > this.roles[i].statusData[5]) {
                                g.setColor(61695);
                                Tools
                                        .drawFontWithShadow(
                                        g,
                                        "+" + String.valueOf(this.roles[i].mpLast- this.roles[i].statusData[5]),
                                        this.roleX[i] - xadd,
                                        this.roleY[i]- this.roles[i].battleHeight + yadd,
                                        61695,
                                        16777215,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }
                    }
                }
            }
            if (type == 2) {
                // 显示敌方扣血
                if (this.battleType == 4) {
                    for (int i = 0; i < this.enemy.length; i++) {
                        if (Tools.intArrContain(this.beatRoleIndex, i + 10)) {
                            if (this.enemy[i].hpLast > this.enemy[i].enemyData[1]) {
                                Tools
                                        .drawFontWithShadow(
                                        g,
                                        "+" + String.valueOf(this.enemy[i].hpLast - this.enemy[i].enemyData[1]),
                                        this.enemyX[i],
                                        this.enemyY[i] - this.enemy[i].battleHeight + yadd,
                                        16711680,
                                        16777215,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.enemy[i].hpLast < this.enemy[i].enemyData[1]) {
                                temRecord = this.enemy[i].hpLast - this.enemy[i].enemyData[1];
                                g.setColor(16711680);
                                g
                                        .drawString(String.valueOf(temRecord),
                                        this.enemyX[i],
                                        this.enemyY[i] - this.enemy[i].battleHeight + yadd,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                                if (this.enemy[i].SLEEP_TURN > 0) {
                                    // 遭受攻击恢复
                                    this.enemy[i].SLEEP_TURN = 0;
                                }
                            }

                            if (this.enemy[i].dodgeSuccess) {
                                g.setColor(61695);
                                g.drawString("闪避", this.enemyX[i] - xadd, this.enemyY[i]- this.enemy[i].battleHeight + yadd, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }
                    }
                } else if (this.battleType == 2) {
                    int i;
                    // 显示己方伤害值
                    for (i = 0; i < this.roles.length; i++) {
                        if (Tools.intArrContain(this.beatRoleIndex, i)) {

                            // 显示己方扣血回血
                            if (this.roles[i].hpLast > this.roles[i].statusData[3]) {
                                g.setColor(16711680);
                                Tools.drawFontWithShadow(g, "+" + String.valueOf(this.roles[i].hpLast - this.roles[i].statusData[3]), this.roleX[i] - xadd, this.roleY[i] - this.roles[i].battleHeight + yadd, 16711680, 16777215, Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.roles[i].hpLast < this.roles[i].statusData[3]) {
                                temRecord = this.roles[i].hpLast - this.roles[i].statusData[3];
                                g.setColor(16711680);
                                Tools.drawFontWithShadow(g, String.valueOf(temRecord), this.roleX[i] - xadd, this.roleY[i] - this.roles[i].battleHeight + yadd, 16711680, 16777215, Graphics.HCENTER | Graphics.BOTTOM);
                                if (this.roles[i].SLEEP_TURN > 0) {
                                    // 遭受攻击恢复
                                    this.roles[i].SLEEP_TURN = 0;
                                }
                            }
                            if (this.roles[i].dodgeSuccess) {
                                g.setColor(61695);
                                g.drawString(
                                        "闪避",
                                        this.roleX[i] - xadd,
                                        this.roleY[i]- this.roles[i].battleHeight + yadd, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }
                    }
                    // 显示敌方回血扣血
                    for (i = 0; i < this.enemy.length; i++) {
                        if (this.enemy[i].hpLast > this.enemy[i].enemyData[1]) {
                            g.setColor(16711680);
                            Tools.drawFontWithShadow(g, "+" + String.valueOf(this.enemy[i].hpLast- this.enemy[i].enemyData[1]), this.enemyX[i], this.enemyY[i] - this.enemy[i].battleHeight + yadd, 16711680, 16777215, Graphics.HCENTER | Graphics.BOTTOM);
                        }
                        if (this.enemy[i].hpLast < this.enemy[i].enemyData[1]) {
                            g.setColor(16711680);
                            Tools.drawFontWithShadow(g, String.valueOf(this.enemy[i].hpLast- this.enemy[i].enemyData[1]), this.enemyX[i], this.enemyY[i] - this.enemy[i].battleHeight + yadd, 16711680, 16777215, Graphics.HCENTER | Graphics.BOTTOM);
                            if (this.enemy[i].SLEEP_TURN > 0) {
                                // 遭受攻击恢复
                                this.enemy[i].SLEEP_TURN = 0;
                            }
                        }
                    }
                }
            }
        }
        // After the last headNum row pending HP and MP are committed and capped at the maxima.
        // Killed enemies are zeroed and set dispEnd so their death animation plays; dead roles
        // lose all their states.
        if (SceneCanvas.self.threadStep % 2 == 0) {
            this.drawBloodIndex++;
            if (this.drawBloodIndex > this.headNum.length - 1) {
                this.lostBloodEnd = true;
                int i;
                for (i = 0; i < this.enemy.length; i++) {
                    this.enemy[i].enemyData[1] = this.enemy[i].hpLast;
                    if (this.enemy[i].enemyData[1] <= 0&& this.enemy[i].battleenemyAni != null&& this.enemy[i].battleenemyAni.visible) {
                        this.enemy[i].enemyData[1] = 0;
                        this.enemy[i].hpLast = 0;
                        this.enemy[i].dispCtEnd = false;
                        this.dispEnd = true;
                    }
                    this.enemy[i].enemyData[13] = this.enemy[i].mpLast;
                }
                for (i = 0; i < this.roles.length; i++) {
                    if (this.roles[i] != null) {
                        this.roles[i].statusData[3] = this.roles[i].hpLast;
                        if (this.roles[i].statusData[3] <= 0&& this.roles[i].battleSelfAni.visible) {
                            this.roles[i].statusData[3] = 0;
                            this.roles[i].hpLast = 0;
                            initialAllState(this.roles[i]);
                        }
                        this.roles[i].statusData[5] = this.roles[i].mpLast;
                        if (this.roles[i].statusData[5] > this.roles[i].statusData[17]) {
                            this.roles[i].statusData[5] = this.roles[i].statusData[17];
                        }
                        if (this.roles[i].statusData[3] > this.roles[i].statusData[16]) {
                            this.roles[i].statusData[3] = this.roles[i].statusData[16];
                        }
                    }
                }
            }
        }
    }

    /**绘制敌方行动*/
    private void drawEnemyAttack(Graphics g) {
        // Enemy counterpart of drawPlayerActEffect: the alert, then the effect after the enemy's
        // act, then the results once, then the numbers.
        if (this.visible && this.enemy[this.enemyIndex].enemyData[1] > 0) {
            if (this.enemyNextAct == 1 && !this.haveDisp) {
                String sname = Skill.skillLib[GameData.getSkillSite(this.enemyChoosedSkillNum)];
                SceneCanvas.self.game.battle.showAlert(sname, 10);
                this.haveDisp = true;
            } else if (this.enemyNextAct == 3 && !this.haveDisp) {
                SceneCanvas.self.game.battle.showAlert("防御", 10);
                this.isDef = true;
                this.haveDisp = true;
            } else if (this.inDuoBattle && !this.haveDisp) {
                // 多重攻击
                SceneCanvas.self.game.battle.showAlert("多重攻击", 10);
                this.haveDisp = true;
            }
            if (this.rolePlayEnd&& !this.skillEffectsEnd) {
                this.drawEffect(g, this.beatRoleIndex);
            }
            if (this.rolePlayEnd && this.skillEffectsEnd
                    && !this.haveDoActNumber) {
                // 显示血量变化并修改数据
                if (this.enemyNextAct == 0) {
                    // 普通攻击
                    if (this.battleType == 2) {
                        // Enemy normal attacks on roles use the role formula without crit or
                        // weapon factors and go through manageBfEffect. A wounded, able role with
                        // skill 188, 187 or 186 may then counter, at the same thresholds.
                        int i;
                        // 己方被攻击角色闪避判断
                        for (i = 0; i < this.beatRoleIndex.length; i++) {
                            if (this.roles[this.beatRoleIndex[i]].PETRUFY_TURN[0] <= 0 // 石化
                                    && this.roles[this.beatRoleIndex[i]].SLEEP_TURN <= 0 // 睡眠
                                    && !this.judgeCanDodge(this.enemy[this.enemyIndex], this.roles[this.beatRoleIndex[i]], 0)) {
                                this.roles[this.beatRoleIndex[i]].dodgeSuccess = true;
                                if (this.canBeatBack) {
                                    // 闪避
                                    this.canBeatBack = false;
                                    this.beatBack = null;
                                }
                            } else {
                                int oneNum = this.getTowStutasDiff(this.enemy[this.enemyIndex], this.roles[this.beatRoleIndex[i]]);
                                oneNum += 200;
                                int ran = MyTools.getRandNum(0, 5);
                                int hpReduce = this.enemy[this.enemyIndex].tempAtk
                                        * oneNum
                                        / 100
                                        - this.roles[this.beatRoleIndex[i]].tempDef + ran;
                                if (this.inDuoBattle) {
                                    hpReduce /= 3;
                                }
                                if (this.canBeatBack) {
                                    hpReduce /= 2;
                                    this.canBeatBack = false;
                                    this.beatBack = null;
                                }
                                if (this.roles[this.beatRoleIndex[i]].defStatus) {
                                    hpReduce /= 5;
                                }
                                if (hpReduce <= 0) {
                                    hpReduce = 1;
                                }
                                this.manageBfEffect(this.enemyIndex + 10
                                        , this.beatRoleIndex[i]
                                        , hpReduce
                                        , false);
                            }
                        }
                        for (i = 0; i < this.roles.length; i++) {
                            if (this.roles[i] != null
                                    && this.roles[i].statusData[3] > 0) {
                                if (this.roles[i].statusData[3] > this.roles[i].hpLast
                                        && !this.canBeatBack
                                        && this.roles[i].MESS_TURN == 0
                                        && this.roles[i].SLEEP_TURN == 0
                                        && this.roles[i].PETRUFY_TURN[0] == 0
                                        && this.roles[i].duoCheng[0] == 0) {
                                    for (int j = 0; this.roles[i].battleSkillIndex != null
                                            && j < this.roles[i].battleSkillIndex.length; j++) {
                                        int tmpN = 0;
                                        if (this.roles[i].battleSkillIndex[j] == 188) {
                                            tmpN = 50;
                                        } else if (this.roles[i].battleSkillIndex[j] == 187) {
                                            tmpN = 40;
                                        } else if (this.roles[i].battleSkillIndex[j] == 186) {
                                            tmpN = 30;
                                        }
                                        int tmpRand = MyTools.getRandNum(1, 100);
                                        if (tmpN > 0 && tmpN > tmpRand) {
                                            this.canBeatBack = true;
                                            this.beatBack = null;
                                            this.beatBack = Tools.addToByteArr(this.beatBack, i);
                                            this.beatBack = Tools.addToByteArr(this.beatBack, this.enemyIndex + 10);
                                            break;
                                        }
                                    }
                                }
                                if (this.canBeatBack) {
                                    break;
                                }
                            }
                        }

                    } else if (this.battleType == 4) {
                        // 未石化、未睡眠的目标可判断闪避
                        for (int i = 0; i < this.beatRoleIndex.length; i++) {
                            if (this.enemy[this.beatRoleIndex[i]-10].PETRUFY_TURN[0] <= 0 
                                    && this.enemy[this.beatRoleIndex[i]-10].SLEEP_TURN <= 0 
                                    && !this.judgeCanDodge(this.enemy[this.enemyIndex], this.enemy[this.beatRoleIndex[i]-10], 0)) {
                                this.enemy[this.beatRoleIndex[i]-10].dodgeSuccess = true;

                            } else {
                                int oneNum = this.getTowStutasDiff(this.enemy[this.enemyIndex], this.enemy[this.beatRoleIndex[i]-10]);
                                oneNum += 200;
                                int ran = MyTools.getRandNum(0, 5);
                                // 伤害加上随机浮动值
                                int hpReduce = this.enemy[this.enemyIndex].tempAtk
                                        * oneNum
                                        / 100
                                        - this.enemy[this.beatRoleIndex[i]-10].enemyData[3] + ran;
                                if (this.enemy[this.beatRoleIndex[i]-10].defStatus) {
                                    hpReduce /= 5;
                                }
                                if (hpReduce <= 1) {
                                    hpReduce = 1;
                                }
                                this.enemy[this.beatRoleIndex[i]-10].hpLast -= hpReduce;
                            }
                        }
                    }

                } else if (this.enemyNextAct == 1) {
                    // 使用技能
                    this.useSkill(this.enemyChoosedSkillNum);
                    int temRecoad = -1;
                    for (int i = 0; i < Skill.skillId.length; i++) {
                        if (Skill.skillId[i] == this.enemyChoosedSkillNum) {
                            temRecoad = i;
                        }
                    }
                    // 判断己方反震
                    if (Skill.skillBeatBack[temRecoad] == 2&& this.roles[this.roleIndex] != null && !this.canBeatBack&& this.roles[this.roleIndex].duoCheng[0] == 0) {
                        for (int i = 0; i < this.beatRoleIndex.length; i++) {
                            if (this.beatRoleIndex[i] < 10
                                    && this.roles[this.beatRoleIndex[i]].statusData[3] > this.roles[this.beatRoleIndex[i]].hpLast) {
                                if (this.roles[this.beatRoleIndex[i]].MESS_TURN == 0
                                        && this.roles[this.beatRoleIndex[i]].SLEEP_TURN == 0
                                        && this.roles[this.beatRoleIndex[i]].PETRUFY_TURN[0] == 0
                                        && this.roles[this.beatRoleIndex[i]].duoCheng[0] == 0) {
                                    for (int j = 0; this.roles[this.beatRoleIndex[i]].battleSkillIndex != null && j < this.roles[this.beatRoleIndex[i]].battleSkillIndex.length; j++) {
                                        int tmpN = 0;
                                        if (this.roles[this.beatRoleIndex[i]].battleSkillIndex[j] == 208) {
                                            tmpN = 50;
                                        } else if (this.roles[this.beatRoleIndex[i]].battleSkillIndex[j] == 207) {
                                            tmpN = 40;
                                        } else if (this.roles[this.beatRoleIndex[i]].battleSkillIndex[j] == 206) {
                                            tmpN = 30;
                                        }
                                        int tmpRand = MyTools.getRandNum(1, 100);
                                        if (tmpN > 0 && tmpN > tmpRand) {
                                            this.canBeatBack = true;
                                            this.beatBack = null;
                                            this.beatBack = Tools
                                                    .addToByteArr(this.beatBack, this.beatRoleIndex[i]);
                                            this.beatBack = Tools
                                                    .addToByteArr(this.beatBack, this.enemyIndex + 10);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (this.canBeatBack) {
                                break;
                            }
                        }
                    }

                } else if (this.enemyNextAct == 3) {
                    this.isDrawBlood = false;
                    this.enemy[this.enemyIndex].defStatus = true;

                } else if (this.enemyNextAct == 6) {
                    this.isDrawBlood = false;
                    for (int i = 0; i < SceneCanvas.self.game.battle.enemy.length; i++) {
                        if (SceneCanvas.self.game.battle.enemyVisible[i] == 2) {
                            this.enemy[i].enemyData[1] = this.enemy[i].enemyData[6];
                            this.enemy[i].hpLast = this.enemy[i].enemyData[1];
                            this.enemy[i].enemyData[13] = this.enemy[i].enemyData[14];
                            this.enemy[i].mpLast = this.enemy[i].enemyData[13];
                            this.initialAllState(this.enemy[i]);
                            this.enemy[i].enemyShow = true;
                            this.enemy[i].enemyDisp.setFrame(0);
                            this.enemy[i].enemyDisp.visible = true;
                        }
                    }
                }
                this.haveDoActNumber = true;
            }
            if (this.skillEffectsEnd && this.haveDoActNumber) {
                if (!this.isDrawBlood) {
                    this.lostBloodEnd = true;
                } else {
                    this.drawHeadNum(g, 2);
                }
            }
        }
    }	
	
	/** 胜利掉落 */
	public void win(){
		playBattleMusic(1);
		Vector vc = new Vector();
		int exp = 0;
		int money = 0;
		int i;
		/** 拥有加钱技能的角色额外获得钱币 */
		for (i = 0; i < roles.length; i++) {
			if (roles[i] != null && roles[i].id>=61 && roles[i].id<=66 && roles[i].statusData[3]>0) {
				if(Tools.intArrContain(roles[i].mySkill, 158)){
					money += 60;
				}
				else if(Tools.intArrContain(roles[i].mySkill, 157)){
					money += 30;
				} 	
			}
		}
		/** 经验计算 */
		for (i = 0; enemy!=null && i < enemy.length; i++) {
			if(enemy[i].enemyData[8]==0){
				exp += enemy[i].enemyData[5];
			}
		}
		//不获得经验
		if(deathBattle||commonBattle||!Message.islvLimitCancel&&outLv){
			exp = 0;
		}
		
		vc.addElement(new String("战斗胜利"));
		textColor=Tools.addToIntArr(textColor, 0x0000);
		if(exp>0&&Message.dbExpNum>1){
			vc.addElement(new String("永久"+Message.dbExpNum+"倍经验状态"));
			textColor=Tools.addToIntArr(textColor, 0x0000);	
		}
		if(Equip.equipLib==null){
			Equip.readEquipData();
		}
		GameData.readItemData();
		//计算升级
		if(exp>0){
			for (i = 0; i < roles.length; i++) {
				if(roles[i]!=null){
					int tempExp = 0;
					
					for (int j = 0; enemy!=null && j < enemy.length; j++){
						if(enemy[j].enemyData[8]==0){
							int tmpInt = Math.abs(enemy[j].enemyData[0]-roles[i].statusData[0]);
							if(Message.expCenh){
								tempExp += enemy[j].enemyData[5];
							}
							else if(tmpInt>=10){
								tempExp = MyTools.getRandNum(1, 9);
							}
							else{
								tempExp += enemy[j].enemyData[5];
							}
						}
					}
					if(Message.dbExpNum>1){
						tempExp *= Message.dbExpNum;
					}
					if (i == 0) {
						vc
								.addElement(new String(roles[i].name + "经验值 +"
										+ tempExp));
						textColor = Tools.addToIntArr(textColor, 0x0000);
						String levelupFile = Tools
								.readUTFFile("/bin/upgrade.bin");
						String roleLevelUp = Tools.getSubString(levelupFile,
								"role" + roles[i].id + ":", "role" + roles[i].id
										+ "End");
						String status = Tools.getSubString(roleLevelUp,
								"status:", "statusEnd");

						roles[i].statusData[1] += tempExp;
						while (roles[i].statusData[1] >= roles[i].statusData[2]) {
							roles[i].statusData[0]++;
							roles[i].statusData[15] += 3;//调整加点数
							if (Message.sxAdd){
								roles[i].statusData[15] += 2;
							}
							roles[i].statusData[25] = roles[i].statusData[2];
							int lv = roles[i].statusData[0] + 1;
							if(lv<=80){
								roles[i].statusData[2] = (lv*lv*lv*lv+5)*3/20;
							}
							else{
								roles[i].statusData[1] = 0;
								roles[i].statusData[25] = 0;
								roles[i].statusData[2] = lv*lv*lv;
							}
								roles[i].statusData[4] += Tools
										.getIntProperty(status, "hp");
								roles[i].statusData[6] += Tools
										.getIntProperty(status, "mp");
								roles[i].statusData[7] += Tools
										.getIntProperty(status, "attack");
								roles[i].statusData[8] += Tools
										.getIntProperty(status, "def");
								roles[i].statusData[9] += Tools
										.getIntProperty(status, "speed");
								roles[i].statusData[10] += 2;
								if (roles[i].statusData[10] > 100) {
									roles[i].statusData[10] = 100;
								}
								vc.addElement(new String(roles[i].name + "升级到"
										+ roles[i].statusData[0] + "级"));
								textColor = Tools.addToIntArr(textColor, 0x0000);
							GameData.updateSprite(roles[i]);
							roles[i].statusData[3] = roles[i].statusData[16];
						}
					} else {
							if (roles[i].statusData[3] > 0) {
								vc.addElement(new String(roles[i].name + "经验值 +"
										+ tempExp));
								textColor = Tools.addToIntArr(textColor, 0x0000);
								roles[i].statusData[1] += tempExp;
								while (roles[i].statusData[1] >= roles[i].statusData[2]) {
									roles[i].statusData[0]++;
									roles[i].statusData[25] = roles[i].statusData[2];
									int lv = roles[i].statusData[0] + 1;
									if(lv<=80){
										roles[i].statusData[2] = (lv*lv*lv*lv+5)*3/20;
									}
									else{
										roles[i].statusData[1] = 0;
										roles[i].statusData[25] = 0;
										roles[i].statusData[2] = lv*lv*lv;
									}
									// 宠物升级处理
									GameData.battlePetUpgrade(roles[i]);
									roles[i].statusData[3] = roles[i].statusData[16];
									roles[i].statusData[5] = roles[i].statusData[17];
									vc.addElement(new String(roles[i].name + "升级到"
											+ roles[i].statusData[0]
											+ "级"));
									textColor = Tools.addToIntArr(textColor,
											0x0000);
								}
							}
					}
				}
			}
		}
		GameData.updateBattlePetData(roles);
		/** 金钱计算 */
		if (money > 0) {
			vc.addElement(new String("获得金币" + money));
			textColor = Tools.addToIntArr(textColor, 0x0000);
			GameData.money += money;
	
		}
		int ranNum=MyTools.getRandInt(0, 100);
		if(ranNum<10){
			vc.addElement(new String("获得优质肉"));
			textColor = Tools.addToIntArr(textColor, 0x0000);
			GameData.addItem(242,1);
		}else if(ranNum<25){
			vc.addElement(new String("获得普通肉"));
			textColor = Tools.addToIntArr(textColor, 0x0000);
			GameData.addItem(241,1);
		}else if(ranNum<45){
			vc.addElement(new String("获得劣质肉"));
			textColor = Tools.addToIntArr(textColor, 0x0000);
			GameData.addItem(240,1);
		}
		/** 道具计算 */
		for (i = 0; enemyItem!=null && i < enemyItem.length; i++) {
			for (int j = 0; enemyItem[i]!=null && j < enemyItem[i].length; j++){
				if(enemy[i].enemyData[8]==0){
					boolean addItem = true;
					if(enemyItemRnd[i]!=null && j<enemyItemRnd[i].length){
						int gl = (int)enemyItemRnd[i][j];
						int scale = Integer.MAX_VALUE/100;
						int rnd = Math.abs(ran.nextInt())/scale;
						if(rnd<=gl){
							addItem = true;
						}
						else{
							addItem = false;
						}
					}
					if(addItem){
						if(enemyItem[i][j]<=GameData.itemLib.length){
							boolean haveSameItem=false;
							for(int k=0;k<vc.size();k++){
								if(((String)vc.elementAt(k)).equals("获得"+GameData.itemLib[enemyItem[i][j]-1])){
									haveSameItem=true;
								}
							}
							if(!haveSameItem){
								vc.addElement(new String("获得"+GameData.itemLib[enemyItem[i][j]-1]));
								textColor = Tools.addToIntArr(textColor, 0x0000);
							}
							GameData.addItem(enemyItem[i][j],1);
						}
						else{
							System.out.println("敌人"+enemyName[i]+"的道具"+enemyItem[i][j]+"越界");
						}
					}
				}
			}
		}
		/** 装备计算 */
		for (i = 0; enemyEquip!=null && i < enemyEquip.length; i++) {
			for (int j = 0; enemyEquip[i]!=null && j < enemyEquip[i].length; j++){
				if(enemy[i].enemyData[8]==0){
					boolean addEquip = true;
					if(enemyEquipRnd[i]!=null && j<enemyEquipRnd[i].length){
						int gl = enemyEquipRnd[i][j];
						int scale = Integer.MAX_VALUE/1000;
						int rnd = Math.abs(ran.nextInt())/scale;
						if(rnd<=gl){
							addEquip = true;
						}
						else{
							addEquip = false;
						}
					}
					if(addEquip){
						Equip.readEquipData();
						if(enemyEquip[i][j]<=Equip.equipLib.length){
							boolean haveSameEquip=false;
							for(int k=0;k<vc.size();k++){
								if(((String)vc.elementAt(k)).equals("获得"+Equip.equipLib[enemyEquip[i][j]-1])){
									haveSameEquip=true;
								}
							}
							int rand=MyTools.getRandInt(1, 100);
							byte rank=1;
							if(rand<=enemyEquipRankRnd[i][0]){
								rank=1;
							}
							else if(rand<=enemyEquipRankRnd[i][0]+enemyEquipRankRnd[i][1]){
								rank=2;
							}
							else if(rand<=enemyEquipRankRnd[i][0]+enemyEquipRankRnd[i][1]+enemyEquipRankRnd[i][2]){
								rank=3;
							}
							else if(rand<=enemyEquipRankRnd[i][0]+enemyEquipRankRnd[i][1]+enemyEquipRankRnd[i][2]+enemyEquipRankRnd[i][3]){
								rank=4;
							}
							else{
								rank=1;
								System.out.println("怪物掉落装备时装备产生过程出错！");
							}
							int[] Color = new int[4];
							Color[0] = 0xFFFFFF;
							Color[1] = 0x0000FF;
							Color[2] = 0x00FF00;
							Color[3] = 0xCE06F9;
							if(!haveSameEquip){
								vc.addElement(new String("获得"+Equip.equipLib[enemyEquip[i][j]-1]));
								textColor = Tools.addToIntArr(textColor, Color[rank-1]);
							}
							GameData.addEquipToBag(enemyEquip[i][j],rank);
							break;
						}
						else{
							System.out.println("敌人"+enemyName[i]+"的装备"+enemyEquip[i][j]+"越界");
							break;
						}
					}
				}
			}
		}
		if (vc.size() > 0) {
			winInfo = new String[vc.size()];
			vc.copyInto(winInfo);
		}
		winInfoIndex = 0;
		winIndex = 0;
		battleState = 4;
	}
	
	/** 判断是否可躲避 */
	private boolean judgeCanDodge(MySprite role,MySprite beiRole,int minZ){
		boolean results=false;
		int ranNum=MyTools.getRandInt(1, 100);
		int oneMove=role.tempMove;
		int towMove=beiRole.tempMove;
		int dodgeBf=(oneMove*100)/(oneMove+towMove)+oneMove/10;
		for(int i=0;role.equip!=null && i<role.equip.length;i++){
			if(role.equip[i]!=null && role.equip[i].special_lessHit>0){
				dodgeBf-=role.equip[i].special_lessHit;
			}
			if(role.equip[i]!=null && role.equip[i].special_addHit>0){
				dodgeBf+=role.equip[i].special_addHit;
			}
			if(role.equip[i]!=null && role.equip[i].xqAddEquipHit>0){
				dodgeBf+=role.equip[i].xqAddEquipHit;
			}
		}
		for(int i=0;beiRole.equip!=null && i<beiRole.equip.length;i++){
			if(beiRole.equip[i]!=null && beiRole.equip[i].special_Miss>0){
				dodgeBf-=beiRole.equip[i].special_Miss;
			}
			if(beiRole.equip[i]!=null && beiRole.equip[i].xqAddEquipMiss>0){
				dodgeBf-=beiRole.equip[i].xqAddEquipMiss;
			}
		}
		dodgeBf=dodgeBf+minZ+20;
		if(role.enemyDisp!=null){
			dodgeBf+=20;
			if(Config.debug){
				System.out.println("敌人攻击命中+20");
			}
		}
		if(ranNum<=dodgeBf){
			results=true;
		}
		return results;
	}
	/** 计算两个角色临时状态之间的相克差值 */
	private static int getTowStutasDiff(MySprite role,MySprite other){
		int diffNum=0;
		for(int i=0;i<4;i++){
			if(role.tempStutas[i]>0){
				if(i==0){
					if(other.tempStutas[i+1]>0){diffNum+=role.tempStutas[i]*other.tempStutas[i+1];}
					if(other.tempStutas[3]>0){diffNum-=role.tempStutas[i]*other.tempStutas[3];}
				}
				else if(i==1){
					if(other.tempStutas[i+1]>0){diffNum+=role.tempStutas[i]*other.tempStutas[i+1];}
					if(other.tempStutas[i-1]>0){diffNum-=role.tempStutas[i]*other.tempStutas[i-1];}
				}
				else if(i==2){
					if(other.tempStutas[i+1]>0){diffNum+=role.tempStutas[i]*other.tempStutas[i+1];}
					if(other.tempStutas[i-1]>0){diffNum-=role.tempStutas[i]*other.tempStutas[i-1];}
				}
				else if(i==3){
					if(other.tempStutas[0]>0){diffNum+=role.tempStutas[i]*other.tempStutas[0];}
					if(other.tempStutas[i-1]>0){diffNum-=role.tempStutas[i]*other.tempStutas[i-1];}
				}
			}
		}
		return diffNum;
	}

	public void useSkill(int skillId){
		MySprite mainRole=roles[roleIndex];//实施技能方
		MySprite beiRole=roles[roleIndex];//承受技能方
		if(battleType==1){
			mainRole=roles[roleIndex];
			beiRole=enemy[roles[roleIndex].targetIndex[0]-10];
		}else if(battleType==2){
			mainRole=enemy[enemyIndex];
			beiRole=roles[beatRoleIndex[0]];
		}else if(battleType==3){
			mainRole=roles[roleIndex];
			beiRole=roles[roles[roleIndex].targetIndex[0]];
		}else if(battleType==4){
			mainRole=enemy[enemyIndex];
			beiRole=enemy[beatRoleIndex[0]-10];
		}
		//技能数据未加载时先读取
		if(Skill.skillLib==null){
			Skill.readSkillData();
		}
		int skillNum=GameData.getSkillSite(skillId)+1;
		String skillName=Skill.skillLib[skillNum-1];
		if(skillName.equals("猛毒1")||skillName.equals("猛毒2")||skillName.equals("猛毒3")||skillName.equals("猛毒4")||skillName.equals("猛毒5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,2,5};
			tmpInt[1]=new int[]{2,2,7};
			tmpInt[2]=new int[]{3,2,8};
			tmpInt[3]=new int[]{4,2,10};
			tmpInt[4]=new int[]{4,2,12};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(2))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(!judgeExistState(beiRole)&&beiRole.POMO<=0){
				if(beiRole.LIGHT_TURN>0){
					beiRole.DRUG_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
					beiRole.DRUG_TURN[1]=(byte)tmpInt[tmpIndex][2];
				}else{
					int tmpNum=MyTools.getRandInt(0, 100);//抵抗几率
					if(beiRole.getTotalLessDrug()+tmpNum<=50){
						beiRole.DRUG_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
						beiRole.DRUG_TURN[1]=(byte)tmpInt[tmpIndex][2];
					}else{
						beiRole.dodgeSuccess=true;
					}
				}
			}else{
				beiRole.dodgeSuccess=true;
			}
		}else if(skillName.equals("高级猛毒1")||skillName.equals("高级猛毒2")||skillName.equals("高级猛毒3")||skillName.equals("高级猛毒4")||skillName.equals("高级猛毒5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,2,5};
			tmpInt[1]=new int[]{2,2,7};
			tmpInt[2]=new int[]{3,2,8};
			tmpInt[3]=new int[]{4,2,10};
			tmpInt[4]=new int[]{4,2,12};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<enemy.length;i++){
				if(enemy[i].enemyData[1]>0&&enemy[i].visible){
					if(!judgeExistState(enemy[i])&&enemy[i].POMO<=0){
						if(enemy[i].LIGHT_TURN>0){
							enemy[i].DRUG_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
							enemy[i].DRUG_TURN[1]=(byte)tmpInt[tmpIndex][2];
						}else{
							int tmpNum=MyTools.getRandInt(0, 100);//抵抗几率
							if(enemy[i].getTotalLessDrug()+tmpNum<=50){
								enemy[i].DRUG_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
								enemy[i].DRUG_TURN[1]=(byte)tmpInt[tmpIndex][2];
							}else{
								enemy[i].dodgeSuccess=true;
							}
						}
					}else{
						enemy[i].dodgeSuccess=true;
					}
				}
			}
		}else if(skillName.equals("石化1")||skillName.equals("石化2")||skillName.equals("石化3")||skillName.equals("石化4")||skillName.equals("石化5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1,100};
			tmpInt[1]=new int[]{2,2,80};
			tmpInt[2]=new int[]{2,3,80};
			tmpInt[3]=new int[]{2,3,70};
			tmpInt[4]=new int[]{2,4,12};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(2))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(!judgeExistState(beiRole)&&beiRole.POMO<=0){
				boolean isHit=false;
				if(beiRole.LIGHT_TURN>0){
					isHit=true;
				}else{
					int tmpNum=MyTools.getRandInt(0, 100);
					if(beiRole.getTotalLessPetrufy()+tmpNum<=30){
						isHit=true;
					}
				}
				if(isHit){
					beiRole.PETRUFY_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
					beiRole.PETRUFY_TURN[1]=(byte)tmpInt[tmpIndex][2];
					if(battleType==1){
						beiRole.tempDef+=beiRole.enemyData[3]*beiRole.PETRUFY_TURN[1]/100;
					}else if(battleType==2){
						beiRole.tempDef+=beiRole.statusData[23]*beiRole.PETRUFY_TURN[1]/100;
					}
				}else{
					beiRole.dodgeSuccess=true;
				}
			}else{
				beiRole.dodgeSuccess=true;
			}
		}else if(skillName.equals("高级石化1")||skillName.equals("高级石化2")||skillName.equals("高级石化3")||skillName.equals("高级石化4")||skillName.equals("高级石化5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1,100};
			tmpInt[1]=new int[]{2,2,80};
			tmpInt[2]=new int[]{2,3,80};
			tmpInt[3]=new int[]{2,3,70};
			tmpInt[4]=new int[]{2,4,12};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<enemy.length;i++){
				if(enemy[i].enemyData[1]>0&&enemy[i].visible){
					if(!judgeExistState(enemy[i])&&enemy[i].POMO<=0){
						boolean isHit=false;
						if(enemy[i].LIGHT_TURN>0){
							isHit=true;
						}else{
							int tmpNum=MyTools.getRandInt(0, 100);
							if(enemy[i].getTotalLessPetrufy()+tmpNum<=30){
								isHit=true;
							}
						}
						if(isHit){
							enemy[i].PETRUFY_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
							enemy[i].PETRUFY_TURN[1]=(byte)tmpInt[tmpIndex][2];
							if(battleType==1){
								enemy[i].tempDef=enemy[i].tempDef+enemy[i].enemyData[3]*enemy[i].PETRUFY_TURN[1]/100;
							}
						}else{
							enemy[i].dodgeSuccess=true;
						}
					}else{
						enemy[i].dodgeSuccess=true;
					}
				}
			}
		}else if(skillName.equals("混乱1")||skillName.equals("混乱2")||skillName.equals("混乱3")||skillName.equals("混乱4")||skillName.equals("混乱5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1};
			tmpInt[1]=new int[]{2,2};
			tmpInt[2]=new int[]{2,3};
			tmpInt[3]=new int[]{2,4};
			tmpInt[4]=new int[]{2,5};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(2))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(!judgeExistState(beiRole)&&beiRole.POMO<=0){
				boolean isHit=false;
				if(beiRole.LIGHT_TURN>0){
					isHit=true;
				}else{
					int tmpNum=MyTools.getRandInt(0, 100);
					if(beiRole.getTotalLessMess()+tmpNum<=30){
						isHit=true;
					}
				}
				if(isHit){
					beiRole.MESS_TURN=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
				}else{
					beiRole.dodgeSuccess=true;
				}
			}else{
				beiRole.dodgeSuccess=true;
			}
		}else if(skillName.equals("高级混乱1")||skillName.equals("高级混乱2")||skillName.equals("高级混乱3")||skillName.equals("高级混乱4")||skillName.equals("高级混乱5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1};
			tmpInt[1]=new int[]{2,2};
			tmpInt[2]=new int[]{2,3};
			tmpInt[3]=new int[]{2,4};
			tmpInt[4]=new int[]{2,5};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<enemy.length;i++){
				if(enemy[i].enemyData[1]>0&&enemy[i].visible){
					if(!judgeExistState(enemy[i])&&enemy[i].POMO<=0){
						boolean isHit=false;
						if(enemy[i].LIGHT_TURN>0){
							isHit=true;
						}else{
							int tmpNum=MyTools.getRandInt(0, 100);
							if(enemy[i].getTotalLessMess()+tmpNum<=30){
								isHit=true;
							}
						}
						if(isHit){
							enemy[i].MESS_TURN=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
						}else{
							enemy[i].dodgeSuccess=true;
						}
					}else{
						enemy[i].dodgeSuccess=true;
					}
				}
			}
		}else if(skillName.equals("睡眠1")||skillName.equals("睡眠2")||skillName.equals("睡眠3")||skillName.equals("睡眠4")||skillName.equals("睡眠5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1};
			tmpInt[1]=new int[]{2,2};
			tmpInt[2]=new int[]{2,3};
			tmpInt[3]=new int[]{2,4};
			tmpInt[4]=new int[]{2,5};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(2))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(!judgeExistState(beiRole)&&beiRole.POMO<=0){
				boolean isHit=false;
				if(beiRole.LIGHT_TURN>0){
					isHit=true;
				}else{
					int tmpNum=MyTools.getRandInt(0, 100);
					if(beiRole.getTotalLessSleep()+tmpNum<=50){
						isHit=true;
					}
				}
				if(isHit){
					beiRole.SLEEP_TURN=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
				}else{
					beiRole.dodgeSuccess=true;
				}
			}else{
				beiRole.dodgeSuccess=true;
			}
		}else if(skillName.equals("高级睡眠1")||skillName.equals("高级睡眠2")||skillName.equals("高级睡眠3")||skillName.equals("高级睡眠4")||skillName.equals("高级睡眠5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1};
			tmpInt[1]=new int[]{2,2};
			tmpInt[2]=new int[]{2,3};
			tmpInt[3]=new int[]{2,4};
			tmpInt[4]=new int[]{2,5};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<enemy.length;i++){
				if(enemy[i].enemyData[1]>0&&enemy[i].visible){
					if(!judgeExistState(enemy[i])&&enemy[i].POMO<=0){
						boolean isHit=false;
						if(enemy[i].LIGHT_TURN>0){
							isHit=true;
						}else{
							int tmpNum=MyTools.getRandInt(0, 100);
							if(enemy[i].getTotalLessSleep()+tmpNum<=50){
								isHit=true;
							}
						}
						if(isHit){
							enemy[i].SLEEP_TURN=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
						}else{
							enemy[i].dodgeSuccess=true;
						}
					}else{
						enemy[i].dodgeSuccess=true;
					}
				}
			}
		}else if(skillName.equals("醉酒1")||skillName.equals("醉酒2")||skillName.equals("醉酒3")||skillName.equals("醉酒4")||skillName.equals("醉酒5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1,30};
			tmpInt[1]=new int[]{2,2,30};
			tmpInt[2]=new int[]{2,3,30};
			tmpInt[3]=new int[]{2,4,30};
			tmpInt[4]=new int[]{2,5,30};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(2))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			boolean isHit=false;
			if(beiRole.LIGHT_TURN<=0&&beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0){
				//判断是否命中
				if(judgeCanDodge(mainRole,beiRole,0)){
					isHit=true;
				}
			}else{
				isHit=true;
			}
			if(beiRole.POMO>0){
				isHit=false;
			}
			if(isHit){
				clearAllDbf(beiRole,1);//清除异常状态
				beiRole.DRUNK_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);//醉酒回合
				beiRole.DRUNK_TURN[1]=(byte)tmpInt[tmpIndex][2];//降低速度的比例
				beiRole.tempMove-=beiRole.enemyData[4]*beiRole.DRUNK_TURN[1]/100;
			}else{
				beiRole.dodgeSuccess=true;//技能命中方闪避成功
			}
		}else if(skillName.equals("高级醉酒1")||skillName.equals("高级醉酒2")||skillName.equals("高级醉酒3")||skillName.equals("高级醉酒4")||skillName.equals("高级醉酒5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1,30};
			tmpInt[1]=new int[]{2,2,30};
			tmpInt[2]=new int[]{2,3,30};
			tmpInt[3]=new int[]{2,4,30};
			tmpInt[4]=new int[]{2,5,30};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<enemy.length;i++){
				if(enemy[i].enemyData[1]>0&&enemy[i].DRUNK_TURN[0]==0&&enemy[i].visible){
					boolean isHit=false;
					
					if(enemy[i].LIGHT_TURN<=0&&enemy[i].PETRUFY_TURN[0]<=0&&enemy[i].SLEEP_TURN<=0){
						//判断是否命中
						if(judgeCanDodge(mainRole,enemy[i],0)){
							isHit=true;
						}
					}else{
						isHit=true;
					}
					if(enemy[i].POMO>0){
						isHit=false;
					}
					if(isHit){
						clearAllDbf(enemy[i],1);
						enemy[i].DRUNK_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
						enemy[i].DRUNK_TURN[1]=(byte)tmpInt[tmpIndex][2];
						enemy[i].tempMove=enemy[i].tempMove-enemy[i].enemyData[4]*enemy[i].DRUNK_TURN[1]/100;
					}else{
						enemy[i].dodgeSuccess=true;
					}
				}
			}
		}else if(skillName.equals("守护精灵1")||skillName.equals("守护精灵2")||skillName.equals("守护精灵3")||skillName.equals("守护精灵4")||skillName.equals("守护精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2};
			tmpInt[1]=new int[]{2};
			tmpInt[2]=new int[]{2};
			tmpInt[3]=new int[]{3};
			tmpInt[4]=new int[]{3};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			clearAllLightBf(beiRole);
			beiRole.SHOUHU_TURN=(byte)tmpInt[tmpIndex][0];
		}else if(skillName.equals("镜之精灵1")||skillName.equals("镜之精灵2")||skillName.equals("镜之精灵3")||skillName.equals("镜之精灵4")||skillName.equals("镜之精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{1};
			tmpInt[1]=new int[]{2};
			tmpInt[2]=new int[]{2};
			tmpInt[3]=new int[]{2};
			tmpInt[4]=new int[]{3};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			clearAllLightBf(beiRole);
			beiRole.JIN_TURN=(byte)tmpInt[tmpIndex][0];
		}else if(skillName.equals("光之精灵1")||skillName.equals("光之精灵2")||skillName.equals("光之精灵3")||skillName.equals("光之精灵4")||skillName.equals("光之精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{1};
			tmpInt[1]=new int[]{2};
			tmpInt[2]=new int[]{2};
			tmpInt[3]=new int[]{2};
			tmpInt[4]=new int[]{3};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			clearAllLightBf(beiRole);
			beiRole.LIGHT_TURN=(byte)tmpInt[tmpIndex][0];
		}else if(skillName.equals("治愈精灵1")||skillName.equals("治愈精灵2")||skillName.equals("治愈精灵3")||skillName.equals("治愈精灵4")||skillName.equals("治愈精灵5")){
			//自身恢复HP
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{50};
			tmpInt[1]=new int[]{100};
			tmpInt[2]=new int[]{200};
			tmpInt[3]=new int[]{400};
			tmpInt[4]=new int[]{600};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			mainRole.hpLast+=tmpInt[tmpIndex][0];
			if(mainRole.hpLast>mainRole.statusData[16]){
				mainRole.hpLast=mainRole.statusData[16];
			}
		}else if(skillName.equals("滋润精灵1")||skillName.equals("滋润精灵2")||skillName.equals("滋润精灵3")||skillName.equals("滋润精灵4")||skillName.equals("滋润精灵5")){
			//为目标恢复HP
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{50};
			tmpInt[1]=new int[]{100};
			tmpInt[2]=new int[]{200};
			tmpInt[3]=new int[]{400};
			tmpInt[4]=new int[]{600};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			short tatalHPRecoverOfRole=(short)tmpInt[tmpIndex][0];
			if(battleType==3){
				if(beiRole.statusData[3]>0){
					beiRole.hpLast+=tatalHPRecoverOfRole;
					if(beiRole.hpLast>beiRole.statusData[16]){
						beiRole.hpLast=beiRole.statusData[16];
					}
				}
			}else if(battleType==4&&beiRole.enemyData[1]>0){
				beiRole.hpLast+=tatalHPRecoverOfRole;
				if(beiRole.hpLast>beiRole.enemyData[6]){
					beiRole.hpLast=beiRole.enemyData[6];
				}
			}
		}else if(skillName.equals("恩惠精灵1")||skillName.equals("恩惠精灵2")||skillName.equals("恩惠精灵3")||skillName.equals("恩惠精灵4")||skillName.equals("恩惠精灵5")){
			//为全体队友恢复HP
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{50};
			tmpInt[1]=new int[]{100};
			tmpInt[2]=new int[]{200};
			tmpInt[3]=new int[]{400};
			tmpInt[4]=new int[]{600};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<roles.length;i++){
				if(roles[i]!=null&&roles[i].statusData[3]>0){
					roles[i].hpLast=roles[i].hpLast+tmpInt[tmpIndex][0];
					if(roles[i].hpLast>roles[i].statusData[16]){
						roles[i].hpLast=roles[i].statusData[16];
					}
				}
			}
		}else if(skillName.equals("大地精灵1")||skillName.equals("大地精灵2")||skillName.equals("大地精灵3")||skillName.equals("大地精灵4")||skillName.equals("大地精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,60};
			tmpInt[1]=new int[]{3,70};
			tmpInt[2]=new int[]{4,80};
			tmpInt[3]=new int[]{5,90};
			tmpInt[4]=new int[]{6,100};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//清除增益buf后设置buf
			if(clearAllbf(beiRole,0)&&beiRole.tempStutas[0]>0){
				beiRole.EARTH_TURN[0]=(byte)tmpInt[tmpIndex][0];
				beiRole.EARTH_TURN[1]=(byte)tmpInt[tmpIndex][1];
				beiRole.tempStutas[0]+=beiRole.roleStutas[0]*beiRole.EARTH_TURN[1]/100;
			}
		}else if(skillName.equals("大海精灵1")||skillName.equals("大海精灵2")||skillName.equals("大海精灵3")||skillName.equals("大海精灵4")||skillName.equals("大海精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,60};
			tmpInt[1]=new int[]{3,70};
			tmpInt[2]=new int[]{4,80};
			tmpInt[3]=new int[]{5,90};
			tmpInt[4]=new int[]{6,100};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//清除增益buf
			clearAllbf(beiRole,0);
			//设置buf
			if(beiRole.tempStutas[1]>0){
				beiRole.SEA_TURN[0]=(byte)tmpInt[tmpIndex][0];
				beiRole.SEA_TURN[1]=(byte)tmpInt[tmpIndex][1];
				beiRole.tempStutas[1]+=beiRole.roleStutas[1]*beiRole.SEA_TURN[1]/100;
			}
		}else if(skillName.equals("火炎精灵1")||skillName.equals("火炎精灵2")||skillName.equals("火炎精灵3")||skillName.equals("火炎精灵4")||skillName.equals("火炎精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,60};
			tmpInt[1]=new int[]{3,70};
			tmpInt[2]=new int[]{4,80};
			tmpInt[3]=new int[]{5,90};
			tmpInt[4]=new int[]{6,100};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//清除增益buf
			clearAllbf(beiRole,0);
			//设置buf
			if(beiRole.tempStutas[2]>0){
				beiRole.FIRE_TURN[0]=(byte)tmpInt[tmpIndex][0];
				beiRole.FIRE_TURN[1]=(byte)tmpInt[tmpIndex][1];
				beiRole.tempStutas[2]+=beiRole.tempStutas[2]*beiRole.FIRE_TURN[1]/100;
			}
		}else if(skillName.equals("疾风精灵1")||skillName.equals("疾风精灵2")||skillName.equals("疾风精灵3")||skillName.equals("疾风精灵4")||skillName.equals("疾风精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,60};
			tmpInt[1]=new int[]{3,70};
			tmpInt[2]=new int[]{4,80};
			tmpInt[3]=new int[]{5,90};
			tmpInt[4]=new int[]{6,100};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//清除增益buf
			clearAllbf(beiRole,0);
			//设置buf
			if(beiRole.tempStutas[3]>0){
				beiRole.WIND_TURN[0]=(byte)tmpInt[tmpIndex][0];
				beiRole.WIND_TURN[1]=(byte)tmpInt[tmpIndex][1];
				beiRole.tempStutas[3]+=beiRole.tempStutas[3]*beiRole.WIND_TURN[1]/100;
			}
		}else if(skillName.equals("调谐精灵1")||skillName.equals("调谐精灵2")||skillName.equals("调谐精灵3")||skillName.equals("调谐精灵4")||skillName.equals("调谐精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{3};
			tmpInt[1]=new int[]{4};
			tmpInt[2]=new int[]{5};
			tmpInt[3]=new int[]{6};
			tmpInt[4]=new int[]{7};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<enemy.length;i++){
				if(enemy[i].enemyData[1]>0&&enemy[i].visible){
					enemy[i].TIAOXIE_TURN=(byte)tmpInt[tmpIndex][0];
					enemy[i].tempStutas[0]=0;
					enemy[i].tempStutas[1]=0;
					enemy[i].tempStutas[2]=0;
					enemy[i].tempStutas[3]=0;
				}
			}
		}else if(skillName.equals("灵光精灵1")||skillName.equals("灵光精灵2")||skillName.equals("灵光精灵3")||skillName.equals("灵光精灵4")||skillName.equals("灵光精灵5")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(beiRole.enemyData[1]>0){
				changeStutas(beiRole);
			}
		}else if(skillName.equals("极光精灵1")||skillName.equals("极光精灵2")||skillName.equals("极光精灵3")||skillName.equals("极光精灵4")||skillName.equals("极光精灵5")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<enemy.length;i++){
				if(enemy[i].enemyData[1]>0&&enemy[i].visible){
					changeStutas(enemy[i]);
				}
			}
		}
		/**
		 * 宠物清除技能*/
		else if(skillName.equals("净化混乱1")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(beiRole.MESS_TURN>0){
				beiRole.MESS_TURN=0;
			}
		}else if(skillName.equals("净化混乱2")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<roles.length;i++){
				if(roles[i]!=null&&roles[i].statusData[3]>0&&roles[i].MESS_TURN>0){
					roles[i].MESS_TURN=0;
				}
			}
		}else if(skillName.equals("净化睡眠1")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(beiRole.SLEEP_TURN>0){
				beiRole.SLEEP_TURN=0;
			}
		}else if(skillName.equals("净化睡眠2")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<roles.length;i++){
				if(roles[i]!=null&&roles[i].statusData[3]>0&&roles[i].SLEEP_TURN>0){
					roles[i].SLEEP_TURN=0;
				}
			}
		}else if(skillName.equals("净化中毒1")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(beiRole.DRUG_TURN[0]>0){
				beiRole.DRUG_TURN[0]=0;
				beiRole.DRUG_TURN[1]=0;
			}
		}else if(skillName.equals("净化中毒2")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<roles.length;i++){
				if(roles[i]!=null&&roles[i].statusData[3]>0&&roles[i].DRUG_TURN[0]>0){
					roles[i].DRUG_TURN[0]=0;
					roles[i].DRUG_TURN[1]=0;
				}
			}
		}else if(skillName.equals("净化石化1")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(beiRole.PETRUFY_TURN[0]>0){
				beiRole.PETRUFY_TURN[0]=0;
				beiRole.PETRUFY_TURN[1]=0;
			}
		}else if(skillName.equals("净化石化2")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<roles.length;i++){
				if(roles[i]!=null&&roles[i].statusData[3]>0&&roles[i].PETRUFY_TURN[0]>0){
					roles[i].PETRUFY_TURN[0]=0;
					roles[i].PETRUFY_TURN[1]=0;
				}
			}
		}else if(skillName.equals("高级净化1")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(judgeExistState(beiRole)){
				beiRole.DRUG_TURN=new byte[2];
				beiRole.PETRUFY_TURN=new byte[2];
				beiRole.SLEEP_TURN=0;
				beiRole.MESS_TURN=0;
			}
		}else if(skillName.equals("高级净化2")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<roles.length;i++){
				if(roles[i]!=null&&roles[i].statusData[3]>0&&judgeExistState(roles[i])){
					roles[i].DRUG_TURN=new byte[2];
					roles[i].PETRUFY_TURN=new byte[2];
					roles[i].SLEEP_TURN=0;
					roles[i].MESS_TURN=0;
				}
			}
		}
		/*------------------------------------------------减益*/
		else if(skillName.equals("破除防御1")||skillName.equals("破除防御2")){
			if(beiRole.defStatus){
				short totalMP=Skill.skillMP[skillNum-1];
				mainRole.mpLast-=totalMP;
				//判断防御失效
				if(judgeCanDodge(mainRole,beiRole,0)||beiRole.PETRUFY_TURN[0]>0||beiRole.SLEEP_TURN>0){
					int oneNum=getTowStutasDiff(mainRole,beiRole);
					oneNum=oneNum+200;
					int offset=MyTools.getRandNum(0, 5);
					//此技能物理攻击
					int reduceHP;
					if(skillName.equals("破除防御1")){
						reduceHP=(mainRole.tempAtk*130/100)*oneNum/100+offset;
					}else{
						reduceHP=(mainRole.tempAtk*150/100)*oneNum/100+offset;
					}
					if(reduceHP<1){
						reduceHP=1;
					}
					beiRole.hpLast=beiRole.hpLast-reduceHP;
				}else{
					beiRole.dodgeSuccess=true;
				}
			}else{
				beiRole.dodgeSuccess=true;
			}
		}else if(skillName.equals("忠犬1")||skillName.equals("忠犬2")||skillName.equals("忠犬3")||skillName.equals("忠犬4")||skillName.equals("忠犬5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{1,20};
			tmpInt[1]=new int[]{1,30};
			tmpInt[2]=new int[]{1,40};
			tmpInt[3]=new int[]{1,50};
			tmpInt[4]=new int[]{1,60};
			int tmpIndex=Tools.str2int(skillName.substring(2))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			mainRole.ZHONGQ[0]=(byte)tmpInt[tmpIndex][0];
			mainRole.ZHONGQ[1]=(byte)tmpInt[tmpIndex][1];
		}else if(skillName.equals("双重突击1")||skillName.equals("双重突击2")){
			int[] tmpInt=new int[2];
			tmpInt[0]=15;
			tmpInt[1]=20;
			
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			if(battleType==4){
				mainRole.tempAtk=mainRole.tempAtk+enemy[enemyIndex].enemyData[2]*tmpInt[tmpIndex]/10;
			}else if(battleType==3){
				mainRole.tempAtk=mainRole.tempAtk+roles[roleIndex].statusData[22]*tmpInt[tmpIndex]/10;
			}
			mainRole.duoCheng[0]=2;
			mainRole.duoCheng[1]=(byte)tmpInt[tmpIndex];
		}else if(skillName.equals("一击必杀1")||skillName.equals("一击必杀2")||skillName.equals("一击必杀3")){
			int[] tmpInt=new int[3];
			tmpInt[0]=20;
			tmpInt[1]=30;
			tmpInt[2]=40;
			
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			if(beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0&&!judgeCanDodge(mainRole,beiRole,0)){
				beiRole.dodgeSuccess=true;//敌人闪避技能
			}else{
				int oneNum=getTowStutasDiff(mainRole,beiRole);
				oneNum=oneNum+200;
				int offset=MyTools.getRandNum(0, 5);
				//此技能物理攻击
				int reduceHP=(tmpInt[tmpIndex]+100)*mainRole.tempAtk/100*oneNum/100-beiRole.tempDef+offset;
				if(reduceHP<=1){
					reduceHP=1;
				}
				if(battleType==2){
					manageBfEffect(enemyIndex+10, beatRoleIndex[0], reduceHP, false);
				}else{
					beiRole.hpLast=beiRole.hpLast-reduceHP;
				}
			}
		}else if(skillName.equals("一击必杀改")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			if(beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0&&!judgeCanDodge(mainRole,beiRole,-30)){
				beiRole.dodgeSuccess=true;//敌人闪避技能
			}else{
				int oneNum=getTowStutasDiff(mainRole,beiRole);
				oneNum=oneNum+200;
				int offset=MyTools.getRandNum(0, 5);
				int reduceHP=mainRole.tempAtk*3/2*oneNum/100-beiRole.tempDef+offset;
				if(reduceHP<=1){
					reduceHP=1;
				}
				if(battleType==2){
					manageBfEffect(enemyIndex+10, beatRoleIndex[0], reduceHP, false);
				}else{
					beiRole.hpLast=beiRole.hpLast-reduceHP;
				}
			}
		}else if(skillName.equals("背水一战1")||skillName.equals("背水一战2")||skillName.equals("背水一战3")||skillName.equals("背水一战4")||skillName.equals("背水一战5")){
			//提高本次物理伤害，但降低本回合防御力
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{50,30};
			tmpInt[1]=new int[]{50,40};
			tmpInt[2]=new int[]{50,50};
			tmpInt[3]=new int[]{40,50};
			tmpInt[4]=new int[]{30,50};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			//设置状态
			mainRole.BEISHUI_TURN[0]=1;//持续一个回合
			mainRole.BEISHUI_TURN[1]=(byte)tmpInt[tmpIndex][0];//防御力下降百分数
			if(battleType==1){
				mainRole.tempDef-=mainRole.statusData[23]*mainRole.BEISHUI_TURN[1]/100;
			}else if(battleType==2){
				mainRole.tempDef-=mainRole.enemyData[3]*mainRole.BEISHUI_TURN[1]/100;
			}
			//判断命中
			if(beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0&&!judgeCanDodge(mainRole,beiRole,0)){
				beiRole.dodgeSuccess=true;//敌人闪避技能
			}else{
				int oneNum=getTowStutasDiff(mainRole,beiRole);
				oneNum=oneNum+200;
				int offset=MyTools.getRandNum(0, 5);
				int reduceHP=(mainRole.tempAtk+tmpInt[tmpIndex][1]*mainRole.tempAtk/100)*oneNum/100+offset;
				if(reduceHP<=1){
					reduceHP=1;
				}
				if(battleType==2){
					manageBfEffect(enemyIndex+10, beatRoleIndex[0], reduceHP, false);
				}else{
					beiRole.hpLast=beiRole.hpLast-reduceHP;
				}
			}
		}else if(skillName.equals("虚弱攻击1")||skillName.equals("虚弱攻击2")||skillName.equals("虚弱攻击3")||skillName.equals("虚弱攻击4")||skillName.equals("虚弱攻击5")){
			//使目标虚弱，降低攻击、防御和速度
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,20};
			tmpInt[1]=new int[]{2,30};
			tmpInt[2]=new int[]{2,40};
			tmpInt[3]=new int[]{2,50};
			tmpInt[4]=new int[]{3,50};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			boolean isHit=false;
			
			if(beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0&&beiRole.LIGHT_TURN<=0){
				//判断是否命中
				if(judgeCanDodge(mainRole,beiRole,0)){
					isHit=true;
				}
			}else{
				isHit=true;
			}
			if(beiRole.POMO>0){
				isHit=false;
			}
			if(isHit){
				if(battleType==1){
					clearAllDbf(beiRole,1);
					beiRole.weakNess_TURN[0]=(byte)tmpInt[tmpIndex][0];
					beiRole.weakNess_TURN[1]=(byte)tmpInt[tmpIndex][1];
					beiRole.tempAtk-=beiRole.enemyData[2]*beiRole.weakNess_TURN[1]/100;
					beiRole.tempDef-=beiRole.enemyData[3]*beiRole.weakNess_TURN[1]/100;
					beiRole.tempMove-=beiRole.enemyData[4]*beiRole.weakNess_TURN[1]/100;
				}else if(battleType==2){
					clearAllDbf(beiRole,0);
					beiRole.weakNess_TURN[0]=(byte)tmpInt[tmpIndex][0];
					beiRole.weakNess_TURN[1]=(byte)tmpInt[tmpIndex][1];
					beiRole.tempAtk-=beiRole.statusData[22]*beiRole.weakNess_TURN[1]/100;
					beiRole.tempDef-=beiRole.statusData[23]*beiRole.weakNess_TURN[1]/100;
					beiRole.tempMove-=beiRole.statusData[24]*beiRole.weakNess_TURN[1]/100;
				}
			}else{
				beiRole.dodgeSuccess=true;//技能命中方闪避成功
			}
		}else if(skillName.equals("嗜血术1")||skillName.equals("嗜血术2")||skillName.equals("嗜血术3")||skillName.equals("嗜血术4")||skillName.equals("嗜血术5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{40,50};
			tmpInt[1]=new int[]{30,50};
			tmpInt[2]=new int[]{30,60};
			tmpInt[3]=new int[]{20,60};
			tmpInt[4]=new int[]{20,70};
			int tmpIndex=Tools.str2int(skillName.substring(3))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			//判断命中
			if(beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0&&!judgeCanDodge(mainRole,beiRole,0)){
				beiRole.dodgeSuccess=true;//敌人闪避技能
			}else{
				int oneNum=getTowStutasDiff(mainRole,beiRole);
				oneNum=oneNum+200;
				int offset=MyTools.getRandNum(0, 5);
				int reduceHP=(mainRole.tempAtk-tmpInt[tmpIndex][0]*mainRole.tempAtk/100)*oneNum/100-beiRole.tempDef+offset;
				if(reduceHP<=1){
					reduceHP=1;
				}
				//按伤害比例为自身回血
				mainRole.hpLast=mainRole.hpLast+tmpInt[tmpIndex][1]*reduceHP/100;
				beiRole.hpLast=beiRole.hpLast-reduceHP;
			}
		}else if(skillName.equals("大吼")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						boolean isHit=false;
						if(enemy[i].PETRUFY_TURN[0]<=0&&enemy[i].SLEEP_TURN<=0&&enemy[i].LIGHT_TURN<=0){
							if(judgeCanDodge(mainRole,enemy[i],0)){
								isHit=true;
							}
						}else{
							isHit=true;
						}
						if(enemy[i].POMO>0){
							isHit=false;
						}
						if(isHit){
							clearAllDbf(enemy[i],1);
							enemy[i].weakNess_TURN[0]=2;
							enemy[i].weakNess_TURN[1]=20;
							enemy[i].tempAtk=enemy[i].tempAtk-enemy[i].enemyData[2]*enemy[i].weakNess_TURN[1]/100;
							enemy[i].tempDef=enemy[i].tempDef-enemy[i].enemyData[3]*enemy[i].weakNess_TURN[1]/100;
							enemy[i].tempMove=enemy[i].tempMove-enemy[i].enemyData[4]*enemy[i].weakNess_TURN[1]/100;
						}else{
							enemy[i].dodgeSuccess=true;
						}
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						boolean isHit=false;
						if(roles[i].PETRUFY_TURN[0]<=0&&roles[i].SLEEP_TURN<=0&&roles[i].LIGHT_TURN<=0){
							if(judgeCanDodge(mainRole,roles[i],0)){
								isHit=true;
							}
						}else{
							isHit=true;
						}
						if(roles[i].POMO>0){
							isHit=false;
						}
						if(isHit){
							clearAllDbf(roles[i],0);
							roles[i].weakNess_TURN[0]=2;
							roles[i].weakNess_TURN[1]=20;
							roles[i].tempAtk=roles[i].tempAtk-roles[i].statusData[22]*roles[i].weakNess_TURN[1]/100;
							roles[i].tempDef=roles[i].tempDef-roles[i].statusData[23]*roles[i].weakNess_TURN[1]/100;
							roles[i].tempMove=roles[i].tempMove-roles[i].statusData[24]*roles[i].weakNess_TURN[1]/100;
						}else{
							roles[i].dodgeSuccess=true;
						}
					}
				}
			}
		}else if(skillName.equals("大吼（改）")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						boolean isHit=false;
						if(enemy[i].PETRUFY_TURN[0]<=0&&enemy[i].SLEEP_TURN<=0&&enemy[i].LIGHT_TURN<=0){
							if(judgeCanDodge(mainRole,enemy[i],0)){
								isHit=true;
							}
						}else{
							isHit=true;
						}
						if(enemy[i].POMO>0){
							isHit=false;
						}
						if(isHit){
							clearAllDbf(enemy[i],1);
							enemy[i].weakNess_TURN[0]=2;
							enemy[i].weakNess_TURN[1]=40;
							enemy[i].tempAtk=enemy[i].tempAtk-enemy[i].enemyData[2]*enemy[i].weakNess_TURN[1]/100;
							enemy[i].tempDef=enemy[i].tempDef-enemy[i].enemyData[3]*enemy[i].weakNess_TURN[1]/100;
							enemy[i].tempMove=enemy[i].tempMove-enemy[i].enemyData[4]*enemy[i].weakNess_TURN[1]/100;
						}else{
							enemy[i].dodgeSuccess=true;
						}
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						boolean isHit=false;
						if(roles[i].PETRUFY_TURN[0]<=0&&roles[i].SLEEP_TURN<=0&&roles[i].LIGHT_TURN<=0){
							if(judgeCanDodge(mainRole,roles[i],0)){
								isHit=true;
							}
						}else{
							isHit=true;
						}
						if(roles[i].POMO>0){
							isHit=false;
						}
						if(isHit){
							clearAllDbf(roles[i],0);
							roles[i].weakNess_TURN[0]=2;
							roles[i].weakNess_TURN[1]=40;
							roles[i].tempAtk=roles[i].tempAtk-roles[i].statusData[22]*roles[i].weakNess_TURN[1]/100;
							roles[i].tempDef=roles[i].tempDef-roles[i].statusData[23]*roles[i].weakNess_TURN[1]/100;
							roles[i].tempMove=roles[i].tempMove-roles[i].statusData[24]*roles[i].weakNess_TURN[1]/100;
						}else{
							roles[i].dodgeSuccess=true;
						}
					}
				}
			}
		}else if(skillName.equals("沉默")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			boolean isHit=false;
			if(beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0&&beiRole.LIGHT_TURN<=0){
				if(judgeCanDodge(mainRole,beiRole,0)){
					isHit=true;
				}
			}else{
				isHit=true;
			}
			if(beiRole.POMO>0){
				isHit=false;
			}
			if(isHit){
				if(battleType==1){
					clearAllDbf(beiRole,1);
				}else if(battleType==2){
					clearAllDbf(beiRole,0);
				}
				beiRole.SILENCE_TURN=2;
			}else{
				beiRole.dodgeSuccess=true;
			}
		}else if(skillName.equals("救援")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//将自身一半HP平分给存活的队友
			int tempRecoad=mainRole.hpLast/2;
			mainRole.hpLast-=tempRecoad;
			byte[] byteArr=null;
			if(battleType==3){
				byte i;
				for(i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						byteArr=Tools.addToByteArr(byteArr, i);
					}
				}
				int blood=tempRecoad/byteArr.length;
				for(i=0;i<byteArr.length;i++){
					roles[byteArr[i]].hpLast=roles[byteArr[i]].hpLast+blood;
				}
			}else if(battleType==4){
				byte i;
				for(i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						byteArr=Tools.addToByteArr(byteArr, i);
					}
				}
				int blood=tempRecoad/byteArr.length;
				for(i=0;i<byteArr.length;i++){
					enemy[byteArr[i]].hpLast=enemy[byteArr[i]].hpLast+blood;
				}
			}
		}else if(skillName.equals("风刃")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			int oneNum=getTowStutasDiff(mainRole,beiRole);
			oneNum=oneNum+200;
			int offset=MyTools.getRandNum(0, 5);
			int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[3]/10)*oneNum/100-beiRole.tempDef+offset;
			if(reduceHP<=1){
				reduceHP=1;
			}
			beiRole.hpLast=beiRole.hpLast-reduceHP;
		}else if(skillName.equals("真风刃")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//技能对全部敌人生效
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						int oneNum=getTowStutasDiff(mainRole,enemy[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[3]/10)*oneNum/100-enemy[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						enemy[i].hpLast=enemy[i].hpLast-reduceHP;
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						int oneNum=getTowStutasDiff(mainRole,roles[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[3]/10)*oneNum/100-roles[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						roles[i].hpLast=roles[i].hpLast-reduceHP;
					}
				}
			}
		}else if(skillName.equals("落石")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			int oneNum=getTowStutasDiff(mainRole,beiRole);
			oneNum=oneNum+200;
			int offset=MyTools.getRandNum(0, 5);
			int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[0]/10)*oneNum/100-beiRole.tempDef+offset;
			if(reduceHP<=1){
				reduceHP=1;
			}
			beiRole.hpLast=beiRole.hpLast-reduceHP;
		}else if(skillName.equals("真落石")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//技能对全部敌人生效
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						int oneNum=getTowStutasDiff(mainRole,enemy[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[0]/10)*oneNum/100-enemy[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						enemy[i].hpLast=enemy[i].hpLast-reduceHP;
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						int oneNum=getTowStutasDiff(mainRole,roles[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[0]/10)*oneNum/100-roles[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						roles[i].hpLast=roles[i].hpLast-reduceHP;
					}
				}
			}
		}else if(skillName.equals("烈焰")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			int oneNum=getTowStutasDiff(mainRole,beiRole);
			oneNum=oneNum+200;
			int offset=MyTools.getRandNum(0, 5);
			//此技能物理攻击
			int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[2]/10)*oneNum/100-beiRole.tempDef+offset;
			if(reduceHP<=1){
				reduceHP=1;
			}
			beiRole.hpLast=beiRole.hpLast-reduceHP;
		}else if(skillName.equals("真烈焰")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//技能对全部敌人生效
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						int oneNum=getTowStutasDiff(mainRole,enemy[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						//此技能物理攻击
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[2]/10)*oneNum/100-enemy[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						enemy[i].hpLast=enemy[i].hpLast-reduceHP;
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						int oneNum=getTowStutasDiff(mainRole,roles[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						//此技能物理攻击
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[2]/10)*oneNum/100-roles[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						roles[i].hpLast=roles[i].hpLast-reduceHP;
					}
				}
			}
		}else if(skillName.equals("水鸣波")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			int oneNum=getTowStutasDiff(mainRole,beiRole);
			oneNum=oneNum+200;
			int offset=MyTools.getRandNum(0, 5);
			//此技能物理攻击
			int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[1]/10)*oneNum/100-beiRole.tempDef+offset;
			if(reduceHP<=1){
				reduceHP=1;
			}
			beiRole.hpLast=beiRole.hpLast-reduceHP;
		}else if(skillName.equals("真水鸣波")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//技能对全部敌人生效
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						int oneNum=getTowStutasDiff(mainRole,enemy[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						//此技能物理攻击
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[1]/10)*oneNum/100-enemy[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						enemy[i].hpLast=enemy[i].hpLast-reduceHP;
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						int oneNum=getTowStutasDiff(mainRole,roles[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						//此技能物理攻击
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[1]/10)*oneNum/100-roles[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						roles[i].hpLast=roles[i].hpLast-reduceHP;
					}
				}
			}
		}else if(skillName.equals("星尘坠落")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			int offset=MyTools.getRandNum(0, 5);
			//此技能物理攻击
			int reduceHP=mainRole.tempAtk*25/10-beiRole.tempDef+offset;
			if(reduceHP<=1){
				reduceHP=1;
			}
			beiRole.hpLast=beiRole.hpLast-reduceHP;
		}else if(skillName.equals("真星尘坠落")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						int offset=MyTools.getRandNum(0, 5);
						//此技能物理攻击
						int reduceHP=mainRole.tempAtk*25/10-enemy[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						enemy[i].hpLast=enemy[i].hpLast-reduceHP;
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						int offset=MyTools.getRandNum(0, 5);
						//此技能物理攻击
						int reduceHP=mainRole.tempAtk*25/10-roles[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						roles[i].hpLast=roles[i].hpLast-reduceHP;
					}
				}
			}
		}else if(skillName.equals("地精附体")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(battleType==3){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						//清除全部增益buff
						clearAllbf(roles[i],0);
						//设置状态
						roles[i].DIJIN_TURN=3;
						roles[i].tempDef=roles[i].tempDef+roles[i].statusData[23]*15/100;
					}
				}
			}else if(battleType==4){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						//清除全部增益buff
						clearAllbf(enemy[i],1);
						//设置状态
						enemy[i].DIJIN_TURN=3;
						enemy[i].tempDef=enemy[i].tempDef+enemy[i].enemyData[3]*15/100;
					}
				}
			}
		}else if(skillName.equals("风精附体")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(battleType==3){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						//清除全部增益buff
						clearAllbf(roles[i],0);
						//设置状态
						roles[i].FENGJIN_TURN=3;
						roles[i].tempMove=roles[i].tempMove+roles[i].statusData[24]*15/100;
					}
				}
			}else if(battleType==4){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						//清除全部增益buff
						clearAllbf(enemy[i],1);
						//设置状态
						enemy[i].FENGJIN_TURN=3;
						enemy[i].tempMove=enemy[i].tempMove+enemy[i].enemyData[4]*15/100;
					}
				}
			}
		}else if(skillName.equals("火精附体")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(battleType==3){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						//清除全部增益buff
						clearAllbf(roles[i],0);
						//设置状态
						roles[i].HUOJIN_TURN=3;
						roles[i].tempAtk=roles[i].tempAtk+roles[i].statusData[22]*15/100;
					}
				}
			}else if(battleType==4){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						//清除全部增益buff
						clearAllbf(enemy[i],1);
						//设置状态
						enemy[i].HUOJIN_TURN=3;
						enemy[i].tempAtk=enemy[i].tempAtk+enemy[i].enemyData[2]*15/100;
					}
				}
			}
		}else if(skillName.equals("水精附体")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(battleType==3){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						//清除全部增益buff
						clearAllbf(roles[i],0);
						//设置状态
						roles[i].SHUIJIN_TURN=3;
						roles[i].hpLast=roles[i].hpLast+roles[i].hpLast*15/100;
						roles[i].statusData[3]=roles[i].hpLast;
						roles[i].statusData[16]+=roles[i].statusData[16]*15/100;
					}
				}
			}else if(battleType==4){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						//清除全部增益buff
						clearAllbf(enemy[i],1);
						//设置状态
						enemy[i].SHUIJIN_TURN=3;
						enemy[i].hpLast=enemy[i].hpLast+enemy[i].hpLast*15/100;
						enemy[i].enemyData[1]=enemy[i].hpLast;
						enemy[i].enemyData[6]+=enemy[i].enemyData[6]*15/100;
					}
				}
			}
		}else if(skillName.equals("携程伴侣1")||skillName.equals("携程伴侣2")||skillName.equals("携程伴侣3")){
			//成功几率
			int[] tmpInt=new int[3];
			tmpInt[0]=30;
			tmpInt[1]=40;
			tmpInt[2]=50;
			
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.statusData[5]-=totalMP;

			int tmpRand=MyTools.getRandInt(0, 100);
			if(tmpRand<tmpInt[tmpIndex]){
				beiRole.hpLast=0;
				beiRole.enemyData[8]=1;
			}
			//施放技能的宠物退出战斗
			for(int i=0;i<GameData.myPet.length;i++){
				if(GameData.myPet[i].onlyId==SceneCanvas.self.game.battle.
						roles[roleIndex].onlyId){
					GameData.myPet[i].canBattle=false;
					GameData.canBtNum--;
					GameData.myPet[i].alreadyBattle=true;break;
				}
			}
			GameData.updateBattlePetData(SceneCanvas.self.game.battle.roles);
			roles[roleIndex]=null;
		}else if(skillName.equals("治愈术")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			beiRole.hpLast=beiRole.hpLast+mainRole.tempAtk;
			if(battleType==3){
				if(beiRole.hpLast>beiRole.statusData[16]){
					beiRole.hpLast=beiRole.statusData[16];
				}
			}else if(battleType==4&&beiRole.hpLast>beiRole.enemyData[6]){
				beiRole.hpLast=beiRole.enemyData[6];
			}
		}
		//同步MP、刷新攻击力；防御状态下减少本次所受伤害
		int i;
		for(i=0;i<roles.length;i++){
			if(roles[i]!=null){
				roles[i].statusData[5]=roles[i].mpLast;
				if(roles[i].statusData[3]>0){
					roles[i].tempAtk=roles[i].tempAtk+updateAddAtk(roles[i],0);
				}
				if(roles[i].defStatus&&roles[i].hpLast<roles[i].statusData[3]){
					int tmpNum=(roles[i].statusData[3]-roles[i].hpLast)/5;
					if(tmpNum!=0){
						roles[i].hpLast=roles[i].statusData[3]-tmpNum;
					}
				}
			}
		}
		for(i=0;i<enemy.length;i++){
			enemy[i].enemyData[13]=enemy[i].mpLast;
			if(enemy[i].enemyData[1]>0){
				enemy[i].tempAtk=enemy[i].tempAtk+updateAddAtk(enemy[i],1);
			}
			if(enemy[i].defStatus&&enemy[i].hpLast<enemy[i].enemyData[1]){
				int tmpNum=(enemy[i].enemyData[1]-enemy[i].hpLast)/5;
				if(tmpNum!=0){
					enemy[i].hpLast=enemy[i].enemyData[1]-tmpNum;
				}
			}
		}
	}

	private int updateAddAtk(MySprite sp, int type) {
		int tmpRecordAtk = 0;
		if (sp.battleSkillIndex != null) {
			for (int j = 0; j < sp.battleSkillIndex.length; j++) {
				if (sp.battleSkillIndex[j] == 164) {// 地魂之球
					if ((sp.tempStutas[0] - sp.roleStutas[0]) != 0) {
						if (type == 0) {
							tmpRecordAtk += ((sp.tempStutas[0] - sp.roleStutas[0])
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += ((sp.tempStutas[0] - sp.roleStutas[0])
									* sp.enemyData[2] / 10);
						}
					}
				} else if (sp.battleSkillIndex[j] == 167) {// 水魂之球
					if (sp.tempStutas[1] - sp.roleStutas[1] != 0) {
						if (type == 0) {
							tmpRecordAtk += ((sp.tempStutas[1] - sp.roleStutas[1])
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += ((sp.tempStutas[1] - sp.roleStutas[1])
									* sp.enemyData[2] / 10);
						}
					}
				} else if (sp.battleSkillIndex[j] == 166) {// 火魂之球
					if (sp.tempStutas[2] - sp.roleStutas[2] != 0) {
						if (type == 0) {
							tmpRecordAtk += ((sp.tempStutas[2] - sp.roleStutas[2])
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += ((sp.tempStutas[2] - sp.roleStutas[2])
									* sp.enemyData[2] / 10);
						}
					}
				} else if (sp.battleSkillIndex[j] == 165) {// 风魂之球
					if (sp.tempStutas[3] - sp.roleStutas[3] != 0) {
						if (type == 0) {
							tmpRecordAtk += ((sp.tempStutas[3] - sp.roleStutas[3])
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += ((sp.tempStutas[3] - sp.roleStutas[3])
									* sp.enemyData[2] / 10);
						}
					}
				}
			}
			return tmpRecordAtk;
		}
		return tmpRecordAtk;
	}

	private int attachedAtk(MySprite sp, int type) {
		int tmpRecordAtk = 0;
		if (sp.battleSkillIndex != null) {
			for (int j = 0; j < sp.battleSkillIndex.length; j++) {
				if (sp.battleSkillIndex[j] == 164) {// 地魂之球
					if (sp.tempStutas[0] > 0) {
						if (type == 0) {
							tmpRecordAtk += (sp.tempStutas[0]
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += (sp.tempStutas[0]
									* sp.enemyData[2] / 10);
						}
					}
				}
				if (sp.battleSkillIndex[j] == 167) {// 水魂之球
					if (sp.tempStutas[1] > 0) {
						if (type == 0) {
							tmpRecordAtk += (sp.tempStutas[1]
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += (sp.tempStutas[1]
									* sp.enemyData[2] / 10);
						}
					}
				}
				if (sp.battleSkillIndex[j] == 166) {// 火魂之球
					if (sp.tempStutas[2] > 0) {
						if (type == 0) {
							tmpRecordAtk += (sp.tempStutas[2]
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += (sp.tempStutas[2]
									* sp.enemyData[2] / 10);
						}
					}
				}
				if (sp.battleSkillIndex[j] == 165) {// 风魂之球
					if (sp.tempStutas[3] > 0) {
						if (type == 0) {
							tmpRecordAtk += (sp.tempStutas[3]
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += (sp.tempStutas[3]
									* sp.enemyData[2] / 10);
						}
					}
				}
			}
			return tmpRecordAtk;
		}
		return tmpRecordAtk;
	}

	private void changeStutas(MySprite actor) {
		actor.TIAOXIE_TURN = 0;
		actor.tempStutas = new byte[4];
		for (int j = 0; j < actor.roleStutas.length; j++) {
			actor.tempStutas[j] = actor.roleStutas[j];
		}
		if (actor.tempStutas[0] > 0) {
			actor.tempStutas[2] = actor.tempStutas[0];
			actor.tempStutas[0] = 0;
		} else if (actor.tempStutas[2] > 0) {
			actor.tempStutas[0] = actor.tempStutas[2];
			actor.tempStutas[2] = 0;
		}
		if (actor.tempStutas[1] > 0) {
			actor.tempStutas[3] = actor.tempStutas[1];
			actor.tempStutas[1] = 0;
		} else if (actor.tempStutas[3] > 0) {
			actor.tempStutas[1] = actor.tempStutas[3];
			actor.tempStutas[3] = 0;
		}
	}

	/**
	 * 是否存在状态
	 * 
	 * @return true-是
	 */
	private boolean judgeExistState(MySprite actor) {
		return actor.DRUG_TURN != null && actor.DRUG_TURN[0] > 0 ? true
				: actor.PETRUFY_TURN != null
						&& actor.PETRUFY_TURN[0] > 0 ? true
						: actor.SLEEP_TURN > 0 ? true : actor.MESS_TURN > 0;
	}

	private void clearAllLightBf(MySprite actor) {
		actor.SHOUHU_TURN = 0;
		actor.JIN_TURN = 0;
		actor.LIGHT_TURN = 0;
	}

	private boolean clearAllbf(MySprite actor, int enemyOrRole) {
		if (actor.EARTH_TURN[0] > 0) {
			actor.tempStutas[0] -= actor.roleStutas[0] * actor.EARTH_TURN[1]
					/ 100;
			actor.EARTH_TURN = new byte[2];
		}
		if (actor.SEA_TURN[0] > 0) {
			actor.tempStutas[1] -= actor.roleStutas[1] * actor.SEA_TURN[1]
					/ 100;
			actor.SEA_TURN = new byte[2];
		}
		if (actor.FIRE_TURN[0] > 0) {
			actor.tempStutas[2] -= actor.roleStutas[2] * actor.FIRE_TURN[1]
					/ 100;
			actor.FIRE_TURN = new byte[2];
		}
		if (actor.WIND_TURN[0] > 0) {
			actor.tempStutas[3] -= actor.roleStutas[3] * actor.WIND_TURN[1]
					/ 100;
			actor.WIND_TURN = new byte[2];
		}

		if (actor.DIJIN_TURN > 0) {
			if (enemyOrRole == 0) {
				actor.tempDef -= actor.statusData[23] * 15 / 100;
			} else if (enemyOrRole == 1) {
				actor.tempDef -= actor.enemyData[3] * 15 / 100;
			}
			actor.DIJIN_TURN = 0;
		}
		if (actor.FENGJIN_TURN > 0) {
			if (enemyOrRole == 0) {
				actor.tempMove -= actor.statusData[24] * 15 / 100;
			} else if (enemyOrRole == 1) {
				actor.tempMove -= actor.enemyData[4] * 15 / 100;
			}
			actor.FENGJIN_TURN = 0;
		}
		if (actor.HUOJIN_TURN > 0) {
			if (enemyOrRole == 0) {
				actor.tempAtk -= actor.statusData[22] * 15 / 100;
			} else if (enemyOrRole == 1) {
				actor.tempAtk -= actor.enemyData[2] * 15 / 100;
			}
			actor.HUOJIN_TURN = 0;
		}
		if (actor.SHUIJIN_TURN > 0) {
			if (enemyOrRole == 0) {
				actor.statusData[16] = actor.statusData[16] * 100 / 115;
				if (actor.hpLast > actor.statusData[16]) {
					actor.hpLast = actor.statusData[16];
				}
				actor.statusData[3] = actor.hpLast;
			} else if (enemyOrRole == 1) {
				actor.enemyData[6] = actor.enemyData[6] * 100 / 115;
				if (actor.hpLast > actor.enemyData[6]) {
					actor.hpLast = actor.enemyData[6];
				}
				actor.enemyData[1] = actor.hpLast;
			}
			actor.SHUIJIN_TURN = 0;
		}

		return true;

	}

	private void clearAllDbf(MySprite actor, int type) {
		if (type == 1) {
			if (actor.DRUNK_TURN[0] > 0) {
				// DRUNK_TURN[1] is a percentage: move 50 with value 30 restores 15.
				actor.tempMove += actor.enemyData[4] * actor.DRUNK_TURN[1] / 100;
				actor.DRUNK_TURN = new byte[2];
			}
			if (actor.SILENCE_TURN > 0) {
				actor.SILENCE_TURN = 0;
			}
			if (actor.weakNess_TURN[0] > 0) {
				actor.tempAtk += actor.enemyData[2] * actor.weakNess_TURN[1]
						/ 100;
				actor.tempDef += actor.enemyData[3] * actor.weakNess_TURN[1]
						/ 100;
				actor.tempMove += actor.enemyData[4] * actor.weakNess_TURN[1]
						/ 100;
				actor.weakNess_TURN = new byte[2];
			}
		} else if (type == 0) {
			if (actor.DRUNK_TURN[0] > 0) {
				actor.tempMove += actor.statusData[24] * actor.DRUNK_TURN[1] / 100;
				actor.DRUNK_TURN = new byte[2];
			}
			if (actor.SILENCE_TURN > 0) {
				actor.SILENCE_TURN = 0;
			}
			if (actor.weakNess_TURN[0] > 0) {
				actor.tempAtk += actor.statusData[22] * actor.weakNess_TURN[1]
						/ 100;
				actor.tempDef += actor.statusData[23] * actor.weakNess_TURN[1]
						/ 100;
				actor.tempMove += actor.statusData[24] * actor.weakNess_TURN[1]
						/ 100;
				actor.weakNess_TURN = new byte[2];
			}
		}
	}

	/**
	 * 清理角色全部状态
	 */
	public static void initialAllState(MySprite actor) {
		actor.DRUG_TURN = new byte[2];// 中毒
		actor.PETRUFY_TURN = new byte[2];// 石化
		actor.SLEEP_TURN = 0;
		actor.MESS_TURN = 0;

		actor.DRUNK_TURN = new byte[2];// 酒醉
		actor.SHOUHU_TURN = 0;// 守护
		actor.JIN_TURN = 0;// 金
		actor.LIGHT_TURN = 0;// 光

		actor.EARTH_TURN = new byte[2];// 地
		actor.SEA_TURN = new byte[2];// 水
		actor.FIRE_TURN = new byte[2];// 火
		actor.WIND_TURN = new byte[2];// 风
		actor.TIAOXIE_TURN = 0;

		actor.DIJIN_TURN = 0;
		actor.FENGJIN_TURN = 0;
		actor.HUOJIN_TURN = 0;
		actor.SHUIJIN_TURN = 0;

		actor.SILENCE_TURN = 0;

		actor.ZHONGQ = new byte[2];
		actor.BEISHUI_TURN = new byte[2];
		actor.duoCheng = new byte[2];
		actor.weakNess_TURN = new byte[2];
		actor.POMO = 0;
	}

	/**
	 * 获取存活敌人的索引（敌人索引加10）
	 */
	public byte[] getLivedEnemysIndex() {
		int liveCount = 0;
		int i = 0;
		for (i = 0; i < enemy.length; i++) {
			if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
				liveCount++;
			}
		}
		byte[] enemyIndexs = new byte[liveCount];
		int index = 0;
		for (i = 0; i < enemy.length; i++) {
			if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
				enemyIndexs[index] = (byte) (i + 10);
				index++;
			}
		}
		return enemyIndexs;
	}

	public void battleLose() {
		Battle.this.playBattleMusic(2);
		if (!deathBattle && !commonBattle && !bossBattle) {
			loseInfo = new String[] { "\u6218\u6597\u5931\u8d25",
					"\u91d1\u94b1\u635f\u5931\u4e00\u534a",
					"\u81ea\u52a8\u56de\u6751" };
		} else {
			loseInfo = new String[] { "\u6218\u6597\u5931\u8d25" };
		}
		loseInfoIndex = 0;
		GameData.updateRoleData(roles);
		battleState = 5;
	}

	public void rechangeRoleBody() {
		GameData.updateRoleData(GameData.teamRoles);
	}

	public void newTurn() {
		// 更新可以使用物品标志
		updateCanUsedItems();
		changeEnemyTurnEffect();
		changeRolesTurnEffect();
		boolean allFr = false;
		for (int i = 0; i < roles.length; i++) {
			if (roles[i].statusData[3] > 0 && roles[i].PETRUFY_TURN[0] == 0
					&& roles[i].SLEEP_TURN == 0 && roles[i].MESS_TURN == 0) {
				allFr = true;
				break;
			}
		}

		if (allFr) {
			if (autoBattle) {
				inAutoBattle = true;
			} else {
				inAutoBattle = false;
			}
			if (inAutoBattle == true) {
				battleIndex = 0;
				attackStep = 0;
				Battle.this.startBattle();
			} else {
				battleState = 1;
				commandState = 0;
				battleIndex = 0;
				attackStep = 0;
				cmdRoleIndex = 0;
				roleIndex = cmdRoleQueue[cmdRoleIndex];
				if (roles[roleIndex].statusData[3] <= 0
						|| roles[roleIndex].PETRUFY_TURN[0] > 0
						|| roles[roleIndex].SLEEP_TURN > 0
						|| roles[roleIndex].MESS_TURN > 0) {
					for (int j = 0; j < cmdRoleQueue.length; j++) {
						if (roles[cmdRoleQueue[j]].statusData[3] > 0
								&& roles[cmdRoleQueue[j]].PETRUFY_TURN[0] == 0
								&& roles[cmdRoleQueue[j]].SLEEP_TURN == 0
								&& roles[cmdRoleQueue[j]].MESS_TURN == 0) {
							cmdRoleIndex = (byte) j;
							roleIndex = cmdRoleQueue[cmdRoleIndex];
							break;
						}
					}
				}
				commandPc = null;
				if (cmdRoleIndex > 0) {
					menuIndex = 8;
				} else {
					menuIndex = 0;
				}
				UIModule.initEddyList(2);
			}
		} else {
			battleIndex = 0;
			attackStep = 0;
			Battle.this.startBattle();
		}
	}

	/**
	 * 主角和敌人的血量、魔法量UI显示
	 */
	public void drawbattleHPMPBar(Graphics g, MySprite dead, Image numberImgs,
			int length, int x, int y) {
		short hpbarLength = (short) (dead.statusData[3] * (length - 2) / dead.statusData[16]);
		short mpbarLength = (short) (dead.statusData[5] * (length - 2) / dead.statusData[17]);
		int fx = x;
		int fy = y;
		int sx = x;
		int sy = y + 10;

		// 血量、魔法量底框
		g.setColor(0x38A3C4);
		g.fillRect(fx, fy, length, 6);
		g.fillRect(fx - 1, fy + 1, length + 2, 4);
		g.setColor(0x6C1712);
		g.fillRect(fx, fy + 1, length, 4);
		g.setColor(0xA20C0C);
		g.fillRect(fx, fy + 2, length, 2);

		g.setColor(0x38A3C4);
		g.fillRect(sx, sy, length, 6);
		g.fillRect(sx - 1, sy + 1, length + 2, 4);
		g.setColor(0x184490);
		g.fillRect(sx, sy + 1, length, 4);
		g.setColor(0x2F8ECE);
		g.fillRect(sx, sy + 2, length, 2);

		if (hpbarLength > 0) {
			g.setColor(0xE02F20);
			g.drawLine(fx, fy + 1, fx + 1 + hpbarLength, fy + 1);
			g.drawLine(fx, fy + 3, fx + 1 + hpbarLength, fy + 3);
			g.drawLine(fx, fy + 4, fx + 1 + hpbarLength, fy + 4);
			g.setColor(0xFAEEF0);
			g.drawLine(fx, fy + 2, fx + 1 + hpbarLength, fy + 2);
		}

		if (mpbarLength > 0) {
			g.setColor(0x28C0F0);
			g.drawLine(sx, sy + 1, sx + 1 + mpbarLength, sy + 1);
			g.drawLine(sx, sy + 3, sx + 1 + mpbarLength, sy + 3);
			g.drawLine(sx, sy + 4, sx + 1 + mpbarLength, sy + 4);
			g.setColor(0xFAEEF0);
			g.drawLine(sx, sy + 2, sx + 1 + mpbarLength, sy + 2);
		}

		// 显示血量、魔法量数值
		Tools.drawNumberImage(g, dead.statusData[3], (x + 24), y, numberImgs,
				7, 10, 20);
		Tools.drawNumberImage(g, dead.statusData[5], (x + 24), y + 8,
				numberImgs, 7, 10, 20);

	}

  public void updatePetData(int index)
  {
    String aniPath = null;
    if (this.roles[index].id % 6 == 0)
      aniPath = "/ft/monster/" + this.roles[index].id / 6 + ".av";
    else
      aniPath = "/ft/monster/" + (1 + this.roles[index].id / 6) + ".av";
    int[][] petColor = MyTools.loadPetColor(this.roles[index].id);
    this.roles[index].battleSelfAni = new Animate();
    this.roles[index].battleSelfAni.hMirror = true;
    if (petColor != null)
      this.roles[index].battleSelfAni.readFile(aniPath, null, null, null, petColor[0], petColor[1], 1);
    else
      this.roles[index].battleSelfAni.readFile(aniPath);
    this.roles[index].duo = new Animate();
    this.roles[index].duo.readFile("/skill/zhongdu.av");
    this.roles[index].hr = new Animate();
    this.roles[index].hr.readFile("/skill/zhonghunluan.av");
    this.roles[index].sif = new Animate();
    this.roles[index].sif.readFile("/skill/zhongshihua.av");
    this.roles[index].sleep = new Animate();
    this.roles[index].sleep.readFile("/skill/zhongshuimian.av");
    this.roles[index].flashAv = new Animate();
    this.roles[index].flashAv.readFile("/map/pictures/flash.av");
    this.roles[index].bxPosition = this.roleX[index];
    this.roles[index].byPosition = this.roleY[index];
    this.roles[index].visible = true;
    Vector skillIds = new Vector();
    this.roles[index].battleSkillIndex = null;
    Vector skills = new Vector();
    this.roles[index].battleRealSkill = null;
    this.roles[index].tmpBattleSkill = null;
    for (int i = 0; (this.roles[index].mySkill != null) && (i < this.roles[index].mySkill.length); i++)
      if (Skill.battleSkill[(-1 + this.roles[index].mySkill[i])] == 1)
      {
        if (!Tools.intArrContain(this.bfSkill, this.roles[index].mySkill[i]))
          this.roles[index].tmpBattleSkill = Tools.addToShortArr(this.roles[index].tmpBattleSkill, this.roles[index].mySkill[i]);
        skillIds.addElement(new Short(this.roles[index].mySkill[i]));
        skills.addElement(this.roles[index].skill[i]);
      }
    if (skillIds.size() > 0)
    {
      this.roles[index].battleSkillIndex = new short[skillIds.size()];
      this.roles[index].battleRealSkill = new Skill[skills.size()];
      Short[] skillIdArr = new Short[skillIds.size()];
      skillIds.copyInto(skillIdArr);
      for (int j = 0; j < this.roles[index].battleSkillIndex.length; j++)
      {
        this.roles[index].battleSkillIndex[j] = skillIdArr[j].shortValue();
        this.roles[index].battleRealSkill[j] = ((Skill)skills.elementAt(j));
      }
    }
    initialAllState(this.roles[index]);
    this.roles[index].tempStutas = new byte[4];
    for (int j = 0; j < this.roles[index].roleStutas.length; j++)
      this.roles[index].tempStutas[j] = this.roles[index].roleStutas[j];
    this.roles[index].tempAtk = (this.roles[index].statusData[22] + attachedAtk(this.roles[index], 0));
    this.roles[index].tempDef = this.roles[index].statusData[23];
    this.roles[index].tempMove = this.roles[index].statusData[24];
    this.roles[index].hpLast = this.roles[index].statusData[3];
    this.roles[index].mpLast = this.roles[index].statusData[5];
  }

  public void updateRoles()
  {
    this.playerXOffset = new byte[this.roles.length];
    this.playerYOffset = new byte[this.roles.length];
    this.queue = ((short[][])Array.newInstance(Short.TYPE, new int[] { this.enemyCount + this.roles.length, 2 }));
    int k;
    for (int i = 0; (this.roles != null) && (i < this.roles.length); i++)
    {
      this.queue[i][0] = ((short)i);
      if (this.roles[i] != null)
      {
        k = this.roles[i].getTotalSpeed();
        this.queue[i][1] = ((short)k);
      }
      else
      {
        this.queue[i][1] = 0;
      }
    }
    // enemies follow the roles in the queue, with ids starting at 10
    int i = this.roles.length;
    for (int j = 0; j < this.enemyCount; j++)
    {
      this.queue[(i + j)][0] = ((short)(j + 10));
      this.queue[(i + j)][1] = ((short)this.enemy[j].enemyData[4]);
    }
    MyTools.sort(this.queue, 1, 0);
    this.cmdRoleQueue = new byte[this.roles.length];
    k = 0;
    for (int m = 0; m < this.roles.length; m++)
    {
      this.cmdRoleQueue[k] = ((byte)m);
      k++;
    }
  }

  private void popUpBox(Graphics g, int x, int y, int w, int h)
  {
    g.setColor(1544668);
    g.fillRoundRect(x, y, w, h, 6, 6);
    g.drawRoundRect(x, y, w, h, 6, 6);
    g.setColor(6679799);
    g.fillRoundRect(1 + x, 1 + y, w - 2, h - 2, 6, 6);
    g.drawRoundRect(1 + x, 1 + y, w - 2, h - 2, 6, 6);
    g.setColor(1544668);
    g.fillRoundRect(2 + x, 2 + y, w - 4, h - 4, 4, 4);
    g.drawRoundRect(2 + x, 2 + y, w - 4, h - 4, 4, 4);
    g.setColor(4045266);
    g.fillRect(3 + x, 3 + y, -5 + w, -5 + h);
  }

  public void newBattleOrder()
  {
    MyTools.sort(this.queue, 1, 0);
    for (int i = 1; i < this.queue.length; i++)
      if ((this.queue[i][0] < 10) && (this.roles[this.queue[i][0]] != null) && ((this.roles[this.queue[i][0]].playerNextAct == 3) || ((this.roles[this.queue[i][0]].playerNextAct == 1) && (Tools.intArrContain(this.zhonQarr, this.roles[this.queue[i][0]].tmpBattleSkill[this.roles[this.queue[i][0]].choosedSkill])))) && (this.roles[this.queue[i][0]].SLEEP_TURN == 0) && (this.roles[this.queue[i][0]].MESS_TURN == 0) && (this.roles[this.queue[i][0]].PETRUFY_TURN[0] == 0))
      {
        // move this role to the front of the queue
        short[][] moved = (short[][])Array.newInstance(Short.TYPE, new int[] { 1, 2 });
        moved[0][0] = this.queue[i][0];
        moved[0][1] = this.queue[i][1];
        for (int j = i - 1; j >= 0; j--)
        {
          this.queue[(j + 1)][0] = this.queue[j][0];
          this.queue[(j + 1)][1] = this.queue[j][1];
        }
        this.queue[0][0] = moved[0][0];
        this.queue[0][1] = moved[0][1];
      }
  }

  public void battleWin()
  {
    if (Message.islvLimitCancel)
      win();
    else
    {
      for (int j = 0; j < this.roles.length; j++)
        if ((this.roles[j] != null) && (this.roles[j].statusData[3] > 0) && (this.roles[j].statusData[0] >= 30))
          this.outLv = true;
      if (this.outLv)
      {
        Message.showSmsBoard("/bin/smsmenu.bin");
        SceneCanvas.self.game.smsBoard.smsBuy(12);
        winorend = 2;
      }
      else
      {
        win();
      }
    }
  }
}
