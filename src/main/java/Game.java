/*
 * Runs the field game one scene at a time, covering loading, walking, events, menus, the hand-off
 * to battle and the endings. The canvas thread calls run once per tick. While state is
 * STATE_GAMEING, run advances the mode held in gameState, then paint draws and input reads held
 * keys. gotoScene reads scene data and calls startLoadScene, which sets STATE_LOADING and starts a
 * Loader thread whose run calls load to rebuild the map, sprite layer and events and then sets
 * isLoaded. Shared state lives in static GameData fields and the SceneCanvas.self singleton.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game {

	/**
	 * Values for gameState. run, paint, keyPressed and pointerPressed each branch on this one
	 * field, so setting it is how a caller hands control to the chat board, a menu, an animation
	 * or a battle.
	 */
	public static final byte GAME_NONE = 0;// 非游戏状态
	public static final byte GAME_WALK = 1;// 行走
	public static final byte GAME_CHAT = 2;// 对话
	public static final byte GAME_SHOWMSG = 3;// 传信息
	public static final byte GAME_SYSBOARD = 4;// 系统界面
	public static final byte GAME_DEFINENAME = 5;// 自定义命名
	public static final byte GAME_BATTLE = 6;// 战斗
	public static final byte GAME_playav = 7;// 动画
	public static final byte GAME_SMSBOARD = 8;// 邮箱界面
	public static final byte GAME_REPEAT = 9;// 重玩
	public static final byte GAME_COLLECT = 10;// 收集
	/**
	 * Values for state. startLoadScene moves to STATE_LOADING, and paint moves to STATE_GAMEING
	 * once loading has finished. endBattle drops to STATE_NONE while it tears the battle down.
	 * STATE_ENDING makes paint draw the defeat text and lets the next key return to the cover.
	 */
	static final byte STATE_NONE = 0;// 没有状态
	static final byte STATE_LOADING = 1;// 载入延时状态
	static final byte STATE_GAMEING = 2;// 游戏进行状态
	static final byte STATE_ENDING = 3;// 游戏结束状态

	 /**
	  * Key codes searched for in SceneCanvas.self.pressedKey by input. They map to the direction
	  * codes passed to changeDirect as up 1, left 2, right 3 and down 0, the same codes that
	  * doWalk and stopChatSprite use.
	  */
	 final private static int KEYUP=1;// 上摇杆
	 final private static  int KEYLEFT=2;// 左
	 final private static  int KEYRIGHT=5;// 右
	 final private static  int KEYDOWN=6;// 下
	 /**
	  * Static, so the emote animations listed in bqArray are read only once and survive across
	  * scene loads. paint indexes it with ChatMenu.bqid.
	  */
	 static Animate charav[];
	 Animate smsav;
	 Playav playav;
	 Animate hongzhen;
	 Animate lanzhen;
	 Animate long1;
	 Image gth;
	 Image ywh;
	/**
	 * Gates input(): held direction keys move the lead role only while this is true. load and
	 * bossFlash clear it, and execBattle clears it during the white-flash countdown. Entering a
	 * battle sets it back to the opposite of eventManager.toExecuteEvent.
	 */
	public boolean keyCt;		
	public boolean inBattleLoading;//是否在载入战斗中
	boolean scripBattle;
	public boolean fullwhite;//白屏
	public boolean doExecBattle;
	/**
	 * Reset to -1 by endBattle at the end of every battle.
	 */
	public static  int BattleEnemyNum = -1;
	 static short smsIndex;
	public byte battleCounter;//战斗倒计时
	byte gameState;//游戏状态 行走等
	public byte state;
	int mouseStartX;//鼠标坐标
	int mouseStartY;
	int mouseEndX;
	int mouseEndY;
	
	public byte curNote;
	  byte mapYOffset;			//震屏时地图的纵向偏移
	 /**
	  * Top-left corner of the visible window in map pixels. initViewWindow snaps it to the lead
	  * role after a load, locateWindow eases it toward the role each tick, and freeScrollmove
	  * moves it during scripted scrolling. Every map-to-screen conversion in paint subtracts it.
	  */
	 public short windowX, windowY;				

	 /**
	  * Set by returnMineId once it has rolled a gathering result, so doAutoGather rolls only once
	  * per filled bar. It is cleared when the result message has been shown for 30 frames.
	  */
	 boolean dataOnly;             //是否只对存储数据进行修改
	/**
	 * Toggled between 0 and 1 every third tick in run. drawTaskPic subtracts it from the marker
	 * height, so task markers bob by one pixel.
	 */
	byte shock;
	boolean cityShock;
	boolean Screenflick;
	/**
	 * screenLa, maxLaNum, newLaNum and reScreen drive the black bars at the top and bottom of the
	 * screen. doLaScreen grows newLaNum up to maxLaNum, recoverScreen shrinks it back to 0, and
	 * paint draws each bar newLaNum * 4 pixels tall. For example, newLaNum 5 gives 20-pixel bars.
	 */
	boolean screenLa;			//收缩屏幕相关
	 short maxLaNum;
	 short newLaNum = 0;		
	boolean reScreen;

	/**
	 * One-based index into the scene's entry points in sceneChange.bin, chosen before gotoScene is
	 * called. load resets it to -1 after every scene load. A negative value together with an
	 * unchanged scene file makes load keep the player's current position.
	 */
	public static short nextRolePos;//下次场景人物存储点
	/**
	 * Set in paint each frame. When the map is smaller than the screen it holds half the spare
	 * space, so small maps are centred; otherwise it is 0.
	 */
	public static int sceneXOffset;
	public static int sceneYOffset;
	public static short groundWidth;
	public static short groundHeight;
	/**
	 * While sleeping is set, paint draws a black rest screen and decrements sleepCounter once per
	 * drawn frame. At 0 it clears sleeping and resumes the event script.
	 */
	boolean sleeping;
	public byte sleepCounter;
	 Loader loading;						// 读取类
	 Map map;									// 场景图片，地面
	 SpriteLayer spriteLayer;						// 场景精灵层
	 EventManager eventManager;
	Battle battle;
	Message smsBoard;				//邮箱界面
	 ChatMenu chatBoard;					// 对话　面板　
	 SystemMenu systemBoard;
	CustomName defineName;
	 boolean showChap;
	 DrawChap drawchap;					//章节面板
	private String sceneFilepath;			// 场景文件位置

	private byte percent=0;					//	显示的载入百分比
	private byte loadingPercent = 0;		//	当前载入百分比

	/**
	 * Stays false for the first 10 painted frames after load resets keyTime, counting only frames
	 * with no fade running, and then turns true. Until then it hides the touch overlay and mail
	 * icon and blocks pointerPressed.
	 */
	public boolean keyMask;	
	 int keyTime;
	 boolean notLoadPlayPosition;
	 MySprite player;
	 MySprite chatSprite;
	 MySprite chatrole;
	 String alertStr;
	 public String SceneName;		//当前场景名
	public  String lastSceneFilepath;
	boolean showAlert;
	 boolean inTreasureBoxArea;
	 TreasureBox treasureBox;
	 boolean inDoorArea;
	 boolean inSwitchArea;
	 boolean inMineArea;
	 /**
	  * Index of the mine area the lead role stands in, written by checkTouchedMine. doAutoGather
	  * and returnMineId use it to index GameData.mineType, mineProduct and mineLv.
	  */
	 byte inAreaIndex;
	 BattleBox battlebox; 
	 boolean inBattleBox;
	 boolean inChatArea;
	 boolean inTeam;
	/**
	 * Remaining frames for the alert set by showAlert; paint decrements it once per drawn frame.
	 */
	short showTime;
	boolean showTaskMsg;
	String mssage;
	int showX;
	int showY;
	
	/**
	 * bossFlashCounter starts at 10 in bossFlash, and run decrements it every second tick,
	 * toggling flashBoss on each step until it reaches 0.
	 */
	byte bossFlashCounter;
	MySprite flashBoss;
	boolean showBossFlash;
	/**
	 * Height offsets for the floating level-up and gain labels. paint draws each label offset by
	 * its value and decrements it per frame, so the label rises until the value reaches 0.
	 */
	short upHight = 0;
	short expHight = 0;
	boolean roleUp;
	short expNumber = 0;
	boolean addExp;
	/**
	 * Emote animations, indexed by ChatMenu.bqid. In paint, index 0 loops, while every other index
	 * plays once and is hidden on its last frame.
	 */
	String[] bqArray = {"/av/em.av","/av/fanu.av","/av/han.av","/av/jiong.av","/av/kaixin.av","/av/love.av","/av/yiwen.av",};//表情动画
	/**
	 * number is the frame-skip divisor set in load from MyConfig.skipNeedle: paint redraws the
	 * scene only on ticks where threadStep % number == 0. batterNum is set alongside it.
	 */
	int number=0;
	int batterNum=0;
	/**
	 * Idle countdown for the lead role with id 1, used by input. It starts at 50 and is reset to
	 * 50 in load.
	 */
	public int Gametime;
	boolean GametimeCt;
	Image exp;	
	public static boolean staffEnd;
	
	boolean boxBattle;
	 /**
	  * progressInt is the filled width of the gathering bar and grows by 4 per drawn frame.
	  * progressCt is true while the gathering result message is shown.
	  */
	 int chapQuick = 2;
	 boolean progressCt = false;
	 int progressInt = 0;
	 
	/**
	 * Indexed by GameData.mineType minus 1 in doAutoGather and returnMineId.
	 */
	String[] lifeName = {"采集", "伐木", "采金"};
	 ColorfulText curBuyOkInfotext;
	 
	/**
	 * Selects the "end<N>Story:" section that loadGameWinRes reads from /bin/story.bin.
	 */
	byte endingNum;		//游戏结尾索引
	String endingContent;	//结尾字符串
	String[] endingContentArr;
	Image endingBack;			//结束图片
	Image redNumber;		//数字
	int endingStrX;
	int endingStrY;
	/**
	 * Y position of the credits block; drawEndWords moves it up 3 pixels every second tick.
	 */
	int staffY;		// Staff 名单高度
	boolean startDrawStaff;
	Runtime runtime = Runtime.getRuntime();
	/**
	 * Written by the Loader thread after load returns and read by paint on the canvas thread.
	 * paint leaves the loading screen only when this is true and the shown percent has reached
	 * 100.
	 */
	boolean isLoaded = false;	//是否载入完毕

	/**
	 * Set true when loading finishes. fadeeffect is painted every frame in STATE_GAMEING, and
	 * while its inFading reports a running fade, the HUD, the messages and the keyMask count are
	 * held back.
	 */
	boolean fadect = false;
	FadeEffect fadeeffect = new FadeEffect();					//淡入淡出
	public static boolean isSmsShop;//判定邮箱中道具
	public static boolean isNewGame;

	boolean ingoreEvent;						//忽略eventManager
	boolean eventBoard;

	public static boolean isshop;
	boolean ysBoard;
	public byte shopEquipRank = 1;
	public long sceneStartTime;

	/**
	 * Set true by endBattle.
	 */
	public static boolean inGame = true;

	public void newGame() {
		
	}

	/**
	 * Reads new-game data and starts from GameData.defaultScene. formalStart instead marks
	 * GameData.isInChap and uses startScene, which makes paint show the skip label and lets touch
	 * command 2 leave for the cover.
	 */
	public void start() {

		GameData.readNewGameData();
		gotoScene(GameData.defaultScene);
	}
	
	public void formalStart() {
		GameData.isInChap = true;
		GameData.readNewGameData();
		gotoScene(GameData.startScene);
	}

	/**
	 * Cover.errorI is set to a new value before and after each step, so its last value shows which
	 * step was reached. The cover is dropped, the chosen save is read, and the saved scene number
	 * is loaded.
	 */
	public void continueGame(String choosedloadNenu) {
	    Cover.errorI=11;
		SceneCanvas.self.cover = null;
		Cover.errorI=12;
		GameData.continueGame(choosedloadNenu);
		Cover.errorI=13;
		gotoScene(GameData.sceneNum);
		Cover.errorI=14;
	}

	/**
	 * Works like continueGame, but reads the game state through GameData.replayGame.
	 */
	public void replayGame() {

		SceneCanvas.self.cover = null;
		GameData.replayGame();
		gotoScene(GameData.sceneNum);
	}

	public void setSceneFile(String sceneFilepath) {
		this.sceneFilepath = sceneFilepath;

	}

	boolean isUp;

	/**
	 * Loads scene num if GameData.readSceneData accepts it; otherwise nothing past readMineData
	 * changes and the current scene keeps running. isUp records that the new number is lower than
	 * the current one, for example going from 12 to 11. That makes loadSceneRoles use the second
	 * saved entry point, posSave[1].
	 */
	public void gotoScene(int num) {
		GameData.readMineData(num);
		if (GameData.readSceneData(num)) {
			
			isUp = false;
			if (GameData.sceneNum > num) {
				isUp = true;
			}
			GameData.sceneNum = (short) num;
			setSceneFile(GameData.sceneFile);
			startLoadScene();
		}
	}


	/**
	 * A new Loader thread is created only when not already loading, so a second call during a load
	 * does not start a second load thread. isLoaded and mapYOffset are reset either way.
	 */
	public void startLoadScene() {
		isLoaded = false;		
		if (state != STATE_LOADING) {

			state = STATE_LOADING;
			loading = new Loader();
		}

		mapYOffset = 0;
	}

	/**
	 * Runs on the Loader thread, not the canvas thread, and the steps must stay in this order.
	 * clearResource frees the previous scene and sleeps 500 ms. The map is read before the roles
	 * because loadSceneRoles uses groundWidth and groundHeight, and the event script resumes only
	 * after the view window and fade are set. The loadingPercent values 10, 20, 50, 90 and 100 are
	 * the targets the loading bar in paint chases.
	 */
	public void load() {
		keyCt = false;
		keyMask = false;
		keyTime = 0;
		clearResource();
		Gametime = 50;
		
		if(long1==null)
		{
			long1 = new Animate();
			long1.readFile("/av/long1.av");
		}
		// 读取场景
		notLoadPlayPosition = false;
		// Reloading the same scene file without a chosen entry point keeps the player where they
		// are, along with the current eventManager and SceneName.
		if (lastSceneFilepath != null
				&& lastSceneFilepath.equals(sceneFilepath)
				&& nextRolePos < 0
				) {
			
			// 同一场景且没有指定新的人物位置时，不重新读取玩家坐标
			notLoadPlayPosition = true;
		}
		// skipNeedle 0 gives number 1, drawing every tick, and 1 gives number 2, drawing every
		// other tick. skipNeedle 2 gives number 2 and batterNum 2. Any other value keeps the
		// previous settings.
		if (MyConfig.skipNeedle == 0) {
			number = 1;
			batterNum = 1;
		} else if (MyConfig.skipNeedle == 1) {

			number = 2;
			batterNum = 1;
		} else if (MyConfig.skipNeedle == 2) {
			number = 2;
			batterNum = 2;
		}
		loadingPercent = 10;
		// Loaded only while the static array is still null, so the emotes are read once per run.
		if (charav == null) {
			charav = new Animate[bqArray.length];
			for (byte i = 0; i < bqArray.length; i++) {
				charav[i] = new Animate();
				charav[i].readFile(bqArray[i]);
			}
		}

		if (smsav == null) {
			smsav = new Animate();
			smsav.readFile("/av/sms.av");
		}
		// The two marker animations are loaded only when eventSave holds exactly two entries, the
		// same condition paint uses to draw them.
		if (GameData.eventSave != null && GameData.eventSave.length == 2) {
			if (hongzhen == null) {
				hongzhen = new Animate();
				lanzhen = new Animate();
				hongzhen.readFile("/map/pictures/hongzhen.av");
				lanzhen.readFile("/map/pictures/lanzhen.av");
			}
		}
		// Updated after the same-scene check above, so the next load compares against this scene.
		lastSceneFilepath = sceneFilepath;
		if (gth == null) {
			gth = Pool.getImageFromPool("/icon/jz2.gf");
			ywh = Pool.getImageFromPool("/icon/jz.gf");
		}
		loadingPercent = 20;
		// 读取场景地图数据

		if (map == null) {
			map = new Map();
		} else {
			// When the map object is reused, its old data is cleared and a collection is
			// requested, with a short pause, before the new scene's bytes are read.
			map.clear();
			System.gc();
			try
			{
				Thread.sleep(20);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
		}
		map.readFile(GameData.sceneFile);

		// When Config.model is one of two specific models, the pictures are read with mode 1; all
		// other models use mode 0.
		if (Config.model.equals("N7610") || Config.model.equals("N73")) {
			map.loadImageBytes(null, null, "/map/pictures/", 1);
		} else {
			map.loadImageBytes(null, null, "/map/pictures/", 0);
		}

		// Recolouring works on the raw picture bytes, so it has to run after loadImageBytes and
		// before createImageByBytes turns the bytes into images.
		if (GameData.sceneChangeColorPicName != null) {
			goChangeColor();
		}
		
		map.createImageByBytes();
		// The map size is read here. loadSceneRoles uses it for maxX and maxY, and paint and the
		// window code use it for clamping and centring.
		groundWidth = map.getMapWidth();
		groundHeight = map.getMapHeight();
		loadingPercent = 50;
		// 读取动画数据

		spriteLayer = null;
		spriteLayer = new SpriteLayer();
		String[] tpArray = null;
		// In recoloured scenes the building pictures are recoloured as well. tpArray lists the
		// affected picture names with ".gf" added, and getsrcColorArray fills findColor and
		// toColor in the same order.
		if (GameData.sceneChangeColorPicName != null) {
			for (int i = 0; i < GameData.sceneChangeColorPicName.length; i++) {
				tpArray = MyTools.addToStrArr(tpArray,
						GameData.sceneChangeColorPicName[i] + ".gf");
			}
			getsrcColorArray();
			spriteLayer.getBuildingFromDatFile( "/building/s" + GameData.jlNum
					+ "sp.dat", "/map/pictures/", "/map/pictures/", null, null,
					tpArray, findColor, toColor, -1, -1);
		} else {
			spriteLayer.getBuildingFromDatFile( "/building/s" + GameData.jlNum
					+ "sp.dat", "/map/pictures/", "/map/pictures/");
		}

		// Sprites are added in this order: random battle boxes, then treasure boxes, then the team
		// and scene roles.
		BattleBox[] batBoxs = loadSceneBattleBox();
		for (int i = 0; batBoxs != null && i < batBoxs.length; i++) {
			spriteLayer.addSprite(batBoxs[i]);
		}
		TreasureBox[] treasureBoxs = loadSceneTreasureBox();
		for (int i = 0; treasureBoxs != null && i < treasureBoxs.length; i++) {
			spriteLayer.addSprite(treasureBoxs[i]);
		}
		MySprite[] roles = loadSceneRoles();
		for (int i = 0; roles != null && i < roles.length; i++) {
			spriteLayer.addSprite(roles[i]);
		}
		loadingPercent = 90;

		if (!notLoadPlayPosition) {

			// 读取事件
			eventManager = new EventManager();
			eventManager.readFile("/bin/s" + GameData.sceneNum + "e.txt", GameData.phase);

			//获取当前场景的名字
			if(GameData.sndata==null){
				// The scene name table in /bin/sn.bin is parsed once and cached in
				// GameData.sndata. The first row whose first column equals sceneNum picks
				// SceneName from the same row index in GameData.SceneName. If no row matches,
				// SceneName keeps its previous value.
				String scene = Tools.readUTFFile("/bin/sn.bin");
				GameData.sndata = Tools.getStrLineArrEx2(scene,"data:","dataEnd",null,"\t");
			}
			for(int i=0;i<GameData.sndata.length;i++)
			{
				if(Tools.str2int(GameData.sndata[i][0])==GameData.sceneNum)
				{
					SceneName=GameData.SceneName[i];
					break;
				}
			}
			
		}
		
		// NPC movement starts only after all sprites are in the layer. startAllNpcAutoWalk sleeps
		// 50 ms per NPC, which adds to the loading time on this thread.
		startAllNpcAutoWalk();
		initViewWindow();

		// Reset so that a later load with no new entry point falls back to the default position
		// or, for the same scene, keeps the current one.
		nextRolePos = -1;

		// Type 0 starts a fade-in with a randomly chosen fade style.
		setFadeEffect((byte) 0);

		if (Config.debug)
			System.out.println("载入完毕");

		loadingPercent = 100;
		
		// The lead role's flight, speed and block-crossing flags do not carry over into the next
		// scene.
		if (GameData.teamRoles[GameData.firstRoleIndex] != null) {
			GameData.teamRoles[GameData.firstRoleIndex].inSky = false;
			GameData.teamRoles[GameData.firstRoleIndex].moreQuick = false;
			GameData.teamRoles[GameData.firstRoleIndex].canCrossBlock = false;
		}
		// The event script is resumed with argument 0 only after the scene is fully built, so the
		// first script step can use the new sprites.
		playBackMusic();
		eventManager.nextScript(0);

		// The image pool is emptied after loading, except on the two models that keep it;
		// clearResource and paint make the same exception.
		if (!Config.model.equals("N7610") && !Config.model.equals("N73")) {
			Pool.clearAll();
		}
		
	}

	/**
	 * Builds the array handed to the sprite layer: the team roles first, then one NPC or enemy
	 * sprite per role id listed in /bin/s<scene>r.bin. It also sets the lead role's body and,
	 * unless the player's position is kept, places the team. GameData.SpecialRoles is rebuilt here
	 * from the NPCs added.
	 */
	private MySprite[] loadSceneRoles() {
		String sceneRoleFile;
		GameData.SpecialRoles = null;
		MySprite[] returnRoles = null;
		MySprite role;
		RoleData roleData;
		Animate ani;
		short sceneNum;
		String roleContent;
		String npcFile;
		int[] tempArray;
		byte amount;
		byte phase;
		short id;
		byte[] inPhase;
		short[] npcPos;
		byte walk;
		byte spriteType;
		boolean npcExist;

		sceneNum = GameData.sceneNum;
		phase = GameData.phase;
		Vector vc = new Vector();
		// /bin/sceneChange.bin is read once and cached in GameData.seChangeFile.
		if (GameData.seChangeFile == null) {
			GameData.seChangeFile = Tools
					.readUTFFile("/bin/sceneChange.bin");
		}
		// If the lead slot holds a role other than GameData.heroId, it is replaced with the hero
		// sprite. The body animation comes from roleBodys[heroId - 1], because ids start at 1.
		if (((MySprite) GameData.teamRoles[GameData.firstRoleIndex]).id != GameData.heroId) {
			
			GameData.teamRoles[GameData.firstRoleIndex] = null;
			GameData.teamRoles[GameData.firstRoleIndex] = GameData
					.getSpriteById(GameData.heroId);
			GameData.teamRoles[GameData.firstRoleIndex].type = 1;
			GameData.teamRoles[GameData.firstRoleIndex].ani = new Animate();
			GameData.teamRoles[GameData.firstRoleIndex].ani
					.readFile(GameData.roleBodys[GameData.heroId - 1]);
			if (GameData.teamRoles[GameData.firstRoleIndex].battleRole) {

				GameData.updateSprite(GameData.teamRoles[GameData.firstRoleIndex]);
			}

		} else {
			// A lead role that was flying or moving fast has its normal body animation read again.
			if (GameData.teamRoles[GameData.firstRoleIndex].inSky
					|| GameData.teamRoles[GameData.firstRoleIndex].moreQuick) {
				GameData.teamRoles[GameData.firstRoleIndex].type = 1;
				GameData.teamRoles[GameData.firstRoleIndex].ani = new Animate();
				GameData.teamRoles[GameData.firstRoleIndex].ani
						.readFile(GameData.roleBodys[((MySprite) GameData.teamRoles[GameData.firstRoleIndex]).id - 1]);
			}
		}
		// The position source is chosen in this order. Right after a save has been loaded, the
		// saved position is used. Otherwise a non-null GameData.posSave is used, and failing that,
		// the entry points listed for this scene in sceneChange.bin.
		if (!notLoadPlayPosition) {

			// 读取玩家队伍数据
			GameData.teamRoles[GameData.firstRoleIndex].maxX = groundWidth;
			GameData.teamRoles[GameData.firstRoleIndex].maxY = groundHeight;
			roleData = GameData
					.getRoleDataById(((MySprite) GameData.teamRoles[GameData.firstRoleIndex])
							.id);

			// 如果是刚读取了存档，则重新读取玩家的坐标
			if (roleData != null && GameData.afterLoad) {
				// Scenes numbered 104 and above take the loaded position from posSave[0] instead
				// of the role data.
				if (GameData.sceneNum >= 104) {
					if (GameData.posSave != null) {
						// Each posSave entry is an "x,y,direction" string.
						tempArray = Tools.splitStrToIntArr(GameData.posSave[0],",");
						GameData.teamRoles[GameData.firstRoleIndex].setPosition(tempArray[0],
								tempArray[1]);
						GameData.teamRoles[GameData.firstRoleIndex].changeDirect(tempArray[2]);
					}
				} else {
					GameData.teamRoles[GameData.firstRoleIndex].setPosition(roleData.xPosition,
							roleData.yPosition);
					GameData.teamRoles[GameData.firstRoleIndex]
							.changeDirect(roleData.currentDirect);
				}
				// afterLoad is consumed here, so the next scene change uses entry points again.
				GameData.afterLoad = false;
			} else if (GameData.posSave != null) {
				if (GameData.posSave.length < 2)
					System.out.println("随机地图坐标点不全,只有一个传送点");
				// When moving to a lower scene number and a second point exists, posSave[1] is
				// used; otherwise posSave[0] is used.
				if(isUp && GameData.posSave.length > 1)
					tempArray = Tools.splitStrToIntArr(GameData.posSave[1], ",");
				else
					tempArray = Tools.splitStrToIntArr(GameData.posSave[0],",");
				GameData.teamRoles[GameData.firstRoleIndex].setPosition(tempArray[0],
						tempArray[1]);
				GameData.teamRoles[GameData.firstRoleIndex].changeDirect(tempArray[2]);
			} else {
				
				// Each row of "S<scene>P:" holds x, y and direction, and S<scene>DP names a
				// one-based default row. With three rows and nextRolePos 2, the role goes to row
				// index 1. With nextRolePos 5, which is out of range, or a nextRolePos not above
				// 0, it goes to the default row. A single row is always used as is.
				short[][] mainRolePos = Tools
						.getShortLineArrEx2(GameData.seChangeFile, "S" + sceneNum
								+ "P:", "S" + sceneNum + "PEnd", "=");
				byte defaultPos = Tools.getByteProperty(GameData.seChangeFile, "S"
						+ sceneNum + "DP");
				if (mainRolePos != null) {
					// isSj forces the default row once and is cleared right after.
					if (GameData.isSj) {
						GameData.teamRoles[GameData.firstRoleIndex].setPosition(
								mainRolePos[defaultPos - 1][0],
								mainRolePos[defaultPos - 1][1]);
						GameData.teamRoles[GameData.firstRoleIndex]
								.changeDirect(mainRolePos[defaultPos - 1][2]);
						GameData.isSj = false;
					} else if (mainRolePos.length > 1) {
						if (nextRolePos > 0) {
							if (nextRolePos <= mainRolePos.length) {

								GameData.teamRoles[GameData.firstRoleIndex].setPosition(
										mainRolePos[nextRolePos-1][0],
										mainRolePos[nextRolePos-1][1]);
								GameData.teamRoles[GameData.firstRoleIndex]
										.changeDirect(mainRolePos[nextRolePos-1][2]);
							} else {
								GameData.teamRoles[GameData.firstRoleIndex].setPosition(
										mainRolePos[defaultPos - 1][0],
										mainRolePos[defaultPos - 1][1]);
								GameData.teamRoles[GameData.firstRoleIndex]
										.changeDirect(mainRolePos[defaultPos - 1][2]);
							}
						} else {
							GameData.teamRoles[GameData.firstRoleIndex].setPosition(
									mainRolePos[defaultPos - 1][0],
									mainRolePos[defaultPos - 1][1]);
							GameData.teamRoles[GameData.firstRoleIndex]
									.changeDirect(mainRolePos[defaultPos - 1][2]);
						}

					} else {
						GameData.teamRoles[GameData.firstRoleIndex].setPosition(
								mainRolePos[0][0], mainRolePos[0][1]);
						GameData.teamRoles[GameData.firstRoleIndex]
								.changeDirect(mainRolePos[0][2]);
					}
				} else {
					System.out.println("取不到人物的场景坐标点");
				}
			}
			// Team roles go into the list first, so they come before any scene role in the
			// returned array.
			for (int i = 0; i < GameData.teamRoles.length; i++) {
				vc.addElement(GameData.teamRoles[i]);
			}
			
			// In scene 1 only the lead role is visible; elsewhere the whole team is shown. Lead
			// speed is 3 in both cases.
			if (GameData.sceneNum == 1) {
				GameData.teamRoles[GameData.firstRoleIndex].speed = 3;
				for (int i = 0; i < GameData.teamRoles.length; i++) {
					GameData.teamRoles[GameData.firstRoleIndex].visible = true;
					if (i != GameData.firstRoleIndex) {
						GameData.teamRoles[i].visible = false;
					}
				}
			}
			else {
				GameData.teamRoles[GameData.firstRoleIndex].speed = 3;
				for (int i = 0; i < GameData.teamRoles.length; i++) {
					GameData.teamRoles[i].visible = true;
				}
			}
			// The followers' trail is reset to the lead role's new spot before the team stop
			// positions are recomputed.
			GameData.teamRoles[GameData.firstRoleIndex]
					.initFollowCoord();

			GameData.updateTeamStopPosition();
		} else {

			// When the position is kept, the direction is restored from MySprite.batterDirect.
			// Scene 1 uses speed 4 and hides the followers.
			for (int i = 0; i < GameData.teamRoles.length; i++) {
				vc.addElement(GameData.teamRoles[i]);
			}
			GameData.teamRoles[GameData.firstRoleIndex]
					.changeDirect(MySprite.batterDirect);
			if (GameData.sceneNum == 1) {
				GameData.teamRoles[GameData.firstRoleIndex].speed = 4;
				for (int i = 0; i < GameData.teamRoles.length; i++) {
					if (i != GameData.firstRoleIndex) {
						GameData.teamRoles[i].visible = false;
					}
				}
			}

		}
		// A scene without a role file reads as null and gets no NPCs.
		sceneRoleFile = Tools.readUTFFile("/bin/s" + sceneNum + "r.bin");
		npcExist = false;
		if (sceneRoleFile != null) {
			npcExist = true;
		}
		if (npcExist) {
			// 读取本场景指定此场景相匹配的role数据
			short[] roles = Tools.getShortArrProperty(sceneRoleFile, "roles");
			// Each listed id has a "role<id>:" section. Type 3 there makes a visible enemy
			// (spriteType 3), and anything else makes an NPC (spriteType 2). amount is the number
			// of "group<n>:" subsections.
			for (int i = 0; i < roles.length; i++) {
				roleContent = Tools.getSubString(sceneRoleFile, "role"
						+ roles[i] + ":", "role" + roles[i] + "End");
				spriteType = 2;
				if (roleContent != null) {
					// type=3 in the role's section makes it a visible enemy (the branch for 3 below)
					if (Tools.getByteProperty(roleContent, "type") == 3) {
						spriteType = 3;
					}

					amount = Tools
							.getByteProperty(roleContent, "amount");
					id = roles[i];

					// Groups are tried in order, and the first group whose phase list contains the
					// current phase, or that has no phase list, decides the sprite. Every path
					// through that match ends in break, so each role id yields at most one sprite,
					// and none if no group matches.
					for (int j = 0; j < amount; j++) {

						npcFile = Tools.getSubString(roleContent, "group"
								+ (j + 1) + ":", "group" + (j + 1) + "End");
						inPhase = Tools
								.getByteArrProperty(npcFile, "phase");
						npcPos = Tools
								.getShortArrProperty(npcFile, "pos");
						walk = Tools.getByteProperty(npcFile, "walk");
						if ((inPhase != null && Tools.intArrContain(
								inPhase, phase))
								|| inPhase == null) {
							if (spriteType == 2) {

								// Ids already in the team or in killedBossRoleId are not placed in
								// the scene.
								if (!Tools.intArrContain(GameData.teamIds, id)
										&& !Tools.intArrContain(
												GameData.killedBossRoleId, id)) {

									// Bodies ending in .gf or .png are single images from the
									// pool; any other file is read as an animation.
									if (GameData.roleBodys[id - 1].toLowerCase()
											.endsWith(".gf")
											|| GameData.roleBodys[id - 1].toLowerCase()
													.endsWith(".png")) {
										role = new MySprite(
												Pool.getImageFromPool(GameData.roleBodys[id - 1]));
										role.getBlock(1);
									} else {
										ani = new Animate();
										ani.readFile(GameData.roleBodys[id - 1]);
										role = new MySprite(ani);
									}

									role.id = id;
									role.layerType = 1;
									role.spriteType = spriteType;
									role.name = GameData.roleNames[id - 1];

									// An NPC spawning within 10 pixels of the lead role on both
									// axes is pushed 10 pixels further away horizontally. For
									// example, with the lead at (100,200) and the NPC at
									// (105,195), the NPC moves to x 115. npcPos is changed in
									// place.
									if (Math.abs(GameData.teamRoles[GameData.firstRoleIndex].xPosition
											- npcPos[0]) < 10
											&& Math.abs(GameData.teamRoles[GameData.firstRoleIndex].yPosition
													- npcPos[1]) < 10) {
										if (npcPos[0] > GameData.teamRoles[GameData.firstRoleIndex].xPosition)
											npcPos[0] += 10;
										else
											npcPos[0] -= 10;
									}

									role.setPosition(npcPos[0], npcPos[1]);
									role.maxX = groundWidth;
									role.maxY = groundHeight;
									role.frameStep = 1;
									role.changeDirect(npcPos[2]);

									role.speed = 1;
									if (walk == 1) {
										role.canMove = true;
									} else {
										role.canMove = false;
									}
									role.roleShake = true;
									vc
											.addElement(role);
									// Only type-2 NPCs are recorded in SpecialRoles, which
									// drawTaskPic scans for task markers.
									GameData.addSpecialRoles(role);
									break;
								} else {
									if (Config.debug)
										System.out.println("精灵" + id
												+ "在队伍里不加入场景");
									break;
								}

							} else if (spriteType == 3) {

								if (!Tools.intArrContain(GameData.teamIds, id)
										&& !Tools.intArrContain(GameData.killedBossRoleId, id)) {
									if (GameData.roleBodys[id - 1].toLowerCase().endsWith(".gf")
											|| GameData.roleBodys[id - 1].toLowerCase().endsWith(".png")) {
										role = new MySprite(
												Pool.getImageFromPool(GameData.roleBodys[id - 1]));
										// Enemy animations are read with the extra argument 1 and
										// take block 0. setarea below records the spawn point.
										role.getBlock(1);
									} else {
										ani = new Animate();
										ani.readFile(GameData.roleBodys[id - 1],
												1);
										role = new MySprite(ani);
										role.getBlock(0);
									}
									role.id = id;
									role.layerType = 1;
									role.spriteType = spriteType;
									role.setPosition(npcPos[0], npcPos[1]);
									role.maxX = groundWidth;
									role.maxY = groundHeight;
									role.setarea(npcPos[0], npcPos[1]);
									role.frameStep = 1;
									role.changeDirect(npcPos[2]);

									role.speed = 1;
									// ClassicEnemy starts false; npcWalk can set it when the enemy
									// reappears.
									role.ClassicEnemy = false;
									if (walk == 1) {
										role.canMove = true;
									} else {
										role.canMove = false;
									}
									vc
											.addElement(role);
								}
								break;
							}
							break;
						}
					}

				}
			}

		}
		// The array is null only if no sprite was collected at all.
		if (vc.size() > 0) {
			returnRoles = new MySprite[vc.size()];
			vc.copyInto(returnRoles);
		}
		if (returnRoles == null) {
			System.out.println("returnRoles即队列组为空");
		}

		return returnRoles;

	}

	/**
	 * For each entry in GameData.boxPos, a number from MyTools.getRandInt(1, 100) decides the box.
	 * Below 30 gives type 1 with /av/box1.av, 30 to 39 gives type 0 with /av/box.av, and anything
	 * higher gives no box. Box ids are sceneNum plus the entry index, so the third entry in scene
	 * 20 gets id 22. Returns null when no box was rolled.
	 */
	private BattleBox[] loadSceneBattleBox() {
		Vector vc;
		Animate battlebBoxAv;
		BattleBox boxSprite;
		BattleBox[] boxs = null;
		short[] intArr;
		int i1;
		byte tempType;
		BattleBox[] returnBtBox = null;
		if (GameData.boxPos != null && !GameData.boxPos.equals("-1")) {
			boolean haveBox;
			int k;

			vc = new Vector();
			for (int i = 0; i < GameData.boxPos.length; i++) {
				k = MyTools.getRandInt(1, 100);
				tempType = 0;
				boxSprite = null;
				i1 = 0;
				battlebBoxAv = null;
				haveBox = false;
				if (k < 30) {
					tempType = 1;
					if (i1 == 0) {
						battlebBoxAv = new Animate();
						battlebBoxAv.readFile("/av/box1.av");
					}
					boxSprite = new BattleBox(battlebBoxAv);
					haveBox = true;
				} else if (k < 40) {
					tempType = 0;
					if (i1 == 0) {
						battlebBoxAv = new Animate();

						battlebBoxAv.readFile("/av/box.av");

					}
					boxSprite = new BattleBox(battlebBoxAv);
					haveBox = true;
				}
				if (haveBox) {
					boxSprite.visible = true;
					boxSprite.type = tempType;
					boxSprite.id = (short) (GameData.sceneNum + i);
					// Each boxPos entry is "x,y". layerType 13 marks battle boxes in the layer.
					intArr = Tools.splitStrToShortArr(GameData.boxPos[i], ",");
					boxSprite.setPosition(intArr[0], intArr[1]);
					boxSprite.layerType = 13;
					vc.addElement(boxSprite);
				}
			}
			if (vc.size() > 0) {
				returnBtBox = new BattleBox[vc.size()];
				vc.copyInto(returnBtBox);
			}

			return returnBtBox;
		}
		return boxs;
	}

	/**
	 * Reads /bin/box.bin, a tab-separated table between "box:" and "boxEnd", keeps the rows
	 * selected by the test below, and turns each kept row into a TreasureBox. Returns null when no
	 * row is selected.
	 */
	private TreasureBox[] loadSceneTreasureBox() {
		byte type;
		short[] position;
		boolean visible;
		byte dir;
		short id;
		String sceneRoleFile;
		short money;
		short[] arrayItem;
		String[][] tmpData;
		String[][] boxData;
		String[] tmpStr;
		short sceneNum;
		byte phase;
		Vector vc;
		Animate treasureBoxType1Av;
		short[][] items;
		short[][] equips;
		TreasureBox[] returnBoxs = null;
		TreasureBox treasureSprite;
		Animate treasureBoxType2Av;
		sceneNum = GameData.sceneNum;
		phase = GameData.phase;
		sceneRoleFile = Tools.readUTFFile("/bin/box.bin");
		boxData = Tools.getStrLineArrEx2(sceneRoleFile, "box:",
				"boxEnd", null, "\t");
		tmpData = null;
		for (int i = 0; i < boxData.length; i++) {
			if (Tools.str2short(boxData[i][0]) == sceneNum
					|| Tools.str2byte(boxData[i][2]) == phase) {
				tmpData = MyTools.addToStringArr2(tmpData, boxData[i]);
			}
		}
		if(tmpData!=null){
		vc = new Vector();
		// Columns: 1 id, 3 type, 4 "x,y", 5 visible flag (1 means visible), 6 direction, 7 money,
		// 8 items, 9 equipment. Items and equipment are "0" for none, or "|"-separated comma
		// lists; for example "3,2|7,1" becomes two rows, {3,2} and {7,1}.
		for (int i = 0; i < tmpData.length; i++) {
			id = Tools.str2short(tmpData[i][1]);
			type = Tools.str2byte(tmpData[i][3]);
			position = Tools.splitStrToShortArr(tmpData[i][4],",");
			if (Tools.str2byte(tmpData[i][5]) == 1) {
				visible = true;
			} else {
				visible = false;
			}
			dir = Tools.str2byte(tmpData[i][6]);
			money = Tools.str2short(tmpData[i][7]);
			tmpStr = null;
			if (!tmpData[i][8].equals("0")) {
				tmpStr = Tools.splitStr(tmpData[i][8], "|");
			}
			items = null;
			for (int j = 0; tmpStr != null && j < tmpStr.length; j++) {
				arrayItem = Tools.splitStrToShortArr(tmpStr[j],
						",");
				items = Tools.addToShortArr2(items, arrayItem);

			}
			tmpStr = null;
			if (!tmpData[i][9].equals("0")) {
				tmpStr = Tools.splitStr(tmpData[i][9], "|");
			}
			equips = null;
			for (int j = 0; tmpStr != null && j < tmpStr.length; j++) {
				arrayItem = Tools.splitStrToShortArr(tmpStr[j],
						",");
				equips = Tools.addToShortArr2(equips, arrayItem);

			}
			treasureSprite = null;
			// Visible boxes get an animation chosen by type: 0 for /av/box.av, 1 for /av/box1.av.
			// Invisible boxes are created without an animation but are still added to the layer.
			if (visible) {
				if (type == 0) {
					treasureBoxType1Av = new Animate();
					treasureBoxType1Av.readFile("/av/box.av");
					treasureSprite = new TreasureBox(
							treasureBoxType1Av);
				}
				else if (type == 1) {
					treasureBoxType2Av = new Animate();
					treasureBoxType2Av.readFile("/av/box1.av");
					treasureSprite = new TreasureBox(
							treasureBoxType2Av);
				}
			} else {
				treasureSprite = new TreasureBox();
			}
			treasureSprite.type = type;
			treasureSprite.visible = visible;
			treasureSprite.id = id;
			treasureSprite.setDirection(dir);
			
			// A box whose id is in openedTreasureBox gets state 1 and no contents, so reloading a
			// scene cannot refill it. Any other box gets state 0 with its money, items and
			// equipment.
			if (Tools.intArrContain(GameData.openedTreasureBox,
					id)) {
				treasureSprite
						.setState(1);
			} else {
				treasureSprite
						.setState(0);
				treasureSprite.money = money;
				treasureSprite.items = items;
				treasureSprite.equips = equips;
			}
			treasureSprite.setPosition(position[0], position[1]);
			// layerType 12 marks treasure boxes; debugPaint uses it to outline them.
			treasureSprite.layerType = 12;
			vc.addElement(treasureSprite);
		}
		if (vc.size() > 0) {
			returnBoxs = new TreasureBox[vc.size()];
			vc.copyInto(returnBoxs);
		}
		}else{return null;}
		return returnBoxs;
	}

	/**
	 * One game tick. In STATE_GAMEING it moves the camera and runs the walking checks and
	 * movement, then the slower timers: animations and screen effects every third tick, events and
	 * task checks every fourth, and the battle countdown every second. paint and input run on
	 * every tick in every state.
	 */
	public final void run(Graphics g) {

		if (state == STATE_GAMEING) {

			locateWindow();

			if (gameState == GAME_WALK) {

				// The proximity and trigger checks run only when no event is waiting to execute.
				// Meanwhile the flags they set (inChatArea, inTreasureBoxArea, inBattleBox,
				// inMineArea) keep their last values.
				if (!eventManager.toExecuteEvent) {
					checkNpcChat();
					checkTreasureBox();
					checkBattleBox();
					eventManager
							.checkAutoEvent(GameData.teamRoles[GameData.firstRoleIndex]
									.getBlock(1));
					eventManager
							.checkManualEvent(GameData.teamRoles[GameData.firstRoleIndex]
									.getBlock(1));
					checkTouchedMine();

				}

				// Sprite animation and the level-up check run at a third of the tick rate.
				if(SceneCanvas.self.threadStep % 3 == 0)
				{
					spriteLayer.playAnimate();
					checkRoleUp(GameData.teamRoles[GameData.firstRoleIndex]);
				}
				
				commandWalk();

				commandActPlay();
				
				commandfreeScroll();
				
				npcWalk();

			}else if ( gameState == GAME_CHAT
					|| gameState == GAME_SHOWMSG
								|| gameState == GAME_COLLECT) {
				if(SceneCanvas.self.threadStep % 3 == 0)
				{
					spriteLayer.playAnimate();
				}
			}

			if(SceneCanvas.self.threadStep % 4 == 0)
			{
				// Task checks are skipped while a battle object exists.
				if (battle == null) {
	
					checkTask();
				}
	
				eventManager.executeEvent();
			}

			if (SceneCanvas.self.threadStep % 3 == 0) {
				doLaScreen();

				recoverScreen();

				doScreenflick();
	
				if (shock == 0) {
					shock = 1;
				} else {
					shock = 0;
				}

			}

			if (SceneCanvas.self.threadStep % 2 == 0) {
				execBattle();
			}

			// With cityShock set, mapYOffset is 4 on every fourth tick and 0 otherwise, so the map
			// jolts down briefly. For example, threadStep 8 gives 4 and threadStep 9 gives 0.
			if (cityShock) {
				if (SceneCanvas.self.threadStep % 4 == 0) {
					mapYOffset = 4;

				} else {
					mapYOffset = 0;
				}
				
			} else
			
				mapYOffset = 0;

			// Boss flash: bossFlashCounter starts at 10 and is decremented on even ticks, and
			// flashBoss blinks while it stays above 0. On the tenth step, about 20 ticks after
			// bossFlash, the sprite is removed from the layer and the script resumes.
			if (showBossFlash) {
				if (SceneCanvas.self.threadStep % 2 == 0) {
					bossFlashCounter--;
					if (bossFlashCounter > 0) {
						flashBoss.visible = !flashBoss.visible;
					} else {
						flashBoss.visible = false;
						if (spriteLayer != null) {
							spriteLayer.removeSprite(flashBoss);
						}
						SceneCanvas.self.game.spriteLayer.sortSprite();
						SceneCanvas.self.game.spriteLayer.clearDeleted();
						flashBoss = null;
						showBossFlash = false;

						eventManager.nextScript(0);
					}
				}
			}
		}

		// Painting and key handling run after the update in every state, including loading.
		paint(g);
		input();
	}


	/**
	 * Removes the id from killedBossRoleId so that loadSceneRoles places that role again on the
	 * next load, then resumes the script.
	 */
	public void reliveRoleId(int RoleId) {
		GameData.killedBossRoleId = Tools.removeNumberFromShortArr(GameData.killedBossRoleId, RoleId);
		eventManager.nextScript(0);
	}

	/**
	 * Arms the battle countdown with no enemy list, so execBattle sets no boss, box or script flag
	 * for the battle.
	 */
	public void gotoBattle(boolean Control) {
		gotoBattle(null, null, null,Control);
	}

	/**
	 * Refreshes treasureBox and inTreasureBoxArea only while walking, outside auto-play, with a
	 * lead role on the ground; otherwise the last values stay.
	 */
	private void checkTreasureBox() {
		if (!eventManager.inEventAutoPlay && gameState == GAME_WALK
				&& GameData.teamRoles[GameData.firstRoleIndex]!= null && !GameData.teamRoles[GameData.firstRoleIndex].inSky) {
			treasureBox = getTouchedTreasureBox();
			if (treasureBox != null) {
				inTreasureBoxArea = true;
			} else {
				inTreasureBoxArea = false;
			}
		}
	}

	private void checkBattleBox() {
		if (!eventManager.inEventAutoPlay && gameState == GAME_WALK
				&& GameData.teamRoles[GameData.firstRoleIndex]!= null && !GameData.teamRoles[GameData.firstRoleIndex].inSky) {
			battlebox = getTouchedBattleBox();
			if (battlebox != null) {
				inBattleBox = true;
			} else {
				inBattleBox = false;
			}
		}
	}

	/**
	 * Areas whose minephase is neither 0 nor the current phase are skipped, so 0 means any phase.
	 * Each area is "x,y,w,h" and is tested against the lead role's block 1. The first hit sets
	 * inMineArea and inAreaIndex, and no hit clears inMineArea. Auto-play or flight leaves both
	 * unchanged.
	 */
	private void checkTouchedMine() {
		if (eventManager.inEventAutoPlay) {
			
		} else {
			if (GameData.teamRoles[GameData.firstRoleIndex].inSky) {

			} else {
				boolean found = false;
				if (GameData.mineArea != null) {
					short[] mainRoleBox = GameData.teamRoles[GameData.firstRoleIndex]
							.getBlock(1);
					short[] npcBox;
					for (int i = 0; i < GameData.mineArea.length; i++) {
						if (GameData.minephase[i] != GameData.phase
								&& GameData.minephase[i] != 0) {
							continue;
						}
						npcBox = Tools.splitStrToShortArr(
								GameData.mineArea[i], ",");

						if (Tools.checkBoxInter(mainRoleBox[0], mainRoleBox[1],
								mainRoleBox[2], mainRoleBox[3], npcBox[0],
								npcBox[1], npcBox[2], npcBox[3])) {
							inMineArea = true;
							inAreaIndex = (byte) i;
							found = true;
							break;
						}
					}
				}
				if (!found) {
					inMineArea = false;
				}
			}
		}
	}

	/**
	 * player is a blank MySprite created on first use and used only to call the lookup methods;
	 * the lead role is passed in as the subject.
	 */
	private BattleBox getTouchedBattleBox() {
		BattleBox battleBox;
		if (GameData.teamRoles[GameData.firstRoleIndex] == null || spriteLayer == null) {
			battleBox = null;
		} else {

			if (player == null)
				player = new MySprite();
			battleBox = player
					.getTouchedBattleBox(GameData.teamRoles[GameData.firstRoleIndex]);
		}
		
		return battleBox;
	}

	private TreasureBox getTouchedTreasureBox() {
		TreasureBox treasureBox;
		if (GameData.teamRoles[GameData.firstRoleIndex] == null || spriteLayer == null) {
			treasureBox = null;
		} else {
			if (player == null)
				player = new MySprite();
			treasureBox = player
					.getTouchedTreasureBox(GameData.teamRoles[GameData.firstRoleIndex]);
			
		}
		
		return treasureBox;
	}

	/**
	 * chatSprite is recomputed on each walking tick, and inChatArea drives the name label and
	 * emote drawn in paint.
	 */
	private void checkNpcChat() {
		if (eventManager.inEventAutoPlay) {
			
		} else {
			
			if (gameState == GAME_WALK && GameData.teamRoles[GameData.firstRoleIndex]!= null) {
				chatSprite = null;
				chatSprite = this.getCanChatRole();
				if (chatSprite != null) {
					inChatArea = true;
					for (int i = 0; i < GameData.teamRoles.length; i++) {
						if (chatSprite == GameData.teamRoles[i]) {
							inTeam = false;
						}
					}
				} else {
					inChatArea = false;
				}
			}
		}
	}


	private MySprite getCanChatRole() {
		MySprite chatRole;
		if (GameData.teamRoles[GameData.firstRoleIndex] == null || spriteLayer == null) {
			chatRole = null;
		} else {
			if (player == null ) 
				player = new MySprite();
			chatRole = player.getCanChatRole(GameData.teamRoles[GameData.firstRoleIndex]);
		}
		return chatRole;
	}

	/**
	 * Looks up a role by id through the same helper sprite. Returns null when there is no lead
	 * role or no sprite layer.
	 */
	public MySprite getIdRole(int id) {
		MySprite chatRole;
		if (GameData.teamRoles[GameData.firstRoleIndex] == null || spriteLayer == null) {
			chatRole = null;
		} else {
			if (player == null)
				player = new MySprite();
			chatRole = player.getIdChatRole(id);
		}
		return chatRole;
	}

	/**
	 * Draws the frame for the current state. Loading shows tips and a progress animation and
	 * switches to play when done. Play redraws the scene only on frame-skip ticks and then draws
	 * the overlay for the current gameState. The ending state shows the defeat text.
	 */
	private void paint(Graphics g) {
		if (state == Game.STATE_LOADING) {

			// Touch command set 0 is used during loading, so no field buttons are active.
			Touch.changeTouchCmd(0);
			g.setColor(0);
			// The whole canvas is blacked out first, then drawing is clipped to the logical screen
			// size in Config.screenSize.
			g.setClip(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
			g.fillRect(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
			
			g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
			g.setColor(0xffff99);
			if (GameData.loadTips != null) {
				// The tip at GameData.tipRand is wrapped to the screen width minus 50 and drawn
				// starting a third of the way down.
				String[] returnNoteStr = Tools.splitStringByWidth(
						GameData.loadTips[GameData.tipRand],Config.screenSize[0] - 50 );
				for (int i = 0; i < returnNoteStr.length; i++)
					g.drawString(returnNoteStr[i], Config.screenSize[0]/2,Config.screenSize[1]/3+ Tools.FONT_ROW_SPACE * i, Graphics.HCENTER | Graphics.TOP);
			}

			if(long1!=null)
			{
				// The progress animation moves across the bottom at x = (width - 30) * percent /
				// 100 + 15, so 0% sits at 15 and 100% at width - 15. On a 240-pixel screen, 50%
				// gives 120.
				long1.xPosition = (short) ((Config.screenSize[0] - 30)* percent / 100 + 15);
				long1.yPosition = (short) (Config.screenSize[1] - 15);
				long1.setAct(3);
				long1.paint(g);
				if(SceneCanvas.self.threadStep % 2 == 0) {
					long1.nextFrame(true);
				}
			}
			// The shown percent climbs by 1 per painted frame toward loadingPercent, so the bar
			// moves smoothly even when the loader jumps from 20 to 50.
			if (percent < loadingPercent) {
				percent++;
				if (percent > loadingPercent)
					percent = loadingPercent;
			}

			// Play begins only when the loader has finished and the bar has reached 100. A new tip
			// is picked for the next load, and long1 is released; load reads it again if it is
			// null.
			if (isLoaded && percent >= 100) {
				if (GameData.loadTips != null)
					GameData.tipRand = (byte) (MyTools.getRandInt(0, GameData.loadTips.length));

				long1 = null;
				// 清除之前的图片资源
				if (!Config.model.equals("N73") && !Config.model.equals("N7610")) {
					Pool.clearAll();
				}
				fadect = true;
				loading = null;
				loadingPercent = 0;
				percent = 0;
				state = STATE_GAMEING;
				gameState = GAME_WALK;

			}
		} else if (state == STATE_GAMEING) {

			// Frame skip: the scene and HUD are redrawn only on ticks divisible by number, for
			// example every other tick when number is 2. The battle painting further down is
			// outside this test and runs every tick.
			if (SceneCanvas.self.threadStep % number == 0) {
				g.setColor(GameData.sceneColor);
				g.setClip(0, 0, SceneCanvas.self.getWidth(), SceneCanvas.self
						.getHeight());
				g.fillRect(0, 0, SceneCanvas.self.getWidth(), SceneCanvas.self
						.getHeight());

				// Field touch commands (set 3) are active except during animations and battles.
				if (gameState != GAME_playav && gameState != GAME_BATTLE) {
					Touch.changeTouchCmd(3);
				}
				// Some listed models also get the extra touch commands while walking.
				if ((Config.model.equals("E6")
						|| Config.model.equals("E680") 
						|| Config.model.equals("W958C")
						|| Config.model.equals("S1")
						|| Config.model.equals("N95")
						|| Config.model.equals("N5800"))
						&& gameState == GAME_WALK) {
					Touch.addSevenTouch();
				}
				// 绘地图部份
				if (gameState == GAME_WALK
						|| gameState == GAME_CHAT
						|| gameState == GAME_SHOWMSG
						|| gameState == GAME_SYSBOARD
						|| gameState == GAME_playav
						|| gameState == GAME_COLLECT
						|| gameState == GAME_SMSBOARD) {
					// A map narrower or shorter than the screen is centred; for example, a width
					// of 176 on a 240-pixel screen gives sceneXOffset 32. Drawing is then clipped
					// to the map area.
					if (groundWidth < Config.screenSize[0]) {
						sceneXOffset = (Config.screenSize[0] - groundWidth) / 2;
					} else {
						sceneXOffset = 0;
					}
					if (groundHeight < Config.screenSize[1]) {

						sceneYOffset = (Config.screenSize[1] - groundHeight) / 2;
					} else {
						sceneYOffset = 0;
					}
					g.setClip(sceneXOffset, sceneYOffset, groundWidth,
							groundHeight);
					if (map != null) {
						map.paintBackLayers(g, sceneXOffset, mapYOffset
								+ sceneYOffset);
					}
					
					// Each eventSave entry is "x,y" in map pixels. Entry 0 gets lanzhen and entry
					// 1 gets hongzhen, each drawn 10 pixels lower and converted to screen space
					// with the scene offset and window.
					if (GameData.eventSave != null && GameData.eventSave.length == 2) {
						
						for (int i = 0; i < GameData.eventSave.length; i++) {
							
							short[] tempIntArray = Tools.splitStrToShortArr(GameData.eventSave[i], ",");
							
							if (i == 0) {
								
								if(lanzhen!=null)
								{
									lanzhen.xPosition = (short) (tempIntArray[0] + sceneXOffset - windowX);
									lanzhen.yPosition = (short) (tempIntArray[1] + 10 + mapYOffset + sceneYOffset - windowY);

									lanzhen.paint(g);
									lanzhen.nextFrame(true);
								}
							}
							else if (i == 1) {
								if(hongzhen!=null)
								{
									hongzhen.xPosition = (short) (tempIntArray[0] + sceneXOffset - windowX);
									hongzhen.yPosition = (short) (tempIntArray[1] + 10 + mapYOffset + sceneYOffset - windowY);
									hongzhen.paint(g);

									hongzhen.nextFrame(true);
								}
							}
						}
					}
					
					// Layer order: the back map layers, then the sprites, then the front map
					// layers over them, the sprite front layer and the task markers. The fly layer
					// comes last and does not get the shake offset.
					if (spriteLayer != null) {
						spriteLayer.paint(g, sceneXOffset, mapYOffset
								+ sceneYOffset);
					}
					if (map != null) {

						map.paintFrontLayers(g, sceneXOffset, mapYOffset
								+ sceneYOffset);
					}
					if (spriteLayer != null) {
						
						spriteLayer.paintFrontLayer(g, sceneXOffset, mapYOffset+ sceneYOffset);
						drawTaskPic(g);

						spriteLayer.paintFlyLayer(g, sceneXOffset, sceneYOffset);

					}
					
					g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
				}
				if (fadeeffect != null)
					fadeeffect.paint(g);

				// The HUD and overlays are drawn only when no fade is running.
				if (!fadeeffect.inFading()) {

					// keyMask turns true after 10 fade-free frames; load resets keyTime to 0.
					if(keyTime < 10 ){
						keyTime ++ ;
						keyMask = false;
					}else{ 
						keyMask = true ;
					}

					// Gain popup: an icon above the lead role with expNumber beside it, both 40
					// pixels up plus expHight. expHight drops by 1 per frame, and when it reaches
					// 0, addExp and expNumber are cleared.
					if (addExp) {
						if (expHight > 0) {
							if (exp == null) {
								exp = Pool.getImageFromPool("/tp/pet/exp.gf");
							}

							g.drawImage(
									exp,
									(GameData.teamRoles[GameData.firstRoleIndex].xPosition
											+ sceneXOffset - windowX),
									(GameData.teamRoles[GameData.firstRoleIndex].yPosition
											+ sceneYOffset - windowY - 40

											+ expHight), Graphics.HCENTER
											| Graphics.BOTTOM);
							if (redNumber == null) {
								redNumber = Pool
										.getImageFromPool("/tp/red_number_s.gf");
							}
							Tools
									.drawNumberImage(
											g,
											expNumber,
											GameData.teamRoles[GameData.firstRoleIndex].xPosition
													+ sceneXOffset - windowX
													+ exp.getWidth() / 2 + 3,
											GameData.teamRoles[GameData.firstRoleIndex].yPosition
													+ sceneYOffset - windowY
													- 40 + expHight,
											redNumber, // image
											6, // imageW
											7, // imageH
											Graphics.BOTTOM | Graphics.LEFT);
							expHight--;

						} else {
							addExp = false;
							expNumber = 0;
						}
					}
					// The level-up label starts upHight pixels lower (10, as set by checkRoleUp)
					// and rises 1 pixel per frame for about 10 frames.
					if (roleUp) {
						if (upHight > 0) {
							g.setColor(0xff0000);
							g
									.drawString(
											"升级",
											GameData.teamRoles[GameData.firstRoleIndex].xPosition
													+ sceneXOffset - windowX,
											GameData.teamRoles[GameData.firstRoleIndex].yPosition
													+ sceneYOffset - windowY
													- 20 + upHight,
											Graphics.HCENTER
													| Graphics.BOTTOM);
							upHight--;
						} else {
							roleUp = false;
						}

					}

					if (rainCt) {
						for (int i = 0; i < rain.length; i++) {
							rain[i].paint(g);
						}
					}
					// The scene name is drawn at the top left except while naming, in the system
					// menu or in battle.
					if (gameState != GAME_DEFINENAME && !fadeeffect.inFading()&&gameState!=GAME_SYSBOARD&&gameState!=GAME_BATTLE) {
						Tools.drawFontWithShadow(g, SceneName, 2,
								2, 0xff5a, 0x0000, 20);
					}
					// The mail icon shows only while input is open and no board, message,
					// animation, chapter or battle covers the field.
					if (keyMask
							&& !eventManager.inEventAutoPlay
							&& gameState != GAME_COLLECT
							&& gameState != GAME_playav
							&& !showChap
							&& gameState != GAME_SHOWMSG
							&& gameState != GAME_SYSBOARD
							&& gameState != GAME_BATTLE
							&& gameState != GAME_SMSBOARD
							) {
						if (smsav != null) {
							// One group of listed models draws the mail icon at the bottom left;
							// all others draw it at the bottom right.
							if (Config.model.equals("E2")
									|| Config.model.equals("E398")
									|| Config.model.equals("L6")
									|| Config.model.equals("L7")
									|| Config.model.equals("K1")
									|| Config.model.equals("V8")) {
								smsav.xPosition = 15;
								smsav.yPosition = (short) (Config.screenSize[1] - 2);
							} else {
								smsav.xPosition = (short) (Config.screenSize[0] - 15);
								smsav.yPosition = (short) (Config.screenSize[1] - 2);
							}
							smsav.paint(g);
							
							if (SceneCanvas.self.threadStep % 2 == 0)
								smsav.nextFrame(true);
						}
					}

					// These are the black bars from doLaScreen and recoverScreen, newLaNum * 4
					// pixels high at the top and bottom.
					if (newLaNum > 0) {
						g.setColor(0x000000);
						g.fillRect(0, 0, Config.screenSize[0], newLaNum * 4);
						g.fillRect(0, Config.screenSize[1] - newLaNum * 4,
								Config.screenSize[0], Config.screenSize[1]
										- newLaNum * 4);
					}

					// During the intro chapter, a skip label is drawn in the same corner as the
					// mail icon for each model group.
					if (GameData.isInChap) {
						g.setColor(0xff0000);
						if (Config.model.equals("E2")
								||Config.model.equals("E398")
								|| Config.model.equals("L6")
								|| Config.model.equals("L7")
								|| Config.model.equals("K1")
								|| Config.model.equals("V8")) {
					g.drawString("跳过", 2, Config.screenSize[1] - 2, Graphics.LEFT | Graphics.BOTTOM);
							
						} else {
					g.drawString("跳过", Config.screenSize[0] - 2, Config.screenSize[1] - 2,
							Graphics.RIGHT | Graphics.BOTTOM);
						}
					}
					// The touch overlay is drawn under the same key and mode rules that
					// pointerPressed uses while walking.
					if (keyMask && gameState != GAME_playav && gameState != GAME_BATTLE
							&& gameState != GAME_SHOWMSG && !SceneCanvas.self.game.eventManager.inEventAutoPlay)
						Touch.paint(g);

					// Emote above the chat partner: bqid 0 loops, advancing every third tick. Any
					// other emote plays once and is hidden on the last frame of act 0. Roles 91
					// and 101 get no emote.
					if (gameState == GAME_CHAT && !fadeeffect.inFading()) {
						if (charav != null && chatrole != null
								&& ((MySprite) chatrole).id != 91
								&& ((MySprite) chatrole).id != 101) {
							charav[ChatMenu.bqid].xPosition = (short) (chatrole.xPosition
									+ sceneXOffset - windowX + 3);
							charav[ChatMenu.bqid].yPosition = (short) (chatrole.yPosition
									+ sceneYOffset - 35 - windowY - 3);
							charav[ChatMenu.bqid].paint(g);
							if (ChatMenu.bqid == 0) {
								if (SceneCanvas.self.threadStep % 3 == 0)
									charav[ChatMenu.bqid].nextFrame(true);
							} else {
								if (SceneCanvas.self.threadStep % 3 == 0)
									charav[ChatMenu.bqid].nextFrame(false);
								if (charav[ChatMenu.bqid].getFrame() >= charav[ChatMenu.bqid]
										.getFrameLength(0) - 1) {
									charav[ChatMenu.bqid].visible = false;
								}

							}

						}
						if (chatBoard != null && chatBoard.visible) {
							g.translate(0, 0);
							chatBoard.paint(g);
						}

					} else if (gameState == GAME_SYSBOARD) {
					
						if (systemBoard != null) {
							systemBoard.paint(g);
						}

					} else if (gameState == GAME_playav) {
						
						playav.paint(g);
						
					} else if (gameState == GAME_DEFINENAME) {						
							if (defineName != null)
								defineName.paint(g);												
					}else if(gameState == GAME_COLLECT){
						doAutoGather(g);
						g.setColor(0xff0000);
						Tools.drawFontWithShadow(g,"任意键中断",Config.screenSize[0]/2, Config.screenSize[1]-Tools.FONT_ROW_SPACE+1, 0xff0000, 0xffffff, Graphics.HCENTER | Graphics.TOP);
					} else if (gameState == GAME_SHOWMSG && !fadeeffect.inFading()) {
						// Message box: drawMsgCase draws the frame, then a ColorfulText laid out
						// 35 pixels in from each side holds the lines of msg plus a red prompt
						// line. curNote is passed through to drawColorTextNew.
						if (msg != null) {

							drawMsgCase(g);

							if (curBuyOkInfotext != null) {
								curBuyOkInfotext.clear();
							} else
								curBuyOkInfotext = new ColorfulText();
							curBuyOkInfotext.setPos(35, Config.screenSize[1]/2- (Tools.FONT_ROW_SPACE + 4)*showMsnCow/2 + 3, Config.screenSize[0] - 70,
									(Tools.FONT_ROW_SPACE + 4) * 3 - 6, showMsnCow);

							for (int i = 0; i < msg.length; i++) {
								curBuyOkInfotext.addText(
										msg[i],Config.screenSize[0] - 70, null, 0);
							}
							curBuyOkInfotext.addText("确定键继续",
									Config.screenSize[0] - 70, null, 0xff0000);
							curBuyOkInfotext.drawColorTextNew(g,
									curBuyOkInfotext, curNote, false, true);
						}
					} else if (gameState == GAME_SMSBOARD) {
						if (smsBoard != null) {
							smsBoard.paint(g);
						}
					} else if (gameState == GAME_REPEAT) {
						// 重玩提示：确定（左软键）再玩一次，返回（右软键）看结局后回到封面
						Tools.drawFontWithShadow(g, "再玩一次？", Config.screenSize[0] / 2, Config.screenSize[1] / 2,
								0xffffff, 0x000000, Graphics.HCENTER | Graphics.TOP);
					}
					
					if (showChap) {
						drawchap.paint(g);
					}
					// The rest screen is drawn over the field while sleeping, counting
					// sleepCounter down once per drawn frame before resuming the script.
					if (sleeping) {
						g.setColor(0x00);
						g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
						g.fillRect(0, 0, Config.screenSize[0],Config.screenSize[1]);
						g.setColor(0xffffff);
						g.drawString("休息 休息一下", Config.screenSize[0]/2, Config.screenSize[1]/2, Graphics.HCENTER | Graphics.TOP);
						sleepCounter--;
						if (sleepCounter <= 0) {
							sleeping = false;
							eventManager.nextScript(0);
						}
					}
					
					// After the game ends, drawEndWords draws the story and credits over the
					// field.
					if (GameData.gameEnd)drawEndWords(g);
					
					// White overlay used by the battle countdown and by doScreenflick. Each step
					// toggles it, so the screen flashes.
					if (fullwhite) {		  
						 g.setColor(0xffffff);
						 g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
						 g.fillRect(0,0,Config.screenSize[0], Config.screenSize[1]);
					}
					
					if(Config.debug)
					{
						 g.drawString("phase:",0,25,20);
						 if (redNumber == null)
						 {
							 redNumber = Pool.getImageFromPool("/tp/red_number_s.gf");
						 }
						 if (redNumber != null) {
							 Tools.drawNumberImage(g,
							 (int)GameData.phase,Tools.myFont.stringWidth("phase:")
								+2,30,redNumber, 6, 7,	Graphics.TOP | Graphics.LEFT);
						 }
					}
					// Chat-area prompt: an emote above the nearby role when inTeam is set, plus
					// the role's name at the top right when no board is open.
					if (inChatArea) {
						if (charav != null) {
							if (inTeam && ((MySprite) chatSprite).id != 91
									&& ((MySprite) chatSprite).id != 101) {
								
								charav[ChatMenu.bqid].xPosition = (short) (chatSprite.xPosition
										+ sceneXOffset - windowX);
								charav[ChatMenu.bqid].yPosition = (short) (chatSprite.yPosition
										+ sceneYOffset - 35 - windowY);
								charav[ChatMenu.bqid].paint(g);
								if (ChatMenu.bqid == 0) {
									if (SceneCanvas.self.threadStep % 3 == 0)
										charav[ChatMenu.bqid].nextFrame(true);
								} else {
									if (SceneCanvas.self.threadStep % 3 == 0)
										charav[ChatMenu.bqid].nextFrame(false);
									if (charav[ChatMenu.bqid].getFrame() >= charav[ChatMenu.bqid]
											.getFrameLength(0) - 1) {
										charav[ChatMenu.bqid].visible = false;
									}

								}
							}
						}
						if (chatBoard == null && systemBoard == null
								&& smsBoard == null) {
							g.setColor(0xff0000);
							Tools.drawFontWithShadow(g, chatSprite.name,
									Config.screenSize[0] - 4, 2, 0xff0000, 0xfff260, 24);
						}
					}
					
					// Alert lines are wrapped to the screen width minus 16 and stacked from y 40.
					// showAlert clears itself after showTime frames.
					if (showAlert) {
						if (showTime > 0) {
							if (alertStr != null && !alertStr.equals("")) {
								String[] tmpStr = Tools
										.splitStringByWidth(alertStr, Config.screenSize[0] - 16);
								for (int i = 0; i < tmpStr.length; i++) {
									Tools.drawFontWithShadow(g, tmpStr[i],
											Config.screenSize[0] >> 1, 
											Tools.FONT_ROW_SPACE * i + 40, 
											0xff0000, 0xffffff, Graphics.HCENTER | Graphics.BOTTOM);
								}
							}
							showTime--;
						} else {
							showAlert = false;
						}
					}
					// Ticker: the text starts at the right edge and moves 2 pixels left per frame
					// until its whole width has passed the left edge, then it is cleared.
					if (showTaskMsg) {

						if (showX > -Tools.myFont.stringWidth(mssage)) {
							g.setColor(0x86bde7);
							g.fillRect(0, 0, Config.screenSize[0], Tools.FONT_ROW_SPACE + 2);
							g.setColor(0x0);
							g.drawString(mssage, showX, showY, 20);
							showX = showX - 2;
						} else {
							showTaskMsg = false;
							mssage = null;
						}

					}

					debugPaint(g);
				}
			}
			
			// Battles are drawn on every tick, with the system menu on top when it is open during
			// a battle.
			if (gameState == GAME_BATTLE) {
				if(battle!=null)
				{
					battle.paint(g);
				}
				
				if (systemBoard != null) {
					systemBoard.paint(g);
				}
			}
		} else if (state == STATE_ENDING) {

			// Defeat screen. staffEnd is set so that the next key in keyPressed returns to the
			// cover.
			Touch.changeTouchCmd(0);
			g.setColor(0);
			g.setClip(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
			g.fillRect(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
			
			g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
			g.setColor(0xffffff);
			g.drawString("我，被打败了吗？",Config.screenSize[0]/2, Config.screenSize[1]/2-40, Graphics.HCENTER | Graphics.TOP);
			g.drawString("啊？身体不能动弹了。",Config.screenSize[0]/2, Config.screenSize[1]/2-20, Graphics.HCENTER | Graphics.TOP);
			g.drawString("就这样结束了？",Config.screenSize[0]/2, Config.screenSize[1]/2, Graphics.HCENTER | Graphics.TOP);
			staffEnd = true;
		}
	}

	/**
	 * Debug overlay in map coordinates. The scene offset is applied once, and each block set is
	 * drawn inside a -window translation that is undone right after, so the net translation is
	 * zero on exit. It also draws the last pointer drag as a rectangle labelled with its x, y,
	 * width and height.
	 */
	private void debugPaint(Graphics g) {
		short[] box;

		if (Config.debug) {

			g.translate( sceneXOffset, sceneYOffset );

			// 地图阻拦显示 Block
			g.translate(-windowX, -windowY);
			map.paintBlock(g);
			g.translate(windowX, windowY);

			// 地图事件显示Block
			g.translate(-windowX, -windowY);
			eventManager.paintEventBlock(g);
			g.translate(windowX, windowY);

			g.translate(-windowX, -windowY);

			// 主角显示Block
			if (spriteLayer != null)
				spriteLayer.paintBlock(g);

			g.translate(windowX, windowY);

			// 宝箱显示Block
			g.translate(-windowX, -windowY);
			for (int i = 0; spriteLayer != null
					&& spriteLayer.sprites != null
					&& i < spriteLayer.sprites.length; i++) {
				if (spriteLayer.sprites[i].layerType == 12) {
					box = spriteLayer.sprites[i].getBlock(1);
					g.setColor(0xff00);
					g.drawRect(box[0], box[1], box[2], box[3]);
				}

			}
			for (int i = 0; GameData.mineArea != null
					&& i < GameData.mineArea.length; i++) {
				box = Tools.splitStrToShortArr(GameData.mineArea[i], ",");
				g.setColor(0xffffff);
				g.drawRect(box[0], box[1], box[2], box[3]);
			}
			g.setColor(0xffffff);
			int startX, startY, endX, endY;
			// The drag rectangle is normalised so that on each axis the start is the smaller
			// coordinate and the end the larger.
			if (mouseStartX < mouseEndX) {
				startX = mouseStartX;
			} else {
				startX = mouseEndX;
			}
			if (mouseStartY < mouseEndY) {
				startY = mouseStartY;
			} else {
				startY = mouseEndY;
			}
			if (mouseEndX > mouseStartX) {
				endX = mouseEndX;
			} else {
				endX = mouseStartX;
			}
			if (mouseEndY > mouseStartY) {
				endY = mouseEndY;
			} else {
				endY = mouseStartY;
			}
			g.drawRect(startX, startY, endX - startX, endY - startY);
			g.setColor(0x000000);
			g.drawString("(" + startX + "," + startY + "," + (endX - startX)
					+ "," + (endY - startY) + ")", startX + 1, endY + 1, 20);
			g.setColor(0xffffff);
			g.drawString("(" + startX + "," + startY + "," + (endX - startX)
					+ "," + (endY - startY) + ")", startX, endY, 20);
			g.translate(windowX, windowY);
			g.translate(-sceneXOffset, -sceneYOffset);

		}

	}

	/**
	 * Centres the window on the lead role, then clamps it between 0 and the map size minus the
	 * canvas size, or to 0 when the map is smaller than the canvas. For example, with map width
	 * 480, canvas 240 and role x 400: 400 - 120 = 280, which is clamped to 240.
	 */
	private void initViewWindow() {
		if (GameData.teamRoles[GameData.firstRoleIndex] != null) {
			windowX = (short) (GameData.teamRoles[GameData.firstRoleIndex].xPosition - SceneCanvas.self
					.getWidth() / 2);
			windowY = (short) (GameData.teamRoles[GameData.firstRoleIndex].yPosition - SceneCanvas.self
					.getHeight() / 2);

		}
		// 限制在左右边界
		if (windowX < 0) {

			windowX = 0;
		} else if (windowX > groundWidth - SceneCanvas.self.getWidth()) {
			windowX = (short) (groundWidth - SceneCanvas.self.getWidth());
			if (windowX < 0) {
				windowX = 0;
			}
		}

		// 限制在上下边界
		if (windowY < 0) {
			windowY = 0;

		} else if (windowY > groundHeight - SceneCanvas.self.getHeight()) {
			windowY = (short) (groundHeight - SceneCanvas.self.getHeight());
			if (windowY < 0) {
				windowY = 0;
			}
		}

	}

	/**
	 * Unless Config.freeScroll is on, moves the window toward the clamped centre on the lead role
	 * by at most 6 pixels per tick, snapping to the target when a step would pass it; from 100
	 * toward 110 it goes to 106, then 110. It then passes the visible size, the canvas size capped
	 * at the map size, to the sprite layer and the map every tick.
	 */
	private void locateWindow() {

		if (!Config.freeScroll) {
			short xPos, yPos;
			if (GameData.teamRoles[GameData.firstRoleIndex] == null)
				return;

			xPos = (short) (GameData.teamRoles[GameData.firstRoleIndex].xPosition - SceneCanvas.self
					.getWidth() / 2);
			yPos = (short) (GameData.teamRoles[GameData.firstRoleIndex].yPosition - SceneCanvas.self
					.getHeight() / 2);
			byte move = 6;

			// 限制在左右边界

			if (xPos < 0) {
				xPos = 0;
			} else if (xPos > groundWidth - SceneCanvas.self.getWidth()) {
				xPos = (short) (groundWidth - SceneCanvas.self.getWidth());
				if (xPos < 0) {
					xPos = 0;
				}
			}

			// 限制在上下边界
			if (yPos < 0) {
				yPos = 0;

			} else if (yPos > groundHeight - SceneCanvas.self.getHeight()) {
				yPos = (short) (groundHeight - SceneCanvas.self.getHeight());
				if (yPos < 0) {
					yPos = 0;
				}
			}

			// 视窗逐步向目标位置移动
			if (windowX < xPos && windowX < groundWidth
					- SceneCanvas.self.getWidth()) {
				windowX += move;
				if (windowX > xPos) {
					windowX = xPos;
				}

			} else if (windowX > xPos && windowX > 0) {
				windowX -= move;
				if (windowX < xPos) {
					windowX = xPos;
				}
			}
			if (windowY < yPos && windowY < groundHeight
					- SceneCanvas.self.getHeight()) {
				windowY += move;
				if (windowY > yPos) {
					windowY = yPos;
				}

			} else if (windowY > yPos && windowY > 0) {
				windowY -= move;
				if (windowY < yPos) {
					windowY = yPos;
				}
			}
		}

		int windowW, height;
		if (SceneCanvas.self.getWidth() <= groundWidth) {
			windowW = SceneCanvas.self.getWidth();
		} else {
			windowW = groundWidth;
		}
		if (SceneCanvas.self.getHeight() <= groundHeight) {
			height = SceneCanvas.self.getHeight();
		} else {
			height = groundHeight;
		}
		if (spriteLayer != null) {
			spriteLayer.setViewWindow(windowX, windowY, windowW, height);
		}
		if (map != null) {
			map.setViewWindow(windowX, windowY, windowW, height);
		}
	}
	/**
	 * Moves the window by movedata in ScrollDirect (0 down, 1 up, 2 left, 3 right) and adds
	 * movedata to adddata, which commandfreeScroll compares with the requested distance. The
	 * far-edge clamp uses Config.screenSize rather than the canvas size, and applies only when the
	 * map is larger than the screen.
	 */
	public void freeScrollmove(int movedata)
	{
		switch(ScrollDirect)
		{
		case 0:
			windowY=(short) (windowY+movedata);
			adddata+= movedata;
	break;
		case 1:
			windowY=(short) (windowY-movedata);
			adddata+= movedata;
     break;
		case 2:
			windowX=(short) (windowX-movedata);
			adddata+= movedata;
    break;
		case 3:
			windowX=(short) (windowX+movedata);
			adddata+= movedata;
       break;
		}

		// 限制在上下边界

		if (windowY < 0) {
			windowY = 0;

		} else{ 
			
			if(groundHeight>Config.screenSize[1]&& windowY+Config.screenSize[1]> groundHeight){
				windowY= (short) (groundHeight - Config.screenSize[1]);	
			}
		}

		// 限制在左右边界
		if (windowX < 0) {

			windowX = 0;
		} else{
			if(groundWidth > Config.screenSize[0]&& (windowX + Config.screenSize[0] > groundWidth)){
				windowX= (short) (groundWidth - Config.screenSize[0]);
			}
		}
		
	}

	/**
	 * Runs only in play mode, while walking, with keyCt set. Directions are checked in the order
	 * left, right, up, down, and only the first one held turns and moves the lead role that tick.
	 * With no direction held and no auto-play, the idle pose is set and the team's stop positions
	 * are updated.
	 */
	private void input() {
		

		if (state != STATE_GAMEING || gameState != GAME_WALK || !keyCt) {
			return;
		} else {
			if (Tools.intArrContain(SceneCanvas.self.pressedKey, KEYLEFT)) {
				GameData.teamRoles[GameData.firstRoleIndex].changeDirect(2);
				GameData.teamRoles[GameData.firstRoleIndex].move();
			} else if (Tools.intArrContain(SceneCanvas.self.pressedKey, KEYRIGHT)) {
				GameData.teamRoles[GameData.firstRoleIndex].changeDirect(3);
				GameData.teamRoles[GameData.firstRoleIndex].move();
			} else if (Tools.intArrContain(SceneCanvas.self.pressedKey, KEYUP)) {
				GameData.teamRoles[GameData.firstRoleIndex].changeDirect(1);
				GameData.teamRoles[GameData.firstRoleIndex].move();
			} else if (Tools.intArrContain(SceneCanvas.self.pressedKey, KEYDOWN)) {
				GameData.teamRoles[GameData.firstRoleIndex].changeDirect(0);
				GameData.teamRoles[GameData.firstRoleIndex].move();
			} else {
				
				if (eventManager.inEventAutoPlay) {
	
				} else {
					// A flying or fast lead role that is idle has acts 4 to 7 mapped back to 0 to
					// 3. A fast role holds frame 0, while a flying one keeps animating on even
					// ticks.
					if (GameData.teamRoles[GameData.firstRoleIndex].inSky
							|| GameData.teamRoles[GameData.firstRoleIndex].moreQuick) {
						if (GameData.teamRoles[GameData.firstRoleIndex].ani.getActID() == 4) {
							GameData.teamRoles[GameData.firstRoleIndex].ani
									.setAct(0);
						} else if (GameData.teamRoles[GameData.firstRoleIndex].ani
								.getActID() == 5) {
							GameData.teamRoles[GameData.firstRoleIndex].ani
									.setAct(1);
						} else if (GameData.teamRoles[GameData.firstRoleIndex].ani
								.getActID() == 6) {
							GameData.teamRoles[GameData.firstRoleIndex].ani
									.setAct(2);
						} else if (GameData.teamRoles[GameData.firstRoleIndex].ani
								.getActID() == 7) {
							GameData.teamRoles[GameData.firstRoleIndex].ani
									.setAct(3);
						}
						if (SceneCanvas.self.threadStep % 2 == 0)
							if (GameData.teamRoles[GameData.firstRoleIndex].moreQuick) {
								GameData.teamRoles[GameData.firstRoleIndex]
										.setFrame(0);
							} else {
								GameData.teamRoles[GameData.firstRoleIndex].ani
										.nextFrame(true);
							}
					} else if(((MySprite)GameData.teamRoles[GameData.firstRoleIndex]).id==1){
						if (Gametime > 0) {

							Gametime--;
							GametimeCt = false;
						} else {
							Gametime--;
							if(Gametime>-20)
							{
								GametimeCt = true;
							}else
							{Gametime = 50;}
							
							
						}
						if (GametimeCt) {
							if (GameData.teamRoles[GameData.firstRoleIndex].currentDirect == 0) {
								GameData.teamRoles[GameData.firstRoleIndex].ani
										.setAct(4);
								GameData.teamRoles[GameData.firstRoleIndex].ani
										.nextFrame(true);

							} else if (GameData.teamRoles[GameData.firstRoleIndex].currentDirect == 1) {
								GameData.teamRoles[GameData.firstRoleIndex].ani
										.setAct(5);
								GameData.teamRoles[GameData.firstRoleIndex].ani
										.nextFrame(true);

							} else if (GameData.teamRoles[GameData.firstRoleIndex].currentDirect == 2) {
								GameData.teamRoles[GameData.firstRoleIndex].ani
										.setAct(6);
								GameData.teamRoles[GameData.firstRoleIndex].ani
										.nextFrame(true);

							} else if (GameData.teamRoles[GameData.firstRoleIndex].currentDirect == 3) {
								GameData.teamRoles[GameData.firstRoleIndex].ani
										.setAct(7);
								GameData.teamRoles[GameData.firstRoleIndex].ani
										.nextFrame(true);

							}
						 
							
						} else {
							GameData.teamRoles[GameData.firstRoleIndex]
									.setFrame(0);

						}	
					}
					GameData.updateTeamStopPosition();
				}
			}
			
		}
	}

	/**
	 * After the game ends, keys are ignored until the credits set staffEnd; then all data is
	 * cleared and the cover is shown. Otherwise keys go to the handler for the current gameState,
	 * and Controller takes every mode not listed here.
	 */
	protected void keyPressed(int gameAction) {
		if(GameData.gameEnd){
			if(!staffEnd)
				return;
			GameData.gameEnd = false;
			staffEnd = false;
			SceneCanvas.state = 0;
			SceneCanvas.self.game.state = Game.STATE_NONE;
			GameData.clearAllData();
			Main.self.showCover();					
		}
		if (state == STATE_GAMEING) {
			if (gameState == GAME_DEFINENAME) {

				if (defineName != null)
					defineName.keypressed(gameAction);
			} else if (gameState == GAME_SMSBOARD) {
				smsBoard.keypressed(gameAction);
			} else if (gameState == GAME_SYSBOARD) {
				SystemMenuController.keyPressed(gameAction);
			} else if (gameState == GAME_playav) {
				playav.keyPressed(gameAction);
			} else if (gameState == GAME_BATTLE) {
				BattleController.keyPressed(gameAction);
			} else if (gameState == GAME_REPEAT) {
				// Replay prompt. The right soft key returns to walking and sets gameEnd so the
				// ending runs. The left soft key counts one more replay, clears part of the data,
				// calls GameData.save with 3 and loads scene 52.
				if (gameAction == Key.RIGHT_SOFT) {
					gameState = GAME_WALK;
					GameData.gameEnd = true;  //回到主菜单
				} else if (gameAction == Key.LEFT_SOFT) {//再玩一次
					GameData.gameEnd = false;
					staffEnd = false;
					GameData.gameRepeat = (byte)(GameData.gameRepeat + 1);
					//通关后再次游戏
					GameData.clearPartData();
					GameData.save((byte) 3);
					gotoScene(52);
				}
			} else {
				Controller.keyPressed(gameAction);
			}

		} else if (state == STATE_ENDING) {
			if (staffEnd){
				staffEnd = false;
				SceneCanvas.state = 0;
				endingBack = null;
				state = STATE_NONE;
				GameData.clearAllData();
				Main.self.showCover();
			}
		}
	}

	/**
	 * Pointer input counts only in play mode after keyMask opens, and while walking, touch
	 * commands are read from Touch. During auto-play only command 2 works: it closes the chapter
	 * panel or, in the intro chapter, leaves for the cover with the data cleared and the title
	 * music playing. Otherwise command 1 opens the status board, 2 closes the chapter or opens
	 * mail, and 4 and 5 act as the seven and nine keys. Other modes get the raw coordinates.
	 */
	public void pointerPressed(int x, int y) {
		if(state==STATE_GAMEING&&SceneCanvas.self.game.keyMask)
		{
			if (gameState == GAME_WALK) {
				TouchCmd touchCmd = Touch.checkTouchedCmd(x, y);
				if (touchCmd != null) {
					if (SceneCanvas.self.game.eventManager.inEventAutoPlay) {
						
						if(touchCmd.act==2){
							if (SceneCanvas.self.game.showChap) {
								SceneCanvas.self.game.showChap = false;
								SceneCanvas.self.game.eventManager.nextScript(5);
								SceneCanvas.self.game.drawchap.storyArr = null;
							}else if (GameData.isInChap) {	
								SceneCanvas.self.game.eventManager.nextScript(0);
								GameData.isInChap = false;
								GameData.startAni = true;
								GameData.saveForever(GameData.smssave);
								SceneCanvas.self.game.state = STATE_NONE; 
								if(SceneCanvas.self.game != null){
									SceneCanvas.self.game.stopBackMusic();
								}
								Config.freeScroll = false;
								Main.self.showCover();
								GameData.clearAllData();

								if (Config.playMusic)
									Main.self.playMusic(MyConfig.TitlesMusic, -1,
											Config.musicVolumn);
							}
						}

					} else {
						if(touchCmd.act==1){
							Controller.showStatusBoard();
							SystemMenu.goodsState = 1;
						}else
						if(touchCmd.act==2){
							if (SceneCanvas.self.game.showChap) {
								SceneCanvas.self.game.showChap = false;
								SceneCanvas.self.game.eventManager.nextScript(5);
								SceneCanvas.self.game.drawchap.storyArr = null;
							}else{
								// 显示邮箱界面
								Message
										.showSmsBoard("/bin/smsmenu.bin");
	
								if (Config.unloadBeforeBattle) {
									SceneCanvas.self.game.clearResource();
								}
							}
						}else if(touchCmd.act==4){
							Controller.pressSevenKey();
						}else if(touchCmd.act==5){
							Controller.pressNineKey();
						}
					
					}

				}
			} else if (gameState == GAME_SYSBOARD) {
				SystemMenuController.pointerPressed(x, y);
			} else if (gameState == GAME_BATTLE) {
				BattleController.pointerPressed(x, y);
			} else if (gameState == GAME_SMSBOARD) { 
				smsBoard.pointerPressed(x,y);
			} else if (gameState == GAME_DEFINENAME) {
				defineName.pointerPressed(x,y);
			}
		}
		// The press position is always stored in map coordinates, as both the start and the end of
		// a drag for the debug rectangle.
		mouseStartX = windowX + x - sceneXOffset;// 鼠标坐标

		mouseStartY = windowY + y - sceneYOffset;

		mouseEndX = mouseStartX;
		mouseEndY = mouseStartY;

	}

	/**
	 * Completes the drag in map coordinates and, in debug builds, prints it as x, y, width and
	 * height after normalising the corners.
	 */
	public void pointerReleased(int x, int y) {
		int startX, startY, endX, endY;
		mouseEndX = windowX + x - sceneXOffset;
		mouseEndY = windowY + y - sceneYOffset;
		if (mouseStartX < mouseEndX) {
			startX = mouseStartX;
		} else {
			startX = mouseEndX;
		}
		if (mouseStartY < mouseEndY) {
			startY = mouseStartY;
		} else {
			startY = mouseEndY;
		}
		if (mouseEndX > mouseStartX) {
			endX = mouseEndX;
		} else {
			endX = mouseStartX;
		}
		if (mouseEndY > mouseStartY) {
			endY = mouseEndY;
		} else {
			endY = mouseStartY;
		}
		if (Config.debug)
			System.out.println("(" + startX + "," + startY + "," + (endX - startX)
					+ "," + (endY - startY) + ")");
	}

	public void pointerDragged(int x, int y) {
		mouseEndX = windowX + x - sceneXOffset;
		mouseEndY = windowY + y - sceneYOffset;
	}

	/**
	 * After a battle, if resources were unloaded the whole scene is reloaded; otherwise only the
	 * music is restarted.
	 */
	public void rebuildSceneRes() {
		if (Config.unloadBeforeBattle) {
			startLoadScene();
		} else {
			playBackMusic();
		}
	}

	/**
	 * Starts the top ticker at the right screen edge; paint then scrolls it.
	 */
	public void showTaskMsg(String mssage) {
		this.mssage = mssage;
		showTaskMsg = true;
		showX = Config.screenSize[0];
		showY = 1;
	}

	public void showAlert(String alertStr, short showTime) {
		this.alertStr = alertStr;
		this.showTime = showTime;
		showAlert = true;
	}
	
	/**
	 * Called every third tick, it flips the white overlay and counts battleCounter down, so the
	 * caller must set Screenflick and battleCounter together. At 0 the overlay is cleared and the
	 * script resumes with 5.
	 */
	public void doScreenflick(){
		if(Screenflick){
			fullwhite = !fullwhite; 
			battleCounter--;
			if(battleCounter <= 0){
				Screenflick = false;
				fullwhite = false;
				eventManager.nextScript(5);
			}
		}
	}
	/**
	 * Grows the bars by one step every third tick until they reach maxLaNum, then resumes the
	 * script with 5.
	 */
	public void doLaScreen(){
		if (screenLa) {
			if (newLaNum < maxLaNum) {
				newLaNum++;
			} else {
				screenLa = false;
				eventManager.nextScript(5);
			}
		}
	}
	public void recoverScreen(){
		if (reScreen) {
			if (newLaNum > 0) {
				newLaNum--;
			} else {
				reScreen = false;
				eventManager.nextScript(5);
			}
		}
	}
	/**
	 * Creates the chapter panel on first use and shows it until touch command 2 closes it.
	 */
	public void showChapters(int oneJz, int twoJz, int threeJz, int threeScrollY ,int endJzY){
		if(drawchap == null )
			drawchap = new DrawChap();
		drawchap.ToDrawChap( oneJz,  twoJz,  threeJz,  threeScrollY , endJzY);
		showChap = true;
	}
	/**
	 * Releases the scene. The lead role's enemy counter and command walk are reset, and the map,
	 * sprite layer, battle and chat board are dropped. The pool is cleared except on two models,
	 * then the method sleeps 500 ms. Callers that need the map or spriteLayer contents must use
	 * them before this call.
	 */
	public void clearResource() {
		if (Config.debug) {
			System.out.println("清除资源clearResource()");
		}
		if (GameData.teamRoles!= null
				&& GameData.teamRoles[GameData.firstRoleIndex]!= null) {
			GameData.teamRoles[GameData.firstRoleIndex].enemyCounter = -1;
			GameData.teamRoles[GameData.firstRoleIndex].inCommandWalk = false;
		}

		spriteLayer = null;
		map = null;
		battle = null;
		chatBoard = null;

		System.gc();
		if (!Config.model.equals("N7610") && !Config.model.equals("N73"))
			Pool.clearAll();

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
            e.printStackTrace();

		}
		if (Config.debug) {
			System.out.println("清除资源结束");
		}

	}

	/**
	 * Opens the chat board with the script lines from num to the end, replacing "&" with the first
	 * role name; this also changes script in place. For example, five lines with num 2 give three
	 * chat lines, and num at or past the end gives a null chat array.
	 */
	public void doChat(String[] script, int num) {
		if (chatBoard == null){
			chatBoard = new ChatMenu();
		}
		Vector vc = new Vector();
		String[] chatContent = null;
		for (int j = num; j < script.length; j++) {
			if (script[j].indexOf("&") != -1) {
				script[j] = MyTools.replace(script[j], "&",
						GameData.roleNames[0]);
			}
			vc.addElement(script[j]);
		}
		if (vc.size() > 0) {
			chatContent = new String[vc.size()];
			vc.copyInto(chatContent);
		}
		// The speaker comes from eventManager.eventObj and is stopped and turned before the board
		// starts.
		chatBoard.chatSprite = eventManager.eventObj.chatSprite;
		chatBoard.chatArr = chatContent;

		chatBoard.msgPoint = 0;
		stopChatSprite();
		chatBoard.init();
		chatBoard.visible = true;

		gameState = Game.GAME_CHAT;
	}

	/**
	 * NPCs (spriteType 2 or below) save their old direction, stop, and turn toward the lead role
	 * along the larger of the two distances. For example, with the lead at (100,50) and the NPC at
	 * (90,100), yOffset -50 outweighs xOffset 10, so the NPC faces direction 1.
	 */
	private void stopChatSprite() {
		int yOffset, xOffset;
		if (eventManager.eventObj != null
				&& eventManager.eventObj.chatSprite != null) {
			eventManager.eventObj.chatSprite.stopAutoMove();

			if (eventManager.eventObj.chatSprite.spriteType <= 2) {
				if (Config.debug)
					System.out.println("让NPC转向");

				eventManager.eventObj.chatSprite.prevDirect = eventManager.eventObj.chatSprite.currentDirect;
				yOffset = GameData.teamRoles[GameData.firstRoleIndex].yPosition
						- eventManager.eventObj.chatSprite.yPosition;
				xOffset = GameData.teamRoles[GameData.firstRoleIndex].xPosition
						- eventManager.eventObj.chatSprite.xPosition;

				if (Math.abs(yOffset) > Math.abs(xOffset)) {
					if (yOffset < 0) {
						eventManager.eventObj.chatSprite.changeDirect(1);
					} else {
						eventManager.eventObj.chatSprite.changeDirect(0);
					}
				} else {
					if (xOffset < 0) {
						eventManager.eventObj.chatSprite.changeDirect(2);
					} else {
						eventManager.eventObj.chatSprite.changeDirect(3);
					}
				}

			}
		} else if (Config.debug) {
			System.out.println("eventObj.chatSprite=null");
		}
	}

	/**
	 * Returns the first role sprite (layerType 1) with this id, or null. spriteLayer must not be
	 * null.
	 */
	public MySprite getSpriteFromSceneById(int roleId) {
		MySprite ctrlRole = null;
		for (int j = 0; spriteLayer.sprites != null
				&& j < spriteLayer.sprites.length; j++) {
			if (spriteLayer.sprites[j].layerType == 1
					&& ((MySprite) spriteLayer.sprites[j]).id == roleId) {
				ctrlRole = (MySprite) spriteLayer.sprites[j];
				break;
			}
		}
		return ctrlRole;
	}

	/**
	 * Directions 0 to 3 walk param1 pixels down, up, left or right from the current spot. Any
	 * other dir walks to (param1, param2) and faces param3. A speed of 0 or less keeps the role's
	 * current speed.
	 */
	public void doWalk(MySprite ctrlRole, int dir, int speed, int param1,
			int param2, int param3) {
		if (ctrlRole != null) {

			if (speed > 0)
				ctrlRole.speed = (byte)speed;
			switch (dir) {
			case 0:
				ctrlRole.walkTo(ctrlRole.xPosition, ctrlRole.yPosition + param1, dir);
				break;
			case 1:
				ctrlRole.walkTo(ctrlRole.xPosition, ctrlRole.yPosition - param1, dir);
				break;
			case 2:
				ctrlRole.walkTo(ctrlRole.xPosition - param1, ctrlRole.yPosition,dir);
				break;
			case 3:
				ctrlRole.walkTo(ctrlRole.xPosition + param1, ctrlRole.yPosition,dir);
				break;
			default:
				ctrlRole.walkTo(param1, param2,param3);
				break;
			}
		}
	}

	/**
	 * Map coordinates are turned into screen coordinates before the animation starts, and
	 * gameState switches to the animation mode.
	 */
	public void dopalyav(String param1, int param2, int param3, int Type) {
		if( playav == null )playav = new Playav();
		playav.Toplayav(param1,sceneXOffset+param2-windowX,sceneYOffset+param3-windowY,Type);
	gameState = GAME_playav;
		
	}
    /**
     * Free-scroll command state: ScrollDirect uses the same codes as freeScrollmove, ScrollX is
     * the number of steps, and the static adddata holds the pixels moved so far.
     */
    boolean inCommandfreeScroll;
	 public byte ScrollDirect;
	 short ScrollX;
	 static int adddata=0;
	public void dofreeScroll(int param1,int param2) {
		inCommandfreeScroll=true;
		ScrollDirect=(byte)param1;
		ScrollX=(short)param2;
		}

	 /**
	  * Runs each tick while a scroll command is active. A move is allowed only when the map is not
	  * centred on that axis and has room left in that direction. The command stops, resets adddata
	  * and resumes the script with 5 when the window reaches the edge or adddata reaches ScrollX *
	  * Config.freeScrollSpeed; for example, 10 steps at speed 4 stop after 40 pixels.
	  * Config.freeScroll, set on the first move, stays true afterwards.
	  */
	 private void commandfreeScroll() {
		 if(inCommandfreeScroll)
		 {
			
				boolean canFree =false;			
				
		            if (ScrollDirect == 0) {
		                if (sceneYOffset <= 0) {
		                   if(windowY + Config.screenSize[1]<groundHeight) canFree = true;
		                }
		          
					
		            } else if (ScrollDirect == 1) {
		                if (sceneYOffset <= 0) {
		                    if(windowY>0) canFree = true;
		                }
           
					
		            } else if (ScrollDirect == 2) {
		                if (sceneXOffset <= 0) {
		                    if(windowX>0) canFree = true;
		                }
          
					
		            } else if (ScrollDirect == 3) {
		                if (sceneXOffset <= 0) {
		                    if(windowX+ Config.screenSize[0]<groundWidth) canFree = true;
		                }

					
		            }
		    		if(canFree){
		    			Config.freeScroll=true;
		    			if(ScrollX*Config.freeScrollSpeed>adddata)
		    		   freeScrollmove( Config.freeScrollSpeed);
		    			else
		    			{
		    				inCommandfreeScroll=false;
		    				adddata=0;
		                    eventManager.nextScript(5);
		    			}
		    		}
		    		else
		    		{
		    			inCommandfreeScroll=false;
		    			adddata=0;
		                eventManager.nextScript(5);
		    		}
				
		 }
	}
	/**
	 * Checks the lead role's mySkill array.
	 */
	public  static boolean haveSkill( int skillNum )
	{
		return Tools.intArrContain( GameData.teamRoles[GameData.firstRoleIndex].mySkill, skillNum );
	}
	 /**
	  * Reads the "end<endingNum>Story:" section and splits it into lines of the screen width minus
	  * 10, then drops the raw text. The text is placed just below the screen so that drawEndWords
	  * scrolls it up.
	  */
	 public void loadGameWinRes() {
				String storyFile = Tools.readUTFFile("/bin/story.bin");
				endingContent = Tools.getSubString(storyFile, "end" + endingNum + "Story:",
						"end" + endingNum + "StoryEnd");
				
				endingContentArr = Tools.splitStr(endingContent,"\r\n",Config.screenSize[0]-10);
				endingContent = null;

				endingStrX = 5;
				endingStrY = Config.screenSize[1] + 5;
				staffY = Config.screenSize[1];
			}

	/**
	 * Stops the auto movement of every NPC and enemy role in the layer.
	 */
	public void stopalNpcWalk() {
		if (spriteLayer != null) {
			for (int j = 0; spriteLayer.sprites != null
					&& j < spriteLayer.sprites.length; j++) {
				if (spriteLayer.sprites[j].layerType == 1
						&& (((MySprite) spriteLayer.sprites[j]).spriteType == 2 || ((MySprite) spriteLayer.sprites[j]).spriteType == 3)) {

					((MySprite) spriteLayer.sprites[j]).stopAutoMove();
				}
			}
		}
	}
	/**
	 * Starts auto movement for NPC and enemy roles that are not in the team, sleeping 50 ms after
	 * each one on the calling thread.
	 */
	public void startAllNpcAutoWalk() {
		for (int j = 0; spriteLayer != null && spriteLayer.sprites != null
				&& j < spriteLayer.sprites.length; j++) {
			if (spriteLayer.sprites[j].layerType == 1 &&
					(((MySprite) spriteLayer.sprites[j]).spriteType == 2 || ((MySprite) spriteLayer.sprites[j]).spriteType == 3) &&  !Tools.intArrContain(GameData.teamIds, ((MySprite) spriteLayer.sprites[j]).id)) {
				((MySprite) spriteLayer.sprites[j]).startAutoMove();
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Opens the pet menu: "寄宠物" and "宠物查看" use opState 17 with petState 0 or 1, and "取宠物" uses
	 * opState 18. Outside battle, the scene is released first if Config.unloadBeforeBattle is set.
	 */
	public void enterPetMail(String act) {
		
		if (Config.unloadBeforeBattle && gameState!= GAME_BATTLE) {
			clearResource();

		}
		
		System.gc();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		systemBoard = new SystemMenu();
		systemBoard.resLoadEnd = false;	
		if (act.equals("寄宠物")) {
			systemBoard.opState = 17;
			SystemMenu.petState = 0;
		}else if (act.equals("取宠物")) {
			systemBoard.opState = 18;
			SystemMenu.petState = 0;
		} else if (act.equals("宠物查看")) {
			systemBoard.opState = 17;
			SystemMenu.petState = 1;
		}		
		
		systemBoard.init();
		// The mode switches only when no battle and no mail board is open; otherwise those keep
		// the screen.
		if(battle==null&&smsBoard==null)gameState = GAME_SYSBOARD;
	}

	/**
	 * Opens a shop or smithing menu chosen by act. Buying reads the matching data table before
	 * readShopData, and selling uses opState 4. The upgrade, inlay and removal acts set opState
	 * 10, 11, 12, 14 or 15 with updateEquipType 1 to 5.
	 */
	public void enterShop(String act,int shopNum) {
		isshop = true;
		
		if (Config.unloadBeforeBattle && gameState!= GAME_BATTLE) {
			clearResource();
		}
		System.gc();

		try {
			Thread.sleep(100);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		systemBoard = new SystemMenu();
		SystemMenu.roles = GameData.getMenuTeam();
		systemBoard.resLoadEnd = false;
		systemBoard.shopNum = (byte) shopNum;
		if (act.equals("买材料")) {
			systemBoard.opState = 7;
			systemBoard.tradeType = 3;
			GameData.readStuffData();					
			
			systemBoard.readShopData();

		}else if (act.equals("买道具")) {
			systemBoard.opState = 7;
			systemBoard.tradeType = 1;
			GameData.readItemData();					
			systemBoard.readShopData();

		}else if (act.equals("卖道具")||act.equals("卖装备")||act.equals("卖材料")) {
			systemBoard.opState = 4;
			SystemMenu.goodsState = 0;
			SceneCanvas.self.game.systemBoard.tradeState = 0;
				 
		}else if (act.equals("买装备")) {
			systemBoard.opState = 7;
			systemBoard.tradeType = 2;
			Equip.readEquipData();
			systemBoard.readShopData();

		}
		
		
		else if(act.equals("升级武器")){
			systemBoard.opState = 10;
			SystemMenu.updateEquipType = 1;
		}else if(act.equals("升级防具")){
			systemBoard.opState = 11;
			SystemMenu.updateEquipType = 2;
		}else if(act.equals("升级首饰")){
			systemBoard.opState = 12;
			SystemMenu.updateEquipType = 3;
		}
		else if(act.equals("镶嵌")){
			systemBoard.opState = 14;
			SystemMenu.updateEquipType = 4;
		}else if(act.equals("拆卸")){
			systemBoard.opState = 15;
			SystemMenu.updateEquipType = 5;
		}else if (act.equals("宠物技能") ) {
			systemBoard.opState = 19;
			systemBoard.tradeType = 5;
			Skill.readSkillData();
			systemBoard.readShopData();
		}
		systemBoard.init();
		if(battle==null&&smsBoard==null)gameState = GAME_SYSBOARD;
	}

	/**
	 * Each script entry from startIndex on is "id|level|visible", for example "12|5|1". The three
	 * arrays are passed to gotoBattle.
	 */
	public void doBattle( String[] script, int startIndex) {
		short[] enemyIds = new short[script.length - startIndex];
		short[] enemyLvs = new short[script.length - startIndex];
		short[] enemyVisible = new short[script.length - startIndex];
		for (int j = 0; j < enemyIds.length; j++) {
			
			short[] temSht = Tools.splitStrToShortArr(script[j + startIndex],"|");
			enemyIds[j] = temSht[0];
			enemyLvs[j] = temSht[1];
			enemyVisible[j] = temSht[2];
		}
		gotoBattle(enemyIds, enemyLvs, enemyVisible,false);
	}
	
	/**
	 * Random encounter with MyTools.getRandInt(1, 6) enemies, each with an id from getRandNum(61,
	 * 66). An enemy's level is 1 when a roll from 0 to 100 is 98 or more. Otherwise it lies within
	 * 3 of the lead role's statusData[0] when that value is above 4 (10 gives 7 to 13), or else
	 * runs from 2 up to statusData[0] + 3. All enemies are visible.
	 */
	public void doBoxBattle() {
		int tmp = MyTools.getRandInt(1, 6);
		short[] enemyIds = new short[tmp];
		for (int i = 0; i < enemyIds.length; i++)
			enemyIds[i] = (short) MyTools.getRandNum(61, 66);
		short[] enemyLvs = new short[enemyIds.length];
		for (int i = 0; i < enemyLvs.length; i++) 
		{
			if (MyTools.getRandInt(0,100)>=98)
			{
				enemyLvs[i] = 1;
			}
			else if (GameData.teamRoles[GameData.firstRoleIndex].statusData[0] > 4) {
				enemyLvs[i] = (short) MyTools.getRandNum(GameData.teamRoles[GameData.firstRoleIndex].statusData[0] - 3, GameData.teamRoles[GameData.firstRoleIndex].statusData[0] + 3);
			} else {
				enemyLvs[i] = (short) MyTools.getRandNum( 2, GameData.teamRoles[GameData.firstRoleIndex].statusData[0] + 3);
			}
		}
		short[] enemeyVisible = new short[enemyIds.length];
		for(int i=0;i< enemeyVisible.length;i++){
			enemeyVisible[i] = 1;
		}
		gotoBattle(enemyIds, enemyLvs,enemeyVisible,false);
	}
	/**
	 * 指定敌人，敌人等级，敌人站位，准备进入战斗
	 * @param enemys
	 * @param enemyLvs
	 * @param enemyVisible
	 * @param Control 
	 */
	public void gotoBattle(short[] enemys , short[] enemyLvs , short[] enemyVisible,boolean Control) {
		// Only arms the battle: NPCs and music stop, the enemy arrays are stored, and execBattle
		// builds the battle after a countdown of 5 steps.
		stopalNpcWalk();
		inBattleLoading = true;
		stopBackMusic();
		battleEnemys = enemys;
		
		battleEnemyLvs = enemyLvs;
		battleEnemyVisible = enemyVisible;
		battleCounter = 5 ;
		doExecBattle = true;

	}

	public short[] battleEnemys;
	public short[] battleEnemyLvs;
	public short[] battleEnemyVisible;

	/**
	 * Stops, closes and drops the shared player in Main.music; playBackMusic creates a new one.
	 */
	public void stopBackMusic() {
		if (Main.music != null) {
			Main.music.stopSound();
			Main.music.close();
			Main.music = null;
		}
	}

	/**
	 * Adds the boss to killedBossRoleId first, so it is not placed on later loads, then blinks the
	 * last sprite found with that id. Keys stay blocked until run removes the sprite. With no such
	 * sprite, the script resumes at once.
	 */
	public void bossFlash(int bossRoleId) {
	
		GameData.killedBossRoleId = Tools.addToShortArr(GameData.killedBossRoleId, bossRoleId);
		
		MySprite boss = null;
		for (int i = 0; spriteLayer != null && spriteLayer.sprites != null
				&& i < spriteLayer.sprites.length; i++) {
			if (((MyLayer) spriteLayer.sprites[i]).id == bossRoleId) {
				boss = ((MySprite) spriteLayer.sprites[i]);
			}
		}

		if (boss != null) {
			flashBoss = boss;
			bossFlashCounter = 10;
			showBossFlash = true;
			keyCt = false;
		} else {
			eventManager.nextScript(0);
		}

	}
	
	/**
	 * Closes the chat board and clears every chat partner reference, including
	 * Controller.chatSprite.
	 */
	public void closeChat() {
		if(chatBoard != null){
			chatBoard.close();	
			chatBoard = null;
		}
		chatSprite = null;
		Controller.chatSprite = null;
		inChatArea = false;
		chatrole = null;
		System.gc();
		try {
            Thread.sleep(20);
    } catch (InterruptedException e) {
            e.printStackTrace();

    }
	}

	/**
	 * Advances scripted act playback for role sprites that have one running.
	 */
	private void commandActPlay() {

		for (int i = 0; spriteLayer != null && spriteLayer.sprites != null
				&& i < spriteLayer.sprites.length; i++) {
			if (spriteLayer.sprites[i].layerType == 1
					&& ( (MySprite) spriteLayer.sprites[i] ).inActPlaying  ) {
				 ( (MySprite) spriteLayer.sprites[i] ).actPlay() ;   
			}
		}
	}

	/**
	 * Advances scripted walks for role sprites that have one running.
	 */
	private void commandWalk() {

		for (int i = 0; spriteLayer != null && spriteLayer.sprites != null
				&& i < spriteLayer.sprites.length; i++) {
			if (spriteLayer.sprites[i].layerType == 1
					&& ( (MySprite) spriteLayer.sprites[i] ).inCommandWalk  ) {
				 ( (MySprite) spriteLayer.sprites[i] ).commandWalk() ;   
			}
		}
	}


	/**
	 * Starts a battle at once, without the flash countdown. Type 0 marks a death battle and type 1
	 * a common battle; endBattle reads these flags for the win-streak message.
	 */
	public void doOtherBattle(int type){
		if (eventManager.toExecuteEvent) {
		
			keyCt = false;
		} else {
			
			keyCt = true;
		}
		if (!Config.model.equals("N7610") && !Config.model.equals("N73"))
			if (Config.unloadBeforeBattle) {
				gameState = GAME_NONE;

				// 先释放图片，clearResource 会把 map 和 spriteLayer 置空
				map.clearImages();
				spriteLayer.clearBuildings();
				Pool.clearAll();
				clearResource();
			}
		if (GameData.teamRoles[GameData.firstRoleIndex].inSky)
			GameData.teamRoles[GameData.firstRoleIndex].endFly();
		System.gc();
		try {
			Thread.sleep(200);
		} catch (InterruptedException e1) {
            e1.printStackTrace();

		}
		battle = new Battle();
		battle.roles = GameData.getBattleTeam();
		battle.petroles = null;
		battle.petroles = GameData.getBattlePet();
		if(type==0){
			inDeathBattle=true;
			battle.deathBattle=true;
		}else if( type==1 ){
			inCommonBattle=true;
			battle.commonBattle = true;
		}
		SceneCanvas.self.game.battle.menuIndex = 0;
	
		gameState = GAME_BATTLE;
		
			battle.start();
		inBattleLoading = false;
	}
	
	
	
	
	/**
	 * Battle countdown, called every second tick while doExecBattle is set. Each call flips the
	 * white overlay and counts battleCounter down from 5. At 0 it releases scene resources if
	 * configured, builds the battle from the stored enemy arrays, and starts it if
	 * checkAllowBattle agrees.
	 */
	private void execBattle() {
		if (doExecBattle) {
			
				keyCt = false;
		
	
			fullwhite = !fullwhite; 

			battleCounter--;
			if(battleCounter <= 0){
				doExecBattle = false;
				fullwhite = false;
				battle = null;
				if(eventManager.toExecuteEvent){
					keyCt = false;
				}else{
					keyCt = true;
				}

				if (!Config.model.equals("N7610") && !Config.model.equals("N73"))
					if (Config.unloadBeforeBattle) {
						gameState = GAME_NONE;
						map.clearImages();
						spriteLayer.clearBuildings();
						Pool.clearAll();
						clearResource();
					}
				if (GameData.teamRoles[GameData.firstRoleIndex].inSky)
					GameData.teamRoles[GameData.firstRoleIndex].endFly();
				System.gc();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e1) {
		            e1.printStackTrace();

				}
				
				battle = new Battle();
				battle.enemys = battleEnemys;
				battle.assignEnemyLv = battleEnemyLvs;
				battle.enemyVisible = battleEnemyVisible;
				
				
				// Scripted battles use the fixed team {1, 2, 3}.
				if( scripBattle ) {
					battle.roles = GameData.getScriptBattleTeam(
						new short[]{1, 2, 3} );
				}else{
					battle.roles = GameData.getBattleTeam();
				}
				battle.petroles = null;
				battle.petroles = GameData.getBattlePet();
				// With an enemy list, the battle is a box battle, a scripted battle starting at
				// round 0, or otherwise a boss battle, and the box and script flags are consumed
				// here. Without an enemy list, none of these is set.
				if( battleEnemys != null ) {
					if(boxBattle){
						boxBattle = false;					
					}else if( scripBattle ) {
						scripBattle = false;
						battle.scripBattle = true;
						battle.roundIndex = 0;
					}else{
						battle.bossBattle = true;
					}
				}
				SceneCanvas.self.game.battle.menuIndex = 0;
				// If the battle is refused, it is dropped and a collection is requested.
				if( battle.checkAllowBattle() ){
					gameState = GAME_BATTLE;			
					battle.start();		
				}else {
					battle = null;
					System.gc();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
			            e.printStackTrace();

					}
				}
				inBattleLoading = false;
			}
		}

	}



	boolean inCommonBattle,inDeathBattle;
	/**
	 * Closes a battle and returns to the field. battleState 5 counts as a loss for the streak
	 * message. After non-scripted battles, fallen team members and pets are revived with a
	 * penalty. The field is then restored: a full reload when resources were unloaded, otherwise
	 * music, walking mode and NPC movement at once.
	 */
	public void endBattle() {
		
		//战斗失败时不再提示连胜
		boolean tmpBoolean = true;
		if( SceneCanvas.self.game.battle.battleState == 5 ) {
			tmpBoolean = false;
		}
		inGame = true;
		if( eventManager.mustLose ) {
			eventManager.mustLose = false;
		}
		if( !battle.scripBattle ) {
			// A role whose statusData[3] is 0 or less loses 5 from statusData[10], not going below
			// 1. Its statusData[3] and [5] are refilled from [16] and [17].
			for (int i = 0; i < GameData.teamRoles.length; i++) {
				if (GameData.teamRoles[i].statusData[3] <= 0) {
					GameData.teamRoles[i].statusData[10] -= 5;
					if ( GameData.teamRoles[i].statusData[10] < 1 ) {
						GameData.teamRoles[i].statusData[10] = 1;
					}
					GameData.teamRoles[i].statusData[3] = GameData.teamRoles[i].statusData[16];
					GameData.teamRoles[i].statusData[5] = GameData.teamRoles[i].statusData[17];
				}
			}
			// Every pet is freed for the next battle. A fallen pet loses 5 from petStData[17], not
			// going below 10, comes back with 1 in petStData[1], and leaves the battle lineup,
			// lowering canBtNum.
			for (int i = 0; GameData.myPet != null && i < GameData.myPet.length; i++) {
				GameData.myPet[i].alreadyBattle = false;//解决宠物已参与战斗的限制
				if (GameData.myPet[i].petStData[1] <= 0) {
					GameData.myPet[i].petStData[17] -= 5;
					if (GameData.myPet[i].petStData[17] < 10) {
						GameData.myPet[i].petStData[17] = 10;
					}		
					GameData.myPet[i].petStData[1] = 1;
					if (GameData.myPet[i].canBattle) {
						GameData.myPet[i].canBattle = false;
						GameData.canBtNum = (byte) (GameData.canBtNum-1);
					}
				}
			}
		}
		if (!Config.model.equals("N7610") && !Config.model.equals("N73")) {
			if (Config.unloadBeforeBattle) {
				// state stays STATE_NONE until the reload started by rebuildSceneRes finishes.
				state = STATE_NONE;
				stopBackMusic();
				// 重新读地图、场景、资源
				battle.close();
				battle = null;
				smsBoard = null;
				System.gc();
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
		            e.printStackTrace();

				}
				rebuildSceneRes();
			} else {
				state = Game.STATE_NONE;
				stopBackMusic();

				battle.close();
				battle = null;
				smsBoard = null;
				System.gc();
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
		            e.printStackTrace();

				}
				state = Game.STATE_GAMEING;

				SceneCanvas.self.game.playBackMusic();
				gameState = GAME_WALK;
				SceneCanvas.self.game.startAllNpcAutoWalk();
			}
		} else {
			state = Game.STATE_NONE;
			stopBackMusic();
			battle.close();
			battle = null;
			smsBoard = null;
			System.gc();
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
	            e.printStackTrace();

			}
			state = Game.STATE_GAMEING;

			SceneCanvas.self.game.playBackMusic();
			gameState = GAME_WALK;
			SceneCanvas.self.game.startAllNpcAutoWalk();
		}
		// Streak message after death or common battles: a win with fewer than 10 wins so far shows
		// the count. A loss, or 10 or more wins, ends the streak mode.
		if( inDeathBattle || inCommonBattle ){
			if( SceneCanvas.self.game.eventManager.battleWinNum < 10 ) {
				if( !tmpBoolean ) inDeathBattle = inCommonBattle = false;
				else {
					SceneCanvas.self.game.msg = new String[1];
					SceneCanvas.self.game.msg[0] = "连胜达"+SceneCanvas.self.game.eventManager.battleWinNum+"场，继续努力哦！！";
					SceneCanvas.self.game.curNote = 0;
					SceneCanvas.self.game.gameState = GAME_SHOWMSG;
				}
			} else inDeathBattle = inCommonBattle = false;
		}
		BattleEnemyNum = -1;

	}

	/**
	 * Skipped during auto-play. Otherwise, for each entry in taskShortArr whose task finishNumber
	 * is below its phase, checkTaskFinish is called with finishNumber - 1.
	 */
	private void checkTask() {

		if (!eventManager.inEventAutoPlay && GameData.taskShortArr != null) {

			for (int i = 0; i < GameData.taskShortArr.length; i++) {
				if(GameData.teamTask[i].finishNumber<GameData.teamTask[i].phase)
				GameData.teamTask[i].checkTaskFinish((int)GameData.teamTask[i].finishNumber-1);

			}
		}
	}

    /**
     * When statusData[1] reaches statusData[2], raises statusData[0] by one and adds gains read
     * from the role1 section of /bin/upgrade.bin, whichever sprite is passed. statusData[25] keeps
     * the old threshold. Up to lv 80, where lv is the new value plus 1, the new threshold is (lv^4
     * + 5) * 3 / 20; a new value of 10 gives lv 11 and (14641 + 5) * 3 / 20 = 2196. Beyond that,
     * statusData[1] and [25] reset and the threshold is lv^3. Only one step happens per call.
     */
    private void checkRoleUp( MySprite sprite ) {
    	String status;

        //升级
        if( sprite.statusData != null ) {
            if( sprite.statusData[1] >= sprite.statusData[2] ){

                status = Tools.getSubString(
                        Tools.getSubString(Tools.readUTFFile(
                        "/bin/upgrade.bin" ), "role1:", "role1End" ), "status:", "statusEnd" );
                //等级提升
                sprite.statusData[0]++;
                sprite.statusData[15] += 3;
                sprite.statusData[25] = sprite.statusData[2];
                int lv = sprite.statusData[0]+1;
                if(lv<=80)
                {sprite.statusData[2] = (((lv*lv*lv*lv)+5)*3/20);}
                else
                {
                	sprite.statusData[1] = 0;
                	sprite.statusData[25] = 0;                	
                	sprite.statusData[2] = lv*lv*lv;
                }
                sprite.statusData[4] += Tools.getIntProperty( status, "hp" );
                sprite.statusData[6] += Tools.getIntProperty( status, "mp" );
                sprite.statusData[7] += Tools.getIntProperty( status, "attack" );
                sprite.statusData[8] += Tools.getIntProperty( status, "def" );
                sprite.statusData[9] += Tools.getIntProperty( status, "speed" );
                roleUp = true;
                upHight = 10;
            }
        }
    }

	/**
	 * Moves NPCs and enemies on each walking tick. A hidden enemy (spriteType 3) counts RecordNum
	 * up each tick, except while a flying lead role overlaps it. At 800 it reappears with one of
	 * three animations and speed 1, and RecordNum restarts.
	 */
	private void npcWalk() {
		for (int i = 0; spriteLayer != null && spriteLayer.sprites != null
				&& i < spriteLayer.sprites.length; i++) {
			
			if (spriteLayer.sprites[i] != null
					&& spriteLayer.sprites[i].layerType == 1
					&&  ((((MySprite) spriteLayer.sprites[i])).spriteType == 2  || (((MySprite) spriteLayer.sprites[i])).spriteType == 3)  )
			 {

				
				if(!(((MySprite) spriteLayer.sprites[i])).visible&&(((MySprite) spriteLayer.sprites[i])).spriteType == 3)
				
				{
					
					if(GameData.teamRoles[GameData.firstRoleIndex].inSky)
					{
						if(!Tools.checkBoxInter(GameData.teamRoles[GameData.firstRoleIndex].getBlock(1),
								(((MySprite) spriteLayer.sprites[i])).getBlock(1)))
						{
							(((MySprite) spriteLayer.sprites[i])).RecordNum++;
						}
					}else
					(((MySprite) spriteLayer.sprites[i])).RecordNum++;
					
					if((((MySprite) spriteLayer.sprites[i])).RecordNum>=800)
					{
						// A roll from 90 to 99 gives the /av/guihuo2.av look and sets
						// ClassicEnemy. Otherwise ids below 52 get /av/guihuo1.av and the rest get
						// /av/bing.av.
						int ii = MyTools.getRandInt(1,100);
						if(ii>=90&&ii<100)
						{
							(((MySprite) spriteLayer.sprites[i])).ClassicEnemy=true;
				       		 (((MySprite) spriteLayer.sprites[i])).ani.readFile("/av/guihuo2.av",1);
						}	
						else if((((MySprite) spriteLayer.sprites[i])).id<52)
            	        {
               	        	 (((MySprite) spriteLayer.sprites[i])).ani.readFile("/av/guihuo1.av",1);
               	        }else
               	        { 
               	        	(((MySprite) spriteLayer.sprites[i])).ani.readFile("/av/bing.av",1);
               	        }
					   (((MySprite) spriteLayer.sprites[i])).RecordNum = 0;
					   (((MySprite) spriteLayer.sprites[i])).speed = 1;
					   (((MySprite) spriteLayer.sprites[i])).visible =true;
					}
				}
							
				// Only visible sprites that auto-move and are not on a scripted walk take an auto
				// step.
				if (( (MySprite) spriteLayer.sprites[i] ).autoMoving
						&& !( (MySprite) spriteLayer.sprites[i] ).inCommandWalk && ( (MySprite) spriteLayer.sprites[i] ).visible) {
					

					( (MySprite) spriteLayer.sprites[i] ).autoMove();

				}
			}
		}
	}

	/**
	 * Plays /music/<GameData.music>.mid when music is on, creating the player if needed. If the
	 * same file is already loaded it is left running, so calling this again does not restart the
	 * track.
	 */
	public void playBackMusic() {
		if (Config.playMusic && GameData.music != null
				&& !GameData.music.equals("")) {
			if (Main.music != null) {
				if (!Main.music.musicURL.equals("/music/" + GameData.music
						+ ".mid")) {
					Main.music.stopSound();
					Main.music.close();
					Main.music.setSound("/music/" + GameData.music + ".mid");
					Main.music.setVolume(Config.musicVolumn);
					Main.music.playSound();
				}
			} else {
				Main.music = new Music();
				Main.music.setSound("/music/" + GameData.music + ".mid");
				Main.music.setVolume(Config.musicVolumn);
				Main.music.playSound();
			}
		}
	}

	/**
	 * Runs in two phases. First the story lines scroll up 3 pixels every second tick until the
	 * last line is above -10. Then startDrawStaff switches to the credits on black, which scroll
	 * up until the row 20 rows below staffY reaches mid-screen; staffEnd is then set, so a key can
	 * return to the cover.
	 */
	public void drawEndWords(Graphics g) {
		if (!startDrawStaff && endingContentArr != null) {

			if (endingBack != null) {

				g.drawImage(endingBack, Config.screenSize[0] / 2, Config.screenSize[1] / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			for (int i = 0; endingContentArr != null
					&& i < endingContentArr.length; i++) {
				Tools.drawFontWithShadow(g, endingContentArr[i],
						Config.screenSize[0] / 2, endingStrY
								+ Tools.FONT_ROW_SPACE * i,
						0x000000, 0xffffff, Graphics.HCENTER | Graphics.BOTTOM);
			}
			if (SceneCanvas.self.threadStep % 2 == 0) {
				if (endingStrY + Tools.FONT_ROW_SPACE * (endingContentArr.length) > -10) {
					endingStrY -= 3;
				if(Config.model.equals("N73")){
					endingStrY-=6;
				}
				}else {
					startDrawStaff = true;
				}
			}

		} else {

			g.setColor(0);
			g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
			this.drawStaff(g, Config.screenSize[0] / 2,staffY);
			if (SceneCanvas.self.threadStep % 2 == 0) {
				if (staffY + Tools.FONT_ROW_SPACE * 20 > Config.screenSize[1] / 2) {
					staffY -= 3;
					if(Config.model.equals("D608"))
					endingStrY -= 5;
				} else {
					staffEnd = true;
				}
			}
		}
	}

	/**
	 * Draws fixed credit lines at row offsets 0 to 20 below y, matching the 20-row height that
	 * drawEndWords uses to end the scroll.
	 */
	private void drawStaff(Graphics g, int x, int y) {
		g.setColor(0xffa443);
		g.drawString("开发人员", x, y, Graphics.HCENTER
				| Graphics.BOTTOM);
		
		g.setColor(0xffff00);
		g.drawString("策划", x, Tools.FONT_ROW_SPACE * 2 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0xffffff);
		g.drawString("Lin Mu", x, Tools.FONT_ROW_SPACE * 3 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0xffff00);
		g.drawString("美术", x, Tools.FONT_ROW_SPACE * 5 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0xffffff);
		g.drawString("Zhou Yan", x, Tools.FONT_ROW_SPACE * 6 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		
		g.setColor(0xffff00);
		g.drawString("程序", x, Tools.FONT_ROW_SPACE * 8 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0xffffff);
		g.drawString("Wang Tao", x, Tools.FONT_ROW_SPACE * 9 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		
		g.setColor(0xffff00);
		g.drawString("测试", x, Tools.FONT_ROW_SPACE * 11 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0xffffff);
		g.drawString("Lin Mu", x, Tools.FONT_ROW_SPACE * 12 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		
		g.setColor(0xffff00);
		g.drawString("示例游戏工作室", x, Tools.FONT_ROW_SPACE * 19 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.drawString("2009.6", x, Tools.FONT_ROW_SPACE * 20 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
	}

	/**
	 * Picks a fade style by scaling a random int down by Integer.MAX_VALUE / FadeEffect.COUNT.
	 * Type 0 fades in, type 1 fades out, and other values change nothing.
	 */
	public void setFadeEffect(byte type) {
		final int rainscale = Integer.MAX_VALUE/FadeEffect.COUNT;
		  int  rainrnd = Math.abs(SceneCanvas.ran.nextInt())/rainscale ;
		
		if (type == 0) {
			fadeeffect.setType(rainrnd);
			fadeeffect.setFadeIn();
		} else if (type == 1) {
			fadeeffect.setType(rainrnd);
			fadeeffect.setFadeOut();
		}
	}
	
	/**
	 * Adds a role to the team. If a role sprite with that id is already in the scene, it gets its
	 * data loaded, joins the team and stops wandering, and ids 2 to 5 are also refreshed and
	 * refilled. Otherwise a new sprite from GameData joins and is added to the layer.
	 */
	public void JoinTeam( int id ){
		int roleId = id;
		MySprite sprite;
		MySprite tempSprite;
		boolean found = false;
		for( int i = 0; i <SceneCanvas.self.game.spriteLayer.sprites.length; i++) {
			if( ((MyLayer)SceneCanvas.self.game.spriteLayer.sprites[i]).id == roleId && SceneCanvas.self.game.spriteLayer.sprites[i].layerType ==
			        1 ) {
				found = true;
				tempSprite = (MySprite)SceneCanvas.self.game.spriteLayer.sprites[i];
				GameData.loadSpriteData(tempSprite);
		        GameData.addTeamRole( tempSprite );
		        tempSprite.stopAutoMove();
		        if(tempSprite.id==2||tempSprite.id==3||tempSprite.id==4||tempSprite.id==5)
		        {
		        	GameData.updateSprite( tempSprite );
		            tempSprite.statusData[3] = tempSprite.statusData[16];
		            tempSprite.statusData[5] = tempSprite.statusData[17];
		        }
			break;
			}
		}
			if( !found ) {
				sprite = GameData.getSpriteById( roleId );
			GameData.addTeamRole( sprite );
			SceneCanvas.self.game.spriteLayer.addSprite( sprite );
				GameData.updateSprite( sprite );
		        sprite.statusData[3] = sprite.statusData[16];
		         sprite.statusData[5] = sprite.statusData[17];
			}
			
	}
	
	
	/**
	 * For each recoloured picture, the source colours and their replacements, filled by
	 * getsrcColorArray.
	 */
	int[][] findColor;
	int[][] toColor;
	/**
	 * Each GameData.findColor entry is "table,row", both one-based. The table picture name selects
	 * a section ending in "End" in GameData.colorTable, whose first row holds the source colours
	 * and whose row-th row holds the targets. For example, "2,3" uses the second table picture and
	 * its third row. Pictures without a section add nothing.
	 */
	private void getsrcColorArray(){
		String[][] colorData;
		int[] tmpColor;
		int[] tempColor;
		String[] tep;
		findColor = null;
		toColor = null;
		for( int i = 0; GameData.sceneChangeColorPicName!=null && i<GameData.sceneChangeColorPicName.length; i++ ){
			tep = Tools.splitStr(GameData.findColor[i],",");
			colorData = Tools.getStrLineArrEx2(GameData.colorTable,
					GameData.colorTablePicName[Tools.str2int(tep[0])-1]+":",
					"End",null,",");
			if(colorData != null ){
				tmpColor = null;tempColor = null;
				for(int j=0; colorData!=null && j<colorData[0].length; j++ ){
					tmpColor = Tools.addToIntArr( tmpColor,  Tools.str2int(colorData[0][j]) );
					tempColor = Tools.addToIntArr( tempColor,  Tools.str2int(colorData[ Tools.str2int(tep[1])-1 ][j]) );
				}
				findColor = Tools.addToIntArr2( findColor, tmpColor );
				toColor = Tools.addToIntArr2( toColor, tempColor );
			}
		}
	}
	
	/**
	 * Uses the same lookup as getsrcColorArray but applies it to the map pictures; a missing
	 * section passes null colour arrays.
	 */
	public void goChangeColor(){
		String[][] colorData;
		int[] srcColor;
		int[] objColor;
		if(GameData.sceneChangeColorPicName!=null){
		for( int i = 0; i<GameData.sceneChangeColorPicName.length; i++ ){
			srcColor = null;
			objColor = null;
			String[] tep = Tools.splitStr(GameData.findColor[i],",");
			colorData = Tools.getStrLineArrEx2(GameData.colorTable,
					GameData.colorTablePicName[Tools.str2int(tep[0])-1]+":",
					"End",null,",");
			if(colorData != null ){
				srcColor = new int[colorData[0].length];
				objColor = new int[colorData[0].length];
				for(int j=0; colorData!=null && j<colorData[0].length; j++ ){
					srcColor[j] = Tools.str2int(colorData[0][j]);
					objColor[j] = Tools.str2int(colorData[Tools.str2int(tep[1])-1][j]);
				}
			}
			map.changeImageColor(GameData.sceneChangeColorPicName[i]+".gf", srcColor, objColor);
		}
		}
	}
	
	//背景雨
	boolean rainCt;	
	Rain [] rain;	
	/**
	 * Creates 100 raindrops, which paint draws every frame while rainCt is set, then resumes the
	 * script.
	 */
	public void showRain(){
		rain = new Rain[100];
		for(int i=0;i<100;i++){
			rain[i] = new Rain();
		}
		rainCt = true;
		eventManager.nextScript(0);
	}
	
	//采集
	boolean inAutoGather;

	/**
	 * Gathering, drawn each frame in GAME_COLLECT while the lead role's statusData[5] is above 0.
	 * The bar grows 4 pixels per frame up to the screen width minus 100, which is 140 pixels or 35
	 * frames on a 240-pixel screen. When the bar is full, the result is rolled once, the item is
	 * added and statusData[5] drops by 1. The result is then shown for 30 frames and the bar
	 * restarts. At 0, a message is shown instead.
	 */
	private void doAutoGather(Graphics g) {
		if (GameData.teamRoles[GameData.firstRoleIndex].statusData[5] > 0) {
			if (!progressCt) {
				g.setColor(0x000000);	
				Tools.drawFontWithShadow(g,
						lifeName[GameData.mineType[inAreaIndex]-1] + "中,请稍等...",
						Config.screenSize[0] / 2, Config.screenSize[1] - Tools.FONT_ROW_SPACE*2-2-10,
						0xff0000, 0xffffff, Graphics.HCENTER | Graphics.BOTTOM);
				// 进度条走满后结算采集结果
				if(progressInt >= Config.screenSize[0]-100)
				{
					if(dataOnly==false)returnMineId();
					if(mineId>0){
						GameData.addItem((int)mineId, 1);
						mineId=0;
					}
					GameData.teamRoles[GameData.firstRoleIndex].statusData[5]--;
					progressCt = true;
				}else							
				{
				g.setColor(0xe8e4e1);
				g.fillRoundRect(50,Config.screenSize[1] - Tools.FONT_ROW_SPACE*2-10, Config.screenSize[0]-100, 6, 6, 6);
				g.setColor(0xfc6a09);
				g.drawRoundRect(50, Config.screenSize[1] - Tools.FONT_ROW_SPACE*2-10, Config.screenSize[0]-100, 6, 6, 6);
				g.setColor(0xfc6a09);
				g.fillRoundRect(50, Config.screenSize[1] - Tools.FONT_ROW_SPACE*2-10, progressInt, 6, 4, 4);
				g.drawRoundRect(50, Config.screenSize[1] - Tools.FONT_ROW_SPACE*2-10, progressInt, 6, 4, 4);
				progressInt =progressInt+4;
				}
			}
			if (mineIndex < 30 && progressCt) {

				if (mineMessage != null) {
					
					drawMsgCase(g);
					
					if (curBuyOkInfotext != null) {
						curBuyOkInfotext.clear();
					} else
						curBuyOkInfotext = new ColorfulText();
					curBuyOkInfotext.setPos(24, Config.screenSize[1]/2- (Tools.FONT_ROW_SPACE + 4)*showMsnCow/2 + 3, Config.screenSize[0] - 48,
							(Tools.FONT_ROW_SPACE + 4) * 3 - 6, showMsnCow);
					for (int i = 0; i < mineMessage.length; i++) {
						curBuyOkInfotext.addText(mineMessage[i],
								Config.screenSize[0] - 50, null, 0);
					}
					
					curBuyOkInfotext.drawColorTextNew(g, 
											curBuyOkInfotext,
											curNote, false,true);
						
					mineIndex++;
				} else {
					System.out.println("有问题啦!!!!");
				}
				
				
			}
			if (mineIndex >= 30 && progressCt) {
				progressInt = 0;
				progressCt = false;
				mineIndex = 0;
				mineMessage = null;
				dataOnly = false;
			}
		} else {
			curNote = 0;
			msg = new String[1];
			msg[0] = "气力不足";
			gameState = GAME_SHOWMSG;
		}
	}



	 short showMsnCow;
	 public String chatChooseStr;
	 public String[] msg; //因为对话信息关系必须为全局

	/**
	 * Draws a three-row box centred vertically with 24-pixel side margins, using three nested
	 * frame colours. The 14-pixel /tp/diwen.gf pattern is tiled inside under a clip that is reset
	 * at the end.
	 */
	private void drawMsgCase(Graphics g) {
		showMsnCow = 3;

		g.setColor(0x55463f);// 外边框颜色
		g.fillRect(24, Config.screenSize[1]/2-(Tools.FONT_ROW_SPACE + 4)*showMsnCow/2,
					Config.screenSize[0] - 48-1, (Tools.FONT_ROW_SPACE + 4)*showMsnCow-1);
		g.drawRect(24, Config.screenSize[1]/2-(Tools.FONT_ROW_SPACE + 4)*showMsnCow/2,
					Config.screenSize[0] - 48-1, (Tools.FONT_ROW_SPACE + 4)*showMsnCow-1);
		g.setColor(0xf9d90a);// 内框颜色
		g.fillRect(25, Config.screenSize[1]/2-(Tools.FONT_ROW_SPACE + 4)*showMsnCow/2+1, Config.screenSize[0] - 48-3,
					(Tools.FONT_ROW_SPACE + 4)*showMsnCow-3);
		g.drawRect(25, Config.screenSize[1]/2-(Tools.FONT_ROW_SPACE + 4)*showMsnCow/2+1, Config.screenSize[0] - 48-3,
					(Tools.FONT_ROW_SPACE + 4)*showMsnCow-3);
		g.setColor(0xf7b658);
	
		g.fillRect(26,  Config.screenSize[1]/2-(Tools.FONT_ROW_SPACE + 4)*showMsnCow/2+2, 
					Config.screenSize[0] - 48-4, (Tools.FONT_ROW_SPACE + 4)*showMsnCow-4);
		
		g.setClip(27, Config.screenSize[1]/2-(Tools.FONT_ROW_SPACE + 4)*showMsnCow/2+3, Config.screenSize[0] - 48 - 6,
				(Tools.FONT_ROW_SPACE + 4)*showMsnCow-6);
		if(diwen==null) 
			diwen=Pool.getImageFromPool("/tp/diwen.gf");
		if(diwen!=null){
			int tmpCow=0;
			if((Config.screenSize[0] - 54)%14>0)
				tmpCow = (Config.screenSize[0] - 54)/14 +1 ;
			int tmpsilp=0;
			if(((Tools.FONT_ROW_SPACE + 4)*showMsnCow-6)%14>0)
				tmpsilp = ((Tools.FONT_ROW_SPACE + 4)*showMsnCow-6)/14 +1;
		for(int i = 0 ;i< tmpCow ;i++)
			for(int j = 0 ;j< tmpsilp ;j++)
				g.drawImage(diwen,i*14+27, Config.screenSize[1]/2-(Tools.FONT_ROW_SPACE + 4)*showMsnCow/2+3+j*14,20);
		}
		g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
	}
	
	 public String[] mineMessage;
	 int mineId; //保存矿的ID
	 int mineIndex;
	/**
	 * Rolls a gathering result for the area at inAreaIndex. mineProduct entries are "id,limit"
	 * pairs separated by "$", and the first entry whose limit is at or above a roll from 0 to 100
	 * wins; with "5,30$8,80", a roll of 50 gives item 8 and 90 gives nothing. A hit also adds
	 * mineLv to the skill while its level is below 5 and raises the level when the threshold is
	 * met. The lines are stored in mineMessage.
	 */
	private void returnMineId() {
		String[] tmpStr=null;
		short[] mernoryId = null;
		short[] mernoryBf = null;
		int mernoryPlace = -1;
		short[] tempShr;
		int randNum;
		int tmpInt = GameData.mineType[SceneCanvas.self.game.inAreaIndex] - 1;
		Vector vc = new Vector();
		if (GameData.mineProduct != null
				&& GameData.mineProduct[SceneCanvas.self.game.inAreaIndex] != null) {
			tmpStr = Tools.splitStr(GameData.mineProduct[SceneCanvas.self.game.inAreaIndex], "$");
		}
		for (int i = 0; tmpStr != null && i < tmpStr.length; i++) {
			tempShr = Tools.splitStrToShortArr(tmpStr[i], ",");
			mernoryId = Tools.addToShortArr(mernoryId, tempShr[0]);
			mernoryBf = Tools.addToShortArr(mernoryBf, tempShr[1]);
		}
		randNum = MyTools.getRandNum(0, 100);
		for (int i = 0; mernoryBf != null && i < mernoryBf.length; i++) {
			if (randNum <= mernoryBf[i]) {
				mernoryPlace = i;
				break;
			}
		}

		if (mernoryPlace >= 0) {
			if (GameData.itemLib == null) {
				GameData.readItemData();
			}
			SceneCanvas.self.game.mineId = (int)mernoryId[mernoryPlace];
			vc.addElement("获得" + GameData.itemLib[mernoryId[mernoryPlace] - 1]+"，气力 -1");
			
			if (GameData.mineExpSave[tmpInt][0] < 5) {
				GameData.mineExpSave[tmpInt][1] += GameData.mineLv[SceneCanvas.self.game.inAreaIndex];
				vc.addElement(SceneCanvas.self.game.lifeName[tmpInt]+"经验 +"+ GameData.mineLv[SceneCanvas.self.game.inAreaIndex]);
				if (GameData.mineExpSave[tmpInt][1] >= GameData.mineExpSave[tmpInt][2]) {
					GameData.mineExpSave[tmpInt][0]++;
					GameData.mineExpSave[tmpInt][1] -= GameData.mineExpSave[tmpInt][2];
					// The new threshold is ((L + 1) * 15 - 5) * (L + 1)^2 for the new level L; L =
					// 2 gives 40 * 9 = 360. Any surplus above the old threshold is kept.
					GameData.mineExpSave[tmpInt][2] = (short) (((GameData.mineExpSave[tmpInt][0]+1)*15-5)*(GameData.mineExpSave[tmpInt][0]+1)*(GameData.mineExpSave[tmpInt][0]+1));
														
					vc.addElement(SceneCanvas.self.game.lifeName[tmpInt]+"等级提升");
				}
			}
		} else {
			vc.addElement("气力 -1");
			vc.addElement("没有收获，继续努力哦!");
		}
		mineMessage = new String[vc.size()];
		vc.copyInto(mineMessage);
		dataOnly = true;
	}
	
	 Image diwen;
	/**
	 * Static; draws task markers above special NPCs by checking each role against each
	 * drawTaskSymbol row. If the row's task id is in taskShortArr with finishNumber at or above
	 * its phase, gth is drawn over the role named in column 2. Otherwise ywh is drawn over the
	 * role named in column 1 when the task id is not in taskedShortArr and the role has not
	 * already been given gth. This happens only when the row's drawTj condition is "-1", or
	 * "已发生事件,N" with event N finished.
	 */
	public static void drawTaskPic(Graphics g){
		int[] roles = null;
		for (int i = 0; GameData.SpecialRoles != null
				&& i < GameData.SpecialRoles.length; i++) {
			for (int j = 0; TaskManage.drawTaskSymbol != null
			&& j < TaskManage.drawTaskSymbol.length; j++) {
				if (Tools.intArrContain(GameData.taskShortArr, TaskManage.drawTaskSymbol[j][0])) {
					int num = 0;
					for (int n = 0; GameData.teamTask != null
							&& n < GameData.teamTask.length; n++) {
						if (GameData.teamTask[n].id == TaskManage.drawTaskSymbol[j][0]) {
							num = n;
							break;
						}
					}
					if (GameData.teamTask[num].finishNumber>=GameData.teamTask[num].phase&&((MySprite) GameData.SpecialRoles[i]).id == TaskManage.drawTaskSymbol[j][2]) {
						g.drawImage(SceneCanvas.self.game.gth,
										GameData.SpecialRoles[i].xPosition + sceneXOffset - SceneCanvas.self.game.windowX ,																											
										GameData.SpecialRoles[i].yPosition + sceneYOffset - 30 - SceneCanvas.self.game.windowY - 3 -SceneCanvas.self.game.shock , 
										Graphics.HCENTER | Graphics.BOTTOM);
						roles = Tools.addToIntArr(roles, i);
					}
				}else if (TaskManage.drawTj != null && TaskManage.drawTj[j] != null) {
					if (TaskManage.drawTj[j].equals("-1")) {
						if (((MySprite) GameData.SpecialRoles[i]).id == TaskManage.drawTaskSymbol[j][1]
								&&!Tools.intArrContain(GameData.taskedShortArr, TaskManage.drawTaskSymbol[j][0])&&!Tools.intArrContain(roles, i)) {
								g.drawImage(SceneCanvas.self.game.ywh,
										GameData.SpecialRoles[i].xPosition + sceneXOffset - SceneCanvas.self.game.windowX ,
										GameData.SpecialRoles[i].yPosition + sceneYOffset - 30 - SceneCanvas.self.game.windowY - 3 -SceneCanvas.self.game.shock , 
										Graphics.HCENTER | Graphics.BOTTOM);
							
					}
					} else {
						String[] tmp = Tools.splitStr(TaskManage.drawTj[j], ",");
						if (tmp[0].equals("已发生事件")&&Tools.intArrContain(
								GameData.finishedEvent, Tools.str2int(tmp[1]))) {
						if (((MySprite) GameData.SpecialRoles[i]).id == TaskManage.drawTaskSymbol[j][1]&&!Tools.intArrContain(GameData.taskedShortArr, TaskManage.drawTaskSymbol[j][0])&&!Tools.intArrContain(roles, i)) {
								g.drawImage(SceneCanvas.self.game.ywh,
										GameData.SpecialRoles[i].xPosition + sceneXOffset - SceneCanvas.self.game.windowX ,																											
										GameData.SpecialRoles[i].yPosition + sceneYOffset - 30 - SceneCanvas.self.game.windowY - 3 -SceneCanvas.self.game.shock, 
										Graphics.HCENTER | Graphics.BOTTOM);							
						}
						}
					}
				}
			}
		}
	}


	/**
	 * Runs load on its own thread, started in the constructor, and sets isLoaded when load
	 * returns. If load throws, isLoaded stays false and the loading screen stays up.
	 */
	class Loader implements Runnable {
		Thread innerThread = null;

		public Loader() {
			innerThread = new Thread(this);
			innerThread.start();
		}

		@Override
		public void run() {

			load();
			isLoaded = true;
		}

	}

}
