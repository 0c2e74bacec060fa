/*
 * Runs the in-game purchase board. The static showSmsBoard creates a Message, loads the purchase
 * table from a text resource and switches the game to state 8; the game then calls paint and
 * keypressed on the board every frame. The static curSmsBuy chooses which screen paint draws and
 * which branch keypressed runs, so every screen change is a write to that field. Paid items go
 * through smsBuy, which hands the request to a payment service and waits for chargeResult; on
 * success runSms applies the effect and adds to the award counter. closeSmsBoard clears the shared
 * tables and returns the game to battle, the system menu or the map.
 */
import com.dradalio.virtualgoods.main.JuZiWall;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.meteoroid.core.MeteoroidActivity;

/**
 * Acts as the payment listener: chargeResult and saveBuyInfo are the callbacks the payment service
 * invokes after smsBuy registers this board.
 */
public final class Message implements SmsListener
{
	static int maxPayTotal=-1;
	/**
	 * Rows parsed from the smsLib section; column 0 of each row is the purchase id, column 1 the
	 * list name and column 2 the note.
	 */
	public static String[][] g_sSmsContent;
	public static String[] g_sSmsName;
	public static String[] g_sSmsNote;
	public static String[] AwardNote;	
	/**
	 * Parallel to g_sSmsName and g_sSmsNote. Entry i is the purchase id of list row i; it picks
	 * the action in keypressed and runSms, and the id minus one indexes g_sSmsBuyInfo and
	 * chargeType.
	 */
	public static int[] g_iSmsType;
	/**
	 * Number of rows whose id is at least 1; list navigation and PaintMenuList stop at this count.
	 */
	public static int g_iMainMenuNum;
	
	/**
	 * Confirmation texts indexed by purchase id minus one, so entry 18 is the text for
	 * STID_PETNUM.
	 */
	public static String[] g_sSmsBuyInfo;
	/**
	 * Text shown on the SBUY_SURE screen; it is set before every move into that state.
	 */
	public static String g_sCurSmsBuyInfo;
	public static boolean dbrenp=false;

	/**
	 * Highlighted row of the purchase list. It is a byte, so at most 127 rows can be reached.
	 */
	public byte curMenuSelect = 0;
	public int curItemSelect = 0;	
	public static MySprite roles[];
	public int rowY;
	public int rowX;
	public int rowH;
	public int shock;

	/**
	 * Screen states stored in curSmsBuy; paint and keypressed both switch on them.
	 */
	public static final byte SBUY_CHOOSE=0;
	public static final byte SBUY_SELECT=1;
	public static final byte SBUY_SURE=2;
	public static final byte SBUY_SENDING=3;
	public static final byte SBUY_SENDOK=4;
	public static final byte SBUY_SENDER=5;	
	public static final byte SBUY_SAVING=6;	
	public static final byte SBUY_SELECT_ROLES=7;
	public static final byte SBUY_SHOP=10;
	public static final byte SBUY_AWARD=12;
	public static final byte SBUY_DETERMINE=13;
	public static final byte SBUY_AWARDEND=14;
	public static final byte SBUY_PETSHOP=11;
	public static final byte SBUY_PETSHOPSURE=15;
	public static final byte SBUY_SHOPOK=16;
	
	/**
	 * While in this state the payment service draws the whole screen and receives the keys.
	 */
	public static final byte SBUY_SMSPAY=17;
	
	public static String resultStr;	
	public static String nameArray;
	static int payedTotal;

	/**
	 * Purchase ids. Each id minus one indexes chargeType and g_sSmsBuyInfo, and runSms picks its
	 * effect by id.
	 */
	public static final byte STID_DB_EXP = 1;
	
	public static final byte STID_BT_RELIVE = 8;
	
	public static final byte STID_EQUIP_MERGE = 20;
	public static final byte STID_CLOTHES_MERGE = 21;
	public static final byte STID_DECORAT_MERGE = 22;
	public static final byte STID_LIFT_UP = 23;
	public static final byte STID_SHOP_KEY = 24;	
	public static final byte STID_OPEN_TJ = 25;
	public static final byte STID_ADD_LMTLEVEL = 2;
	
	public static final byte STID_ADDGOODNUM=17;
	
	public static final byte STID_CHANGENAME= 18;
	
	public static final byte STID_PETNUM= 19;
	
	public static final byte STID_red = 9;
	public static final byte STID_BREAKGRADE=11;
	public static final byte STID_SELL=15;
	public static final byte STID_renpi = 7;
	public static final byte STID_EQUIPENHANCE = 16;
	public static final byte STID_Upgrade = 10;
	public static final byte STID_ADD_MONEY = 3;
	public static final byte STID_FLY_BIGMAP = 4;
	public static final byte STID_EXTRA_SAVE = 5;
	public static final byte STID_sream_Control = 6;
	public static final byte STID_BATTLEWIN = 12;
	public static final byte STID_CHCANCEL = 13;
	public static final byte STID_ANOTHER=14;
	
	/**
	 * Experience multiplier, raised by 2 per purchase. The list allows buying only while it is
	 * below 4, so it goes 0, 2, 4 and then stops.
	 */
	public static byte dbExpNum = 0;
	/**
	 * Rows visible in the shop and pet lists; set whenever either list is entered.
	 */
	static byte showNum;
	
	/**
	 * Static, so the state outlives a single board; InitData resets it to SBUY_CHOOSE each time
	 * the board opens.
	 */
	public static byte curSmsBuy = SBUY_CHOOSE;
	/**
	 * Highlighted row on the first menu and on the award list.
	 */
	byte chooseSelect = 0;
	String chooseMenu[] = {"超值服务","随身商店","神宠商店","获取逍遥币"};
	String Description[];
	String shopMenu[]={"实用道具","强化宝石","咒术素材","珍贵矿石","高级木料","皮革制品","奇异结晶","稀有原料"};
	/**
	 * Shop ids passed to enterShop, matched by index to shopMenu, so both arrays need the same
	 * length.
	 */
	short shopIdLib[]={1,10,7,12,13,14,15,16};
	/**
	 * petIdLib, petsName and priceLib are parallel arrays indexed by shopIndex and must keep the
	 * same length.
	 */
	short petIdLib[]={19,37,109,193,229,273,307,313,319,325,331,385};
	String petsName[]={"有翼古龙","神兽飞马","黑曜女妖","迅猛龙","双足空霸","武士龙人","水霸王","大地精灵","水之精灵","火之精灵","风之精灵","牛人战士"};
	short priceLib[]={10000,8000,8000,8000,8000,8000,12000,15000,15000,16000,16000,12000};
	
	String showAward[]={"10元奖励","20元奖励","30元奖励","40元奖励","50元奖励"};
	public static boolean Aeard1=false;
	public static boolean Aeard2=false;
	public static boolean Aeard3=false;
	public static boolean Aeard4=false;
	public static boolean Aeard5=false;
	
	/**
	 * Holds copies of the five flag values taken when the array is built, so later writes to the
	 * flags do not reach it; leaving SBUY_AWARDEND rebuilds it.
	 */
	boolean AeardCt[]={Aeard1,Aeard2,Aeard3,Aeard4,Aeard5};
	/**
	 * Item, money and equipment values rolled for the STID_red purchase before payment; runSms
	 * grants them and the success screen lists them.
	 */
	static int aErnieType1;
	static int aErnieType2;
	static int aErnieType3;
	
	public static boolean alwExtraSave = false;
	public static boolean islvLimitCancel = false;
	public static boolean sreamControl = false;
	public static boolean bBuyFly = false;

	public static boolean expCenh = false;
	public static boolean sxAdd = false;
	public static boolean sellAdd = false;
	public static boolean goodEquip = false;
	public static boolean changePetName = false;
	public static boolean openTj = false;	
	public static int BreakGrade = 0;
	/**
	 * Award progress. runSms adds 2 per completed purchase, and tier i unlocks once the value
	 * reaches i*10+10.
	 */
	public static int AwardNumber = 0;	

	/**
	 * A new instance is created by every smsBuy; paint and keypressed forward to it only in
	 * SBUY_SMSPAY.
	 */
	SinaService smsService;

	/**
	 * Opens the board: loads the item and equipment tables, stores a new board in game.smsBoard,
	 * sets state 8 and stops music if it is playing. InitData runs after LoadRes, so its reset of
	 * selection and screen state is what holds when the first frame is drawn.
	 */
	public static void showSmsBoard(String res)
	{
		GameData.readItemData();
		Equip.readEquipData();
		SceneCanvas.self.game.smsBoard = new Message();

		SceneCanvas.self.game.gameState = 8;
		if (Config.playMusic && Config.allowMusic)
		{
			SceneCanvas.self.game.stopBackMusic();
		}
		SceneCanvas.self.game.smsBoard.LoadRes(res);
		SceneCanvas.self.game.smsBoard.InitData();
	}

	/**
	 * Tears the board down and restores the caller's state: state 6 if a battle exists, state 4 if
	 * a system menu is open, otherwise the map state 1 with key input enabled. Nulling the static
	 * tables makes the next LoadRes read the resource again.
	 */
	public static void closeSmsBoard()
	{
		SceneCanvas.self.game.gameState = 0;
		g_sSmsContent = null;
		g_sSmsName = null;
		g_iSmsType = null;
		g_sSmsNote = null;
		AwardNote=null;
		g_sSmsBuyInfo = null;
		g_sSmsBuyOK = null;
		g_sCurSmsBuyInfo = null;
		SceneCanvas.self.game.smsBoard = null;
		noSmsCt = false;
		noSmsNum = -1;
		// Pet data is written back from roles before roles is cleared; doing these steps in the
		// other order would pass null.
		GameData.updateBattlePetData(roles);
		GameData.removeBattleTeamPet(roles);
		roles = null;
		if (SceneCanvas.self.game.battle != null)
		{
			SceneCanvas.self.game.gameState = 6;
		}
		else
		{
			if (SceneCanvas.self.game.systemBoard != null)
			{
				SceneCanvas.self.game.gameState = 4;
			}
			else
			{
				// With this option the scene is reloaded and NPC walking is restarted when the
				// game returns to the map.
				if (Config.unloadBeforeBattle){
					SceneCanvas.self.game.startAllNpcAutoWalk();
					SceneCanvas.self.game.startLoadScene();
				}
				if (Config.playMusic && Config.allowMusic)
					SceneCanvas.self.game.playBackMusic();
				SceneCanvas.self.game.gameState = 1;
				SceneCanvas.self.game.keyCt = true;
			}
		}
	}
	public int UpBoard;
	public int DownBoard;
	public int arrayUpH;
	public int arrayDownH;
	public Image arrowImg;
	/**
	 * Sets the list layout constants and resets the selection, the scroll offsets and the screen
	 * to SBUY_CHOOSE.
	 */
	public void InitData()
	{
		this.UpBoard = 22;
		this.arrayUpH = 5;
		this.arrayDownH = 20;
		// The bottom strip is the font height plus 8, so a 16-pixel font gives 24 pixels for the
		// marquee note.
		this.DownBoard = Tools.myFont.getHeight() + 8;
		this.rowX = 37;
		this.rowY = 60;
		this.rowH = 16;
		
		curMenuSelect = 0;
		curItemSelect = 0;
		curSmsBuy = 0;
		MainShowIndex = 0;
		ItemShowIndex = 0;
	}
	
