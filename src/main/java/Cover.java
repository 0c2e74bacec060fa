/*
 * Cover runs the game's loading screen and then the title menu with its sub-screens. start()
 * creates a Loader whose thread runs load(), which fetches graphics, splits the help and about
 * text, lists save slots and raises loadingPercent in steps. Meanwhile paint(), reached through
 * run() each frame, animates a progress display. Once the thread has set isLoadeding and the shown
 * percent reaches 100, it moves to the first screen or the menu. From then on the byte field state
 * picks what paint() draws and how keyPressed(), input() and pointerPressed() react, and the lists
 * the loader thread filled are read by the painting and key code.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

/**
 * 加载,主菜单
 */
public class Cover {
/**
 * The state codes 0 to 7 are stored in state; paint() and keyPressed() branch on them with if-else
 * chains.
 */
final static byte STATE_LOADING = 0;//加载
final static byte STATE_MENU = 1;//主菜单
/**
 * Set to 1, 2 and 3 in keyPressed around creating Game and calling continueGame, so its value
 * shows how far that sequence got.
 */
static int errorI = 0;
/**
 * Holds Runtime free memory, read before and again after new Game() in keyPressed, so the later
 * reading is what remains.
 */
static long FreeMemory=0;

/*******************************自己定义的常量********************************/
//菜单
final static byte STATE_HELP = 2;//帮助信息
final static byte STATE_SETUP = 3;//游戏设置
final static byte STATE_ABOUTUS = 4;//关于我们
final static byte STATE_LOADRMS = 5;//读取记录
final static byte STATE_STARTMOV = 6;//开场动画
final static byte STATE_FIRST = 7;//进入游戏动画
/*******************************变量************************************/
byte state;
/**
 * Menu actions are dispatched on the label text, not on the index, so each entry must match the
 * literals tested in keyPressed.
 */
String[] menuItems;
/**
 * Index into usedMenu that wraps at both ends; when statGame exists it also chooses the caption
 * frame to draw.
 */
byte menuIndex = 0;
byte lightWidth = 50;
/**
 * Written true by the Loader thread only after load() returns; paint() needs it, and not just
 * percent, before it leaves the loading state.
 */
boolean isLoadeding = false;

public boolean startXz = false;
/**
 * Created first in load() so it can be drawn while the rest loads; set to null again when loading
 * finishes.
 */
Animate long1;
Animate startAv;
Image menuBack;
/**
 * Strip of caption frames drawn by drawClipImg with 76 and 20 as frame arguments; when null, the
 * menu falls back to a drawn box with text.
 */
Image statGame;
Image juanzhou;
Image diwen;
/**
 * Scroll offset of the about text, zero or negative, changed in steps of 4 by input().
 */
short aboutusYOffset;
String helpContent;
String helpContentArr[];
/**
 * Scroll offset of the help text: steps of 4 in input(), one FONT_ROW_SPACE per UP or DOWN in
 * keyPressed, and never raised above zero.
 */
short helpContentYOffset;
Image zdjmjt;
String aboutusArr[];
/**
 * True once any of the three save stores is listed; loading a slot in keyPressed requires it.
 */
boolean foundsave;
boolean gamewin;
/**
 * Used for menu length and caption text; it is assigned only at the end of load(), so the menu
 * must not be shown before loading completes.
 */
String[] usedMenu;
String[] gameName;
String[] menuItems2;
/*******************************自己定义的变量********************************/
String[] avArray = { "/skill/fengren.av",
		"/skill/luoshi.av",
		"/skill/shuibo.av",
		"/skill/fengren.av",
		"/skill/lieyan.av",
		"/skill/du.av",
		"/skill/gongji1.av",

		"/skill/gongji2.av" };
/**
 * Both branches build the same main menu; only the settings list changes with Config.allowMusic. A
 * non-empty MessageConfig.addMenu goes at index 5, before the exit entry, and paint() depends on
 * that position.
 */
public Cover() {
	if( Config.allowMusic )
	{
		this.setupMenuItem = new String[] { "音乐开关","返回"};
		if( MessageConfig.addMenu != null && !MessageConfig.addMenu.equals("") )
		this.menuItems = new String[] {"开始旅程","继续旅程","游戏帮助","关于我们","欣赏序章",MessageConfig.addMenu,"退出游戏"};
		else
		this.menuItems = new String[] {"开始旅程","继续旅程","游戏帮助","关于我们","欣赏序章","退出游戏"};
	}
else
	{
	this.setupMenuItem = new String[] {"返回"};
	if( MessageConfig.addMenu != null && !MessageConfig.addMenu.equals("") )
	this.menuItems = new String[] {"开始旅程","继续旅程","游戏帮助","关于我们","欣赏序章",MessageConfig.addMenu,"退出游戏"};
	else
	this.menuItems = new String[] {"开始旅程","继续旅程","游戏帮助","关于我们","欣赏序章","退出游戏"};
	}
}

/**
 * While true, keyPressed and input ignore everything; it is set when a save starts loading.
 */
boolean keyMask;
/*********************************加载**************************/
public void start() {
	// state is set before the Loader is built because the Loader constructor starts its thread
	// immediately, and paint() may run at once.
	state = STATE_LOADING;
	isLoaded = new Loader();
}

/**
 * Drops this object's references to the title graphics once play begins, so they can be collected
 * if nothing else holds them.
 */
private void clearRes(){
	long1=null;
	startAv=null;
	menuBack=null;
	statGame=null;
	juanzhou=null;
	diwen=null;
}

//加载内容放在load方法中
public void load() {//资源开始是一个空值，所以在这个地方进行对资源的加载等。
	
    if (long1 == null) {
    	long1 = new Animate();
    	long1.readFile("/av/long1.av");
    }
	// Milestones are 0, 20, 40, 70, 90 and 100. paint() moves percent one step per frame toward
	// the current value, so the bar advances smoothly even when a phase ends at once.
	loadingPercent = 0;
	GameData.initItemImg();
	loadingPercent = 20;
	if( startAv==null ){
		startAv = new Animate();
		startAv.readFile("/tp/shanSuo.av");
	}
	// Model names are compared exactly, so only those two strings get the skill animations
	// preloaded.
	if( (Config.model.equals("N7610")||Config.model.equals("N73")) && avArray != null ){
		for( int i=0;i<avArray.length;i++ ){
	    	Pool.getAvFromPool(avArray[i],1);
	    }
	}
	// Screens wider than 176 pixels use the JPEG background; all others use the .gf one.
	if( Config.screenSize[0]>176) menuBack = Pool.getImageFromPool("/tp/menuBack.jpg");
	else menuBack = Pool.getImageFromPool("/tp/menuBack.gf");

	statGame = Pool.getImageFromPool("/tp/hk2.gf");
	juanzhou = Pool.getImageFromPool("/tp/juanzhou.gf");
	// Only diwen is guarded by a null check; the other images are fetched from Pool on every call.
	if( diwen==null ) diwen = Pool.getImageFromPool("/tp/diwen.gf");
	loadingPercent = 40;
	Equip.initEquipImg();

	loadingPercent = 70;
	Skill.initSkillImg();

	// The help text is the part of about.bin between the markers "help:" and "helpEnd". It is
	// wrapped to the screen width minus 20, and the joined string is then dropped.
	helpContent = Tools.getSubString(Tools.readUTFFile("/bin/about.bin"),//帮助数据
				"help:", "helpEnd");
		helpContentArr = Tools.splitStr(helpContent,"\r\n",Config.screenSize[0] -20 );
		helpContent = null;
	// The about text is wrapped 10 pixels narrower than the screen, which matches its 5-pixel left
	// margin in paint().
	aboutusArr = Tools.splitStr(MessageConfig.aboutus,"\r\n",Config.screenSize[0] -10 );
	loadingPercent = 90;	
	//读档记录
	foundsave=false;
	gamewin=false;
		String saveNames[] = RecordStore.listRecordStores();
		for (int i = 0; saveNames != null && i < saveNames.length; i++) {
			if (saveNames[i].equals(GameData.save1)) {
				foundsave=true;
				loadNenuNum = Tools.addToByteArr(loadNenuNum,(byte)1);
			}else if (saveNames[i].equals(GameData.save2)) {
				foundsave=true;
				loadNenuNum = Tools.addToByteArr(loadNenuNum,(byte)2);
			}else if (saveNames[i].equals(GameData.save3)) {
				foundsave=true;
				loadNenuNum = Tools.addToByteArr(loadNenuNum,(byte)3);
			}else if( saveNames[i].equals(GameData.winsave) ){
				gamewin=true;
			}
		}
		if (loadNenuNum!=null) {
			// Each number is then mapped to a label in the same order, so loadNenu[k] always names
			// slot loadNenuNum[k]. keyPressed and the slot painter index the two arrays in
			// parallel.
			loadNenuNum = GameData.sortIntArr(loadNenuNum);
			for( int p=0;p<loadNenuNum.length;p++ ){
			    switch(loadNenuNum[p]){
			    case 1:
			    	loadNenu = MyTools.addToStrArr(loadNenu,"进度一");
			    	break;
			    case 2:
			    	loadNenu = MyTools.addToStrArr(loadNenu,"进度二");
			    	break;
			    case 3:
			    	loadNenu = MyTools.addToStrArr(loadNenu,"进度三");
			    	break;
			    }
			}
		}
		
		if (gamewin) {
			usedMenu=menuItems;
		}else{
			usedMenu=menuItems;
		}
        // Pool is emptied except on N7610 and N73; the images already stored in fields stay
        // referenced by them.
        if( !Config.model.equals("N7610")&&!Config.model.equals("N73") )
		Pool.clearAll();
	// 100 is written last, so paint() cannot leave the loading screen before every step above has
	// run.
	loadingPercent = 100;
}

/*****************************菜单***********************************/
public void run(Graphics g) {

	// shock flips between 0 and 2 whenever threadStep is a multiple of 3, for example at steps 0,
	// 3 and 6.
	if (SceneCanvas.self.threadStep % 3 == 0) {
		if (shock == 0)
			shock = 2;
		else
			shock = 0;
	}

	paint(g);

}
/**
 * startx is not read. The outer box always starts at x 20, and the inner box is inset by 2 pixels
 * on every side.
 */
public void drawRectBG_Note( Graphics g,int startx,int starty,int width,int height )
{
	g.setColor(0xfff2d5);
	g.fillRect(20,starty,width,height);
		g.setColor(0xef8d24);
		g.drawRect(20,starty,width,height);
		g.setColor(0xfad86e);
		g.fillRect(22,starty + 2,width - 4,height - 4);
		g.drawRect(22,starty +2 ,width - 4,height - 4);
}
public void paint(Graphics g) {
	// Fills the whole canvas with black, then clips to the configured screen size, which can be
	// smaller than the canvas.
	g.setColor(0);
	g.setClip(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
	g.fillRect(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
	g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
	if (state == STATE_LOADING) {
		// On screens at least 176 wide that are not model D608, the long1 animation marks
		// progress; otherwise a one-pixel bar is drawn.
		if( !Config.model.equals("D608")&&Config.screenSize[0]>=176 ){
		if (long1 != null) {
			// x runs from 15 to width-15 as percent goes from 0 to 100. For a width of 240 at 50
			// percent this gives 15 + 210*50/100 = 120.
			long1.xPosition = (short) (15
					+ ((Config.screenSize[0] - 30) * percent) / 100);
			long1.yPosition = (short) (Config.screenSize[1] - 15);
			long1.setAct(3);
			long1.paint(g);
			if(SceneCanvas.self.threadStep % 2 == 0)long1.nextFrame(true);			
		}
		g.setColor(0xffd130);
		// The message thresholds match the loadingPercent milestones. Anchor 33 is Graphics.BOTTOM
		// (32) plus HCENTER (1).
		if( percent < 20 ) g.drawString("加载地图数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, 33);
		else if( percent < 40 ) g.drawString("加载素材数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, 33);
		else if( percent < 70 ) g.drawString("加载人物数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, 33);
		else if( percent < 100 ) g.drawString("加载界面数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, 33);
		}else{
			g.setColor(0xffd130);
			if( percent < 20 ) g.drawString("加载地图数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, 33);
			else if( percent < 40 ) g.drawString("加载素材数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, 33);
			else if( percent < 70 ) g.drawString("加载人物数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, 33);
			else if( percent < 100 ) g.drawString("加载界面数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, 33);

		g.setColor(0xff0000);
		g.fillRect(20, Config.screenSize[1] - 10,Config.screenSize[0]- 40, 1);
		g.setColor(0xf7f41e);
		// The yellow fill covers a share of the red track. For a width of 176 at 25 percent it is
		// 136*25/100 = 34 pixels.
		g.fillRect(20, Config.screenSize[1] - 10,(Config.screenSize[0]- 40) * percent/100, 1);
		}

		// percent climbs by one per frame and never passes loadingPercent.
		if (percent < loadingPercent)
			percent++;
		else
			percent = loadingPercent;

		// Both the thread flag and a full bar are needed. The loader reference and counters are
		// then reset, and GameData.isPress decides between the "press any key" screen and the
		// menu.
		if (isLoadeding && percent >= 100) {
			if(GameData.loadTips != null)GameData.tipRand = (byte)MyTools
			.getRandInt(0, GameData.loadTips.length);
			isLoaded=null;
			loadingPercent = 0;
			percent = 0;
			long1=null;
                if( !Config.model.equals("N73")&&!Config.model.equals("N7610") )
	        Pool.clearAll();
			if( !GameData.isPress ) state = STATE_FIRST;
			else state = STATE_MENU;
			// Title music starts only when music is enabled and a track is configured.
			if (Config.playMusic&&MyConfig.TitlesMusic!=null) {
				Main.self.playMusic(MyConfig.TitlesMusic,-1,Config.musicVolumn);
			}
			
		}
	}else if( state==STATE_FIRST ){
		if (menuBack!=null) {
			g.drawImage(menuBack, Config.screenSize[0] /2, Config.screenSize[1] /2, Graphics.VCENTER+Graphics.HCENTER);//菜单背景
		}
		if (startAv!=null) {
			startAv.xPosition=(short)(Config.screenSize[0] /2);
			startAv.yPosition=(short)(Config.screenSize[1]/2);
			startAv.paint(g);
			if(SceneCanvas.self.threadStep % 3 == 0)startAv.nextFrame(true);
		}
g.setColor(0xff0000);
  // Any key on this screen goes to the menu through keyPressed.
  Tools.drawFontWithShadow(g,"任意键进入",Config.screenSize[0] /2,Config.screenSize[1] -4,0xffffff,0xff0000, Graphics.BOTTOM+Graphics.HCENTER);
	}else if( state==STATE_STARTMOV ){
		if (menuBack!=null) {
			g.drawImage(menuBack, Config.screenSize[0] /2, Config.screenSize[1] /2, Graphics.VCENTER+Graphics.HCENTER);//菜单背景
		}
		if (startAv!=null) {
			startAv.xPosition=(short)(Config.screenSize[0] /2);
			startAv.yPosition=(short)(Config.screenSize[1]/2);
			startAv.paint(g);
			if(SceneCanvas.self.threadStep % 3 == 0)startAv.nextFrame(true);
		}
	} else if (state==STATE_MENU) {
		if (menuBack!=null) {
			g.drawImage(menuBack, Config.screenSize[0]>>1, Config.screenSize[1]>>1, Graphics.VCENTER+Graphics.HCENTER);//菜单背景
		}
		if (startAv!=null) {
			startAv.xPosition=(short)(Config.screenSize[0] /2);
			startAv.yPosition=(short)(Config.screenSize[1]/2);
			startAv.paint(g);
			if(SceneCanvas.self.threadStep % 3 == 0)startAv.nextFrame(true);
		}
		if (juanzhou!=null) {
			g.drawImage(juanzhou, Config.screenSize[0] /2, Config.screenSize[1] -66, Graphics.TOP+Graphics.HCENTER);
		}
		
		g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
		final int i = Tools.myFont.getHeight()+3;
		/**************************菜单底框*************************/
	if( statGame==null ){
        short menuY = (short)(Config.screenSize[1] - 40);
		g.setColor(0xf0e0bc);
		g.fillRoundRect(20,menuY - 3,Config.screenSize[0] - 40,Tools.FONT_ROW_SPACE + 6,6,6);
		g.setColor(0xc06038);
		g.drawRoundRect(20,menuY - 3,Config.screenSize[0] - 40,Tools.FONT_ROW_SPACE + 6,6,6);
		g.setColor(0xe3af39);
		g.fillRoundRect(22,menuY - 1,Config.screenSize[0] - 40 - 4,Tools.FONT_ROW_SPACE + 6 - 4,4,4);
		g.drawRoundRect(22,menuY - 1,Config.screenSize[0] - 40 - 4,Tools.FONT_ROW_SPACE + 6 - 4,4,4);

	 if (zdjmjt == null) {
			zdjmjt = Pool.getImageFromPool("/tp/pet/zdjmjt.gf");
		}
		if (zdjmjt!=null) {
			Image petimg = zdjmjt;
			int mundY = menuY;
			// Each sprite is placed the width of "开始吧" plus 6 pixels from the centre. For a width
			// of 240 and a string width of 36, the x values are 78 and 162.
			int petx = Config.screenSize[0] / 2 - Tools.myFont.stringWidth("开始吧")-6;
			int x = mundY - zdjmjt.getHeight()/2;
			   Tools.drawClipImg(g,petimg,5,8,0,petx,x + Tools.FONT_ROW_SPACE/2,24,0);//宠物
			   int pety = menuY - zdjmjt.getHeight()/2;
			   int petx1 = Config.screenSize[0] / 2 + Tools.myFont.stringWidth("开始吧")+6;
			   Tools.drawClipImg(g,petimg,5,8,1,petx1,pety + Tools.FONT_ROW_SPACE/2,20,0);//宠物			
		}
       Tools.drawFontWithShadow(g,usedMenu[menuIndex],
		 Config.screenSize[0] / 2,Tools.FONT_ROW_SPACE+menuY-1,0xf7f6f3,0xb44823, Graphics.BOTTOM+Graphics.HCENTER);
	}else{
		// The strip has no frame for the extra entry, so index 5 is drawn as text and the exit
		// entry at index 6 reuses frame 5. This keeps frames aligned with the six-item menu.
		short menuY = (short)(Config.screenSize[1] - 54);
        if( MessageConfig.addMenu!=null&&!MessageConfig.addMenu.equals("") ){
        	if( menuIndex==5 ) Tools.drawFontWithShadow(g,MessageConfig.addMenu, Config.screenSize[0] / 2, menuY, 0xf7f6f3,0xb44823, Graphics.TOP+Graphics.HCENTER);						
			else if( menuIndex==6 ) Tools.drawClipImg(g,statGame,76,20,menuIndex -1,Config.screenSize[0] / 2, menuY,Graphics.TOP+Graphics.HCENTER,0);			
			else Tools.drawClipImg(g,statGame,76,20,menuIndex,Config.screenSize[0] / 2, menuY,Graphics.TOP+Graphics.HCENTER,0);			
        }else{
		   Tools.drawClipImg(g,statGame,76,20,menuIndex,Config.screenSize[0] / 2, menuY,Graphics.TOP+Graphics.HCENTER,0);			
        }
	}
	}else {
		if (state == STATE_HELP) {
// input() polls keyStates, so held keys keep scrolling in addition to single presses in
// keyPressed.
input();
			if (diwen!=null) {
				// Tiles diwen on a 14-pixel grid, with one extra column and row to cover a partial
				// tile. A width of 176 gives 13 columns spanning 182 pixels.
				int tmpCow=Config.screenSize[0]/14+1;
				int tmpsilp=Config.screenSize[1]/14+1;
				g.setColor(0xff0000);
				for (int i = 0; i < tmpCow; i++) {
					for (int j = 0; j < tmpsilp; j++) {
						g.drawImage(diwen, 0+i*14, 0+j*14, Graphics.LEFT+Graphics.TOP);			
					}
				}
			}	
			
			// pointerPressed sends a touch command with act 2 back to the menu from this screen.
			Touch.changeTouchCmd(2);
			if (statGame!=null) {
			   Tools.drawClipImg(g,statGame,76,20,2,Config.screenSize[0] / 2, 16,Graphics.TOP+Graphics.HCENTER,0);		
			}else {
				g.setColor(0);
				g.drawString("游戏帮助", Config.screenSize[0] / 2, 5,
						Graphics.TOP + Graphics.HCENTER);
			}
			int yys ;
			// Text starts 36 pixels down on screens 240 or wider, otherwise 30.
			if( Config.screenSize[0]>=240 )
				yys = 36;
			else
				yys = 30;
	    	// showRow is how many rows fit between the text top and 15 pixels above the bottom.
	    	// For a height of 320, yys 36 and a row space of 20, that is (320-51)/20 = 13. Both
	    	// scroll limits use it, and it stays 0 until this screen is first painted.
	    	showRow=(Config.screenSize[1]-yys-15)/Tools.FONT_ROW_SPACE;
			 g.setClip(0,yys,Config.screenSize[0],showRow*Tools.FONT_ROW_SPACE);
			g.setColor(0);
			 final int rowSpace=Tools.myFont.getHeight();
			for (int i = 0; helpContentArr!=null && i < helpContentArr.length; i++) {
				g.drawString(helpContentArr[i], 10,yys + helpContentYOffset + rowSpace*i, Graphics.TOP+Graphics.LEFT);			
			}
			// The full clip is restored so Touch.paint can draw anywhere.
			g.setClip(0,0,Config.screenSize[0],Config.screenSize[1]);
			Touch.paint(g);
		} else if (state == STATE_ABOUTUS) {
			input();
			if (diwen!=null) {
				int tmpCow=Config.screenSize[0]/14+1;
				int tmpsilp=Config.screenSize[1]/14+1;
				g.setColor(0xff0000);
				for (int i = 0; i < tmpCow; i++) {
					for (int j = 0; j < tmpsilp; j++) {
						g.drawImage(diwen, 0+i*14, 0+j*14, Graphics.LEFT+Graphics.TOP);			
					}
				}
			}		
			Touch.changeTouchCmd(2);
			if (statGame!=null) {
			   Tools.drawClipImg(g,statGame,76,20,3,Config.screenSize[0] / 2,16,Graphics.TOP+Graphics.HCENTER,0);		
			}else {
				g.setColor(0);
				g.drawString("关于我们", Config.screenSize[0] / 2, 5,
						Graphics.TOP + Graphics.HCENTER);
			}			
			int yys ;
			if( Config.screenSize[0]>=240 )
				yys = 36;
			else
				yys = 30;
			g.setColor(0);			 final int rowSpace=Tools.myFont.getHeight();
			for (int i = 0; aboutusArr!=null && i < aboutusArr.length; i++) {
				g.drawString(aboutusArr[i], 5,yys + aboutusYOffset + rowSpace*i, Graphics.TOP+Graphics.LEFT);			
			}
			Touch.paint(g);
		} else if (state == STATE_SETUP) {
			if (menuBack!=null) {
				g.drawImage(menuBack, Config.screenSize[0]>>1, Config.screenSize[1]>>1, Graphics.VCENTER+Graphics.HCENTER);//菜单背景
			}
			
			Touch.changeTouchCmd(2);
			 g.setColor(0xffff00);  g.drawString("游戏设置", Config.screenSize[0]/ 2, 3,Graphics.TOP+Graphics.HCENTER);
			// Items are stacked upward from the centre, starting two rows above it, and the item
			// at setupIndex is drawn in yellow.
			for (int i = 0; setupMenuItem != null && i < setupMenuItem.length; i++) {
				if (setupIndex == i) {
					g.setColor(0xffff00);//黄
				}else {
					g.setColor(0xffffff);//白
				}
				g.drawString(setupMenuItem[i], Config.screenSize[0]/ 2, Config.screenSize[1]/ 2 -Tools.FONT_ROW_SPACE * 2 + Tools.FONT_ROW_SPACE * i, Graphics.BOTTOM+Graphics.HCENTER);
				if (Config.allowMusic) {
					g.setColor(0xffffff);
					// Shows 开 or 关 depending on whether musicVolumn is non-zero, to the right of
					// the first row.
					g.drawString(Config.musicVolumn!=0?"开":"关", Config.screenSize[0]/ 2+Tools.myFont.stringWidth("声音开关"), Config.screenSize[1]/ 2 -Tools.FONT_ROW_SPACE * 2 , Graphics.BOTTOM+Graphics.HCENTER);
				}
			}
			Touch.paint(g);
		} else if (state == STATE_LOADRMS) {
			if (diwen!=null) {
				int tmpCow=Config.screenSize[0]/14+1;
				int tmpsilp=Config.screenSize[1]/14+1;
				g.setColor(0xff0000);
				for (int i = 0; i < tmpCow; i++) {
					for (int j = 0; j < tmpsilp; j++) {
						g.drawImage(diwen, 0+i*14, 0+j*14, Graphics.LEFT+Graphics.TOP);			
					}
				}
			}		
			if (statGame!=null) {
			   Tools.drawClipImg(g,statGame,76,20,6,Config.screenSize[0] / 2, 16,Graphics.TOP+Graphics.HCENTER,0);		
			}else {
				g.setColor(0);
				g.drawString("读取进度", Config.screenSize[0] / 2, 10,
						Graphics.TOP + Graphics.HCENTER);
			}
			
			Touch.changeTouchCmd(3);
			// loadNenu stays null when load() found no save store, which leads to the "没有存档"
			// message.
			if( loadNenu != null ){
	             short saveOffX = 0,saveOffY;
	             // On screens 240 or wider, a 145-pixel block is centred vertically; a height of
	             // 320 gives (320-145)/2 = 87. When goodorbad is 0, the text also shifts 24 pixels
	             // right.
	             if( Config.screenSize[0]>=240 ){ 
	             	if( MyConfig.goodorbad==0 ){ 
	             		saveOffY=(short)((Config.screenSize[1] - 145)/2 );
	    	            saveOffX=24;
	             	}else saveOffY=(short)((Config.screenSize[1] - 145)/2 );
	             }else saveOffY=40;
			 int loadBGWidth = Config.screenSize[0] - 40;
				// All rmsCount slot boxes are drawn 85 pixels apart and 60 high. The one at
				// loadIndex gets a brighter fill and a drawAngle marker.
				for( int j=0;j < Config.rmsCount;j++ ){
				      if( j==loadIndex )
                  	  {
		              	  g.setColor(0xfff2d5);
		          		  g.fillRect(20,j * 85 + saveOffY,loadBGWidth,60);
		          		g.setColor(0xef8d24);
		          		g.drawRect(20,j * 85 + saveOffY,loadBGWidth,60);
		          		g.setColor(0xfcc245);
		          		g.fillRect(22,j * 85 + saveOffY +2,loadBGWidth-4,56);
		          		g.drawRect(22,j * 85 + saveOffY +2,loadBGWidth-4,56);		              	  
		              	  MyTools.drawAngle(g,17,loadIndex * 85 + saveOffY -3,loadBGWidth,60,true);
                  	  }else {
                  		drawRectBG_Note(g,20,saveOffY + j * 85,loadBGWidth,60);
                  	  }
                  }
			
				// i is the position in the sorted save list, not the slot number; slot data is
				// read through loadNenuNum[i]-1.
				for (int i = 0; loadNenuNum!=null && i < loadNenuNum.length; i++) {
	g.setColor(0xffad00);
			// foundRmsInfo is set in keyPressed when the info store exists, and that is also when
			// loadRmsInfo runs.
			if( GameData.foundRmsInfo ){ 
			if( i==0 ){
				// Thumbnails are drawn only for the first two listed saves.
				if( GameData.rgbArray != null )
			g.drawRGB(GameData.rgbArray, 0,GameData.thumbW, saveOffX, saveOffY +5+ i * 85,GameData.thumbW, GameData.thumbH, true);
			}else if( i==1 ){ 
				if( GameData.rgbArrayOne != null )
			g.drawRGB(GameData.rgbArrayOne, 0, GameData.thumbW, saveOffX,saveOffY +5+ i * 85, GameData.thumbW, GameData.thumbH, true);
			}
		
				g.setColor(0);
	         // Slots 1 to 3 map to indexes 0 to 2 of the GameData arrays.
	         if( GameData.flag[loadNenuNum[i]-1] == 1 ){ 
	        	 String wordsLine1 = GameData.names[loadNenuNum[i]-1]+" 等级 "+GameData.levels[loadNenuNum[i]-1];
	          	 String wordsLine2 = GameData.years[loadNenuNum[i]-1]+"/"+GameData.months[loadNenuNum[i]-1]+"/"+GameData.days[loadNenuNum[i]-1]+" "+GameData.hours[loadNenuNum[i]-1]+":"+GameData.minutes[loadNenuNum[i]-1]+":"+GameData.seconds[loadNenuNum[i]-1];
			                 g.drawString(wordsLine1, Config.screenSize[0] / 2+saveOffX, saveOffY + 10 + i * 85, Graphics.TOP+Graphics.HCENTER);
			                 g.drawString(wordsLine2, Config.screenSize[0] / 2+saveOffX, saveOffY + 10 + i * 85 + Tools.FONT_ROW_SPACE, Graphics.TOP+Graphics.HCENTER);
	        		         }
			           // Puts placeholders at fixed offsets when there are fewer saves than slots.
			           // For example, with rmsCount 3 and one save, two are drawn, at y offsets 75
			           // and 135.
			           if( Config.rmsCount > loadNenuNum.length ){
			            	 if( Config.rmsCount - loadNenuNum.length == 1 ){
			            	 if( Config.rmsCount == 2 ){
			        		 		                 g.drawString("无存档", Config.screenSize[0] / 2, saveOffY + 10 + 85, Graphics.TOP+Graphics.HCENTER);
			            	 }if( Config.rmsCount == 3 ){
			            		 		                 g.drawString("无存档", Config.screenSize[0] / 2, saveOffY + 10 + 120 +5, Graphics.TOP+Graphics.HCENTER);
			            	 }
			            	 }else if( Config.rmsCount - loadNenuNum.length == 2 ){
			        		 		                 g.drawString("无存档", Config.screenSize[0] / 2, saveOffY + 10 + 65, Graphics.TOP+Graphics.HCENTER);
			        		 		                 g.drawString("无存档", Config.screenSize[0] / 2, saveOffY + 10 + 120 +5, Graphics.TOP+Graphics.HCENTER);
			            	 }
			             }
			} else{ 
				g.setColor(0xffad00);
				for( byte d=0;d < Config.rmsCount;d++ ) 
                g.drawString("无存档", Config.screenSize[0] / 2, saveOffY + 10 + d * 60 +5, Graphics.TOP+Graphics.HCENTER);
			}
	   } 
				 }else {
					 g.setColor(0xffad00);
					 g.drawString("没有存档", Config.screenSize[0] / 2, Config.screenSize[1] / 2 - Tools.FONT_ROW_SPACE /2, Graphics.TOP+Graphics.HCENTER);
				 }
			Touch.paint(g);
		}
	}
}


/**
 * Returns the key bits, then clears the ones already released, so a press and release between two
 * polls is still seen once.
 */
public int getKeyStates() {
	int states = keyStates;
	keyStates &= ~releasedKeys;
	releasedKeys = 0;
	return states;

}

protected int keyStates;
protected int releasedKeys;

int showRow = 0;
/**
 * Holds slot numbers 1 to 3 for each save found; loadNenu holds the matching labels in the same
 * order.
 */
byte[] loadNenuNum;
String[] loadNenu;
/**
 * Index into loadNenu; keyPressed keeps it between 0 and the last label.
 */
byte loadIndex;
byte nameIndex;
byte setupIndex;
String[] setupMenuItem;

byte shock;

String[] connectAddress;
/**
 * The running Loader; set in start() and cleared when loading ends.
 */
Loader isLoaded;

/**
 * Bit 1 scrolls up until the offset reaches 0. `ks & 2 + 4` is read as ks & 6, because + binds
 * tighter than &, so either bit 2 or bit 4 scrolls down.
 */
private void input() {
if (!keyMask)
	if (state==STATE_ABOUTUS) {
		int ks = getKeyStates();
		if ((ks & 1) != 0) {
			if (aboutusYOffset<0) {
				aboutusYOffset += 4;
			}
		} else if ((ks & 2 + 4) != 0) {
			// Down-scrolling continues while the header plus all rows still run past the screen.
			// With a font height of 16 and 20 lines, 341 + offset > 320 holds down to offset -20,
			// so scrolling stops at -24.
			if ((Tools.myFont.getHeight()+5)+ Tools.myFont.getHeight()*aboutusArr.length+ aboutusYOffset > Config.screenSize[1]) {
				aboutusYOffset -= 4;
			}				
		}
	}else if (state==STATE_HELP) {
		int ks = getKeyStates();
		if ((ks & 1) != 0) {
			if (helpContentYOffset<0) {
				helpContentYOffset += 4;
			}
		} else if ((ks & 2 + 4) != 0) {
			// Down-scrolling stops once the remaining text fits inside the showRow rows of the
			// clip.
			if (Tools.myFont.getHeight()*helpContentArr.length+ helpContentYOffset > showRow*Tools.FONT_ROW_SPACE) {
				helpContentYOffset -= 4;
			}				
		}
	}
}

/**
 * percent is the shown progress, while loadingPercent is the target written by the loader thread;
 * 100 fits in a byte.
 */
private byte percent;
private byte loadingPercent;
/**
 * The values 1, 2, 5, 6 and 8 equal Canvas UP, LEFT, RIGHT, DOWN and FIRE. The menu cycles with
 * LEFT and RIGHT, and the lists move with UP and DOWN.
 */
protected void keyPressed(int gameAction) {
  if (!keyMask)
	if (state==STATE_FIRST) {
		state = STATE_MENU;
	}else if (state==STATE_STARTMOV) {
		switch (gameAction) {
	case 8:
		state=STATE_MENU;
			break;
		}
	}
	else if (state == STATE_MENU) {
		if ((gameAction==8)||(gameAction==Key.LEFT_SOFT)) {
			if (menuItems[menuIndex].equals("开始旅程")) {
				if(CopyRight.check()){
			    Main.self.newGame();
			    keyMask = false;
			    Game.isNewGame = true;
			    // clearRes runs after newGame, so the title graphics are released only once the
			    // game has been set up.
			    clearRes();
				}else{
					SceneCanvas.state=6;
				}
			    
			} else if (menuItems[menuIndex].equals("继续旅程")) {
				if (CopyRight.check()) {
					state = STATE_LOADRMS;
		// Looks for the info store that supplies slot names, dates and thumbnails for the save
		// screen.
		String saveNames[] = RecordStore.listRecordStores();
for (int i = 0; saveNames != null && i < saveNames.length; i++) {
			if (saveNames[i].equals(GameData.saveInfo)) {
		GameData.foundRmsInfo=true;
			GameData.loadRmsInfo();
			}
		  }
				}else{
					SceneCanvas.state=6;
				}
			} 
			else if (menuItems[menuIndex].equals("游戏帮助")) {
				state = STATE_HELP;
			} else if (menuItems[menuIndex].equals("关于我们")) {
				state = STATE_ABOUTUS;
			}
			else if (menuItems[menuIndex].equals("欣赏序章")) {
				// Setting isPress means that any later pass through the loading screen goes
				// straight to the menu.
				GameData.heroId=91;
				startXz = true;
				 Main.self.newGame();
				 GameData.isPress=true;
				   Game.isNewGame=false;
			}
			else if (menuItems[menuIndex].equals("退出游戏")) {
				try {
					Main.self.destroyApp(true);
				} catch (MIDletStateChangeException e) {
					e.printStackTrace();
				}
			}else if (menuItems[menuIndex].equals(MessageConfig.addMenu)) {
				Main.self.stopThread();
				                  Main.self.sceneCanvas.game = null;
				                  try {
				                  	Main.self.platformRequest(MessageConfig.addMenuLink);
				                  } catch (Exception e) {
				                  	e.printStackTrace();
				                  }
				                  try {
				                  	Main.self.destroyApp(true);
				                  } catch (MIDletStateChangeException e) {
				                  	e.printStackTrace();
				                  }
			}
			
		} else if (gameAction ==2) {
			// Wraps around: LEFT from entry 0 of six selects entry 5, and RIGHT from entry 5
			// returns to 0.
			if (menuIndex > 0) {
				menuIndex--;
			}else {
				menuIndex=(byte)(usedMenu.length-1);
			}
		} else if (gameAction ==5) {
			if (menuIndex < usedMenu.length - 1) {
				menuIndex++;
			}else {
				menuIndex=0;
			}
		}
	}else if (state==STATE_HELP) {
		if ((gameAction==Key.RIGHT_SOFT)) {
			state = STATE_MENU;
		} else if (gameAction ==1) {
			if (helpContentYOffset<0) {
				helpContentYOffset += Tools.FONT_ROW_SPACE;
			}
		} else if (gameAction ==6) {
			if (Tools.FONT_ROW_SPACE * helpContentArr.length + helpContentYOffset > showRow * Tools.FONT_ROW_SPACE) {
				helpContentYOffset -= Tools.FONT_ROW_SPACE;
			}
		}
	}
	else if (state==STATE_ABOUTUS) {
		if ((gameAction==Key.RIGHT_SOFT)) {
			state = STATE_MENU;
		}
	}else if (state == STATE_SETUP) {
		if ((gameAction==8)) {
			if (setupMenuItem[setupIndex].equals("音乐开关")) {
				// Toggles between silence and half of VKey.maxVolume and applies the result to
				// Main.music.
				if( Config.musicVolumn==0 ) Config.musicVolumn = (byte)(VKey.maxVolume/2);
				else Config.musicVolumn = 0;
				  Main.music.setVolume(Config.musicVolumn);
			} 
			else if (setupMenuItem[setupIndex].equals("返回")) {
				state = STATE_MENU;
			}
		} else if ((gameAction==Key.RIGHT_SOFT)) {
			state = STATE_MENU;
		} else if (gameAction ==1) {
			if (setupIndex > 0) {
				setupIndex--;
			}
		} else if (gameAction ==6) {
			if (setupIndex < setupMenuItem.length - 1) {
				setupIndex++;
			}
		}
	}
	else if (state==STATE_LOADRMS) {
		 if ((gameAction==8)||(gameAction==Key.LEFT_SOFT)) {
			// Acts only when some save exists. keyMask blocks further keys, Game is created only
			// if absent, and continueGame receives the label of the selected slot.
			if( foundsave ){
			Main.self.stopMusic();
			keyMask = true;

			SceneCanvas.state = 4;
			if (SceneCanvas.self.game==null) {
errorI=1;
FreeMemory=Runtime.getRuntime().freeMemory();
				SceneCanvas.self.game = new Game();
FreeMemory=Runtime.getRuntime().freeMemory();
errorI=2;
			}
				 	SceneCanvas.self.game.continueGame(loadNenu[loadIndex]);
				 	clearRes();
errorI=3;
			}	
		} 
		else if ((gameAction==Key.RIGHT_SOFT)) {
			state = STATE_MENU;
		} else if (gameAction ==1) {
	        	if( loadIndex > 0 )	loadIndex--;
		} else if (gameAction ==6) {
			// The cursor is limited to saves that exist, even though rmsCount boxes are drawn.
			if( loadNenu != null && loadIndex < loadNenu.length - 1 ) loadIndex++;
		}
	}
}

/**
 * A touch command with act 2 returns to the menu from the help, about, settings or save screen;
 * other commands are ignored here.
 */
public void pointerPressed(int x, int y) {
	TouchCmd touchCmd;
	touchCmd = Touch.checkTouchedCmd(x, y);
	if (touchCmd!=null) {
		if (touchCmd.act == 2) {
			if (state==STATE_HELP) {
			   state=STATE_MENU;
			}else if (state==STATE_ABOUTUS) {
				state = STATE_MENU;
			}else if (state==STATE_SETUP) {
			   state=STATE_MENU;
			}else if (state==STATE_LOADRMS) {
				state = STATE_MENU;
			}
		}	
	}
}


/**
 * Runs load() on its own thread, started by the constructor, and sets isLoadeding only if load()
 * returns normally; an exception leaves paint() on the loading screen.
 */
class Loader implements Runnable{

	Thread innerThread = null;

	public Loader() {

		innerThread = new Thread(this);
		innerThread.start();

	}


	public void run() {
		load();

		isLoadeding = true;
	}
}

}
