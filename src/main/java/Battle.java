import java.util.Random;
import javax.microedition.lcdui.Image;

public final class Battle {
    public static final byte ST_LOADING = 0;
    public static final byte ST_GAMEING = 1;
    public static final byte CHANGEPET = 3;
    public static final byte CATCH = 5;
    public static final byte PETJINENG = 9;
    public static final byte PETWAIT = 10;
    public static final byte PETDEFENCE = 11;//宠物防御
    public static final byte PETRECALL = 12;
    public static final byte PETGONGJI = 8;
    public short[][] canUsedItems;

    public static final byte STATE_CHAT = 0;
    public static final byte STATE_COMMAND = 1;
    public static final byte STATE_PLAYERACT = 2;
    public static final byte STATE_ENEMYACT = 3;
    public static final byte STATE_WIN = 4;
    public static final byte STATE_LOSE = 5;

    /**
     * STATE_SHOWINFO (7) and TAOPAO (6) share one value range with the STATE_ constants, so all of
     * them must stay distinct.
     */
    public static final byte STATE_SHOWINFO = 7;
    public static final byte TAOPAO = 6;

    /**
     * startBattle is 1 and initBattle is 2, so the numeric order of these phase values differs
     * from the order of the declarations.
     */
    public static final byte initBattle = 2;
    public static final byte startBattle = 1;
    public static final byte callBattle = 3;
    public static final byte endBattle = 4;
    public static final byte CMD_MENU_CHOOSING = 0;
    public static final byte CMD_ATK_CHOOSING = 1;
    public static final byte CMD_SKILL_CHOOSESKILL = 2;
    public static final byte CMD_ITEM_CHOOSEITEM = 3;
    public static final byte CMD_SHOP = 4;
    public static final byte CMD_CHOOSEPET = 5;
    public static final byte CMD_PET_CHOOSETARGET = 6;
    public static final byte CMD_CATCH_CHOOSING = 7;
    public static final byte CMD_CATCH_CALLBACK = 8;
    /**
     * The value is CMD_SKILL_CHOOSESKILL (2) with a 1 appended, keeping this target step apart
     * from the 0 to 8 command states.
     */
    public static final byte CMD_SKILL_CHOOSESKILL_CHOOSETARGET = 21;
    /**
     * The value is CMD_ITEM_CHOOSEITEM (3) with a 1 appended, following the same pattern as 21.
     */
    public static final byte CMD_ITEM_CHOOSEITEM_CHOOSETARGET = 31;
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
    public byte[] beatRoleIndex;
    private byte loadingPercent = 0;
    public int[] textColor;
    public PetData[] petroles;

    byte battleType;
    public byte battleState = STATE_CHAT;
    public String[] winInfo = null;
    public short winIndex = 0;
    short showInfoCounter;
    public short winInfoIndex = 0;
    public String[] loseInfo = null;
    public byte loseInfoIndex = 0;
    public byte state = ST_LOADING;
    public boolean inAutoBattle = false;
    public boolean inDuoBattle = false;
    public MySprite[] roles;
    public MySprite[] enemy;
    byte[] playerXOffset;
    byte[] playerYOffset;
    byte[] enemyXOffset;
    String enemyAttackScript = null;
    boolean isDrawBlood = false;
    int drawBloodIndex = 0;
    public boolean isDef = false;
    boolean jbBattle = false;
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
    byte enemyCount = 0;
    private byte whoTurn;
    public int attackStep = 0;
    private Image whiteNumber = null;
    private Image redNumber = null;
    short[] enemyX = null;
    short[] enemyY = null;
    byte maxRound = 2;
    public byte enemyIndex = 0;
    private byte[] tmpBattleAct;
    public byte roleIndex = 0;
    private byte[] tmpBattleTarget;
    public byte menuIndex = 0;
    boolean frameCt;
    public byte commandState = CMD_MENU_CHOOSING;
    byte[] beatBack;
    byte clawIndex = 0;
    public byte showRow = 3;
    public byte skillIndex = 0;
    public byte cmdRoleIndex;
    public byte[] cmdRoleQueue;
    public short enemyChoosedSkillNum;
    public byte enemyNextAct;

    int fontCor = 0xffffff;
    int fontOverCor = 0x87EA6;
    public byte itemIndex = 0;
    public short noteDelay = 10;
    public short noteXOffset;
    byte chatView;

    short writeId = 0;

    byte battleNumber = -1;
    byte battleIndex;
    byte roundIndex;
    byte shock;