	public static String g_sSmsBuyOK = "购买成功，祝旅行愉快!";
	
	/**
	 * Parses the purchase resource, derives the per-row id, name and note arrays, counts the menu
	 * rows and loads the arrow image used by the lists.
	 */
	public void LoadRes(String res)
	{		
		curBuyOkInfotext = new ColorfulText();
		curBuyOkInfotext.scrollBarBackColor = 0xf5b550;
		curBuyOkInfotext.scrollBarFaceColor = 0xdc7a10;
		curBuyOkInfotext.scrollOutlineColor =0xef8d24;
		// The resource is read only while the table is null; closeSmsBoard nulls it, so each
		// opening of the board reads it afresh.
		if (g_sSmsContent == null)
		{
			String str = Tools.readUTFFile(res);
			// Rows between the smsLib markers are split on tab characters into columns; the award
			// notes split on '=' and the confirm texts on tabs.
			g_sSmsContent = Tools.getStrLineArrEx2(str, "smsLib:", "smsLibEnd", null, "\t");
			AwardNote = Tools.getStrLineArrEx(str, "AwardNote:", "end","=");
			g_sSmsBuyInfo = Tools.getStrLineArrEx(str, "sureNote:", "sureNoteEnd", "\t");
		}
		
		if (g_sSmsName == null)
		{
			// Each row appends its id, name and note in the same step, which keeps the three
			// arrays aligned by index.
			for (int i = 0; g_sSmsContent != null && i < g_sSmsContent.length; i++)
			{
				g_iSmsType = Tools.addToIntArr(g_iSmsType, Tools.str2int(g_sSmsContent[i][0]));
				g_sSmsName = MyTools.addToStrArr(g_sSmsName, g_sSmsContent[i][1]);
				g_sSmsNote = MyTools.addToStrArr(g_sSmsNote, g_sSmsContent[i][2]);
			}
			
		}
		g_sSmsBuyOK= "购买成功，祝游戏愉快!";
		// The team is gathered again on every opening, so changes made since the last purchase are
		// picked up.
		roles = getBattleTeam();
		
		// g_iSmsType must be non-null here, so the resource has to yield at least one row.
		int len = g_iSmsType.length;
		g_iMainMenuNum = 0;
		for (int i = 0; i < len; i++)
		{
			// Only rows with id 1 or more are counted, while the list draws indices 0 up to this
			// count, so such rows need to come first in the resource.
			if(g_iSmsType[i]>=1)
				g_iMainMenuNum++;
		}
		arrowImg = Pool.getImageFromPool("/tp/arrow.gf");
	}
	

	/**
	 * Registers each owned pet as a team member, then returns the members flagged battleRole in
	 * team order, or null when none are flagged.
	 */
	public static MySprite[] getBattleTeam()
	{
		Vector vc = new Vector();
		MySprite[] battleTeamRoles = null;
		
			for (byte i = 0; GameData.myPet != null && i < GameData.myPet.length; i++)
			{
				GameData.addTeamRole(GameData.myPet[i]);
			}
		for (int i = 0; i < GameData.teamRoles.length; i++)
		{
			if (GameData.teamRoles[i].battleRole)
			{
				vc.addElement(GameData.teamRoles[i]);
			}
		}
		if (vc.size() > 0)
		{
			battleTeamRoles = new MySprite[vc.size()];
			vc.copyInto(battleTeamRoles);
		}
		return battleTeamRoles;
	}

	/**
	 * Draws the background, then the screen chosen by curSmsBuy, then any timed alert and the
	 * touch buttons. Several screens rebuild their ColorfulText on every frame, clearing it first
	 * so lines do not pile up.
	 */
	public void paint(Graphics g)
	{
		MyTools.drawBackGround(g, 0, 0, Config.screenSize[0], Config.screenSize[1]);
		// Toggles shock between 0 and 3 every fourth step; subtracted from the arrow y, it makes
		// the scroll arrows bob by 3 pixels.
		if(SceneCanvas.self.threadStep % 4 == 0){
			shock = shock==0?3:0;
		}	
		// Switches the touch command layout for three specific device model strings.
		if(Config.model.equals("E6") || Config.model.equals("E680") || Config.model.equals("W958C"))
		Touch.changeTouchCmd(3);	

		switch (curSmsBuy)
		{
		default:break;
		case SBUY_SHOP:
		{
			Tools.drawFontWithShadow(g, "商店列表", (Config.screenSize[0] / 2), 15, 0xf2d223, 0xad2929, Graphics.HCENTER | Graphics.TOP);
			int shopY;
			// When all entries fit, the block is centered on the entries, otherwise on the visible
			// rows. With a 320-pixel screen, 18-pixel rows and 5 visible rows: (320-91-90)/2+45 =
			// 114.
			if(showNum>=shopMenu.length)
			{
				shopY=(Config.screenSize[1]-91-shopMenu.length*Tools.FONT_ROW_SPACE)/2+45;
			}
			else
				{shopY=(Config.screenSize[1]-91-showNum*Tools.FONT_ROW_SPACE)/2+45;
				
				// Draws the lower arrow while a later entry exists and the upper arrow while the
				// highlight is past the first entry.
				if(shopIndex<shopMenu.length-1)
				Tools.drawClipImg(g, arrowImg, 10, 7, 1, Config.screenSize[0]/2, Config.screenSize[1]-36-shock,Graphics.HCENTER|Graphics.TOP,0);
				if(shopIndex>0)
					
					Tools.drawClipImg(g, arrowImg, 10, 7, 0, Config.screenSize[0]/2,33-shock,Graphics.HCENTER|Graphics.TOP,0);
				}
			// Rows are drawn starting at shopFhIndex, the first visible entry; the bound check
			// stops at the end of the list.
			for(byte i=0;i<showNum;i++)
			{
				if(shopFhIndex+i<shopMenu.length){
					if(shopIndex==shopFhIndex+i)
						Tools.drawFontWithShadow(g, shopMenu[shopFhIndex+i], Config.screenSize[0]/2,shopY+(Tools.FONT_ROW_SPACE)*i, 0xffffff, 0xff0000, Graphics.HCENTER|Graphics.TOP);
					else
					{
						g.setColor(0x000000);
						g.drawString(shopMenu[shopFhIndex+i], Config.screenSize[0] / 2,shopY+(Tools.FONT_ROW_SPACE)*i, Graphics.HCENTER|Graphics.TOP);
					
					}
				}
			}
			break;
		}
		case SBUY_PETSHOP:
		{
			Tools.drawFontWithShadow(g, "宠物选择", (Config.screenSize[0] / 2), 15, 0xf2d223, 0xad2929, Graphics.HCENTER | Graphics.TOP);
			int shopY;
			if(showNum>=petsName.length)
			{
				shopY=(Config.screenSize[1]-91-petsName.length*Tools.FONT_ROW_SPACE)/2+45;
			}
			else
				{shopY=(Config.screenSize[1]-91-showNum*Tools.FONT_ROW_SPACE)/2+45;
				
				if(shopIndex<petsName.length-1)
				Tools.drawClipImg(g, arrowImg, 10, 7, 1, Config.screenSize[0]/2, Config.screenSize[1]-36-shock,Graphics.HCENTER|Graphics.TOP,0);
				if(shopIndex>0)
					
					Tools.drawClipImg(g, arrowImg, 10, 7, 0, Config.screenSize[0]/2,33-shock,Graphics.HCENTER|Graphics.TOP,0);
				}
			for(byte i=0;i<showNum;i++)
			{
				if(shopFhIndex+i<petsName.length){
					// Each pet is shown with its price from the parallel priceLib.
					if(shopIndex==shopFhIndex+i)
						Tools.drawFontWithShadow(g, petsName[shopFhIndex+i]+" ("+priceLib[shopFhIndex+i]+")", Config.screenSize[0]/2,shopY+(Tools.FONT_ROW_SPACE)*i, 0xffffff, 0xff0000, Graphics.HCENTER|Graphics.TOP);
					else
					{
						g.setColor(0x000000);
						g.drawString(petsName[shopFhIndex+i]+" ("+priceLib[shopFhIndex+i]+")", Config.screenSize[0] / 2,shopY+(Tools.FONT_ROW_SPACE)*i, Graphics.HCENTER|Graphics.TOP);
					
					}
				}
			}
			break;		
		}
		case SBUY_DETERMINE:
			if (curBuyOkInfotext != null)
			curBuyOkInfotext.clear();
			else curBuyOkInfotext = new ColorfulText();			
			// The tier threshold is chooseSelect*10+10, so row 0 needs 10 and row 4 needs 50.
			curBuyOkInfotext.addText("为了感谢您对本游戏的支持,特对您推出大赠送,消费达"+(chooseSelect*10+10)+"元,奖励:", Config.screenSize[0]-45, null, 0x000000);
			
			curBuyOkInfotext.addText(AwardNote[chooseSelect], Config.screenSize[0]-45, null, 0xf2073e);
			// A reached tier shows claimed or to-claim from AeardCt; otherwise the shortfall is
			// shown, e.g. AwardNumber 14 on row 1 gives 20-14 = 6.
			if(AwardNumber>=chooseSelect*10+10)
				if(AeardCt[chooseSelect]==false)
					curBuyOkInfotext.addText("(请领取)", Config.screenSize[0]-45, null, 0xf2073e);
				else
					curBuyOkInfotext.addText("(已领取)", Config.screenSize[0]-45, null, 0xf2073e);
			else
				curBuyOkInfotext.addText("(消费未达到，还差"+(chooseSelect*10+10-AwardNumber)+"元)", Config.screenSize[0]-45, null, 0xf2073e);	
			
						
			// The text box starts at (18,42) and shows (height-85)/FONT_ROW_SPACE lines; curNote
			// is the first line drawn.
			curBuyOkInfotext.setPos(18, 42, Config.screenSize[0]-40, Config.screenSize[1]-85, (Config.screenSize[1] - 85) / Tools.FONT_ROW_SPACE);
			curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, curNote, false, false);	
			Tools.drawFontWithShadow(g, "奖励", (Config.screenSize[0] / 2), 15, 0xf2d223, 0xad2929, Graphics.HCENTER | Graphics.TOP);
			break;	
		case SBUY_AWARDEND:
			if (curBuyOkInfotext != null)
			curBuyOkInfotext.clear();
			else curBuyOkInfotext = new ColorfulText();
			// AeardCt is rebuilt only when this screen is left, so right after a claim it still
			// reads false and the granted reward is listed.
			if(AwardNumber>=chooseSelect*10+10 && AeardCt[chooseSelect]==false)
			{
				curBuyOkInfotext.addText("感谢您对本游戏的支持,您已领取如下奖励:", Config.screenSize[0]-45, null, 0x000000);
				curBuyOkInfotext.addText(AwardNote[chooseSelect], Config.screenSize[0]-45, null, 0xf2073e);
			}
			else
				curBuyOkInfotext.addText("您已经领取或您当前的消费没有达到", Config.screenSize[0]-45, null, 0x000000);
			curBuyOkInfotext.setPos(18, 42, Config.screenSize[0]-40, Config.screenSize[1]-85, (Config.screenSize[1] - 85) / Tools.FONT_ROW_SPACE);
			curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, curNote, false, false);	
			Tools.drawFontWithShadow(g, "领取完毕", (Config.screenSize[0] / 2), 15, 0xf2d223, 0xad2929, Graphics.HCENTER | Graphics.TOP);
			break;
		case SBUY_SURE:
			if (curBuyOkInfotext != null)
				curBuyOkInfotext.clear();
				else curBuyOkInfotext = new ColorfulText();	
				
			// For double experience the text gives the current multiplier and the one after
			// buying, e.g. 2 becomes 4.
			if (g_iSmsType[curMenuSelect] == STID_DB_EXP){
				curBuyOkInfotext.addText(g_sCurSmsBuyInfo+"当前经验为"+dbExpNum+"倍，购买可获"+(dbExpNum+2)+"倍经验。", Config.screenSize[0]-45, null, 0x52240c);
			}
			else				
				curBuyOkInfotext.addText(g_sCurSmsBuyInfo, Config.screenSize[0]-45, null, 0x52240c);
			// The total is the per-message price times sendTimes; a price of 2 with 2 sends shows
			// 4.
			curBuyOkInfotext.addText("需发送"+MessageConfig.sendTimes+"条短信,共"+Tools.str2byte(MessageConfig.smsPrice)*MessageConfig.sendTimes+"元,"+MessageConfig.smsPrice
					+"元/条(不含通信费)", Config.screenSize[0]-45, null, 0xff0000);		
			curBuyOkInfotext.addText(MessageConfig.smsMsg, Config.screenSize[0]-45, null, 0x52240c);
						
			curBuyOkInfotext.setPos(18, 42, Config.screenSize[0]-40, Config.screenSize[1]-85, (Config.screenSize[1] - 85) / Tools.FONT_ROW_SPACE);
			curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, curNote, false, false);	
			Tools.drawFontWithShadow(g, "是否购买", (Config.screenSize[0] / 2), 15, 0xf2d223, 0xad2929, Graphics.HCENTER | Graphics.TOP);
			break;
		case SBUY_PETSHOPSURE:
			Tools.drawFontWithShadow(g, "是否购买", (Config.screenSize[0] / 2), 15, 0xf2d223, 0xad2929, Graphics.HCENTER | Graphics.TOP);
			g.setColor(0x000000);
			g.drawString("是否购买宠物:", 18, 42, Graphics.LEFT|Graphics.TOP);
			// shopIndex still points at the pet chosen in SBUY_PETSHOP.
			Tools.drawFontWithShadow(g, petsName[shopIndex], 18, 42+Tools.FONT_ROW_SPACE, 0xffffff, 0xff0000, Graphics.LEFT|Graphics.TOP);
			g.setColor(0x000000);
			g.drawString("需花费金钱"+priceLib[shopIndex],18,42+Tools.FONT_ROW_SPACE*2,Graphics.LEFT|Graphics.TOP);
			
			break;			
		case SBUY_SHOPOK:
			Tools.drawFontWithShadow(g, "成功提示", (Config.screenSize[0] / 2), 15, 0xf2d223, 0xad2929, Graphics.HCENTER | Graphics.TOP);
			g.setColor(0x000000);
			g.drawString("购买成功！！", 18, 42, Graphics.LEFT|Graphics.TOP);			
			g.drawString("获得宠物:", 18, 42+Tools.FONT_ROW_SPACE, Graphics.LEFT|Graphics.TOP);
			Tools.drawFontWithShadow(g, petsName[shopIndex], 18, 42+Tools.FONT_ROW_SPACE*2, 0xff0000, 0xfff260, Graphics.LEFT|Graphics.TOP);			
			
			break;
		case SBUY_SELECT_ROLES:
			g.setColor(0x000000);
			String pName;
			// roles must be non-null here; getBattleTeam returns null for a team with no battle
			// members.
			for (int i = 0; i < roles.length; i++)
			{
				pName = roles[i].name;
				g.drawString(pName, (Config.screenSize[0] / 2), (Config.screenSize[1] / 3) + i * 20, Graphics.HCENTER | Graphics.BOTTOM);
			}
			// The chosen name is drawn again with a shadow over its plain copy.
			pName = roles[curItemSelect].name;
			Tools.drawFontWithShadow(g, pName, (Config.screenSize[0] / 2), (Config.screenSize[1] / 3) + curItemSelect * 20, 0xFFFFFF, 0xFF0000, Graphics.HCENTER | Graphics.BOTTOM);
			g.setColor(0x000000);
			g.drawString("选择人物", (Config.screenSize[0] / 2), 7, Graphics.HCENTER | Graphics.TOP);		
			break;
		case SBUY_CHOOSE:		
			Tools.drawFontWithShadow(g, "秘籍", (Config.screenSize[0] / 2), 15, 0xf2d223, 0xad2929, Graphics.HCENTER | Graphics.TOP);
			for (byte i = 0; i < chooseMenu.length; i++)
			{
				if (i == chooseSelect)
				{
					// Rows start 1.5 font heights above half height and are anchored at the
					// bottom; with a 320 screen and a 16-pixel font row 0 sits at 160-24 = 136.
					Tools.drawFontWithShadow(g, chooseMenu[chooseSelect], (Config.screenSize[0] / 2), (Config.screenSize[1] / 2-(3*Tools.myFont.getHeight())/2 + Tools.myFont.getHeight()*i),
							0xffffff, 0xff0000, Graphics.HCENTER|Graphics.BOTTOM);
				}
				else 
				{
					// Row 2 is gray until event 323 is in finishedEvent, the same test keypressed
					// uses before opening the pet shop.
					if (i == 2) {
						g.setColor(0x000000);
						// 奇岩村剧情未完成时显示为灰色
						if (!Tools.intArrContain(GameData.finishedEvent, 323))
							g.setColor(0x83898e);
					}
					else
						g.setColor(0x000000);
					g.drawString(chooseMenu[i], (Config.screenSize[0] / 2), (Config.screenSize[1] / 2-(3*Tools.myFont.getHeight())/2) + Tools.myFont.getHeight()*i, Graphics.HCENTER
							| Graphics.BOTTOM);
				}
			}
			break;
		case SBUY_SELECT:
			// g_iMainMenuNum limits the rows drawn, so rows with an id below 1 are not listed.
			PaintMenuList(g, MainShowIndex, curMenuSelect, "短信服务", g_sSmsName, g_sSmsNote, g_iMainMenuNum,true);
			break;
			
		case SBUY_SENDING:
			Tools.drawFontWithShadow(g, "发送状态", (Config.screenSize[0] / 2), 15, 0xf2d223, 0xad2929, Graphics.HCENTER | Graphics.TOP);			
			int message = Config.screenSize[1] / 2;
			g.setColor(0x0);
			g.drawString("发送中...", (Config.screenSize[0] / 2), message, Graphics.HCENTER | Graphics.BOTTOM);
			break;
		case SBUY_AWARD:
			Tools.drawFontWithShadow(g, "奖励列表", (Config.screenSize[0] / 2), 15, 0xf2d223, 0xad2929, Graphics.HCENTER | Graphics.TOP);	
			g.setColor(0x888d92);
			for (byte i = 0; i < showAward.length; i++)
			{
				if (i == chooseSelect)
				{
					// Five rows placed from two font heights above half height, bottom-anchored.
					Tools.drawFontWithShadow(g, showAward[chooseSelect], (Config.screenSize[0] / 2), (Config.screenSize[1] / 2-(4*Tools.myFont.getHeight())/2 + Tools.myFont.getHeight()*i),
							0xffffff, 0xff0000, Graphics.HCENTER|Graphics.BOTTOM);
				}
				else
				{
					g.setColor(0x0);
					g.drawString(showAward[i], (Config.screenSize[0] / 2), (Config.screenSize[1] / 2-(4*Tools.myFont.getHeight())/2 + Tools.myFont.getHeight()*i), Graphics.HCENTER	| Graphics.BOTTOM);
				}
			}
			// The bottom marquee shows the tier's reward note or its claimed state.
			drawBottomNote(g, chooseSelect, AwardNote);
			break;	
		case SBUY_SENDER:
			if (curBuyOkInfotext != null)
				curBuyOkInfotext.clear();
				else curBuyOkInfotext = new ColorfulText();	
			// resultStr is the failure text to display.
			curBuyOkInfotext.addText(resultStr, Config.screenSize[0]-45, null, 0xff0000);
			
			curBuyOkInfotext.setPos(18, 42, Config.screenSize[0]-40, Config.screenSize[1]-85, (Config.screenSize[1] - 85) / Tools.FONT_ROW_SPACE);
				
			curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, curNote, false, false);	
			Tools.drawFontWithShadow(g, "失败提示", (Config.screenSize[0] / 2), 15, 0xf2d223, 0xad2929, Graphics.HCENTER | Graphics.TOP);
			break;	
		case SBUY_SENDOK:
			if (curBuyOkInfotext != null)
			curBuyOkInfotext.clear();
			else curBuyOkInfotext = new ColorfulText();
			curBuyOkInfotext.addText(g_sSmsBuyOK, Config.screenSize[0]-45, null, 0x0000ff);
			
			StringBuffer sb = new StringBuffer("");
			StringBuffer bf = new StringBuffer();
			// For STID_red the rolled item, money and equipment are listed; the rolled item and
			// equipment values index their tables at value minus one.
			if(g_iSmsType[curMenuSelect]==STID_red)
			{
				sb.append("恭喜您获得");
				sb.append("道具："+GameData.itemLib[aErnieType1-1]+"1个,");
				sb.append("金钱："+aErnieType2+",");
				sb.append("装备："+Equip.equipLib[aErnieType3-1]+"1件,");
				bf.append(sb.toString());
			}
			
			if (null != bf) {
				curBuyOkInfotext.addText(bf.toString(), Config.screenSize[0]-45, null, 0xf2073e);
			}
			curBuyOkInfotext.setPos(18, 42, Config.screenSize[0]-40, Config.screenSize[1]-85, (Config.screenSize[1] - 85) / Tools.FONT_ROW_SPACE);
			curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, curNote, false, false);	
			Tools.drawFontWithShadow(g, "购买成功", (Config.screenSize[0] / 2), 15, 0xf2d223, 0xad2929, Graphics.HCENTER | Graphics.TOP);	
			break;
		case SBUY_SAVING:		
			g.setColor(0x0);
			g.drawString("游戏数据保存中...", (Config.screenSize[0] / 2), (Config.screenSize[1] / 2), Graphics.HCENTER | Graphics.BOTTOM);
			break;		
		case SBUY_SMSPAY:
			// The payment service owns the whole screen here; the touch buttons are skipped below
			// for the same reason.
			smsService.paint(g);
			break;

		}
		// The alert text is wrapped to the screen width minus 32 and boxed; showTime drops by one
		// per paint, so a time of 10 shows it for 10 frames.
		if (showAlert && showTime > 0)
		{
			if (alertStr != null && !alertStr.equals(""))
			{
				String[] tmpStr = Tools.splitStringByWidth(alertStr, Config.screenSize[0] - 32);
				g.setColor(0xb6daf6);
				// An outer rounded box with 5 pixels of padding and an inner box 2 pixels in, both
				// centered on screenSize[0]/2.
				g.fillRoundRect(12, (Config.screenSize[0] / 2) - (tmpStr.length * Tools.FONT_ROW_SPACE) / 2 - 5, Config.screenSize[0] - 24, tmpStr.length * Tools.FONT_ROW_SPACE + 10, 6, 6);
				g.setColor(0x0869aa);
				g.drawRoundRect(12, (Config.screenSize[0] / 2) - (tmpStr.length * Tools.FONT_ROW_SPACE) / 2 - 5, Config.screenSize[0] - 24, tmpStr.length * Tools.FONT_ROW_SPACE + 10, 6, 6);
				g.setColor(0x21aef7);
				g.fillRoundRect(14, (Config.screenSize[0] / 2) - (tmpStr.length * Tools.FONT_ROW_SPACE) / 2 - 3, Config.screenSize[0] - 28, tmpStr.length * Tools.FONT_ROW_SPACE + 6, 4, 4);
				g.drawRoundRect(14, (Config.screenSize[0] / 2) - (tmpStr.length * Tools.FONT_ROW_SPACE) / 2 - 3, Config.screenSize[0] - 28, tmpStr.length * Tools.FONT_ROW_SPACE + 6, 4, 4);
				for (int i = 0; i < tmpStr.length; i++)
				{
					Tools.drawFontWithShadow(g, tmpStr[i], (Config.screenSize[0] >> 1), (Config.screenSize[0] / 2) - (tmpStr.length * Tools.FONT_ROW_SPACE) / 2 + Tools.FONT_ROW_SPACE * i, 0xff0000,
							0xffffff, Graphics.HCENTER | Graphics.TOP);
				}
			}
			showTime--;
		}
		if(curSmsBuy != SBUY_SMSPAY)
		Touch.paint(g);
	}

	/**
	 * Handles one key for the current screen: soft right backs out, soft left or action 8
	 * confirms, and actions 1 and 6 move the highlight back and forward. Each case only changes
	 * curSmsBuy and the selection fields; the next paint shows the result.
	 */
	protected void keypressed(int gameAction)
	{
		final short SOFT_LEFT = Key.LEFT_SOFT;
		final short SOFT_RIGHT = Key.RIGHT_SOFT;		
		switch (curSmsBuy)
		{
		case SBUY_CHOOSE:
			// Soft right on the first menu closes the whole board.
			if (gameAction == SOFT_RIGHT)
			{
				if (curBuyOkInfotext != null)
				{
					curBuyOkInfotext.clear();
				}
				chooseSelect = 0;
				closeSmsBoard();	
			}
			else
			{
				if (gameAction == SOFT_LEFT || gameAction==8)
				{
					// Row 0 opens the purchase list, row 1 the item shop, row 2 the pet shop once
					// event 323 is finished, row 3 calls setAdWall.
					if (chooseSelect == 0)
					{
						curSmsBuy = SBUY_SELECT;
						initDisplayText();			
					}
					
					else if(chooseSelect==1)
					{
						// Visible rows are the height minus 91 divided by the row spacing; a 320
						// screen with 18-pixel rows gives 12.
						showNum=(byte)((Config.screenSize[1]-91)/Tools.FONT_ROW_SPACE);						
						shopIndex=0;
						shopFhIndex=0;				
						curSmsBuy = SBUY_SHOP;
					}
					else if(chooseSelect==2)
					{
						if (Tools.intArrContain(GameData.finishedEvent, 323)) {
							showNum=(byte)((Config.screenSize[1]-91)/Tools.FONT_ROW_SPACE);
							shopIndex=0;
							shopFhIndex=0;				
							curSmsBuy = SBUY_PETSHOP;
						} else {
							this.showAlert("请先完成奇岩村剧情任务", (short) 10);
						}
					}
					else if(chooseSelect==3)
					{
						JuZiWall.setAdWall(MeteoroidActivity.self);
					}					
				}
				else if (gameAction == 1)
				{
					// Wraps around: moving above row 0 goes to the last row, and moving past the
					// last goes back to row 0.
					chooseSelect--;
					if (chooseSelect < 0)
					{
						chooseSelect = (byte) (chooseMenu.length - 1);
					}
				}
				else if (gameAction == 6)
				{
					chooseSelect++;
					if (chooseSelect > chooseMenu.length - 1)
					{
						chooseSelect = 0;
					}
				}
			}
			break;
		case SBUY_SHOP:
			if(gameAction==SOFT_RIGHT)
			{
				// Game.isSmsShop marks the shop as opened from this board; it is set before
				// entering the shop and cleared when backing out.
				Game.isSmsShop = false;				
				shopIndex=0;
				shopFhIndex=0;
				curSmsBuy=SBUY_CHOOSE;
			}
			else if(gameAction==SOFT_LEFT || gameAction==8)
			{
				Game.isSmsShop = true;		
				closeSmsBoard();
				// The board is closed first, then the shop is entered with the id matched to the
				// highlighted row.
				SceneCanvas.self.game.enterShop("买道具", shopIdLib[shopIndex]);				
			}
			else if(gameAction==6)
			{
				// Moving down past the last visible row scrolls the window by one: with 5 visible
				// rows starting at 0, reaching index 5 moves shopFhIndex to 1.
				if(shopIndex<shopMenu.length-1){
				shopIndex++;
				
				if(shopIndex==showNum+shopFhIndex)
					shopFhIndex++;
				}
			}
			else if(gameAction==1)
			{
				if(shopIndex>0){
				shopIndex--;
				}
				// Moving up above the first visible row scrolls the window back by one.
				if(shopIndex==shopFhIndex-1)
					shopFhIndex--;
				
			}
			break;
		case SBUY_PETSHOP:
			if(gameAction==SOFT_LEFT || gameAction==8)
			{
				// The price is checked here but deducted only on confirmation in SBUY_PETSHOPSURE.
				if(GameData.money<priceLib[shopIndex])
				{
					this.showAlert("金钱不足！", (short) 10);
				}
				else
				{
					// At the cap of 3 with 3 pets, the board becomes an offer for STID_PETNUM:
					// noSmsCt makes buySure use noSmsNum, and isSmsing makes cancel or success
					// return to the pet shop.
					if(GameData.maxPetNumber==3){
						if(GameData.myPet!=null && GameData.myPet.length>=3){
							g_sCurSmsBuyInfo = "携带宠物数量已达上限！"+g_sSmsBuyInfo[19-1] ;
							curSmsBuy=SBUY_SURE;
							noSmsCt = true;
							noSmsNum = STID_PETNUM;
							isSmsing = true;
							return;
						}
						curSmsBuy=SBUY_PETSHOPSURE;
					}else
					{
						// With a raised cap, full slots only show an alert.
						if(GameData.myPet!=null && GameData.myPet.length>=GameData.maxPetNumber)
							showAlert("携带数量已达上限！", (short) 10);
						else
							curSmsBuy=SBUY_PETSHOPSURE;
					}
				}								
			}
			else if(gameAction==SOFT_RIGHT)
			{				
				curSmsBuy=SBUY_CHOOSE;
			}
			else if(gameAction==6)
			{
				if(shopIndex<petsName.length-1){
				shopIndex++;
				
				if(shopIndex==showNum+shopFhIndex)
					shopFhIndex++;
				}
			}
			else if(gameAction==1)
			{
				if(shopIndex>0){
				shopIndex--;
				}
				if(shopIndex==shopFhIndex-1)
					shopFhIndex--;
				
			}
			break;		
		case SBUY_PETSHOPSURE:
			if (gameAction == SOFT_LEFT || gameAction==8)
			{
				// Adds the pet and pays its price, then shows the success screen; any key there
				// returns to the pet list.
				GameData.addteamPet(petIdLib[shopIndex], -1);
				GameData.money-=priceLib[shopIndex];
				curSmsBuy=SBUY_SHOPOK;
			}
			else if (gameAction == SOFT_RIGHT)
			{
				curSmsBuy=SBUY_PETSHOP;
			}
			break;				
		case SBUY_SHOPOK:
			curSmsBuy=SBUY_PETSHOP;
			break;
		case SBUY_SELECT_ROLES:
			if (gameAction == SOFT_RIGHT)
			{
				curItemSelect = 0;
				ItemShowIndex = 0;
				curSmsBuy = SBUY_SELECT;
			}
			else if (gameAction == SOFT_LEFT || gameAction==8)
			{
				curSmsBuy = SBUY_SURE;
			}
			else if (gameAction == 1)
			{
				// Up and down keep the role selection within 0 and roles.length-1.
				if (curItemSelect > 0)
				{
					curItemSelect--;
					if (curItemSelect < 0)
						curItemSelect = 0;
				}
			}
			else if (gameAction == 6)
			{
				if (curItemSelect < roles.length - 1)
				{
					curItemSelect++;
				}
				else
					curItemSelect = roles.length - 1;
			}
			break;
		case SBUY_SELECT:
			if (gameAction == SOFT_RIGHT)
			{
				MainShowIndex = 0;
				chooseSelect = 0;
				curMenuSelect = 0;
				curSmsBuy = SBUY_CHOOSE;
			}
			else if (gameAction == SOFT_LEFT || gameAction==8)
			{
				Random r = new Random();
				r.setSeed(System.currentTimeMillis());
				// Every branch puts the confirm text for the row's id in g_sCurSmsBuyInfo, resets
				// the text scroll and calls buySure, which starts payment at once without showing
				// SBUY_SURE. Features already owned and a multiplier of 4 skip the call, so the
				// key then does nothing.
				if(g_iSmsType[curMenuSelect]==STID_red)                                  		//红包 
				{
					// The rewards are rolled before payment so the success screen and runSms use
					// the same values.
					aErnieType1 = MyTools.getRandNum(176, 181);
					aErnieType2 = MyTools.getRandInt(1000, 2000);
					aErnieType3 = MyTools.getRandNum(1, 94);
					
						g_sCurSmsBuyInfo = g_sSmsBuyInfo[g_iSmsType[curMenuSelect] - 1];
						curNote = 0;
						buySure();					
				}
				
				else if (g_iSmsType[curMenuSelect] == STID_BREAKGRADE )		//增加破阶次数
				{										
								g_sCurSmsBuyInfo = g_sSmsBuyInfo[g_iSmsType[curMenuSelect] - 1];
								curNote = 0;		
								buySure();																			
				} 
				else if (g_iSmsType[curMenuSelect] == STID_ANOTHER)
				{
					if (sxAdd == false)
					{
						
						g_sCurSmsBuyInfo = g_sSmsBuyInfo[g_iSmsType[curMenuSelect] - 1];
						curNote = 0;
						buySure();
					}
				}
				else if (g_iSmsType[curMenuSelect] == STID_SELL)
				{
					if (sellAdd == false)
					{
						
						g_sCurSmsBuyInfo = g_sSmsBuyInfo[g_iSmsType[curMenuSelect] - 1];
						curNote = 0;
						buySure();
					}
				}
				else if (g_iSmsType[curMenuSelect] == STID_ADD_LMTLEVEL)	// 战胜怪物
				{	
					if (islvLimitCancel == false)
					{
						
						g_sCurSmsBuyInfo = g_sSmsBuyInfo[g_iSmsType[curMenuSelect] - 1];
						curNote = 0;
						buySure();
					}
				}	
				else if (g_iSmsType[curMenuSelect] == STID_ADD_MONEY)	// 送金钱
				{	
										
						g_sCurSmsBuyInfo = g_sSmsBuyInfo[g_iSmsType[curMenuSelect] - 1];
						curNote = 0;
						buySure();
					
				}	
				else if (g_iSmsType[curMenuSelect] == STID_renpi)
				{	
					if (dbrenp == false)
					{
						g_sCurSmsBuyInfo = g_sSmsBuyInfo[g_iSmsType[curMenuSelect] - 1];
						curNote = 0;
						buySure();
					}
				}
				else if (g_iSmsType[curMenuSelect] == STID_DB_EXP)	 		//经验倍数
				{
					if (dbExpNum < 4)
					{
						g_sCurSmsBuyInfo = g_sSmsBuyInfo[g_iSmsType[curMenuSelect] - 1];
						curNote = 0;
						buySure();
					}
				}
				else if (g_iSmsType[curMenuSelect] == STID_CHCANCEL)
				{
					if (expCenh == false)
					{
						g_sCurSmsBuyInfo = g_sSmsBuyInfo[g_iSmsType[curMenuSelect] - 1];
						curNote = 0;
						buySure();
					}
				}
				else if (g_iSmsType[curMenuSelect] == STID_Upgrade)	 //一键升级
				{						
						g_sCurSmsBuyInfo = g_sSmsBuyInfo[g_iSmsType[curMenuSelect] - 1];
						curNote = 0;
						buySure();
				
				}
				else if (g_iSmsType[curMenuSelect] == STID_EQUIPENHANCE)
				{
					if (goodEquip == false)
					{
						g_sCurSmsBuyInfo = g_sSmsBuyInfo[g_iSmsType[curMenuSelect] - 1];
						curNote = 0;
						buySure();
					}
				}	
			}
			else if (gameAction == 1)
			{
				// The list moves by pages: leaving the window shifts MainShowIndex by
				// MainShowRow+1, the number of rows PaintMenuList draws. With MainShowRow 4,
				// selecting row 5 moves the index to 5.
				if (curMenuSelect > 0)
				{
					curMenuSelect--;
					if (curMenuSelect - MainShowIndex < 0)
						MainShowIndex -= MainShowRow + 1;
				}
				// Restarts the marquee so the new row's note scrolls in from the right edge.
				initDisplayText();
			}
			else if (gameAction == 6)
			{
				if (curMenuSelect < g_iMainMenuNum - 1)
				{
					curMenuSelect++;
					if (curMenuSelect - MainShowIndex > MainShowRow)
						MainShowIndex += MainShowRow + 1;
				}
				initDisplayText();
			}
			break;
			case SBUY_AWARD:
				if (gameAction == SOFT_RIGHT)
				{
					chooseSelect=0;
					
						curSmsBuy = SBUY_CHOOSE;
				}
				else if (gameAction == SOFT_LEFT || gameAction==8)
				{
					curSmsBuy=SBUY_DETERMINE;
				}
				else if (gameAction == 1)
				{
					if(chooseSelect>0)
						chooseSelect--;
					else
						chooseSelect=0;
					
					initDisplayText();
						
				}else if (gameAction == 6) {
					// Keeps the selection within the five tiers, 0 to 4.
					if (chooseSelect <= 3)
						chooseSelect++;
					else
						chooseSelect = (byte) 4;
					
					initDisplayText();					
				}
				break;
		case SBUY_DETERMINE:
			if (gameAction == SOFT_RIGHT)
			{
				curNote = 0;
				
				curSmsBuy = SBUY_AWARD;
			}
			
			else if (gameAction == SOFT_LEFT || gameAction==8)
			{
				curNote = 0;
				// Each tier is granted once: tier 0 gives money, tier 1 adds 50 to status slot 15
				// of the first role, tier 2 four equipment pieces, tiers 3 and 4 a pet. A failed
				// check returns early and leaves the tier unclaimed.
				if(AwardNumber>=chooseSelect*10+10){
					if(AeardCt[chooseSelect]==false){
						if(AwardNumber>=10&&chooseSelect==0&&Aeard1==false)
						{
							GameData.money+=20000;
							Aeard1=true;
							curSmsBuy=SBUY_AWARDEND;
						}
						else if(AwardNumber>=20&&chooseSelect==1&&Aeard2==false)
						{
							// roles[0] must exist; roles is null for a team with no battle
							// members.
							roles[0].statusData[0+15]+=50;
							Aeard2=true;
							curSmsBuy=SBUY_AWARDEND;
						}
						else if(AwardNumber>=30&&chooseSelect==2&&Aeard3==false)
						{
							short sumsz = 0;
							if (null != GameData.equipIndexInBag) {
								for (int i = 0; i < GameData.equipIndexInBag.length; i++) {
									if (null != GameData.equipIndexInBag[i]) {
										sumsz += GameData.equipIndexInBag[i].length;
									}
								}
							}
							// All four pieces are added together, so four free slots are needed:
							// 27 pieces against a limit of 30 fails, since 31 > 30.
							if (sumsz + 4 > GameData.goodsMaxNumber) {
								showAlert("装备背包已满！", (short) 10);
								return;
							}
							GameData.addEquipToBag(10, 1);
							GameData.addEquipToBag(66, 1);
							GameData.addEquipToBag(72, 1);
							GameData.addEquipToBag(78, 1);
							Aeard3=true;
							curSmsBuy=SBUY_AWARDEND;
						}
						else if(AwardNumber>=40&&chooseSelect==3&&Aeard4==false)
						{
							// At the cap of 3 a pet tier turns into the STID_PETNUM offer as in
							// the pet shop, but without isSmsing, so cancelling closes the board.
							if(GameData.maxPetNumber==3){
								if(GameData.myPet!=null && GameData.myPet.length>=3){
									g_sCurSmsBuyInfo = "领取失败！宠物数量已达上限。"+g_sSmsBuyInfo[19-1] ;
									curSmsBuy=SBUY_SURE;
									noSmsCt = true;
									noSmsNum = STID_PETNUM;
									return;
								}
								GameData.DoubleCt = 2;
								GameData.addteamPet(385, -1);
							}else
							{									
								if(GameData.myPet!=null && GameData.myPet.length>=GameData.maxPetNumber){
									SceneCanvas.self.game.showAlert("宠物数量已达上限！", (short) 10);
									return;
								}		
								GameData.DoubleCt = 4;
								GameData.addteamPet(385, -1);
							}
							Aeard4=true;
							curSmsBuy=SBUY_AWARDEND;
						}
						else if(AwardNumber>=50&&chooseSelect==4&&Aeard5==false)
						{
							if(GameData.maxPetNumber==3){
								if(GameData.myPet!=null && GameData.myPet.length>=3){
									g_sCurSmsBuyInfo = "领取失败！宠物数量已达上限。"+g_sSmsBuyInfo[19-1] ;
									curSmsBuy=SBUY_SURE;
									noSmsCt = true;
									noSmsNum = STID_PETNUM;
									return;
								}	
								GameData.DoubleCt = 4;
								GameData.addteamPet(337, -1);
							}else
							{				
								if(GameData.myPet!=null && GameData.myPet.length>=GameData.maxPetNumber){
									showAlert("宠物数量已达上限！", (short) 10);
									return;
								}
								GameData.DoubleCt += 2;
								GameData.addteamPet(337, -1);
							}	
							
							Aeard5=true;
							curSmsBuy=SBUY_AWARDEND;
						}						
					}
				}
			}
			else if (gameAction == 1&&curBuyOkInfotext != null && curBuyOkInfotext.textSplitArr != null)
			{
				if (curNote > 0)
					curNote--;
			}
			else if (gameAction == 6&&curBuyOkInfotext != null && curBuyOkInfotext.textSplitArr != null)
			{
				short totalLine = (short) curBuyOkInfotext.textSplitArr.length;
				if ((totalLine - (curNote + 1)) > (curBuyOkInfotext.drawCount - 1) && (curNote + 1) < totalLine)
				{
					curNote++;
				}
			}			
			break;
		case SBUY_AWARDEND:
			if (gameAction == SOFT_RIGHT)
			{
				curSmsBuy = SBUY_AWARD;
				// Rebuilds AeardCt from the flags so the tier just claimed reads as claimed.
				AeardCt=new boolean[]{Aeard1,Aeard2,Aeard3,Aeard4,Aeard5};
			}
			
			else if (gameAction == SOFT_LEFT || gameAction==8)
			{
				curSmsBuy=SBUY_AWARD;
				AeardCt=new boolean[]{Aeard1,Aeard2,Aeard3,Aeard4,Aeard5};
			}
			else if (gameAction == 1&&curBuyOkInfotext != null && curBuyOkInfotext.textSplitArr != null)
			{
				if (curNote > 0)
					curNote--;
			}
			else if (gameAction == 6&&curBuyOkInfotext != null && curBuyOkInfotext.textSplitArr != null)
			{
				short totalLine = (short) curBuyOkInfotext.textSplitArr.length;
				if ((totalLine - (curNote + 1)) > (curBuyOkInfotext.drawCount - 1) && (curNote + 1) < totalLine)
				{
					curNote++;
				}
			}			
			break;
		case SBUY_SURE:
			if (gameAction == SOFT_RIGHT)
			{
				curNote = 0;
				// For an offer made outside the list, cancel returns to the pet shop when it came
				// from there; otherwise it closes the board, and for the ids matched here state 4
				// is set again whenever a system menu is open, even over the battle state 6.
				if (noSmsCt)
				{
					if (isSmsing)
					{
						isSmsing = false;
						curSmsBuy = SBUY_PETSHOP;
						return;
					}
					if (noSmsNum >= STID_ADDGOODNUM 
							|| noSmsNum == STID_BREAKGRADE
							|| noSmsNum == STID_EXTRA_SAVE)
					{
						closeSmsBoard();
						if (SceneCanvas.self.game.systemBoard != null)
						{
							SceneCanvas.self.game.gameState = 4;
						}
					}
					else
						closeSmsBoard();
					return;
				}
				else
					curSmsBuy = SBUY_SELECT;
			}
			else if (gameAction == SOFT_LEFT || gameAction==8)
			{
				// The STID_SHOP_KEY offer is bought only while the count of item 251 is below
				// goodsMaxNumber.
				if (noSmsCt && noSmsNum == STID_SHOP_KEY) {
					int sumsz = GameData.getOneTypeNumber(251);
					if (sumsz < GameData.goodsMaxNumber)
					{
						curNote = 0;
						buySure();
					}
					else
						SceneCanvas.self.game.showAlert("背包已满！", (short) 30);

				} else {
					curNote = 0;
					buySure();
				}
			}
			else if (gameAction == 1&&curBuyOkInfotext != null && curBuyOkInfotext.textSplitArr != null)
			{
				if (curNote > 0)
					curNote--;
			}
			else if (gameAction == 6&&curBuyOkInfotext != null && curBuyOkInfotext.textSplitArr != null)
			{
				short totalLine = (short) curBuyOkInfotext.textSplitArr.length;
				if ((totalLine - (curNote + 1)) > (curBuyOkInfotext.drawCount - 1) && (curNote + 1) < totalLine)
				{
					curNote++;
				}
			}			
			break;
		case SBUY_SENDER:
			// Any confirming key leaves the failure screen for the list.
			if (gameAction == SOFT_RIGHT || gameAction==8|| gameAction==SOFT_LEFT)
			{				
				curSmsBuy = SBUY_SELECT;
			}
			break;
		case SBUY_SENDOK:
			if (gameAction == SOFT_RIGHT|| gameAction==8|| gameAction==SOFT_LEFT)
			{	
				// As in SBUY_SURE: pet-shop offers return there, other offers close the board,
				// list purchases go back to the list.
				if (noSmsCt)
				{
					if (isSmsing)
					{
						isSmsing = false;
						curSmsBuy = SBUY_PETSHOP;
						return;
					}
					closeSmsBoard();
				}
				else curSmsBuy = SBUY_SELECT;
			}
			else if (gameAction == 1&&curBuyOkInfotext != null && curBuyOkInfotext.textSplitArr != null)
			{
				if (curNote > 0)
					curNote--;
			}
			else if (gameAction == 6&&curBuyOkInfotext != null && curBuyOkInfotext.textSplitArr != null)
			{
				
				short totalLine = (short) curBuyOkInfotext.textSplitArr.length;
				if ((totalLine - (curNote + 1)) > (curBuyOkInfotext.drawCount - 1) && (curNote + 1) < totalLine)
				{
					curNote++;
				}
			}
			break;
		case SBUY_SMSPAY:
			smsService.keyPressed(gameAction);
			break;
		}
	}

	/**
	 * Charge codes passed to smsPay, indexed by purchase id minus one; there are 25 entries, so
	 * ids must run from 1 to 25.
	 */
	static String[] chargeType = {"13","11","06","36","09","01","10","02","30","15","28","16","33","23","27","24","17","17","17","17","17","17","17","03","17"};
	/**
	 * Set when a purchase is offered outside the list; buySure then buys noSmsNum instead of the
	 * row's id, and closeSmsBoard resets both.
	 */
	public static boolean noSmsCt = false;
	public static int noSmsNum = -1;
	/**
	 * Marks an offer raised from the pet shop so that cancel or success returns there.
	 */
	boolean isSmsing;
	/**
	 * Starts payment for the list row's id, or for noSmsNum while an offer made outside the list
	 * is active.
	 */
	public void buySure() {
		if (noSmsCt == false) {
			smsBuy(g_iSmsType[curMenuSelect]);
		} else
			smsBuy(noSmsNum);
	}

	/**
	 * Fills the screen, then draws an outlined panel inset 5 pixels at the sides and 30 at top and
	 * bottom.
	 */
	public static void drawBackK506(Graphics g)
	{
		g.setColor(0xdcd17f);
		g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
		g.setColor(0xfffbe0);
		g.fillRect(5, 30, Config.screenSize[0] - 10, Config.screenSize[1] - 60);
		g.setColor(0xd6c2c2);
		g.drawRect(5, 30, Config.screenSize[0] - 10, Config.screenSize[1] - 60);
	}

	/**
	 * Draws a paged list from aiIndex: rows 16 pixels apart, centered between the title and the
	 * bottom note, gray for bought or maxed items, then the arrows and the note for the highlight.
	 * It also sets MainShowRow, which keypressed uses for paging, so a paint has to happen before
	 * the first key in SBUY_SELECT.
	 */
	public void PaintMenuList(Graphics g, int aiIndex, int aiCurSelect, String asTile, String asList[], String asNote[], int aiLength, boolean abIsMenu)
	{
		Tools.drawFontWithShadow(g, asTile, (Config.screenSize[0] / 2), 15, 0xf2d223, 0xad2929, Graphics.HCENTER | Graphics.TOP);
		// Rows that fit at a 21-pixel pitch; a 320 screen with a 16-pixel font gives
		// (320-22-24-5-20)/21 = 249/21 = 11.
		MainShowRow = (Config.screenSize[1] - UpBoard - DownBoard - arrayUpH - arrayDownH)/(rowH+5);
		
		int showRow = MainShowRow;
		 // The first row sits at the area's midpoint minus half the rows: with 11 rows,
		 // 22+5+124-5*16 = 71.
		 rowY = UpBoard + arrayUpH + (Config.screenSize[1]-UpBoard-DownBoard-arrayUpH-arrayDownH)/2 - (showRow)/2*rowH;
        int y = rowY;
		int h = rowH;		
		int num = aiLength;
		for (int i = aiIndex; i < num; i++)
		{
			if (i != aiCurSelect)
			{
				int color;
				// 已购买或已达上限的项目显示为灰色
				if (g_iSmsType[i] == STID_DB_EXP && dbExpNum >= 4)
				{
					color = 0x83898e;
				}					
				else if (g_iSmsType[i] == STID_ANOTHER && sxAdd)
				{
					color = 0x83898e;
				}
				else if (g_iSmsType[i] == STID_renpi && dbrenp)
				{
					color = 0x83898e;
				}
				else if (g_iSmsType[i] == STID_SELL && sellAdd)
				{
					color = 0x83898e;
				}
				else if (g_iSmsType[i] == STID_CHCANCEL && expCenh)
				{
					color = 0x83898e;
				}
				else if (g_iSmsType[i] == STID_EQUIPENHANCE && goodEquip)
				{
					color = 0x83898e;
				}
				else
				{
					color = 0;
				}
				g.setColor(color);
				g.drawString(asList[i], (Config.screenSize[0] / 2), y - 2, Graphics.HCENTER | Graphics.TOP);
			}
			else
			{
				Tools.drawFontWithShadow(g, asList[i], (Config.screenSize[0] / 2), y + 1 - 2, 0xffffff, 0xff0000, Graphics.HCENTER | Graphics.TOP);
			}

			y += h;

			// The break comes after drawing, so showRow+1 rows are shown, matching the page step
			// in keypressed.
			if (i - aiIndex >= showRow)
			{

				break;
			}
		}
		if (aiIndex != 0)
		{
			Tools.drawClipImg(g, arrowImg, 10, 7, 0, Config.screenSize[0]/2, 30-shock,Graphics.HCENTER|Graphics.TOP,0);
		}
		// The lower arrow shows unless the window is on the page holding the last row, with pages
		// showRow+1 rows long.
		if (aiIndex/(showRow+1) != (num-1)/(showRow+1))
		{
			Tools.drawClipImg(g, arrowImg, 10, 7, 1, Config.screenSize[0]/2, Config.screenSize[1] - 38-shock,Graphics.HCENTER|Graphics.TOP,0);
		}
		drawBottomNote(g, aiCurSelect, asNote);
	}

	/**
	 * Draws the highlighted entry's note as a marquee: in the list it appends the current value or
	 * a bought marker by the item's id, in the award list the tier's claimed state.
	 */
	public void drawBottomNote(Graphics g, int aiCurSelect, String asNote[])
	{
		if (curSmsBuy == SBUY_SELECT)
		{
			if (g_iSmsType[aiCurSelect] == STID_ADD_MONEY)
			{
				drawDisplayText(g, asNote[aiCurSelect] + "(当前金钱为:" + GameData.money + ")", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (g_iSmsType[aiCurSelect] == STID_FLY_BIGMAP)
			{
				if (bBuyFly)
					drawDisplayText(g, asNote[aiCurSelect] + "(此功能已购买)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
				else drawDisplayText(g, asNote[aiCurSelect], 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (g_iSmsType[aiCurSelect] == STID_ADD_LMTLEVEL)
			{
				if (islvLimitCancel)
					drawDisplayText(g, asNote[aiCurSelect] + "(此功能已购买)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
				else drawDisplayText(g, asNote[aiCurSelect], 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (g_iSmsType[aiCurSelect] == STID_DB_EXP)
			{
				if (dbExpNum <= 0)
				drawDisplayText(g, asNote[aiCurSelect] + "(当前经验不翻倍)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
				else
				drawDisplayText(g, asNote[aiCurSelect] + "(当前经验为" + dbExpNum + "倍)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			
			else if (g_iSmsType[aiCurSelect] == STID_renpi)
			{
				if (dbrenp)
					drawDisplayText(g, asNote[aiCurSelect] + "(此功能已购买)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
				else drawDisplayText(g, asNote[aiCurSelect], 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (g_iSmsType[aiCurSelect] == STID_Upgrade)
			{
					drawDisplayText(g, asNote[aiCurSelect], 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (g_iSmsType[aiCurSelect] == STID_red)
			{
					drawDisplayText(g, asNote[aiCurSelect], 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (g_iSmsType[aiCurSelect] == STID_BREAKGRADE)
			{
					// Shows the uses left of the count that runSms raises by 5 per purchase.
					drawDisplayText(g, asNote[aiCurSelect]+"(还有"+BreakGrade+"次有效)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (g_iSmsType[aiCurSelect] == STID_ANOTHER)
			{
				if (sxAdd)
					drawDisplayText(g, asNote[aiCurSelect] + "(此功能已购买)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
				else drawDisplayText(g, asNote[aiCurSelect], 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (g_iSmsType[aiCurSelect] == STID_SELL)
			{
				if (sellAdd)
					drawDisplayText(g, asNote[aiCurSelect] + "(此功能已购买)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
				else drawDisplayText(g, asNote[aiCurSelect], 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (g_iSmsType[aiCurSelect] == STID_CHCANCEL)
			{
				if (expCenh)
					drawDisplayText(g, asNote[aiCurSelect] + "(此功能已购买)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
				else drawDisplayText(g, asNote[aiCurSelect], 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (g_iSmsType[aiCurSelect] == STID_EQUIPENHANCE)
			{
				if (goodEquip)
					drawDisplayText(g, asNote[aiCurSelect] + "(此功能已购买)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
				else drawDisplayText(g, asNote[aiCurSelect], 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
		}
		else if (curSmsBuy == SBUY_AWARD)
		{
			
			// A claimed tier shows a fixed centered line instead of the marquee.
			if(aiCurSelect==0){
				if(Aeard1==true)
					g.drawString("奖品已领取", (Config.screenSize[0] / 2), (Config.screenSize[1] - Tools.myFont.getHeight()-4), Graphics.HCENTER|Graphics.TOP);
				else
					drawDisplayText(g, asNote[aiCurSelect]+"(未领取)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (aiCurSelect==1){
				if(Aeard2==true)
					g.drawString("奖品已领取", (Config.screenSize[0] / 2), (Config.screenSize[1] - Tools.myFont.getHeight()-4), Graphics.HCENTER|Graphics.TOP);
				else
					drawDisplayText(g, asNote[aiCurSelect]+"(未领取)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (aiCurSelect==2){
				if(Aeard3==true)
					g.drawString("奖品已领取", (Config.screenSize[0] / 2), (Config.screenSize[1] - Tools.myFont.getHeight()-4), Graphics.HCENTER|Graphics.TOP);
				else
					drawDisplayText(g, asNote[aiCurSelect]+"(未领取)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (aiCurSelect==3){
				if(Aeard4==true)
					g.drawString("奖品已领取", (Config.screenSize[0] / 2), (Config.screenSize[1] - Tools.myFont.getHeight()-4), Graphics.HCENTER|Graphics.TOP);
				else
					drawDisplayText(g, asNote[aiCurSelect]+"(未领取)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}
			else if (aiCurSelect==4){
				if(Aeard5==true)
					g.drawString("奖品已领取", (Config.screenSize[0] / 2), (Config.screenSize[1] - Tools.myFont.getHeight()-4), Graphics.HCENTER|Graphics.TOP);
				else
					drawDisplayText(g, asNote[aiCurSelect]+"(未领取)", 8, (Config.screenSize[1] - Tools.myFont.getHeight() - 4));
			}			
			
		}
	}

	public static int iTextX;
	public static int iTextStep;

	/**
	 * Puts the marquee back at the right edge, moving 2 pixels per frame.
	 */
	public static void initDisplayText()
	{
		iTextX = Config.screenSize[0];
		iTextStep = 2;
	}

	/**
	 * Draws str at the marquee x and moves it left by iTextStep. It wraps once x drops below minus
	 * the font height times the character count: a 20-character note with a 12-pixel font wraps at
	 * -240.
	 */
	public void drawDisplayText(Graphics g, String str, int x, int y)
	{
		g.setColor(0);
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// Resets the clip to the whole screen before drawing.
		g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
		g.drawString(str, iTextX, y, Graphics.LEFT | Graphics.TOP);
		// 横向滚动显示，滚出屏幕后从右侧重新开始
		iTextX -= iTextStep;
		if (iTextX < ((-f.getHeight()) * str.length()))
		{
			iTextX = Config.screenSize[0];
		}
	}

	int readerAct;

	/**
	 * Records the id for runSms and chargeResult, creates a new payment service sized to the
	 * screen and starts payment with the id's charge code and confirm text, passing this board as
	 * listener. The screen moves to SBUY_SMSPAY, where the service paints and takes keys until it
	 * reports back.
	 */
	public void smsBuy(int aAct)
	{
		readerAct = aAct;
		smsService = new SinaService(Main.self);
		smsService.setUseNetUpdate(true);
		smsService.setWindowSize(Config.screenSize[0], Config.screenSize[1]);
		String smsPrefixArr[] = null;
		String smsPhoneArr[] = null;
		String smsMsg[] = null;
		for (int i = 0; i < 1; i++)
		{
			smsPrefixArr = MyTools.addToStrArr(smsPrefixArr, MessageConfig.smsCommands);
			smsPhoneArr = MyTools.addToStrArr(smsPhoneArr, MessageConfig.smsPhoneNum);
			smsMsg = MyTools.addToStrArr(smsMsg, MessageConfig.smsMsg);
		}
		// aAct must be 1 to 25 to index both tables.
		smsService.smsPay(200, chargeType[aAct-1], g_sSmsBuyInfo[aAct-1], this);
		curSmsBuy = SBUY_SMSPAY;
	}

	/**
	 * First visible line of the text box on the SURE, SENDOK, DETERMINE and AWARDEND screens.
	 */
	short curNote;
	/**
	 * First visible row of the purchase list, moved in whole pages.
	 */
	public int MainShowIndex;
	public int ItemShowIndex;
	public int MainShowRow;
	public int ItemShowRow;
	
	ColorfulText curBuyOkInfotext ;
	/**
	 * Highlighted entry of the shop or pet list; shopFhIndex is the first visible one.
	 */
	byte shopIndex;
	byte shopFhIndex;	
	/**
	 * Maps touch buttons onto soft keys only while the board is active: act 2 becomes soft right,
	 * act 1 soft left.
	 */
	public void pointerPressed(int x, int y){
		if(SceneCanvas.self.game.gameState == 8)
		{
			TouchCmd touchCmd = Touch.checkTouchedCmd(x, y);
			if(touchCmd != null){
				if(touchCmd.act == 2)
					keypressed(Key.RIGHT_SOFT);
				else if(touchCmd.act == 1)
					keypressed(Key.LEFT_SOFT);
			}
		}
	}
	
	boolean showAlert;
	String alertStr;
	short showTime;	
	/**
	 * Shows str over the current screen for time paint frames.
	 */
	public void showAlert(String str, short time)
	{
		alertStr = str;
		showTime = time;
		showAlert = true;
	}
	
	/**
	 * Payment callback: code 0 runs the purchase effect. On any other code in a battle, the board
	 * closes and the battle resumes by Battle.winorend: 1 loses, 2 wins, 3 starts a new turn.
	 * Outside battle an offer made outside the list closes the board, a failed STID_sream_Control
	 * closes it and advances the script, and anything else returns to the list.
	 */
	@Override
	public void chargeResult(int code, String msg)
	{
		if (code == 0)
		{
			runSms();
		}
		else
		{
			if(SceneCanvas.self.game.battle != null)
			{
				this.closeSmsBoard();
				if(Battle.winorend == 1)
				{
					SceneCanvas.self.game.battle.battleLose();
				}
				else if(Battle.winorend == 2)
				{
					SceneCanvas.self.game.battle.battleState = 4;
					SceneCanvas.self.game.battle.win();
				}else if(Battle.winorend == 3){
					SceneCanvas.self.game.battle.newTurn();
					SceneCanvas.self.game.battle.battleState = 1;
				}
					
				return;
			}
			if (noSmsCt)
			{
				closeSmsBoard();
				return;
			}
			if (readerAct == STID_sream_Control)
			{
				closeSmsBoard();
				SceneCanvas.self.game.msg = null;
				SceneCanvas.self.game.curNote = -1;
				SceneCanvas.self.game.eventManager.nextScript(0);
			} else {
				curSmsBuy = SBUY_SELECT;
			}
		}
	}		
	
	/**
	 * Applies the effect of the paid id in readerAct, then adds 2 to AwardNumber and saves. Ids
	 * that close the board hand control back to the game; most others move to SBUY_SENDOK. The
	 * award points and save apply to every id, including ids whose branch needs a system menu or
	 * battle that is absent.
	 */
	public void runSms()		//购买成功后的处理
	{
		
			int act = readerAct;
		// This first STID_ADD_MONEY match is the one taken; it adds 8888 and shows success.
		if(act==STID_ADD_MONEY)
		{
			GameData.money += 8888;
			curSmsBuy = SBUY_SENDOK;
		}
		else if(act==STID_OPEN_TJ){
			openTj = true;
			closeSmsBoard();
			SceneCanvas.self.game.gameState= 4;
			SceneCanvas.self.game.systemBoard.showAlert("购买成功！", (short) 10);
		}
		else if(act==STID_SHOP_KEY){
			GameData.addItem(251, 15);
			curSmsBuy = SBUY_SENDOK;
		}
		else if(act==STID_LIFT_UP){
			// Sets three fixed values in each of the first three rows of mineExpSave, then closes
			// the board.
			for (int i = 0; i < 3; i++) {
				GameData.mineExpSave[i][0] = 10;
				GameData.mineExpSave[i][1] = 100;
				GameData.mineExpSave[i][2] = 100;
			}
			closeSmsBoard();
		}
		else if(act==STID_DECORAT_MERGE){                                                 //配件合成
			// Merge purchases apply only while a system menu is open: they set merge data, close
			// the board and set mergeView 4 with a prompt asking whether to save now.
			if(SceneCanvas.self.game.systemBoard != null)
			{
				GameData.mergeData[9][0] = 10;
				GameData.mergeData[10][0] = 6;		
				closeSmsBoard();
				SceneCanvas.self.game.gameState= 4;
				SceneCanvas.self.game.systemBoard.messageNote = null;
				SceneCanvas.self.game.systemBoard.messageNote = "购买成功，是否立即存档？";
				SceneCanvas.self.game.systemBoard.mergeView = 4;
			}
		}
		else if(act==STID_CLOTHES_MERGE){                                                 //衣服合成
			if(SceneCanvas.self.game.systemBoard != null)
			{
				GameData.mergeData[6][0] = 6;
				GameData.mergeData[7][0] = 6;
				GameData.mergeData[8][0] = 6;			
				closeSmsBoard();
				SceneCanvas.self.game.gameState= 4;			
				SceneCanvas.self.game.systemBoard.messageNote = null;
				SceneCanvas.self.game.systemBoard.messageNote = "购买成功，是否立即存档？";
				SceneCanvas.self.game.systemBoard.mergeView = 4;
			}
		}
		else if(act==STID_EQUIP_MERGE){                                                   //装备合成
			if(SceneCanvas.self.game.systemBoard != null)
			{
				for(int i=0;i<6;i++){
					GameData.mergeData[i][0]=10;}				
				closeSmsBoard();
				SceneCanvas.self.game.gameState= 4;			
				SceneCanvas.self.game.systemBoard.messageNote = null;
				SceneCanvas.self.game.systemBoard.messageNote = "购买成功，是否立即存档？";
				SceneCanvas.self.game.systemBoard.mergeView = 4;
			}
		}		
		else if(act==STID_PETNUM && SceneCanvas.self.game.systemBoard != null){
			GameData.maxPetNumber=6;
			closeSmsBoard();
			SceneCanvas.self.game.gameState= 4;
			SceneCanvas.self.game.systemBoard.showAlert("购买成功！", (short) 10);
			SystemMenu.isShopCt=false;
			SystemMenu.petIndex=0;
			SystemMenu.fyIndex=0;
		}else if(act==STID_PETNUM ){
			GameData.maxPetNumber=6;	
			curSmsBuy = SBUY_SENDOK;
		}
		else if(act==STID_CHANGENAME && SceneCanvas.self.game.systemBoard != null){
			changePetName=true;
			closeSmsBoard();
			SceneCanvas.self.game.gameState= 4;
			SceneCanvas.self.game.systemBoard.showAlert("购买成功！", (short) 10);
		}
		else if(act==STID_ADDGOODNUM && SceneCanvas.self.game.systemBoard != null){
			GameData.goodsMaxNumber=30;
			closeSmsBoard();
			SceneCanvas.self.game.gameState= 4;
			SceneCanvas.self.game.systemBoard.showAlert("购买成功！", (short) 10);	
			SystemMenu.goodsIndex = 0;
		}
		else if(act==STID_EQUIPENHANCE){
			goodEquip = true;
			curSmsBuy = SBUY_SENDOK;
		}
		else if(act==STID_SELL){
			sellAdd = true;
			curSmsBuy = SBUY_SENDOK;
		}
		else if(act==STID_ANOTHER){
			sxAdd = true;
			curSmsBuy = SBUY_SENDOK;
		}
		else if(act==STID_CHCANCEL){
			expCenh = true;
			curSmsBuy = SBUY_SENDOK;
		}
		else if(act==STID_BREAKGRADE)
		{
			// Each purchase gives 5 more uses.
			if (SceneCanvas.self.game.smsBoard != null) {
				BreakGrade += 5;
			}
			curSmsBuy = SBUY_SENDOK;
		}
		else if(act==STID_DB_EXP)
		{
			if (SceneCanvas.self.game.smsBoard != null) {
				// Adds 2 per purchase; the list stops offering it once the value reaches 4.
				dbExpNum += 2;
			}
			curSmsBuy = SBUY_SENDOK;
		}
		else if(act==STID_renpi)
		{
			if (SceneCanvas.self.game.smsBoard != null) {
				dbrenp = true;
			}
			curSmsBuy = SBUY_SENDOK;
		}
		else if(act==STID_ADD_MONEY)		//金钱
		{
			if (SceneCanvas.self.game.smsBoard != null)
			{
				GameData.money += 8888;
				curSmsBuy = SBUY_SAVING;
				GameData.saveRmsInfo((byte) 0);
				GameData.save((byte) 0);
			}
		}
		else if(act==STID_Upgrade)		//一键升级
		{
			// Reads growth values for the selected role's id from the upgrade file, between the
			// markers role<id>: and role<id>End, then the status section inside that block.
			String levelupFile = Tools.readUTFFile("/bin/upgrade.bin");
			String info = Tools.getSubString(levelupFile, "role" + (int) ((MySprite) roles[(SceneCanvas.self.game.smsBoard.curItemSelect)]).id + ":", "role"
					+ (int) ((MySprite) roles[(SceneCanvas.self.game.smsBoard.curItemSelect)]).id + "End");
			String status = Tools.getSubString(info, "status:", "statusEnd");
			// 每个角色连升三级，主角加属性点，宠物按宠物规则升级
			for (int i = 0; i < roles.length; i++)
			{
				for (int index = 0; index < 3; index++)
				{
					if (i == 0)
					{
						roles[i].statusData[0]++;
						roles[i].statusData[15] += 3;
						if (sxAdd)
						roles[i].statusData[15] += 2;
						// Slots 25 and 1 take slot 2's old value before slot 2 is recomputed, so
						// this order matters.
						roles[i].statusData[25] = roles[i].statusData[2];
						roles[i].statusData[1] = roles[i].statusData[25];
						// Slot 2 comes from n, slot 0 plus 1: (n^4+5)*3/20 up to 80 and n^3
						// beyond, with slots 1 and 25 zeroed. For n = 10, (10000+5)*3/20 = 1500.
						int nextLevel = roles[i].statusData[0] + 1;
						if (nextLevel <= 80)
						{
							roles[i].statusData[2] = (nextLevel * nextLevel * nextLevel * nextLevel + 5) * 3 / 20;
						} else {
							roles[i].statusData[1] = 0;
							roles[i].statusData[25] = 0;
							roles[i].statusData[2] = nextLevel * nextLevel * nextLevel;
						}
						roles[i].statusData[4] = roles[i].statusData[4] + Tools.getIntProperty(status, "hp");
						roles[i].statusData[6] = roles[i].statusData[6] + Tools.getIntProperty(status, "mp");
						roles[i].statusData[7] = roles[i].statusData[7] + Tools.getIntProperty(status, "attack");
						roles[i].statusData[8] = roles[i].statusData[8] + Tools.getIntProperty(status, "def");
						roles[i].statusData[9] = roles[i].statusData[9] + Tools.getIntProperty(status, "speed");
						roles[i].statusData[10] += 2;
						// Slot 10 grows by 2 per increment and is capped at 100.
						if (roles[i].statusData[10] > 100)
						{
							roles[i].statusData[10] = 100;
						}
						GameData.updateSprite(roles[i]);
						// Slot 3 takes slot 16 after updateSprite has recomputed the sprite.
						roles[i].statusData[3] = roles[i].statusData[16];
					}
					else
					{
						roles[i].statusData[0]++;
						roles[i].statusData[25] = roles[i].statusData[2];
						roles[i].statusData[1] = roles[i].statusData[25];
						int nextLevel = roles[i].statusData[0] + 1;
						if (nextLevel <= 80) {
							roles[i].statusData[2] = (nextLevel * nextLevel * nextLevel * nextLevel + 5) * 3 / 20;
						} else {
							roles[i].statusData[1] = 0;
							roles[i].statusData[25] = 0;
							roles[i].statusData[2] = nextLevel * nextLevel * nextLevel;
						}
						GameData.battlePetUpgrade(roles[i]);
						roles[i].statusData[3] = roles[i].statusData[16];
						roles[i].statusData[5] = roles[i].statusData[17];
					}
				}
			}
			curSmsBuy = SBUY_SENDOK;
		}
		else if(act==STID_ADD_LMTLEVEL)		//战胜怪物
		{
			islvLimitCancel = true;
			// In a battle the board closes and the battle is won.
			if (SceneCanvas.self.game.battle != null)
			{
				closeSmsBoard();
				SceneCanvas.self.game.battle.win();
			}
		}
		else if(act==STID_FLY_BIGMAP)		//大地图飞行
		{
			if (SceneCanvas.self.game.smsBoard != null) {
				if (!bBuyFly) {
					bBuyFly = true;
				}
				closeSmsBoard();
			}
		}
		else if(act==STID_EXTRA_SAVE)		//额外存档
		{
			if (SceneCanvas.self.game.smsBoard != null) {
				alwExtraSave = true;
				closeSmsBoard();
			}
		}
		else if(act==STID_sream_Control)
		{
			sreamControl = true;
			closeSmsBoard();
			SceneCanvas.self.game.msg = null;
			SceneCanvas.self.game.curNote = -1;
			SceneCanvas.self.game.eventManager.nextScript(0);
		}
		else if(act==STID_BATTLEWIN)
		{
			if (SceneCanvas.self.game.battle != null) {
				closeSmsBoard();
				// Sets enemyData[1] to 0 for every enemy before calling win().
				for(int i=0;i<SceneCanvas.self.game.battle.enemy.length;i++)
					SceneCanvas.self.game.battle.enemy[i].enemyData[1] = 0;
				SceneCanvas.self.game.battle.win();
			}
			// 战斗获胜
		}
		else if(act==STID_BT_RELIVE)
		{
			if (SceneCanvas.self.game.battle != null) {
				closeSmsBoard();
				// Restores each present role's slots 3 and 5 from 16 and 17, shows its animation
				// and resets its states, then starts a new turn in state 1.
				for(int i=0;i<SceneCanvas.self.game.battle.roles.length;i++)
				{
					if(SceneCanvas.self.game.battle.roles[i] != null)
					{
						SceneCanvas.self.game.battle.roles[i].statusData[3] = SceneCanvas.self.game.battle.roles[i].statusData[16];
						SceneCanvas.self.game.battle.roles[i].hpLast = SceneCanvas.self.game.battle.roles[i].statusData[16];
						SceneCanvas.self.game.battle.roles[i].statusData[5] = SceneCanvas.self.game.battle.roles[i].statusData[17];
						SceneCanvas.self.game.battle.roles[i].battleSelfAni.visible = true;
						Battle.initialAllState(SceneCanvas.self.game.battle.roles[i]);
					}
				}
				SceneCanvas.self.game.battle.newTurn();
				SceneCanvas.self.game.battle.battleState = 1;
						
			}
			curSmsBuy = SBUY_SENDOK;
		}else if(act==STID_red)
		{
			// Grants the values rolled when the row was chosen in the list.
			GameData.addItem(aErnieType1, 1);
			GameData.money+=aErnieType2;
			GameData.addEquipToBag(aErnieType3, -1);
			
			curSmsBuy = SBUY_SENDOK;
		}
		// Every paid purchase adds 2 award points, so tier 0 at 10 points takes five purchases;
		// the result is then written to permanent storage.
		AwardNumber+=2;
		GameData.saveForever(GameData.smssave);
	}

	/**
	 * Left empty; nothing is stored on this callback.
	 */
	@Override
	public void saveBuyInfo(String info)
	{

	}
}