    boolean rolePlayEnd = false;
    boolean skillEffectsEnd = false;
    boolean lostBloodEnd = false;

    /**
     * Static, so the chosen pet index is shared by every Battle and survives creating a new one.
     */
    public static byte choosePetIndex = 0;

    byte chatShowRow = 0;
    boolean dispEnd = false;

    public static final byte GONGJI = 0;
    public static final byte ZIDONG = 1;
    public static final byte JINENG = 2;
    public static final byte WUPIN = 4;
    public static final byte MIAOSHA = 7;

    public byte actStep;
    public String[][] enemydata;
    public byte[][] effectStep;

    public byte[][] headNum;

    short[][] queue;

    short[] roleX;
    short[] roleY;

    public short[] enemys = null;

    private short[] enemyId = null; // 敌人id
    private String[] enemyName = null; // 敌人名字
    private short[][] enemyItem = null;

    public short[] enemyVisible;

    public boolean bossBattle = false;
    public boolean commonBattle;
    public boolean deathBattle = false;
    public boolean autoBattle = false;
    private short[][] enemyEquip = null;

    public Animate battleEffectAni;

    Animate petAni;
    String info;

    boolean changePetCt = false;

    private boolean moreAtk = false;

    boolean haveDoActNumber = false;

    boolean canBeatBack = false;
    private boolean turnTimerOn;

    /**
     * Static like choosePetIndex, so it carries over between battles.
     */
    public static byte petIndex;

    public static short totalEquip;
    public static short totalItem;
    public static short totalStuff;

    public static int winorend = 0;
    boolean haveDisp = false;

    public static String[] smsMsgArr;

    public byte haveFy = 0;
    Image BlurArray[];


    String[] enemyChat;

    boolean inCrit = false;
    int offY1 = 0;
    int offY2 = 0;
    int offY3 = 0;

    private static byte PLAYERTURN = 1;
    private static byte ENEMYTURN = 2;
    private short[][] enemyItemRnd;
    private byte[][] enemyEquipRankRnd;
    private short[][] enemyEquipRnd;
    byte recoadBattleSite = -1;

    private short stateBgHeight;
    private String fileTeam;
    private byte percent;
    Image[] commandPc = null;
    Animate[] effectArr = null;
    private Image finger;
    public short[] assignEnemyLv;

    short[] bfSkill = new short[]{157, 158, 164, 165, 166, 167, 186, 187, 188};
    short[] zhonQarr = new short[]{133, 134, 135, 136};
    short[] modelSprite = new short[]{397, 403, 409};
    short[] modelEnemy = new short[]{49, 50, 51, 52};

    Animate roleShow = null;
    boolean isShow = false;
    boolean keyCt = false;
    boolean isNoAtk = false;
    byte btIndex = 0;
    byte tmpNum = 0;
    byte noteBGoffY = 0;
    boolean showInfo = false;
    boolean setZero = false;
    int countNum = 0;
    Image Blur = null;
    int lenght = 0;

    Loading loading;
    boolean isLoaded = false;
    boolean avctEnd = false;

    boolean outLv = false;

    byte sceneOffsetY, sceneOffsetX;
    boolean chatShow;
    ChatMenu chatBoard;

    Random ran = new Random();

    // Runs the battle initialisation on a background thread and flags completion.
    class Loading implements Runnable {
        Thread innerThread = null;

        /**
         * The thread starts inside the constructor, so creating a Loading is enough to begin
         * loading.
         */
        public Loading() {
            innerThread = new Thread(this);
            innerThread.start();
        }

        public void run() {
            init();
            // With Config.moreSleep on, completion is held back a further 200 ms after init()
            // returns.
            if (Config.moreSleep) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Set only after init() and the optional pause have finished, so code polling isLoaded
            // never sees the battle as ready before initialisation returns.
            isLoaded = true;
        }
    }

    public Battle() {
        // Seeding from the clock gives each Battle its own random sequence.
        ran.setSeed(System.currentTimeMillis());
        // Only the "V8" model moves the note background down by 4; every other model keeps 0.
        if (Config.model.equals("V8")) {
            noteBGoffY = 4;
        }

        // Creating a Battle always clears Game.inGame.
        Game.inGame = false;
    }

    public boolean checkAllowBattle() {
        // Either list being non-null is enough; neither is checked for being empty.
        return enemys != null || GameData.sceneEnemys != null;
    }

    public void start() {
        // Returns at once while init() runs on a new thread; callers must wait for isLoaded. Each
        // call starts another thread and replaces the previous Loading reference.
        loading = new Loading();
    }

}
