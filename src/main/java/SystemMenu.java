/*
 * Drives and draws the game's pause menu: a ring (or bottom bar on narrow screens) of six entries,
 * and the sub-screens behind them for hero status, pets, bag, tasks, pet codex, setup, shops,
 * equipment refine/inlay/dismantle, pet deposit and skill learning. opState picks the screen,
 * viewTag and other small state bytes pick the view inside it. Input methods (nextChoice,
 * prevChoice, ok, cancel, chooseMenu) change that state, and paint only reads it. Screen changes
 * go through init(), which loads data, resets cursors and sets ready; paint draws the screen body
 * only when ready is true. Many fields are static and shared with GameData, so bag and pet lists
 * stay live while any menu instance draws them.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

/**
 * Menu screens draw at fixed pixel positions laid out for a 176x208 screen.
 * Draws the pet collection screens (list and detail) and the life skill screen, laid out for a
 * 176x208 screen.
 * Pet detail and equipment-merge screens. The counts, bag index arrays and pet list are static, so
 * every instance shares them.
 * Draws system menu screens: pet storage selection with its confirm and message boxes, and the
 * equipment dismantle screen.
 */
public final class SystemMenu implements CommandListener {
	/**
	 * Entry numbers of the six main menu items, matching the values stayMenu takes; chooseMenu
	 * turns each into an opState.
	 */
	private static final byte MENU_STATUS=1;
	private static final byte MENU_PET=2;
	private static final byte MENU_ITEM=3;
	private static final byte MENU_TASK=4;
	private static final byte MENU_TUJIAN=5;
	private static final byte MENU_SETUP=6;
	final byte totalDispMenu=4;
	/**
	 * On narrow screens startMenu is the scroll offset of a four-item window over the six entries.
	 * currentMenu is the 1-based position inside that window.
	 */
	byte startMenu=0;
	byte currentMenu=1;
	/**
	 * stayMenu is the 1-based number of the highlighted main entry (1..6). Example: startMenu 2
	 * and currentMenu 4 give entry 6.
	 */
	private byte stayMenu=(byte) (startMenu+currentMenu);
	/**
	 * Screen selector read by init and paint: 1 main menu, 2 hero status, 3 pets, 4 bag, 6 setup,
	 * 7 shop, 10-12 refine, 13 tasks, 14 inlay, 15 dismantle, 17 deposit pet, 18 fetch pet, 19
	 * learn skill, 20 codex.
	 */
	public short opState;
	/**
	 * 1 while the main menu itself is active, 2 inside a sub-screen. ok and cancel set it from the
	 * new opState, and drawMenuBar draws the entry caption only when it is 1 and goodsState is 1.
	 */
	public byte menuState;
	
	//背景，光盘，箭头图
	private Image bbtp;
	private Image arrowImg;
	private Image dong;
	Image menuWords1;
	Image[] menuWords_cut;
	Image arrow;
	Image arrowing;
	Image weaponWords;
	
	private Image redNumber;
	private Image minnumbers;
	private Image xuetiao;
	private Image rlround;
	private Image xingzi;
	private Image kuang;

	Image updateStuffIcon;	//图标
	private Image jiajian;
	private Image zdjmjt;
	private Image green_number;
	private Image lv;
	private Image jmround;
	private Image maxnumbers;
	private Image minround;
	/**
	 * Pets listed on the pet screens. removeOnePet rebuilds it from GameData.getMenuPet after a
	 * deletion, so indexes into it are only valid until the next rebuild.
	 */
	public static PetData[] pets;
	private Image choose;
	private Image chooseing;
	private Image jmtp;
	private Image cmdMenu1;
	
	private Image equipTp;
	private Image fire;
	private Image exp;
	private Image czxx;
	private Image money;
	/**
	 * Horizontal scroll offset for a name too wide for a narrow screen. drawStatusInfo lowers it
	 * by 2 px each frame and puts it back to 0 once the whole text has left the screen.
	 */
	public short noteXOffset;
	/**
	 * Chooses the confirm text on the deposit screen: 1 asks whether to view a pet and shows a
	 * fee, any other value asks whether to deposit the selected pet.
	 */
	public static byte petState;
	public static final byte petMail=0;
	public static final byte petLook=1;
	//左右面板
	public static final byte leftPanel=1;
	public static final byte rightPanel=2;
	//人物状态界面属性查看状态
	public static final byte view_status_show=1;
	public static final byte view_status_baseinfo=2;
	//换宠物状态
	public static final byte  view_status_pet_choose=3;
	//宠物装备选择更换状态
	public static final byte  view_status_pet_choosed=4;
	//选择查看的装备
	public static final byte  view_status_goods_choose=5;
	//选择对装备的操作
	public static final byte  view_status_goods_operate=6;
	//选择对装备的操作的说明
	public static final byte  view_status_goods_operateNote=7;	
	//宠物属性查看
	public static final byte  view_status_pet_Info=10;	
		//宠物信息选择
	public static final byte  view_status_pet_mes=11;
		//宠物信息选择
	public static final byte  view_status_pet_twomes=12;
		//宠物技能选择
	public static final byte  view_status_pet_skill=13;
	//主角身上装备处理
	public static final byte  view_status_goods_first=14;
	//战宠护宠选择
	public static final byte  view_status_skill_choose=16;
	//合宠处理
	public static final byte  view_status_merge=15;
	//主角技能
	public static final byte  view_mainRole_skill=17;
	//生产技能界面
	public static final byte  view_life_skill=18;
	//宠物邮寄选取宠物
	public static final byte  view_mail_first=19;
	//宠物寄托的确定
	public static final byte  view_mail_sure=20;
	//寄托宠物信息填写
	public static final byte  view_mail_message=21;
	//领取宠物
	public static final byte  view_fetch_pet=22;
	//领取宠物确认
	public static final byte  view_fetch_sure=23;
	//领取宠物报名确认
	public static final byte  view_fetch_message=24;
	//改名
	public static final byte  view_pet_changeName=25;	
	//装备替换
	public static final byte view_equip=8;
	//装备替换
	public static final byte view_equip_replace=9;
	
	//信息提示的显示时间
	short showTime;
	//物品或宠物的选中状态
	public static final byte STATE_CHOOSING=1;
	public static final byte STATE_CHOOSED=2;
	/**
	 * Animation drawn on the single-pet detail view at (36, 94). It advances one frame on every
	 * paint of that view.
	 */
	Animate petAni;
	/**
	 * Hero walking animation, loaded once in loadCommonData. drawStatusInfo advances it only on
	 * every third thread step to slow it down.
	 */
	Animate roleMove;
	byte preRoleIndex;
	/**
	 * Cursor row inside the visible window of rowPet rows; the pet actually selected is petIndex +
	 * fyIndex.
	 */
	static int petIndex;
	/**
	 * Scratch line array for scrollNote_UpAndDown. Callers fill it, draw it and set it back to
	 * null in the same frame.
	 */
	public static String[] noteArr;
	/**
	 * classifyItem splits the team's item ids by item type into these lists: regainArr gets type
	 * 1, inlayArr types 2 and 5, otherArr types 3 and 4. countTotal turns their lengths into the
	 * bag tab totals.
	 */
	public static short[] otherArr;
	String petName;		//合宠时一个宠物名字
	public static short[] regainArr;
	public static short[] inlayArr;

	/**
	 * Personality text printed beside the pet on the detail view; it is set outside the code shown
	 * here.
	 */
	static String petXg;
	/**
	 * Number of pet rows visible at once; rows are drawn 43 px apart starting at y 33.
	 */
	static byte rowPet=3;

	//设置界面
	public final static byte SETUP_NORMAL=0;
	public final static byte SETUP_STAFF=1;
	public final static byte SETUP_VER=2;
	public final static byte SETUP_SAVE=3;	
	public final static byte SETUP_Description=4;
	/**
	 * Credit, version and help lines, read once from about.bin by readStoryData and already
	 * wrapped to the screen width.
	 */
	private String[] staff;
	private String[] ver;
	public String[] Description;
	public String[] taskNames;	//任务名
	public String[] setupMenu;
	public String[] saveMenu;
	public byte setupIndex;
	public byte saveIndex;
	public byte setupState;
	public byte[] targetRoleIndex;
	/**
	 * On the status screen, the selected button of three (0..2) in view 1 and the selected
	 * attribute row (0..3) while allocating points in view 2. nextChoice and prevChoice use it to
	 * pick which attribute to change.
	 */
	public byte chooseRoleStatus;
	//装备部位
	public final static byte WEAPONS=0;	
	public final static byte NECKLACE=4;	
	public final static byte BANGLE=6;
	public final static byte CORONAL=1;
	public final static byte COAT=2;
	public final static byte SHOES=3;	
	public final static byte RING=5;
	public final static byte TROUSER=7;
	//属性
	public static final byte shengming=0;
	public static final byte gongji=1;
	public static final byte fangyu=2;
	public static final byte lingli=3;
	public static final byte mogong=4;
	public static final byte mofang=5;
	public static final byte tili=6;
	public static final byte liliang=7;
	public static final byte minjie=8;
	public static final byte zhili=9;
	public static final byte jinengdian=0;
	public static final byte qiannengdian=1;
	public static final byte wuqi=0;
	public static final byte baoshi=2;
	public static final byte shiyong=1;
	//升级状态
	public static final byte updating=0;
	public static final byte updated=1;
	public static final byte updat_CONFIRM=2;
	public byte updateWeaponState;

	public final static byte PET_SKILL=5;	
	//任务	
	public static byte taskState;
	public final static byte taskMain=0;
	public final static byte taskSupport=1;
	public static byte taskType=0;
	/**
	 * Three phrases per stat, ordered from weak to strong as their wording shows; the <0x...> tags
	 * mark the span to be coloured by the text renderer.
	 */
	static String[] petHp={
		"的<0xff0000>生命力</>绝对是个遗憾",
		"看上去<0xff0000>生命力</>并不突出，不过也不算低",
		"拥有顽强的<0xff0000>生命力</>，属于牛皮糖类型"};
	static String[] petAtk={
		"<0xff0000>攻击力</>不会是它的强项",	
		"<0xff0000>攻击力</>还算可以",	
		"<0xff0000>攻击力</>是同类中的佼佼者"};
	static String[] petDef={
		"非常容易受伤",	
		"很一般的<0xff0000>防御力</>，不过战斗还算勉强够用",	
		"同类中比较少见的肉盾"};	
	static String[] petMove={
		"同类中它的<0xff0000>敏捷</>始终不如意",	
		"<0xff0000>敏捷</>中规中矩，算比较平均的",	
		"超高的<0xff0000>敏捷</>让其拥有拔群的命中回避"};
	/**
	 * The bag grid is goodsRows x goodsColumes = 3 x 6 = 18 cells. goodStart is the bag index of
	 * the top-left cell and moves by whole rows of 6; isGoodEnd is set once the last row of items
	 * has been scrolled into view.
	 */
	public static byte goodsRows=3;
	public static byte goodsColumes=6;
	public static byte goodStart=0;//页
	public static boolean isGoodEnd=false;
	public static byte goodsState;
	
	/**
	 * First visible index in the equipment and stone lists on the refine/inlay/dismantle screens;
	 * showNumber rows (3) are visible at once.
	 */
	public static byte firstUEquipPos=0;
	public static byte firstStonePos=0;
	public static byte showNumber=3;
	
	/**
	 * Cursor positions inside the visible window of those lists, so the item chosen is
	 * firstUEquipPos + uEquipChooseIndex or firstStonePos + stoneChooseIndex.
	 */
	public static byte uEquipChooseIndex=0;
	public static byte stoneChooseIndex=0;
	public static byte chooseIndex=0;
	/**
	 * Item id of the material chosen for inlaying, 1-based into itemImg and itemLib. 0 means none
	 * yet, and the inlay screen then asks the player to pick one.
	 */
	public static short chooseStuff1=0;
	public static final byte opupdateEquip=0;
	public static final byte opEquipInBag=1;
	public static final byte opStuffInBag=2;
	public static final byte opChoosedStone=3;
	public final static byte tradeGoods=0;
	public final static byte viewGoods=1;
	public static final byte opChooseStuff=4;	//装备操作时选择材料
	/**
	 * Element 0 is the result code that the refine, inlay and dismantle screens translate into a
	 * message: 1 success, 0 failure, -1 and -2 screen-specific refusals. The initial -3 matches
	 * none of those cases, so no message is printed before the first attempt.
	 */
	public static short[] updateResult={-3,0,0,0};	//装备操作结果信息
	
	//合宠时选择宠物
	public static final byte merge_choose=1;
	public static final byte merge_two_choose=2;
	public static final byte merge_ok=3;
	public static final byte merge_mes=4;
	
	//学习技能时选择宠物
	public static final byte learn_skill_choose=1;
	public static final byte learn_pet_choose=2;
	public static final byte learn_sure=3;
	public static final byte learn_message=4;
	
	/**
	 * Equipment taken from the bag by updateUpdateEquips for the current refine, inlay or
	 * dismantle type. It stays null when nothing qualifies, and the screens then show an
	 * explanation instead of a list.
	 */
	public static Equip[] equipArrNeedUpdate;
	public final static byte skill_choose=1;
	public final static byte skill_operation=2;
	/**
	 * Selected tab (0..2) on the life/skill chooser view. It picks the description text and the
	 * button image frames 3..5.
	 */
	public static byte skillOption=0;//技能选择时的操作类型
	/**
	 * When true the pet list shows three grey slots with a not-opened label instead of pets, and
	 * no selection frame is drawn.
	 */
	public static boolean isShopCt=false;
	/**
	 * Unit sell price of the selected bag entry. drawGoodsInfo recomputes it every frame while
	 * goodsState is 0 and doubles it when Message.sellAdd is set.
	 */
	public static short price=0;
	public static boolean useTaskItem=false;
	public static boolean useBooks=false;
	public static byte skillRows=4;
	
	/**
	 * Bag tab: 0 equipment, 1 recovery items, 2 materials, 3 other items. It selects which list
	 * and which total the grid and the cursor use.
	 */
	public static byte goodsfirstIndex;
	public static byte currentPanel=leftPanel;
	/**
	 * In the equipment replace popup, -1 stands for the unequip row at the top; 0..n-1 are entries
	 * of the bag list for the current slot.
	 */
	public static byte firstequipPos=-1;
	public static byte equipReplaceChooseIndex=-1;
	//任务显示属性
	public static byte dispTaskNum=3;
	/**
	 * Logical layout size. The constructor clamps it to 176x208 whenever the real screen is at
	 * least 176 wide, and paint centres that area on larger screens.
	 */
	public static int screenSizeW=176;
	public static int screenSizeH=208;
	public static short firstZaWUpos=-1;
	/**
	 * Rows visible at once in the skill, merge category and equipment slot lists.
	 */
	public static int showNum=3;
	public static byte goodsIndex;
	public static short totalStuff;	//材料总数
	public static short totalOther;	//其它道具总数
	public static short totalEquip;	//装备总数
	public static short totalItem;	//物品总数
	public static byte roleIndex=0;
	/**
	 * In the task view/delete popup, a value of 0 or less draws the unselected entry grey.
	 */
	public static short canDel=0;
	/**
	 * taskIndex is the cursor row in the visible window and topDispTaskIndex the first visible
	 * task, so the task shown in detail is taskNames[taskIndex + topDispTaskIndex].
	 */
	public static short taskIndex=0;
	public static short topDispTaskIndex=0;	
	public byte goodsOperateChoose;
	public byte totalGoodsOperateChoose;
	public byte pageNum;		//页码
	/**
	 * Rows in a shop list. drawTrade sets it to 4 and drawPetLearnSkill sets it to 3 each time
	 * they draw.
	 */
	public static byte totalDisp=5;
	public static byte totalNumOfdisSkillInOne=4;
	public final static byte skillColumes=1;
	public byte skillold=0;
	public byte skillColumns=2;
	public byte itemColumns=2;
	private short skillSpace=0;
	private short itemSpace=0;
	private Image addDelImg;
	int fontCor=0;
	public short noteDelay=10;//资料滚动
	public byte delIndex;
	short curGyNote=0;
	int number=0;
	boolean canMerge;
	byte mergeRow=3;
	/**
	 * Width in pixels of the forge progress bar. It grows by 2 px per frame until it reaches
	 * screenSizeW - 60, and then progressCt switches the merge screen to the result.
	 */
	int progressInt=0;
	private byte selectedMenu;
	boolean progressCt;
	/**
	 * Set true at the end of readShopData so callers can tell the shop list has been built.
	 */
	boolean resLoadEnd;
	Image sxd;
	/**
	 * Text and flag of the centred alert; showAlert sets them with a frame count in showTime, and
	 * paint draws the box until that count runs out.
	 */
	String alertStr;
	boolean showAlert;
	/**
	 * Index of the first pet shown in a list, so the list scrolls by changing it while petIndex
	 * stays on the same row.
	 */
	static int fyIndex;
	/**
	 * 1 shows a codex page of names, 2 the detail of one entry.
	 */
	public byte tjView;//宠物探险状态
	public static final byte tj_pet_choose=1;
	public static final byte tj_pet_message=2;
	/**
	 * avct stays false while the ring menu plays its opening animation. leftLorr and rightLorr ask
	 * drawMenuBar to rotate the ring by angleStep degrees per frame towards num * 60 + 270.
	 */
	boolean avct;//探险动画标志
	boolean leftLorr,rightLorr;//探险宠摇摆
	int	startAngle=150;
	int num=0;
	int	angleStep=15;
	int radius=0;
	Animate tjAni;
	/**
	 * minTjIndex is the row (0..5) on a codex page and maxTjIndex the page (0..51), so the entry
	 * number is maxTjIndex * 6 + minTjIndex + 1.
	 */
	static byte minTjIndex;
	static byte maxTjIndex;
	//任务属性
	public static final byte taskView=0;
	public static final byte taskConfirm=1;
	public static final byte taskLook=2;
	public static final byte taskSure=3;
	//主角交易
	public static final byte TRADE_BUYITEM=1;//物品
	public static final byte TRADE_BUYEQUIP=2;//装备
	public static final byte TRADE_BUYSTUFF=3;//材料
	public byte tradeType;//交易类型
	public final static byte TRADESTATE_CHOOSING=0;
	public final static byte TRADESTATE_CONFIRM=1;
	public final static byte TRADESTATE_TRADED=2;
	public final static byte TRADESTATE_SMS=3;	//短信发送
	public final static byte TRADESTATE_ADD=4;	//增加数量
	/**
	 * First shop row shown; the row acted on is firstTrade + tradeIndex, which indexes shopStore
	 * and sellMaxCount.
	 */
	public static byte firstTrade=0;//右侧商店第一个显示的物品
	public byte tradeState;
	public byte tradeConfirm;
	static byte smsIndex;
	/**
	 * Text lines from Equip.getEquipInfo. getInfo caches them so they are fetched only once per
	 * selection; nextChoice and prevChoice clear getInfo so the next paint fetches the new item's
	 * lines.
	 */
	String[] info=new String[2];
	public boolean getInfo;
	public static byte tradeIndex=0;
	/**
	 * Number of units to buy or sell. buy() resets it to 0 after a purchase.
	 */
	public byte tradeCount;
	/**
	 * 1 while the player is choosing equipment on the refine and dismantle screens (list highlight
	 * and red frame); any other value shows the choice as locked in.
	 */
	public byte opClass=0;
	/**
	 * Equipment ids offered in the chosen merge category; mergeIndex indexes it and each id
	 * indexes equipLib and equipImg as id - 1.
	 */
	short[] idList;
	short maxMergeLv;
	public static byte tradeX=16;
	public static byte tradeY=30;
	int allLenght;
	ColorfulText curBuyOkInfotext;
	TextField text=null;
	Form textForm=null;
	/**
	 * Result code of buy(): 1 bought, 2 the stack would pass 99, 3 no free bag room, 4 not enough
	 * money.
	 */
	public byte xspdbz=1;
	public short status1_X=0;
	public short status1_Y=0;
	public short status2_X=0;
	public short status2_Y=0;
	byte allNum=10;
	byte []tempStutas=new byte[4];
	public short goods1_X=0;
	public short goods1_Y=0;
	public short goods2_X=0;
	public short goods2_Y=0;
	public short goods3_X=0;
	public short goods3_Y=0;
	/**
	 * Text rows that fit in 46 px, set by drawGoodsInfo and passed to scrollNote_UpAndDown as the
	 * visible row count.
	 */
	public byte Showlines=2;
	public final byte iconBorder=16;
	byte firstSkillPos=0;
	public short skill1_X=0;
	public short skill1_Y=0;
	public short skill2_X=0;
	public short skill2_Y=0;
	public short skill3_X=0;
	public short skill3_Y=0;
	/**
	 * First visible row of the replace popup. -1 means the unequip row is still at the top.
	 */
	short scrollNum=-1;
	public static int Scrollnum;
	/**
	 * Rows visible in the replace popup; shorter bag lists are drawn whole without scrolling.
	 */
	public byte dipNum=3;
	public byte totalNemu=10; 	
	/**
	 * Transition rows {current opState, key code, next opState}. ok() looks up key 8 and cancel()
	 * looks up RIGHT_SOFT through GameData.getNextStateByAct.
	 */
	public short[][]opTable;
	
	/**
	 * One row per offered article: {id, buy price}. sellMaxCount holds how many of each the team
	 * already has, and shopNum picks the shop's section in shop.bin.
	 */
	public short [][] shopStore;
	public short [][] shopEmployed;
	public short[] sellMaxCount;
	public byte shopNum;	//当前商店种物品总数
	final byte iconOff=10;
	public short equip1_Y=0;//----装备第一个属性y坐标
	public short equip2_X=0;
	public short equip2_Y=0;
	public short equip3_X=0;
	public short equip3_Y=0;
	public short equip4_X=0;
	public short equip4_Y=0;
	
	public short updateEquip1_X=0;
	public short updateEquip1_Y=0;
	public short updateEquip2_X=0;
	public short updateEquip2_Y=0;
	public short updateEquip3_X=0;
	public short updateEquip3_Y=0;
	public short updateEquip4_X=0;
	public short updateEquip4_Y=0;
	
	public short trade1_X=0;
	public short trade1_Y=0;
	public short trade2_X=0;
	public short trade2_Y=0;
	public short trade3_X=0;
	public short trade3_Y=0;
	public short stoneBGHgeight=122;
	
	/**
	 * Equipment slot cursor, 0..6, on the equipment views 8 and 9. Slot 6 shares bag list 5 with
	 * slot 5.
	 */
	public byte equipIndex;
	public byte  equipReplaceIndex; //替换选择的装备格子
	/**
	 * Frame countdown for the saving overlay; paint calls drawSaveImg only while it is above 0.
	 */
	public byte showSaveImgCounter;
	public boolean showSaveImg;

	/**
	 * 1 while browsing the skill list, 2 while the forget confirmation is shown over it.
	 */
	public static byte skillState;
	/**
	 * Sub-view inside the current screen; its numbers match the view_status_* constants and each
	 * draw method branches on it.
	 */
	public byte viewTag;
	/**
	 * 1 choosing a skill, 2 choosing the pet, 3 confirmation, 4 result message.
	 */
	public byte learnView;	//学习技能界面的位置状态
	
	/**
	 * 1 choosing a category, 2 choosing an item, 3 forging then showing the result, 4 confirmation
	 * popup.
	 */
	public byte mergeView;
	/**
	 * Absolute cursor index in the skill list. The merge screen reuses it as the selected
	 * category, indexing mergeFile and GameData.mergeData.
	 */
	int petSkillIndex;
	public static MySprite[] roles;	
	public static final byte update_wuqi=1;
	public static final byte update_fangju=2;
	public static final byte update_shoushi=3;
	public static final byte update_xangqian=4;
	public static final byte update_caifeng=5;	
	/**
	 * 1..5, chooses which bag slots and which test updateUpdateEquips uses to fill
	 * equipArrNeedUpdate.
	 */
	public static byte updateEquipType;	//升级装备的类型
	/**
	 * Shared state of scrollNote_UpAndDown. Because it is static, every scrolling note shares one
	 * position, and scrollNote_UpAndDown_renew must be called when a different text starts.
	 */
	public static int timer=0;	
	public static byte startRow=0;//加载商店查询的起始行
	public static byte noteoffY=0;
	public static boolean isScrolling=false;
	/**
	 * Text of the message popups on the pet, bag, deposit, fetch and learn screens.
	 */
	String messageNote;
	public byte[] EmployedRole;
    public static Skill[] petSkills;
	//临时变量
	boolean hadSure;
	/**
	 * mergeIndex is the absolute item row in idList and mergeFy the first row shown.
	 */
	int mergeIndex;
	int mergeFy;
	/**
	 * One row per merge category; column 0 holds the category name listed on the first merge view.
	 */
	String[][] mergeFile;
	/**
	 * First visible row of several scrolling lists. It is also the start row handed to
	 * ColorfulText.drawColorTextNew.
	 */
	short cutIndex;
	/**
	 * Rows of the current codex page. Columns used: 0 name, 1 star count, 2 four-character
	 * attribute code, 14 skill ids, 20 where the pet is found.
	 */
	String[][] petstdata;
	Animate flashAv;
	String[] mergeNeedStuff;
	/**
	 * Cleared at the start of init and set at its end; paint skips the screen body while it is
	 * false, so nothing is drawn from half-loaded data.
	 */
	private boolean ready;
	boolean mergeUpgrade;
	boolean sct;
	/**
	 * Toggled between 0 and 2 every fourth thread step to bob the paging arrows up and down by 2
	 * px.
	 */
	byte shock;
	public RoundTest round;
	
	/**
	 * Equipment chosen for refining or inlaying; the screens draw its icon and name at the top
	 * when set.
	 */
	public static Equip updateEquip;
	
	/**
	 * Vertical scroll offset of the help text, added to each line's y inside the clip.
	 */
	short aboutusYOffset;
	
	/**
	 * Row selected in the pet action popup (0..4).
	 */
	int infoIndex;
	
	public final static byte OP_CHOOSEMENU=1;
	public final static byte OP_STATUS_VIEW = 2;//主角的属性的查看
	public final static byte OP_PET_CHOOSE = 3;	//改变宝宝
	public final static byte OP_ITEM_CHOOSEITEM = 4;//物品道具的选择
	public final static byte OP_ITEM_CHOOSEROLE = 5;//物品选择宠物
	public final static byte OP_SETUP_CHOOSE = 6;   //游戏设置的选择
	public final static byte OP_TRADE=7;//交易
	public final static byte OP_UPDATEWEAPON=10;//升级武器
	public final static byte OP_UPDATEDEFENCREQUIP=11;//升级防具
	public final static byte OP_UPDATEJEWELRY=12;//升级饰品
	public final static byte OP_TASK_VIEW=13;  //任务的查看
	public final static byte OP_UPDATEXQIAN=14;
	public final static byte OP_UPDATECAI=15;  //彩凤轩
	public final static byte OP_MAILPET=17;//交宠
	public final static byte OP_FETCHPET=18;//取宠
	public final static byte OP_PETSKILL=19;//学习技能
	public final static byte OP_PET_TJ=20;//宠物探险
	
	/**
	 * The constructor picks the first screen, builds the transition table, loads images and sizes
	 * the layout. The RoundTest ring is built last because it needs minround, which loadCommonData
	 * fetches.
	 */
	public SystemMenu() {
		Game.inGame = false;
		startMenu = 0;
		currentMenu = 1;
		stayMenu = (byte) (startMenu + currentMenu);
		// When the event or point board is open the menu starts directly on the hero status screen
		// (opState 2) and menuState keeps its default.
		if(SceneCanvas.self.game.eventBoard ||SceneCanvas.self.game.ysBoard){
			opState=2;
		}else{
			menuState = 1;
			opState = 1;
		}
		ready = false;

		updateOpTable();
		loadCommonData();
		// Screens 176 wide or wider use the fixed 176x208 layout; paint centres it. Narrower
		// screens use their own size.
		if(Config.screenSize[0]>=176){
			screenSizeW =176;
			screenSizeH =208;
		}else{
			screenSizeW =Config.screenSize[0];
			screenSizeH =Config.screenSize[1];
		} 
		// The ring is centred horizontally at y 89 and draws with the minround image.
		round = new RoundTest(minround,screenSizeW/2,89,6);
	}
	//初始化操作区域
	public void updateOpTable(){
		opTable=null;
		opTable=new short[8][];
		this.opTable[0]=new short[]{OP_STATUS_VIEW,Key.RIGHT_SOFT,OP_CHOOSEMENU};

		this.opTable[1]=new short[]{OP_PET_CHOOSE,Key.RIGHT_SOFT,OP_CHOOSEMENU};
		this.opTable[2]=new short[]{OP_ITEM_CHOOSEITEM,8,OP_ITEM_CHOOSEROLE};
		this.opTable[3]=new short[]{OP_ITEM_CHOOSEROLE,8,OP_ITEM_CHOOSEITEM};
		this.opTable[4]=new short[]{OP_ITEM_CHOOSEROLE,Key.RIGHT_SOFT,OP_ITEM_CHOOSEITEM};
		this.opTable[5]=new short[]{OP_ITEM_CHOOSEITEM,Key.RIGHT_SOFT,OP_CHOOSEMENU};
		this.opTable[6]=new short[]{OP_SETUP_CHOOSE,Key.RIGHT_SOFT,OP_CHOOSEMENU};
		this.opTable[7]=new short[]{OP_TASK_VIEW,Key.RIGHT_SOFT,OP_CHOOSEMENU};	
	}
	//读取制作人员、版本和帮助信息
	public void readStoryData(){
			if(staff==null){
				String staffFile=Tools.readUTFFile("/bin/about.bin");
				String staffStr=Tools.getSubString(staffFile,"staff:", "staffEnd");
				staff=Tools.splitStr(staffStr,"\r\n",screenSizeW-10);
				String verStr=Tools.getSubString(staffFile,"ver:", "verEnd");
				ver=Tools.splitStr(verStr,"\r\n",screenSizeW-10);
				String description=Tools.getSubString(staffFile,"help:", "helpEnd");
				Description=Tools.splitStr(description,"\r\n",screenSizeW-32);
			}
	}
	//取得除第一位外的队员id
	public void readTeamRole(){
		this.EmployedRole=null;
		if(GameData.teamIds.length<2)
			this.EmployedRole=null;
		else{
			for(byte i=1;i<GameData.teamIds.length;i++)
				EmployedRole=Tools.addToByteArr(EmployedRole, GameData.teamIds[i]);
		}
		}


	/**
	 * Builds shopStore for the current tradeType from the section "itemShop", "equipShop",
	 * "stuffShop" or "petskillShop" followed by shopNum and a colon in shop.bin; shopNum 2 reads
	 * "itemShop2:". Each row gets the article's buy price, or 0 when the id is not found in the
	 * data tables. Items, equipment and materials then load their data and refresh the owned
	 * counts; the skill shop skips that count.
	 */
	public void readShopData() {
		if (Config.debug) {
			System.out.println("读取商店数据");
		}
		if (tradeType == 1) {
			String c = Tools.readUTFFile("/bin/shop.bin");
			short[] itemid = MyTools.getShortArrEx(c, "itemShop"
					+ (int) shopNum + ":", "end", ",", "lib");
			if (itemid != null) {
				shopStore = new short[itemid.length][2];
				for (int i = 0; i < itemid.length; i++) {
					shopStore[i][0] = itemid[i];

					int tmpRecode = GameData.getItemSite(shopStore[i][0]);
					if (tmpRecode >= 0) {
						shopStore[i][1] = GameData.itemBuyPrice[tmpRecode];
					} else {
						shopStore[i][1] = 0;
					}
				}
			}
			GameData.readItemData();
			updateSelfCount(shopStore);
		} else if (tradeType == 2) {
			String c = Tools.readUTFFile("/bin/shop.bin");
			short[] equipid = MyTools.getShortArrEx(c, "equipShop"
					+ (int) shopNum + ":", "end", ",", "lib");
			if (equipid != null) {
				shopStore = new short[equipid.length][2];
				for (int i = 0; i < equipid.length; i++) {
					shopStore[i][0] = equipid[i];

					int tmpRecode = GameData.getEquipSite(shopStore[i][0]);

					if (tmpRecode >= 0) {
						shopStore[i][1] = Equip.equipBuyPrice[tmpRecode];
					} else {
						shopStore[i][1] = 0;
					}
				}
			}
			Equip.readEquipData();
			updateSelfCount(shopStore);
		} else if (tradeType == 3) {
			String c = Tools.readUTFFile("/bin/shop.bin");
			short[] stuffid = Tools.getShortLineArrEx(c, "stuffShop"
					+ (int) shopNum + ":", "end", "=");
			if (stuffid != null) {
				shopStore = new short[stuffid.length][2];
				for (int i = 0; i < stuffid.length; i++) {
					shopStore[i][0] = stuffid[i];
					// Material prices are indexed directly by id - 1, without a lookup step.
					shopStore[i][1] = GameData.stuffbuyprice[shopStore[i][0] - 1];
				}
			}
			GameData.readStuffData();
			updateSelfCount(shopStore);
		} else if (tradeType == 5) {
			String c = Tools.readUTFFile("/bin/shop.bin");
			short[] skillid = MyTools.getShortArrEx(c, "petskillShop"
					+ (int) shopNum + ":", "end", ",", "lib");
			if (skillid != null) {
				shopStore = new short[skillid.length][2];
				for (int i = 0; i < skillid.length; i++) {
					shopStore[i][0] = skillid[i];
					int tmpRecode = GameData.getSkillSite(shopStore[i][0]);
					if (tmpRecode >= 0) {
						shopStore[i][1] = Skill.skillPrice[tmpRecode];
					} else {
						shopStore[i][1] = 0;
					}
				}
			}
		}
		if (Config.debug) {
			System.out.println("读取商店数据完毕");
		}
		resLoadEnd = true;
	}

	/**
	 * Fills sellMaxCount with how many of each shop article the team owns; rows not found stay 0.
	 * Materials are grouped by id / 10, so id 23 is looked up in GameData.stuff[2], whose rows are
	 * {id, count}. Items match teamItems rows {id, count}. Equipment is counted by scanning the
	 * bag list of the slot given by Equip.equipPosition[id - 1] - 1.
	 */
	private void updateSelfCount(short[][] store) {
		if (store != null) {
			int i, j;

			sellMaxCount = new short[store.length];
			if (tradeType == 3) {
				for (i = 0; i < store.length; i++) {
					byte type = (byte) (store[i][0] / 10);
					for (j = 0; GameData.stuff[type] != null
							&& j < GameData.stuff[type].length; j++) {
						if (GameData.stuff[type][j][0] == store[i][0]) {
							sellMaxCount[i] = GameData.stuff[type][j][1];
						}
					}
				}
			}
			if (tradeType == 1) {
				for (i = 0; i < store.length; i++) {
					for (j = 0; GameData.teamItems != null
							&& j < GameData.teamItems.length; j++) {
						if (GameData.teamItems[j][0] == store[i][0]) {
							sellMaxCount[i] = GameData.teamItems[j][1];
						}
					}
				}
			} else if (tradeType == 2) {
				short count;
				sellMaxCount = new short[store.length];
				for (i = 0; i < store.length; i++) {
					count = 0;
					for (j = 0; GameData.equipIndexInBag != null
							&& GameData.equipIndexInBag[Equip.equipPosition[store[i][0] - 1] - 1] != null
							&& j < GameData.equipIndexInBag[Equip.equipPosition[store[i][0] - 1] - 1].length; j++) {
						if (GameData.equipIndexInBag[Equip.equipPosition[store[i][0] - 1] - 1][j] == store[i][0]) {
							count++;
						}
					}
					sellMaxCount[i] = count;
				}
			}
		}
	}

	/**
	 * Creates the two animations once and fetches every shared image from the pool into fields.
	 * The images must be fetched before the pool is cleared at the end.
	 */
	private void loadCommonData() {
		boolean showLoadBar = true;
		if (Game.isshop) {
			showLoadBar = false;
		}

		if (roleMove == null) {
			roleMove = new Animate();
			roleMove.readFile("/tp/roleMove.av");
		}
		if (flashAv == null) {
			flashAv = new Animate();
			flashAv.readFile("/map/pictures/flash.av");
		}

		sxd = Pool.getImageFromPool("/tp/pet/sxd.gf");
		green_number = Pool.getImageFromPool("/tp/green_number_s.gf");
		redNumber = Pool.getImageFromPool("/tp/red_number_s.gf");
		cmdMenu1 = Pool.getImageFromPool("/tp/pet/info_command_select.gf");
		arrowImg = Pool.getImageFromPool("/tp/arrow.gf");
		addDelImg = Pool.getImageFromPool("/tp/adddel.gf");
		lv = Pool.getImageFromPool("/tp/pet/lv.gf");
		maxnumbers = Pool.getImageFromPool("/tp/pet/maxnumbers.gf");
		minnumbers = Pool.getImageFromPool("/tp/pet/minnumbers.gf");
		fire = Pool.getImageFromPool("/tp/pet/fire.gf");
		exp = Pool.getImageFromPool("/tp/pet/exp.gf");
		jmtp = Pool.getImageFromPool("/tp/pet/jmtp.gf");
		choose = Pool.getImageFromPool("/tp/pet/choose.gf");
		chooseing = Pool.getImageFromPool("/tp/pet/chooseing.gf");
		jiajian = Pool.getImageFromPool("/tp/pet/jiajian.gf");
		jmround = Pool.getImageFromPool("/tp/pet/jmround.gf");
		minround = Pool.getImageFromPool("/tp/pet/minround.gf");
		equipTp = Pool.getImageFromPool("/tp/pet/equip.gf");
		czxx = Pool.getImageFromPool("/tp/pet/czxx.gf");
		bbtp = Pool.getImageFromPool("/tp/pet/bbtp.gf");
		rlround = Pool.getImageFromPool("/tp/pet/rlround.gf");
		kuang = Pool.getImageFromPool("/tp/pet/kuang.gf");
		xuetiao = Pool.getImageFromPool("/tp/pet/xuetiao.gf");
		dong = Pool.getImageFromPool("/tp/pet/dong.gf");
		arrow = Pool.getImageFromPool("/tp/arrow.gf");
		arrowing = Pool.getImageFromPool("/tp/pet/zdjmjt.gf");
		zdjmjt = Pool.getImageFromPool("/tp/pet/zdjmjt.gf");
		money = Pool.getImageFromPool("/tp/money.gf");
		xingzi = Pool.getImageFromPool("/tp/xingzi.gf");

		Game.isshop = false;
		// Except on two listed device models the pool is cleared right after loading; the fields
		// keep their own references to the images already fetched.
		if (!Config.model.equals("N7610") && !Config.model.equals("N73")) {
			Pool.clearAll();
		}
	}

	/**
	 * Loads the equipment word-label image only on first use; several screens call it before
	 * drawing.
	 */
	public void loadWordsRes() {
		if (weaponWords == null) {
			weaponWords = Pool.getImageFromPool("/tp/weaponWords.gf");
		}
	}

	/**
	 * Prepares the screen named by opState: loads the data it draws and resets its cursors, then
	 * sets ready. Column counts come from the width of four glyphs: with a 12 px glyph, skillSpace
	 * is 48 + 25 = 73, giving 176 / 73 = 2 columns, and itemSpace 48 + 50 = 98, giving 1 column.
	 */
	public void init() {
		System.gc();
		ready = false;
		skillSpace = (short) (Tools.myFont.stringWidth("字") * 4 + 15 + 10);
		skillColumns = (byte) (screenSizeW / skillSpace);
		itemSpace = (short) (Tools.myFont.stringWidth("字") * 4 + 15 + 35);
		itemColumns = (byte) (screenSizeW / itemSpace);

		tradeIndex = 0;


		switch (opState) {
			case 1:
				roleIndex = 0;
				chooseRoleStatus = 0;
				break;
			case 2:
				Equip.readEquipData();
				Equip.initEquipImg();
				loadWordsRes();
				// With the event or point board open the status screen goes straight to point
				// allocation (view 2); otherwise it opens on the overview (view 1).
				if (SceneCanvas.self.game.eventBoard || SceneCanvas.self.game.ysBoard) {
					chooseRoleStatus = 0;
					viewTag = 2;
				} else {
					viewTag = 1;
				}
				break;
			case 3:
				loadWordsRes();
				int tmpNum = 0;
				// Recounts pets marked as able to battle and stores the count in GameData.canBtNum
				// if it differs.
				for (int i = 0; pets != null && i < pets.length; i++) {
					if (pets[i].canBattle) {
						tmpNum++;
					}
				}
				if (GameData.canBtNum != tmpNum) {
					GameData.canBtNum = (byte) tmpNum;
				}
				petIndex = 0;
				fyIndex = 0;
				infoIndex = 0;
				viewTag = 3;
				break;
			case 4:
				// The bag screen needs item and equipment data and images before classifyItem and
				// countTotal can build its lists and totals.
				GameData.readItemData();
				Equip.readEquipData();
				Equip.initEquipImg();
				GameData.initItemImg();
				classifyItem();
				countTotal();
				viewTag = 14;
				goodsIndex = 0;
				goodStart = 0;
				goodsfirstIndex = 0;
				tradeCount = 1;
				isGoodEnd = false;
				break;
			case 6:
				readStoryData();
				// The music toggle entry exists only when music is allowed; paint draws its on/off
				// state next to row 1, where that entry sits.
				if (Config.allowMusic) {
					if (setupMenu == null) {
						setupMenu = new String[] {"储存进度", "音乐开关", "游戏说明",
							"版本说明", "返回主菜单"
						};
					}
				} else {
					if (setupMenu == null) {
						setupMenu = new String[] {"储存进度", "游戏说明",
							"版本说明", "返回主菜单"
						};
					}
				}
				if (saveMenu == null) {
					saveMenu = new String[] {"进度一", "进度二", "进度三"
					};
				}
				break;
			case 7:
				if (tradeType == 1) {
					GameData.readItemData();
					GameData.initItemImg();
				} else if (tradeType == 2) {
					Equip.readEquipData();
					Equip.initEquipImg();
				} else if (tradeType == 3) {
					GameData.readStuffData();
					GameData.initStuffImg();
				}
				firstTrade = 0;
				tradeIndex = 0;
				tradeX = 16;
				tradeY = 30;
				tradeCount = 0;
				tradeState = 0;
				break;
			case 10:
				Equip.readEquipData();
				Equip.initEquipImg();
				updateUpdateEquips();
				updateWeaponState = 0;
				opClass = 1;
				break;
			case 11:
				Equip.readEquipData();
				Equip.initEquipImg();
				updateUpdateEquips();
				updateWeaponState = 0;
				opClass = 1;
				break;
			case 12:
				Equip.readEquipData();
				Equip.initEquipImg();
				updateUpdateEquips();
				updateWeaponState = 0;
				opClass = 1;
				break;
			case 13:
				taskIndex = 0;
				topDispTaskIndex = 0;
				taskState = 0;
				taskType = 0;
				taskNames = null;
				// Lists the names of tasks whose type is 1; it walks taskShortArr.length entries
				// of teamTask.
				for (int i = 0; GameData.taskShortArr != null && i < GameData.taskShortArr.length; i++) {
					if (GameData.teamTask[i].type == 1) {
						taskNames = MyTools.addToStrArr(taskNames,
								GameData.teamTask[i].name);
					}
				}
				break;
			case 14:
				GameData.readItemData();
				Equip.readEquipData();
				Equip.initEquipImg();
				GameData.initItemImg();

				inlayArr = null;

				// Unlike classifyItem, this screen rebuilds inlayArr with type 5 items only, so
				// only those appear as inlay materials.
				if (GameData.teamItems != null) {
					for (int i = 0; i < GameData.teamItems.length; i++) {
						int tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
						if (GameData.itemType[tmpRecoad] == 5) {
							inlayArr = Tools.addToShortArr(inlayArr,
									GameData.teamItems[i][0]);
						}
					}
				}
				updateWeaponState = 0;
				break;
			case 15:
				Equip.readEquipData();
				Equip.initEquipImg();
				updateUpdateEquips();
				updateWeaponState = 0;
				opClass = 1;
				break;
			case 17:
				petIndex = 0;
				fyIndex = 0;
				viewTag = 19;
				break;
			case 18:
				// An empty deposit list is turned into null so drawFethPet shows its
				// nothing-to-fetch text.
				if (GameData.mailPetIds != null && GameData.mailPetIds.length == 0) {
					GameData.mailPetIds = null;
					GameData.mailOnlyId = null;
				}
				petIndex = 0;
				fyIndex = 0;
				viewTag = 22;
				break;
			case 19:
				Skill.initSkillImg();
				firstTrade = 0;
				tradeIndex = 0;
				learnView = 1;
				break;
			case 20:
				minTjIndex = 0;
				maxTjIndex = 0;
				String petFile;
				// Codex entries are stored six per file, so the file number is the entry number
				// divided by 6, rounded up. Entry 1 gives 1 % 6 > 0, so file 1 / 6 + 1 = 1; entry
				// 6 gives 6 / 6 = 1; entry 7 gives 7 / 6 + 1 = 2.
				if ((minTjIndex + 1 + maxTjIndex * 6) % 6 > 0) {
					petFile = Tools.readUTFFile("/bin/" +
							((minTjIndex + 1 + maxTjIndex * 6) / 6 + 1) + ".bin");

				} else {
					petFile = Tools.readUTFFile("/bin/" +
							(minTjIndex + 1 + maxTjIndex * 6) / 6 + ".bin");

				}
				petstdata = Tools.getStrLineArrEx2(petFile, "petdata",
						"end", null, "\t");
				tjView = 1;
				break;
			default:
				break;
		}
		System.gc();
		ready = true;
	}

	/**
	 * Rebuilds the three bag lists from teamItems in team order, by each item's type from
	 * GameData.itemType. Types other than 1..5 are left out of all lists.
	 */
	public static void classifyItem() {

		regainArr = null;
		inlayArr = null;
		otherArr = null;

		if (GameData.teamItems != null) {
			for (int i = 0; i < GameData.teamItems.length; i++) {
				int tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
				if (GameData.itemType[tmpRecoad] == 1) {
					regainArr = Tools.addToShortArr(regainArr,
							GameData.teamItems[i][0]);
				} else if (GameData.itemType[tmpRecoad] == 2) {
					inlayArr = Tools.addToShortArr(inlayArr,
							GameData.teamItems[i][0]);
				} else if (GameData.itemType[tmpRecoad] == 3) {
					otherArr = Tools.addToShortArr(otherArr,
							GameData.teamItems[i][0]);
				} else if (GameData.itemType[tmpRecoad] == 4) {
					otherArr = Tools.addToShortArr(otherArr,
							GameData.teamItems[i][0]);
				} else if (GameData.itemType[tmpRecoad] == 5) {
					inlayArr = Tools.addToShortArr(inlayArr,
							GameData.teamItems[i][0]);
				}
			}
		}
	}
    
    public void paint(Graphics g) {
        // centre the menu area on screens wider than 176
        int tmpLocX = 0, tmpLocY = 0;
        // A 240x320 screen, for example, gets an offset of (240 - 176) / 2 = 32 by (320 - 208) / 2
        // = 56. After the translate every draw call uses 176x208 coordinates, and both the
        // translate and the clip are undone before Touch.paint.
        if (Config.screenSize[0] > 176) {
            tmpLocX = (Config.screenSize[0] - screenSizeW) / 2;
            tmpLocY = (Config.screenSize[1] - screenSizeH) / 2;
        }
        // The arrow bobbing phase changes only every fourth thread step, which keeps the motion
        // slow.
        if (SceneCanvas.self.threadStep % 4 == 0) {
            fingerShock();
        }
        g.translate(tmpLocX, tmpLocY);
        
        this.drawBackGround(g);
        if (opState == 1) {
            // Narrow screens clear to black before drawing the 128-wide bottom bar.
            if (screenSizeW >= 176) {
                this.drawMenuBar(g, 176);
            } 
            else { 
                g.setColor(0);
                g.fillRect(0, 0, screenSizeW, screenSizeH);
                this.drawMenuBar(g, 128);
            }
        }
        Touch.changeTouchCmd(3);
        // Screen bodies are drawn only after init has finished.
        if (ready) {
            switch (opState) {
                case 2:
                {
                    int baseX,baseY;
                    if(screenSizeW>=176){
                        baseX=6;
                        baseY=25;
                    }else{
                        baseX=10;
                        baseY=5;
                    }
                    this.drawStatusInfo(g, roles[roleIndex], baseX, baseY);
                    break;
                }
                case 3:
                    drawPetInfo(g, pets);
                    break;
                case 4:
                    drawGoodsInfo(g);
                    break;
                case 5:
                    drawBaseInfo(g);
                    break;
                case 6:
                    if (setupState == 0) { //系统菜单.
                        // The option list is centred vertically in the screen minus a 20 px
                        // footer. With 5 options and a 14 px font, top is (208 - 20 - 70) / 2 =
                        // 59.
                        short top = (short) ((this.screenSizeH - 20 - this.setupMenu.length * Tools.myFont.getHeight()) / 2);
                        for (int i = 0; this.setupMenu != null && i < this.setupMenu.length; i++) {
                            if (i == this.setupIndex) {
                                Tools.drawFontWithShadow(g, this.setupMenu[i], this.screenSizeW / 2, top
                                        + Tools.myFont.getHeight() * i, 0xff0000, 0xffffff, Graphics.HCENTER | Graphics.TOP);
                            } else {
                                g.setColor(0);
                                g.drawString(this.setupMenu[i], this.screenSizeW / 2, top
                                        + Tools.myFont.getHeight() * i, Graphics.HCENTER | Graphics.TOP);
                            }
                            // The music state text sits at row 1, to the right of the centre; it
                            // is drawn again on each pass of the loop.
                            if (Config.allowMusic) {
                                g.setColor(0);
                                g.drawString((Config.musicVolumn != 0) ? "开" : "关", this.screenSizeW / 2+ Tools.myFont.stringWidth("声音开"), top
                                        + Tools.myFont.getHeight() * 1, Graphics.HCENTER | Graphics.TOP);
                            }
                        }
                        g.setColor(0x869AA);
                        g.drawString("确定键操作", this.screenSizeW / 2, this.screenSizeH - 24, Graphics.HCENTER | Graphics.TOP);
                    } else if (setupState == 3) { //存档.
                        int tmpX = 0, tmpY = 0;
                        // On one listed model the thumbnail is also shifted by the centring
                        // offset; the text is not.
                        if (Config.model.equals("K790C")) {
                            tmpX = tmpLocX;
                            tmpY = tmpLocY;
                        }
                        short saveOffX = 0;
                        // When goodorbad is 0 the slot text moves 24 px to the right.
                        if(MyConfig.goodorbad==0){
                            saveOffX=24;
                        }
                        g.setColor(0);
                        g.drawString("选择存档", screenSizeW >> 1, 20, Graphics.HCENTER | Graphics.TOP);
                        int saveBGWidth = screenSizeW - 24;
                        // Save slots are 65 px apart from y 40; the highlighted slot gets a darker
                        // fill and a corner frame. Thumbnails exist only for slots 0 and 1.
                        for (int i = 0; i < Config.rmsCount; i++) {
                            if (this.saveIndex == i) {
                                drawInnerBorder1(g, 12, this.saveIndex * 65 + 40, saveBGWidth, 60);
                                MyTools.drawAngle(g, 9, this.saveIndex * 65 + 37, saveBGWidth, 60, true);
                            } else {
                                drawInnerBorder(g, 12, i * 65 + 40, saveBGWidth, 60);
                            }
                        }
                        for (int i = 0; i < Config.rmsCount; i++) {
                            g.setColor(0);
                            if (GameData.foundRmsInfo) {
                                if (i == 0) {
                                    if (GameData.rgbArray != null) {
                                        g.drawRGB(GameData.rgbArray, 0, GameData.thumbW, tmpX + 14, tmpY + 46 + i * 65,
                                                GameData.thumbW, GameData.thumbH, true);
                                    }
                                } else if (i == 1) {
                                    if (GameData.rgbArrayOne != null) {
                                        g.drawRGB(GameData.rgbArrayOne, 0, GameData.thumbW, tmpX + 14, tmpY + 46 + i * 65,
                                                GameData.thumbW, GameData.thumbH, true);
                                    }
                                }
                                // A flag of 1 marks a used slot, shown with name, level and save
                                // time; other slots show only their number.
                                if (GameData.flag[i] == 1) {
                                    String wordsLine1 = GameData.names[i] + " 等级 " + GameData.levels[i];
                                    String wordsLine2 = GameData.months[i] + "/" + GameData.days[i] + " " + GameData.hours[i] + ":" + GameData.minutes[i] + ":" + GameData.seconds[i];
                                    g.drawString(wordsLine1, screenSizeW / 2 + saveOffX, i * 65 + 48, Graphics.HCENTER | Graphics.TOP);
                                    g.drawString(wordsLine2, screenSizeW / 2 + saveOffX, i * 65 + 48 + Tools.FONT_ROW_SPACE, Graphics.HCENTER | Graphics.TOP);
                                } else {
                                    g.drawString("存档" + (i + 1) + ":", screenSizeW >> 1, i * 65 + 40 + 3, Graphics.HCENTER | Graphics.TOP);
                                    g.drawString("", screenSizeW >> 1, i * 62 + 40 + 3 + Tools.FONT_ROW_SPACE, Graphics.HCENTER | Graphics.TOP);
                                }
                            } else {
                                g.drawString("存档" + (i + 1) + ":", screenSizeW >> 1, i * 65 + 40 + 3, Graphics.HCENTER | Graphics.TOP);
                                g.drawString("", 16, i * 65 + 40 + 3 + Tools.FONT_ROW_SPACE, Graphics.HCENTER | Graphics.TOP);
                            }
                        }
                        if(this.showSaveImgCounter>0){
                            this.drawSaveImg(g);
                        }
                    } else if (setupState == 1) { //工作人员.
                        short top = (short) ((this.screenSizeH - this.staff.length * Tools.FONT_ROW_SPACE) / 2);
                        for (int i = 0; i < this.staff.length; i++) {
                            // Even credit lines are drawn with a shadow and odd lines plain, so
                            // headings and names alternate.
                            if((i)%2==0){
                                Tools.drawFontWithShadow(g, this.staff[i], this.screenSizeW / 2, top + Tools.FONT_ROW_SPACE * i, 0xe36426, 0xffffff, Graphics.HCENTER | Graphics.TOP);
                            }else{
                                g.setColor(0);
                                g.drawString(this.staff[i], this.screenSizeW / 2, top + Tools.FONT_ROW_SPACE * i, Graphics.HCENTER | Graphics.TOP);
                            }
                        }
                    } else if (setupState == 4) {
                        g.setColor(0);
                        int rowSpace = Tools.FONT_ROW_SPACE;
                        // Only rows that fit in 152 px are visible: with a 16 px row, 9 rows,
                        // clipped to 144 px from y 21. aboutusYOffset shifts the text inside the
                        // clip.
                        int num=152/Tools.FONT_ROW_SPACE;
                        
                        g.setClip(0, rowSpace+5, screenSizeW, Tools.FONT_ROW_SPACE*num);
                        for (int i = 0; this.Description != null && i < this.Description.length; i++) {
                            g.drawString(this.Description[i], 20 - 4, rowSpace+5+aboutusYOffset + rowSpace * i, Graphics.LEFT | Graphics.TOP);
                        }
                    } else if (setupState == 2) {
                        for (int i = 0; i < this.ver.length; i++) {
                            g.setColor(0);
                            g.drawString(this.ver[i], this.screenSizeW / 2, this.screenSizeH / 2 - 15 + Tools.myFont.getHeight() * i, Graphics.HCENTER | Graphics.BOTTOM);
                        }
                    }
                    break;
                case 7:
                    drawTrade(g);
                    break;
                case 10:
                    drawUpdateEquip(g, 3);
                    break;
                case 11:
                    drawUpdateEquip(g, 3);
                    break;
                case 12:
                    drawUpdateEquip(g, 3);
                    break;
                case 13:
                    drawTaskInfo(g);
                    break;
                case 14:
                    drawxianqianEquip(g);
                    break;
                case 15:
                    drawcaifengEquip(g);
                    break;
                case 17:
                    drawMailPet(g, GameData.myPet);
                    break;
                case 18:
                    drawFethPet(g);
                    break;
                case 19:
                    drawPetLearnSkill(g, GameData.myPet);
                    break;
                case 20:
                    drawPetTj(g);
                    break;
            }
        }
        // The alert box is centred on y = screenSizeW / 2. With two lines of 16 px at width 176
        // the box starts at 88 - 16 - 5 = 67 and is 42 px high. showTime drops by one each painted
        // frame, so the alert lasts that many frames.
        if ((showAlert) && (showTime > 0)) {
            if ((alertStr != null) && (!alertStr.equals(""))) {
                String[] tmpStr = Tools.splitStringByWidth(alertStr, screenSizeW - 32);
                g.setColor(0xb6daf6);
                g.fillRect(12,screenSizeW/2-tmpStr.length * Tools.FONT_ROW_SPACE/2-5,
                        screenSizeW - 24,tmpStr.length * Tools.FONT_ROW_SPACE+10);
                g.setColor(0x869AA);
                g.drawRect(12,screenSizeW/2-tmpStr.length * Tools.FONT_ROW_SPACE/2-5,
                        screenSizeW - 24,tmpStr.length * Tools.FONT_ROW_SPACE+10);
                g.setColor(0x21aef7);
                g.fillRect(12+2,screenSizeW/2-tmpStr.length * Tools.FONT_ROW_SPACE/2-5+2,
                        screenSizeW - 24-4,tmpStr.length * Tools.FONT_ROW_SPACE+10-4);
                g.drawRect(12+2,screenSizeW/2-tmpStr.length * Tools.FONT_ROW_SPACE/2-5+2,
                        screenSizeW - 24-4,tmpStr.length * Tools.FONT_ROW_SPACE+10-4);
                for (int i = 0; i < tmpStr.length; i++) {
                     Tools.drawFontWithShadow(g, tmpStr[i], screenSizeW >> 1, screenSizeW/2-tmpStr.length * Tools.FONT_ROW_SPACE/2 + Tools.FONT_ROW_SPACE * i, 0xff0000, 0xffffff, Graphics.HCENTER | Graphics.TOP);
                }
            }
            showTime--;
        }
        g.translate(-tmpLocX, -tmpLocY);
        g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
        Touch.paint(g);
    }
    /**
     * Shows alertStr for showTime painted frames over whatever screen is active.
     */
    public void showAlert(String alertStr, short showTime) {
        this.alertStr=alertStr;
        this.showTime=showTime;
        this.showAlert=true;
    }
    /**
     * Fills equipArrNeedUpdate for updateEquipType from the bag slot lists, in slot order. Types
     * 1..3 take unrefined items (qiangFa false): 1 from bag 0, 2 from bags 1..3, 3 from bags 5
     * then 4. Type 4 takes items with special_nole above yxqcs from bags 0..2, and type 5 items
     * where both are positive.
     */
    public void updateUpdateEquips() {
        equipArrNeedUpdate = null;
        switch (updateEquipType) {
            case 1:
                if (GameData.realEquipInBag[0] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[0].length; i++) {
                        if (!GameData.realEquipInBag[0][i].qiangFa) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[0][i]);
                        }
                    }
                }
                break;
            case 2:
                if (GameData.realEquipInBag[1] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[1].length; i++) {
                        if (!GameData.realEquipInBag[1][i].qiangFa) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[1][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[2] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[2].length; i++) {
                        if (!GameData.realEquipInBag[2][i].qiangFa) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[2][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[3] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[3].length; i++) {
                        if (!GameData.realEquipInBag[3][i].qiangFa) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[3][i]);
                        }
                    }
                }
                break;
            case 3:
                if (GameData.realEquipInBag[5] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[5].length; i++) {
                        if (!GameData.realEquipInBag[5][i].qiangFa) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[5][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[4] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[4].length; i++) {
                        if (!GameData.realEquipInBag[4][i].qiangFa) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[4][i]);
                        }
                    }
                }
                break;
            case 4:
                if (GameData.realEquipInBag[0] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[0].length; i++) {
                        if ((GameData.realEquipInBag[0][i].special_nole - GameData.realEquipInBag[0][i].yxqcs) > 0) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[0][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[1] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[1].length; i++) {
                        if ((GameData.realEquipInBag[1][i].special_nole - GameData.realEquipInBag[1][i].yxqcs) > 0) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[1][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[2] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[2].length; i++) {
                        if ((GameData.realEquipInBag[2][i].special_nole - GameData.realEquipInBag[2][i].yxqcs) > 0) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[2][i]);
                        }
                    }
                }
                break;
            case 5:
                if (GameData.realEquipInBag[0] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[0].length; i++) {
                        if ((GameData.realEquipInBag[0][i].special_nole > 0) && (GameData.realEquipInBag[0][i].yxqcs > 0)) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[0][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[1] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[1].length; i++) {
                        if ((GameData.realEquipInBag[1][i].special_nole > 0) && (GameData.realEquipInBag[1][i].yxqcs > 0)) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[1][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[2] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[2].length; i++) {
                        if ((GameData.realEquipInBag[2][i].special_nole > 0) && (GameData.realEquipInBag[2][i].yxqcs > 0)) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[2][i]);
                        }
                    }
                }
                break;
        }
    }
    
    /**
     * Alternates shock between 0 and 2; paint calls it every fourth thread step.
     */
    private void fingerShock() {
        if (shock == 0) {
            shock = 2;
        } else {
            shock = 0;
        }
    }
    /**
     * Draws the save banner. While the counter is above 4 it shows the in-progress text; once the
     * decremented counter is 4 or less it shows the finished text. paint stops calling it when the
     * counter reaches 0, so a start value of 8 gives about four frames of each.
     */
    private void drawSaveImg(Graphics g) {
        if(this.showSaveImg){
            g.setColor(0xfcc245);
            g.fillRect(23, this.screenSizeH/2 - Tools.FONT_ROW_SPACE / 2-3, this.screenSizeW-46,  Tools.FONT_ROW_SPACE+6);
            g.setColor(0xfff2d5);
            g.fillRect(23, this.screenSizeH/2 - Tools.FONT_ROW_SPACE / 2-5, this.screenSizeW-46, 1);
            g.fillRect(23,  Tools.FONT_ROW_SPACE / 2+this.screenSizeH/2+4, this.screenSizeW-46, 1);
            g.setColor(0xef8d24);
            g.fillRect(23, this.screenSizeH/2 - Tools.FONT_ROW_SPACE / 2-6, this.screenSizeW-46, 1);
            g.fillRect(23, this.screenSizeH/2 - Tools.FONT_ROW_SPACE / 2-4, this.screenSizeW-46, 1);
            g.fillRect(23,  Tools.FONT_ROW_SPACE / 2+this.screenSizeH/2+3, this.screenSizeW-46, 1);
            g.fillRect(23,  Tools.FONT_ROW_SPACE / 2+this.screenSizeH/2+5, this.screenSizeW-46, 1);
            g.setColor(0);
            if(this.showSaveImgCounter>4){
                g.drawString("储存中", this.screenSizeW / 2, this.screenSizeH/2 - Tools.FONT_ROW_SPACE / 2, Graphics.HCENTER|Graphics.TOP);
            }
            this.showSaveImgCounter--;
            if(this.showSaveImgCounter<=4){
                g.drawString("储存完毕", this.screenSizeW / 2, this.screenSizeH/2 - Tools.FONT_ROW_SPACE / 2, Graphics.HCENTER|Graphics.TOP);
            }else if(this.showSaveImgCounter<=0){
                this.showSaveImg=false;
            }
        }
    }
    /**
     * Paints the frame: three nested rectangles for the body and a separate 26 px footer strip,
     * where the hint text at screenSizeH - 24 is drawn. The white dashes are 21 per edge, 8 px
     * apart, on fixed columns 5 and 169 and rows 5 and 174, matching the 176-wide layout.
     */
    private void drawBackGround(Graphics g) {
        int zutiH = screenSizeH - 26;
        g.setColor(0x869AA);
        g.fillRect(0, 0, screenSizeW - 1, zutiH - 1);
        g.drawRect(0, 0, screenSizeW - 1, zutiH - 1);
        g.fillRect(0, zutiH - 1, screenSizeW - 1, screenSizeH - zutiH);
        g.drawRect(0, zutiH - 1, screenSizeW - 1, screenSizeH - zutiH);
        
        g.setColor(0xd0e7f8);
        g.fillRect(1, 1, screenSizeW - 3, zutiH - 3);
        g.drawRect(1, 1, screenSizeW - 3, zutiH - 3);
        g.fillRect(1, zutiH, screenSizeW - 3, screenSizeH - zutiH - 2);
        g.drawRect(1, zutiH, screenSizeW - 3, screenSizeH - zutiH - 2);
        
        g.setColor(0xb6daf6);
        g.fillRect(2, 2, screenSizeW - 5, zutiH - 5);
        g.drawRect(2, 2, screenSizeW - 5, zutiH - 5);
        g.fillRect(2, zutiH + 1, screenSizeW - 5, screenSizeH - zutiH - 3);
        g.drawRect(2, zutiH + 1, screenSizeW - 5, screenSizeH - zutiH - 3);
    
        for (int i = 0; i < 21; i++) {
            g.setColor(0xFFFFFF);
            g.fillRect(5, i * 8 + 10, 2, 6);
        
        }
        for (int i = 0; i < 21; i++) {
            g.setColor(0xFFFFFF);
            g.fillRect(169, i * 8 + 10, 2, 6);
        
        }
        for (int i = 0; i < 21; i++) {
            g.setColor(0xFFFFFF);
            g.fillRect(i * 8 + 5, 5, 6, 2);
        }
        for (int i = 0; i < 21; i++) {
            g.setColor(0xFFFFFF);
            g.fillRect(i * 8 + 5, 174, 6, 2);
        }
        
        // Five ring images sit screenSizeW / 6 apart (29 px at 176): x 29, 58, 87, 116, 145,
        // bottom-centred at y 19.
        int tmpJl = screenSizeW / 6;
        for (int i = 0; i < 5; i++) {
            g.drawImage(rlround, i * tmpJl + tmpJl, 19, 33);
        }  
         
    }
    
    /**
     * Black box with a white border, one text row plus 8 px high.
     */
    public static void drawMsgBg(Graphics g, int x, int y, int width) {
        
        g.setColor(0);
        g.fillRect(x, y, width, Tools.myFont.getHeight() + 8);
        
        g.setColor(0xffffff);
        g.drawRect(x, y, width, Tools.myFont.getHeight() + 8);
    }


/**
 * Lists the hero followed by the pets as a target list: row 0 is roles[0] and row k is pets[k -
 * 1], so allLenght is the pet count plus one. At most two element icons are drawn per entry, the
 * second moved right by one icon width plus 12 px. Each entry shows level, then current/max in
 * small digits with the slash glyph at x 70 of that image.
 */
private void drawBaseInfo(Graphics g ){
    int x1 = 19,y1 = 33;

    if( pets != null ) allLenght = pets.length + 1;
    else allLenght = 1;
    for( int i = 0; i < 3; i++ ){
        g.setColor( 0x86bde7 );
        g.fillRect( x1, y1+i*43, 138, 40 );
        g.drawRect( x1, y1+i*43, 138, 40 );
    }
    
    for( int i = 0; i < rowPet; i++ ){
        if( fyIndex + i < allLenght ){
            if( i == petIndex ){
                g.setColor( 0xFFFFFF );
                g.fillRect( x1, y1+petIndex*43, 138, 40 );
                g.drawRect( x1, y1+petIndex*43, 138, 40 );
            }
            g.setColor( 0x05498d );
            // Row 0 of the whole list is the hero, whose stats come from statusData rather than
            // petStData.
            if( fyIndex + i == 0 ){
                g.drawString( roles[0].name,x1 + 2, y1 + 2, 20 );
                boolean haveTwo = false;
                for( int j = 0; j < roles[0].roleStutas.length; j++ ){
                    if( roles[0].roleStutas[j] > 0 ){
                        if( haveTwo == false ){
                            Tools.drawClipImg( g,fire , 14,14,j,x1 + 5+ 2 +Tools.myFont.stringWidth("宠")*4, y1 + 2, 20, 0);
                            Tools.drawNumberImage( g, roles[0].roleStutas[j], x1 + 5+ 2 +Tools.myFont.stringWidth("宠")*4+fire.getWidth()/4 + 2, y1 + 2,maxnumbers , 7,11, 20);
                            haveTwo = true;
                        }else {
                            Tools.drawClipImg( g,fire , 14,14, j,x1 + 5+ 2 +Tools.myFont.stringWidth("宠")*4 + fire.getWidth()/4 + 2 + 7 + 3, y1 + 2,20, 0 );
                            Tools.drawNumberImage( g, roles[0].roleStutas[j], x1 + 5+ 2 +Tools.myFont.stringWidth("宠")*4 + fire.getWidth()/4 + 2 + 7 + 3 + fire.getWidth()/4 + 2, y1 + 2, maxnumbers, 7,11,20);
                        }

                    }
                }
                //等级
                g.drawImage( lv,x1 + 2 ,y1 + 2 + Tools.FONT_ROW_SPACE + 1, 20 );
                Tools.drawNumberImage( g, roles[0].statusData[0], x1+2 +lv.getWidth() + 5,y1 + 2 + Tools.FONT_ROW_SPACE + 1, maxnumbers, 7,11,  20 );
                //经验
                Tools.drawClipImg( g, jmtp, 24, 11, 0, x1 + 2 +lv.getWidth() + 5+24,y1 + 2 + Tools.FONT_ROW_SPACE + 1,20, 0 );
                Tools.drawNumberImage( g, roles[0].statusData[3], x1+lv.getWidth() + 5+72+1,y1 + 2 + Tools.FONT_ROW_SPACE + 2, minnumbers, 7,10,   24);
                g.drawRegion( minnumbers, 70, 0, 5,10, 0 , x1+2+lv.getWidth() + 5 + 72 + 2,y1 + 2 + Tools.FONT_ROW_SPACE + 2,   20 );//分割好
                Tools.drawNumberImage( g, roles[0].statusData[16], x1+2+lv.getWidth() + 5 + 72 + 2 +9,y1 + 2 + Tools.FONT_ROW_SPACE + 2, minnumbers, 7,10,   20 );
            }else{
                String petName = pets[fyIndex + i - 1].petName;
                g.drawString( petName,x1 + 2, y1+2+i*43, 20 );
                boolean haveTwo = false;
                for( int j = 0; j < pets[fyIndex + i - 1].btBatAttrib.length; j++ ){
                    if( pets[fyIndex + i - 1].btBatAttrib[j] > 0 ){
                        if( haveTwo == false ){
                            Tools.drawClipImg( g,fire , 14,14, j, x1 + 5+ 2+Tools.myFont.stringWidth("宠")*4, y1 + 2 + i*43, 20, 0 );
                            Tools.drawNumberImage( g, pets[fyIndex + i - 1].btBatAttrib[j], x1 + 5+2+Tools.myFont.stringWidth("宠")*4+fire.getWidth()/4 + 2, y1 + 2+i*43,maxnumbers, 7,11, 20);
                            haveTwo = true;
                        }else {
                            Tools.drawClipImg( g,fire , 14,14, j,x1 + 5+ 2  +Tools.myFont.stringWidth("宠")*4 + fire.getWidth()/4 + 2 + 7 + 3, y1 + 2+i*43, 20, 0 );
                            Tools.drawNumberImage( g, pets[fyIndex + i - 1].btBatAttrib[j],x1 + 5+ 2 +Tools.myFont.stringWidth("宠")*4 + fire.getWidth()/4 + 2 + 7 + 3 + fire.getWidth()/4 + 2, y1 + 2+i*43, maxnumbers, 7,11,20);
                        }
                    }
                }
               //等级
                g.drawImage( lv,x1 + 2 ,y1 + 2 + Tools.FONT_ROW_SPACE + 1 + i*43, 20 );
                Tools.drawNumberImage( g, pets[fyIndex + i - 1].petStData[0], x1 + 2 +lv.getWidth() + 5,y1 + 2 + Tools.FONT_ROW_SPACE + 1 + i*43,maxnumbers,7,11, 20 );
                //经验
                Tools.drawClipImg( g, jmtp, 24, 11, 0, x1 + 2 +lv.getWidth() + 5 +24,y1 + 2 + Tools.FONT_ROW_SPACE + 1 + i*43,20, 0 );
                Tools.drawNumberImage( g, pets[fyIndex + i - 1].petStData[1], x1+lv.getWidth() + 5+72+1,y1 + 2 + Tools.FONT_ROW_SPACE + 2 + i*43, minnumbers, 7,10,  24 );
                g.drawRegion( minnumbers, 70, 0, 5,10, 0 , x1+2+lv.getWidth() + 5 + 72 + 2,y1 + 2 + Tools.FONT_ROW_SPACE + 2 + i*43,   20 );//分割好
                Tools.drawNumberImage( g, pets[fyIndex + i - 1].petStData[2], x1+2+lv.getWidth() + 5 + 72 + 2 +9,y1 + 2 + Tools.FONT_ROW_SPACE + 2 + i*43, minnumbers, 7,10,   20 );

            }
        }
        // The corner frame follows petIndex whether or not that row holds an entry.
        MyTools.drawAngle( g,x1 - 3,y1 - 5 + petIndex*43,138,40, true);
    }
    g.setColor( 0x0869aa );
    g.drawString( "选择使用目标", screenSizeW/2, screenSizeH - 24, 17 );
}

	/**
	 * Draws the hero status screen. The narrow-screen block scrolls an over-long name; the rest
	 * uses fixed coordinates. Bars are drawn from the xuetiao image, whose rows at y 0, 11, 22 and
	 * 33 are the two stat fills, the exp fill and the empty track. Which part is drawn depends on
	 * this object's viewTag for the upper block and on SceneCanvas.self.game.systemBoard.viewTag
	 * for the lower ones.
	 */
	private void drawStatusInfo(final Graphics g, MySprite role, int x, int y) {
		// 二级菜单中不同的系统功能项切换
		if (screenSizeW < 176) {
			status1_X = 13;
			status1_Y = 0;
			status2_X = -10;
			status2_Y = 0;
			g.setColor(0xB1CDBE);
			if (Tools.myFont.stringWidth(role.name + "-"
					+ role.statusData[0] + "级") <= screenSizeW) {
				g.drawString(role.name + "-" + role.statusData[0]
						+ "级", screenSizeW / 2, 1,
						Graphics.HCENTER | Graphics.TOP);
			} else {
				// 名字过长时滚动显示
				g.drawString(role.name + "-" + role.statusData[0]
						+ "级", noteXOffset + screenSizeW, 1,
						Graphics.LEFT | Graphics.TOP);
				// Once the text has moved its own width plus the screen width to the left the
				// offset restarts at 0, so the name scrolls in from the right again.
				if (noteXOffset > -Tools.myFont.stringWidth(role.name + "-"
						+ role.statusData[0] + "级")
						- screenSizeW) {
					noteXOffset -= 2;
				} else {
					noteXOffset = 0;
				}
			}
		} else if (screenSizeW >= 176) {
			status1_X = 0;
			status1_Y = 8;
			status2_X = 0;
			status2_Y = 0;
		}
		byte spacenum = 16;// 行间距
		int outnum = 76;
		if (viewTag == 1 || viewTag == 2) {
			// 绘制角色动画
			if (roleMove != null) {
				roleMove.xPosition = 33;
				roleMove.yPosition = 78;
				roleMove.paint(g);
				if (SceneCanvas.self.threadStep % 3 == 0) {
					roleMove.nextFrame(true);
				}
			}
			g.setColor(0x0869AA);
			g.drawString(role.name, 56, 23, Graphics.LEFT
					| Graphics.TOP);

			if (lv != null)
				g.drawImage(lv, 105, 23,
						Graphics.LEFT | Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[0], 105
					+ lv.getWidth() + 5, 23, maxnumbers, 7, 11, 1, 0,
					Graphics.TOP | Graphics.LEFT);
			for (int i = 0; i < 2; i++) {
				g.drawImage(kuang, 55, 41 + i * 18,
						Graphics.TOP | Graphics.LEFT);
				g.drawRegion(xuetiao, 0, 33, 64, 11, 0, 95, 43
						+ i * 18, Graphics.TOP | Graphics.LEFT);
			}
			// 绘制属性标识
			if (jmtp != null) {
				Tools.drawClipImg(g, jmtp, 24, 11, 0, 59, 44, Graphics.TOP
						| Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 1, 59, 62, Graphics.TOP
						| Graphics.LEFT, 0);
			}
			// 绘制血量条
			int xieLenght = xuetiao.getWidth() * role.statusData[3]
					/ role.statusData[16];
			g.drawRegion(xuetiao, 0, 0, xieLenght, 11, 0, 95, 43, Graphics.TOP
					| Graphics.LEFT);
			int qiLenght = xuetiao.getWidth() * role.statusData[5]
					/ role.statusData[17];
			g.drawRegion(xuetiao, 0, 11, qiLenght, 11, 0, 95, 61, Graphics.TOP
					| Graphics.LEFT);
			Tools.drawNumberImage(g, role.statusData[3], 123, 43, minnumbers,
					7, 10, Graphics.RIGHT | Graphics.TOP);
			g.drawRegion(minnumbers, 7 * 10, 0, 5, 10, 0, 123 + 4, 43,
					Graphics.HCENTER | Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[16], 123 + 8, 43,
					minnumbers, 7, 10, Graphics.LEFT | Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[5], 123, 61, minnumbers,
					7, 10, Graphics.RIGHT | Graphics.TOP);
			g.drawRegion(minnumbers, 7 * 10, 0, 5, 10, 0, 123 + 4, 61,
					Graphics.HCENTER | Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[17], 123 + 8, 61,
					minnumbers, 7, 10, Graphics.LEFT | Graphics.TOP);
		}

		if (SceneCanvas.self.game.systemBoard.viewTag == 1) {
			// 绘制经验条
			g.drawImage(kuang, 55, 77, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(xuetiao, 0, 33, 64, 11, 0, 95, 79,
					Graphics.TOP | Graphics.LEFT);
			if (exp != null)
				g.drawImage(exp, 59, 80, Graphics.TOP | Graphics.LEFT);
			// Exp progress is measured from statusData[25], the floor of the current level, to
			// statusData[2]: with floor 100, current 150 and next 300, 64 * 50 / 200 = 16 px. It
			// is clamped to the image width, and the number shown is the exp still needed.
			int expLenght = (xuetiao.getWidth() * (role.statusData[1] - role.statusData[25]))
					/ (role.statusData[2] - role.statusData[25]);
			if (expLenght > xuetiao.getWidth()) {
				expLenght = xuetiao.getWidth();
			}
			g.drawRegion(xuetiao, 0, 22, expLenght, 11, 0, 95, 79,
					Graphics.TOP | Graphics.LEFT);
			Tools.drawNumberImage(g, role.statusData[2] - role.statusData[1],
					123 + 4, 79, minnumbers, 7, 10, Graphics.HCENTER
							| Graphics.TOP);
			g.setColor(0x86BDE7);
			g.fillRect(11, 94, 154, 51);
			g.drawRect(11, 94, 154, 51);
			if (dong != null) {
				for (int i = 0; i < 2; i++) {
					g.drawImage(dong, 53 * i + 19, 96, Graphics.TOP
							| Graphics.LEFT);
				}
			}
			// The first positive element value gets the left icon slot and any later ones the slot
			// 53 px to the right.
			boolean haveTwo = false;
			for (int i = 0; role.roleStutas != null && i < role.roleStutas.length; i++) {
				if (role.roleStutas[i] > 0) {
					if (!haveTwo) {
						Tools.drawClipImg(g, fire, 14, 14, i, 19, 96,
								Graphics.TOP | Graphics.LEFT, 0);
						Tools.drawNumberImage(g, role.roleStutas[i], 19
								+ fire.getWidth() / 4 + 5, 97, maxnumbers, 7,
								11, Graphics.TOP | Graphics.LEFT);
						haveTwo = true;
					} else {
						Tools.drawClipImg(g, fire, 14, 14, i, 72, 96,
								Graphics.TOP | Graphics.LEFT, 0);
						Tools.drawNumberImage(g, role.roleStutas[i], 19 + 53
								+ fire.getWidth() / 4 + 5, 97, maxnumbers, 7,
								11, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
			if (jmtp != null) {
				Tools.drawClipImg(g, jmtp, 24, 11, 2, 18, 113,
						Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 3, 18, 113
						+ spacenum, Graphics.TOP
						| Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 6, 18 + outnum, 113,
						Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 5, 18 + outnum, 113
						+ spacenum, Graphics.TOP
						| Graphics.LEFT, 0);
			}
			g.setColor(0xB9EDF5);
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 2; j++) {
					g.fillRect(50 + 75 * j, 112 + spacenum * i, 33 + 2, 13);
					g.drawRect(50 + 75 * j, 112 + spacenum * i, 33 + 2, 13);
				}
			}

			Tools.drawNumberImage(g, role.statusData[22], 50 + 3, 112 + 2,
					minnumbers, 7, 10, Graphics.LEFT | Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[23], 50 + 3,
					112 + spacenum + 2, minnumbers, 7, 10, Graphics.LEFT
							| Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[24], 50 + 3 + outnum,
					112 + 2, minnumbers, 7, 10, Graphics.LEFT | Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[10], 50 + 3 + outnum,
					112 + spacenum + 2, minnumbers, 7, 10, Graphics.LEFT
							| Graphics.TOP);

			for (byte i = 0; i < 3; i++) {
				g.setColor(0x125B86);
				g.fillRect(17 + 52 * i, 150, 37, 16);
				g.drawRect(17 + 52 * i, 150, 37, 16);
				g.setColor(0x7BADCC);
				g.fillRect(18 + 52 * i, 151, 35, 14);
				g.drawRect(18 + 52 * i, 151, 35, 14);
				g.setColor(0x3E9DFF);
				g.fillRect(19 + 52 * i, 152, 34, 13);
			}
			// Three buttons 52 px apart; the selected one gets the highlight image and the raised
			// frame from the choose strip, and the hint below names its action.
			if (chooseing != null) {
				g.drawImage(chooseing, 17 + chooseRoleStatus * 52,
						150, Graphics.TOP | Graphics.LEFT);
			}
			for (int i = 0; i < 3; i++) {
				if (i == chooseRoleStatus) {
					Tools.drawClipImg(g, choose, 30, 14, chooseRoleStatus, 17
							+ chooseRoleStatus * 52 + 2 + 17, 150, Graphics.TOP
							| Graphics.HCENTER, 0);
				} else {
					Tools.drawClipImg(g, choose, 30, 14, i, 17 + i * 52 + 2
							+ 17, 151, Graphics.TOP | Graphics.HCENTER, 0);
				}
			}
			MyTools.drawAngle(g, 17 + chooseRoleStatus * 52 - 3, 147,
					38, 17, true);
			g.setColor(0x0869AA);
			switch (chooseRoleStatus) {
			case 0:
				g.drawString("进行装备操作", screenSizeW / 2, screenSizeH - 24,
						Graphics.HCENTER | Graphics.TOP);
				break;
			case 1:
				g.drawString("进行加点操作", screenSizeW / 2, screenSizeH - 24,
						Graphics.HCENTER | Graphics.TOP);
				break;
			case 2:
				g.drawString("进行合成操作", screenSizeW / 2, screenSizeH - 24,
						Graphics.HCENTER | Graphics.TOP);
				break;
			default:
				break;
			}
		}
		if (SceneCanvas.self.game.systemBoard.viewTag == 2) {
			outnum = 67;
			g.setColor(0x86BDE7);
			g.fillRect(12, 96, 152, 72);
			g.drawRect(12, 96, 152, 72);
			if (sxd != null) {
				if (SceneCanvas.self.game.ysBoard) {
					g.drawRegion(sxd, 0, 12, 75, 12, 0, 15, 82,
							Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawRegion(sxd, 0, 0, 75, 12, 0, 15, 82,
							Graphics.LEFT | Graphics.TOP);
				}
			}
			// On the point board the four values in tempStutas are spread with arrows left and
			// right of each, and allNum is the number of points left to give out.
			if (SceneCanvas.self.game.ysBoard) {
				Tools.drawNumberImage(g, (allNum), 15 + sxd.getWidth() + 6, 83,
						maxnumbers, 7, 11, 1, 0, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xB8EDF5);
				g.fillRect(14, 103 + spacenum * chooseRoleStatus, 148, 14);
				g.drawRect(14, 103 + spacenum * chooseRoleStatus, 148, 14);
				if (fire != null) {
					for (byte i = 0; i < 4; i++) {
						g.drawRegion(fire, i * 14 + 0, 0, 14, 14, 0, 30, 103
								+ spacenum * i, Graphics.TOP | Graphics.LEFT);
						Tools.drawClipImg(g, arrowing, 5, 8, 0, 96, 103 + spacenum * i,
								Graphics.TOP | Graphics.LEFT, 0);
						Tools.drawClipImg(g, arrowing, 5, 8, 1, 96 + 40, 103
								+ spacenum * i, Graphics.TOP | Graphics.LEFT, 0);
						Tools.drawNumberImage(g, tempStutas[i], 115, 103
								+ spacenum * i, maxnumbers, 7, 10,
								Graphics.TOP | Graphics.HCENTER);
					}
				}
				g.setColor(0x0869AA);
				if (allNum == 0) {
					g.drawString("确定键完成", screenSizeW / 2, screenSizeH - 24,
							Graphics.HCENTER | Graphics.TOP);
				} else {
					g.drawString("左右键分配", screenSizeW / 2, screenSizeH - 24,
							Graphics.HCENTER | Graphics.TOP);
				}
			} else {
				// Normal allocation: eight stat labels in two columns and their values, with the
				// pending var_ changes in red next to them. The plus sign marks the row picked by
				// chooseRoleStatus.
				if (jiajian != null) {
					g.drawImage(jiajian, 54 + outnum + 28, 103 + spacenum *chooseRoleStatus + 4,
							Graphics.TOP | Graphics.LEFT);
				}
				Tools.drawNumberImage(g, (role.statusData[15]), 15
						+ sxd.getWidth() + 6, 83, maxnumbers, 7, 11, 1, 0,
						Graphics.TOP | Graphics.LEFT);
				Tools.drawClipImg(g, jmtp, 24, 11, 2, 18, 103,
						Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 0, 18, 103
						+ spacenum, Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 3, 18, 103
						+ spacenum * 2, Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 6, 18, 103
						+ spacenum * 3, Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 7, 18 + outnum,
						103, Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 8, 18 + outnum,
						103 + spacenum, Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 9, 18 + outnum,
						103 + spacenum * 2, Graphics.TOP | Graphics.LEFT,
						0);
				Tools.drawClipImg(g, jmtp, 24, 11, 4, 18 + outnum,
						103 + spacenum * 3, Graphics.TOP | Graphics.LEFT,
						0);
				Tools.drawNumberImage(g, role.statusData[22], 50
						- 1, 103 + 1, minnumbers, 7, 10, Graphics.LEFT
						| Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[16], 50
						- 1, 103 + 1 + spacenum, minnumbers, 7, 10,
						Graphics.LEFT | Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[23], 50
						- 1, 103 + 1 + spacenum * 2, minnumbers, 7, 10,
						Graphics.LEFT | Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[24], 50
						- 1, 103 + 1 + spacenum * 3, minnumbers, 7, 10,
						Graphics.LEFT | Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[18], 50
						- 1 + outnum, 103 + 1, minnumbers, 7, 10, Graphics.LEFT
						| Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[20], 50
						- 1 + outnum, 103 + 1 + spacenum, minnumbers, 7, 10,
						Graphics.LEFT | Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[21], 50
						- 1 + outnum, 103 + 1 + spacenum * 2, minnumbers, 7,
						10, Graphics.LEFT | Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[19], 50
						- 1 + outnum, 103 + 1 + spacenum * 3, minnumbers, 7,
						10, Graphics.LEFT | Graphics.TOP);
				if (role.var_force > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + outnum + 14, 103 + 1,
							Graphics.BOTTOM | Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_force, 50 - 1 + outnum + 14 + 7 + 2, 103 + 1, redNumber,
							6, 7, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_physialStrength > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + outnum + 14, 103 + spacenum + 1,
							Graphics.BOTTOM | Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_physialStrength, 50 - 1 + outnum + 14 + 7 + 2, 103 + spacenum + 1,
							redNumber, 6, 7, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_intellect > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + outnum + 14, 103 + spacenum * 2 + 1,
							Graphics.BOTTOM | Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_intellect, 50 - 1 + outnum + 14 + 7 + 2, 103 + spacenum * 2 + 1,
							redNumber, 6, 7, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_bodymove > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + outnum + 14, 103 + spacenum * 3 + 1,
							Graphics.BOTTOM | Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_bodymove, 50 - 1 + outnum + 14 + 7 + 2, 103 + spacenum * 3 + 1,
							redNumber, 6, 7, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_attack > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + 14, 103 + 1, Graphics.BOTTOM | Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_attack, 50 - 1 + 14 + 7 + 2, 103 + 1, redNumber, 6, 7,
							Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_HP > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + 14, 103 + spacenum + 1, Graphics.BOTTOM | Graphics.LEFT,
							0);
					Tools.drawNumberImage(g, role.var_HP, 50 - 1 + 14 + 7 + 2, 103 + spacenum + 1, redNumber, 6, 7,
							Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_defence > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + 14,
							103 + spacenum * 2 + 1, Graphics.BOTTOM
									| Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_defence, 50 - 1 + 14 + 7 + 2, 103 + spacenum * 2 + 1,
							redNumber, 6, 7, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_speed > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + 14,
							103 + spacenum * 3 + 1, Graphics.BOTTOM
									| Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_speed, 50 - 1 + 14 + 7 + 2, 103 + spacenum * 3 + 1,
							redNumber, 6, 7, Graphics.BOTTOM | Graphics.LEFT);
				}
				g.setColor(0x0869AA);
				// The hint offers confirmation once any derived change (attack, HP, defence or
				// speed) is pending.
				if (role.var_attack > 0 || role.var_HP > 0 || role.var_defence > 0 || role.var_speed > 0) {
					g.drawString("确定键完成", screenSizeW / 2, screenSizeH - 24,
							Graphics.HCENTER | Graphics.TOP);
				} else {
					g.drawString("左右键分配", screenSizeW / 2, screenSizeH - 24,
							Graphics.HCENTER | Graphics.TOP);
				}
			}
		}
		if (SceneCanvas.self.game.systemBoard.viewTag == 8 || SceneCanvas.self.game.systemBoard.viewTag == 9) {
			drawEquipInfo(g, role, 6, 10);
		} else if (SceneCanvas.self.game.systemBoard.viewTag == 16) {
			for (byte i = 0; i < 3; i++) {
				g.setColor(0x125B86);
				g.fillRect(17 + 52 * i, 30, 37, 16);
				g.drawRect(17 + 52 * i, 30, 37, 16);
				g.setColor(0x7BADCC);
				g.fillRect(18 + 52 * i, 31, 35, 14);
				g.drawRect(18 + 52 * i, 31, 35, 14);
				g.setColor(0x3E9DFF);
				g.fillRect(19 + 52 * i, 32, 34, 13);
			}
			if (chooseing != null) {
				g.drawImage(chooseing, 17 + skillOption * 52,
						30, Graphics.TOP | Graphics.LEFT);
			}
			for (int i = 0; i < 3; i++) {
				if (i == skillOption) {
					Tools
							.drawClipImg(g, choose, 30, 14, skillOption + 3, 17
									+ skillOption * 52 + 2 + 17, 30,
									Graphics.TOP | Graphics.HCENTER, 0);
				} else {
					Tools.drawClipImg(g, choose, 30, 14, i + 3, 17 + i * 52
							+ 2 + 17, 31, Graphics.TOP | Graphics.HCENTER, 0);
				}
			}
			MyTools.drawAngle(g, 17 + skillOption * 52 - 3, 27,
					38, 17, true);
			g.setColor(0x86BDE7);
			g.fillRect(12, 70, 152, 98);
			g.drawRect(12, 70, 152, 98);

			// Description for each of the three tabs; skillOption picks one and ColorfulText wraps
			// it into the 98 px box.
			String[] noteArr = new String[3];
			noteArr[0] = "利用采集和打猎获得的材料可以自己免费制作各类装备。随着锻造熟练程度提高，锻造等级上升，你会有机会制作出传说中的神器哦。";
			noteArr[1] = "野外收集材料的必要能力，多注意材料的收集，你会发现它们不单能卖钱。";
			noteArr[2] = "战斗中主角的咒术会对战斗产生很大的影响，削弱敌方，辅助我方宠物战斗，让战斗更轻松。";
			if (curBuyOkInfotext != null)
				curBuyOkInfotext.clear();
			else
				curBuyOkInfotext = new ColorfulText();
			curBuyOkInfotext.addText(noteArr[skillOption], screenSizeW - 32,
					null, 0);
			curBuyOkInfotext.setPos(16, 72, screenSizeW - 32, 98,
					98 / Tools.FONT_ROW_SPACE);
			curBuyOkInfotext
					.drawColorTextNew(g, curBuyOkInfotext, cutIndex, true, false);
		} else if (SceneCanvas.self.game.systemBoard.viewTag == 15) {
			drawEquipMerge(g);
		} else if (SceneCanvas.self.game.systemBoard.viewTag == 17) {
			drawSkillInfo(g, role.skill);
		} else if (SceneCanvas.self.game.systemBoard.viewTag == 18) {
			drawLifeSkill(g);
		}
	}
    /**
     * Draws the pet codex. View 1 lists the six names of the page in petstdata, with a star for
     * each entry in GameData.allPetArray. When Message.openTj is set all names show with paging
     * arrows; otherwise only owned entries show their names and the rest show question marks. View
     * 2 draws one entry's details from the same rows.
     */
    private void drawPetTj(Graphics g){
        
    	if(tjView == 1){//图鉴列表
	
	   g.setColor(0x86BDE7);
	   g.fillRect(15, 25, screenSizeW-30, 6*Tools.FONT_ROW_SPACE+2);
	   g.drawRect(15, 25, screenSizeW-30, 6*Tools.FONT_ROW_SPACE+2);
	   
           //绘制图鉴宠物名称
            if(petstdata != null){
                for (int i = 0; i < petstdata.length; i++) {
                    //绘制考虑箭头显示
                    if(Message.openTj){
                        if(i == minTjIndex){
                            Tools.drawFontWithShadow(g, petstdata[i][0], screenSizeW/2,
                                    25+1+Tools.FONT_ROW_SPACE*i, 0xffffff,0xff0000, Graphics.HCENTER|Graphics.TOP);
                        }else{
                            g.setColor(0x000000);
                            g.drawString(petstdata[i][0],  screenSizeW/2,  25+1+Tools.FONT_ROW_SPACE*i, 
                                    Graphics.HCENTER|Graphics.TOP);
                        }
                        if(Tools.intArrContain(GameData.allPetArray, maxTjIndex*6+i+1)){
                            g.setColor(0xF5FE00);
                            g.drawString("★",  screenSizeW-25, 25+1+Tools.FONT_ROW_SPACE*i, 
                                    Graphics.RIGHT|Graphics.TOP);
                        }
                        if(maxTjIndex>0){
                            Tools.drawClipImg(g, arrowImg, 10, 7, 0,
                                    screenSizeW/2, 25-shock ,Graphics.BOTTOM|Graphics.HCENTER, 0);
                        }
                        // Pages run from 0 to 51, so the down arrow is hidden on the last page.
                        if(maxTjIndex<51){
                            Tools.drawClipImg(g, arrowImg, 10, 7, 1,
                                    screenSizeW/2, 2+Tools.FONT_ROW_SPACE*6+25+shock ,Graphics.TOP|Graphics.HCENTER, 0);
                        }
                    }else{//不可以翻页图鉴
                        String tmpName;
                        if(Tools.intArrContain(GameData.allPetArray, maxTjIndex*6+i+1)){
                            tmpName = petstdata[i][0];
                            g.setColor(0xF5FE00);
                            g.drawString("★",  screenSizeW-25, 25+1+Tools.FONT_ROW_SPACE*i, 
                                    Graphics.RIGHT|Graphics.TOP);
                        }else{
                            tmpName = "？？？";
                        }
                        if(i == minTjIndex){
                            g.setColor(0xff0000);
                            Tools.drawFontWithShadow(g, tmpName, screenSizeW/2, 25+1+Tools.FONT_ROW_SPACE*i,
                                    0xffffff,0xff0000, Graphics.HCENTER|Graphics.TOP);
                        }else{
                            g.setColor(0x000000);
                            g.drawString(tmpName,  screenSizeW/2,  25+1+Tools.FONT_ROW_SPACE*i, 
                                    Graphics.HCENTER|Graphics.TOP);
                        }
                    }
                }
            }
	   //绘制页码
	   short offY = 0;//获取数字偏移量
	   // The page number is centred in the gap between the list and y 171, when that gap is at
	   // least 10 px.
	   if((171-(25+2+Tools.FONT_ROW_SPACE*6))>=10){
	            offY = (short) ((171-(25+2+Tools.FONT_ROW_SPACE*6)-10 )/2);
	   }
            Tools.drawNumberImage(g, maxTjIndex+1, screenSizeW/2-4,
                    1+Tools.FONT_ROW_SPACE*6+25+1+offY, minnumbers, 7, 10, Graphics.RIGHT|Graphics.TOP);//当前页
            g.drawRegion(minnumbers, 70,  0, 5, 10, 0, screenSizeW/2, 
                    1+Tools.FONT_ROW_SPACE*6+25+1+offY, Graphics.HCENTER|Graphics.TOP);//‘/’
            
            //图鉴总页数目前定为52
            Tools.drawNumberImage(g, 52, screenSizeW/2+4,
                    1+Tools.FONT_ROW_SPACE*6+25+1+offY, minnumbers, 7, 10, Graphics.LEFT|Graphics.TOP);

            g.setColor(0x0869AA);
            int bf=0;
            // 52 pages of 6 give 312 entries, so owning 78 shows 78 * 100 / 312 = 25%.
            if(GameData.allPetArray!=null)
                bf = GameData.allPetArray.length *100/312;
            g.drawString("拥有率"+bf+"%", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);    
		
	}else if (tjView == 2){//子图鉴
	   if(tjAni != null){
                    tjAni.xPosition = 46;
                    tjAni.yPosition = 79 + 5;
	        tjAni.paint(g);
	        tjAni.nextFrame(true);
	   }
	    
	    //显示宠物名称
	    g.setColor(0x0869AA);
	    g.drawString(petstdata[minTjIndex][0],  (screenSizeW-66-10)/2+66, 25, Graphics.HCENTER|Graphics.TOP);
	    byte[] tmpSht = null;
	    // The attribute code holds four characters, one per element; "a" stands for 10 and digits
	    // for their value, so "0a30" becomes {0, 10, 3, 0}.
	    if(petstdata[minTjIndex][2] != null){
	        for (int i = 0; i < 4; i++) {
	            String atr = petstdata[minTjIndex][2].substring(i,i+1);
	            if(atr.equals("a")){
	                tmpSht = Tools.addToByteArr(tmpSht, 10);
	            }else{
	                tmpSht = Tools.addToByteArr(tmpSht, Tools.str2int(atr));
	            }
	        }
	    }
		

        boolean haveTwo = false;
	    for (int i = 0; tmpSht != null && i < tmpSht.length; i++) {
	        if(tmpSht[i] > 0){
	            if(!haveTwo){
	                Tools.drawClipImg(g, fire, 14, 14, i,
		    		    	86, 25+Tools.FONT_ROW_SPACE+2, Graphics.LEFT|Graphics.TOP, 0);
	                // 属性值
	                Tools.drawNumberImage(g, tmpSht[i], 86+fire.getWidth()/4+5, 25+Tools.FONT_ROW_SPACE+2,
                            maxnumbers, 7, 11, Graphics.LEFT|Graphics.TOP);
	                haveTwo = true;
	            }else{
	                Tools.drawClipImg(g, fire, 14, 14, i,
		    		    	120, 25+Tools.FONT_ROW_SPACE+2, Graphics.LEFT|Graphics.TOP, 0);

	                // 属性值
	                Tools.drawNumberImage(g, tmpSht[i], 120+fire.getWidth()/4+5, 25+Tools.FONT_ROW_SPACE+2,
                            maxnumbers, 7, 11, Graphics.LEFT|Graphics.TOP);
	            }
	        }
	    }
	    
	    //显示星级
	    if(Tools.str2int(petstdata[minTjIndex][1])>0){
	        for (int i = 0; i < Tools.str2int(petstdata[minTjIndex][1]); i++) {
	            g.drawImage(xingzi, 86+i*9,  25+Tools.FONT_ROW_SPACE+2+14+2, Graphics.LEFT|Graphics.TOP);
	        }
	    }
	    
	    
	    //显示可学习的技能
	    g.setColor(0xff0000);
	    g.drawString("技能:",  15, 79+5, Graphics.LEFT|Graphics.TOP);
	    short tmpSkill[];
        // "-1" in column 14 means no skills; otherwise the comma-separated skill ids are looked up
        // in Skill.skillLib and laid out in a row.
        if(petstdata[minTjIndex][14].equals("-1")){
            tmpSkill = null;
        }else{
            tmpSkill =  Tools.splitStrToShortArr(petstdata[minTjIndex][14], ",");
        }
        
        if(Skill.skillLib == null){
            Skill.readSkillData();
        }
			 
	    g.setColor(0x000000);
	    for (int i = 0; tmpSkill != null && i < tmpSkill.length; i++) {
                int tmpRecoad = GameData.getSkillSite(tmpSkill[i]);//得到技能表里的对应位置
                if (Skill.skillLib[tmpRecoad] != null) {
                    g.drawString(Skill.skillLib[tmpRecoad],
                            12 + Tools.myFont.stringWidth("多重攻击1") * i,
                            84 + Tools.FONT_ROW_SPACE + 1, Graphics.LEFT
                            | Graphics.TOP);
                }
	    }
	    
	    //画个池
	    g.setColor(0x86BDE7);
	    g.fillRect(12, 84+Tools.FONT_ROW_SPACE*2+2, 152, 171-(84+Tools.FONT_ROW_SPACE*2+3));
	    g.drawRect(12, 84+Tools.FONT_ROW_SPACE*2+2, 152, 171-(84+Tools.FONT_ROW_SPACE*2+3));
	    
	    //显示获得途径
	    short[] tmpShr;
	    // Column 20 holds "-4" for unknown, -1 task, -2 lottery, -3 treasure chest, or a
	    // "|"-separated list of 1-based scene numbers: "3|7" prints scene names SceneName[2] and
	    // SceneName[6], each after the capture-point label.
	    if(petstdata[minTjIndex][20].equals("-4")){
	        tmpShr = null;
	    }else{
	        tmpShr = Tools.splitStrToShortArr(petstdata[minTjIndex][20], "|");
	    }
		
	    if(curBuyOkInfotext != null)
			curBuyOkInfotext.clear();
		else
			curBuyOkInfotext = new ColorfulText();
	    StringBuffer returnNoteStr = new StringBuffer();
		

	    if(tmpShr != null){
	        if(tmpShr[0] == -1){
	            returnNoteStr.append("通过任务获得");
	        }else if(tmpShr[0] == -2){
	            returnNoteStr.append("通过开彩票获得");
	        }else if(tmpShr[0] == -3){
	            returnNoteStr.append("通过开宝箱获得");
	        }else  if(tmpShr[0] >= 0){
	            for (int i = 0; i < tmpShr.length; i++) {
	                returnNoteStr.append("1级捕获点:");
	                if(i<tmpShr.length-1){
	                    returnNoteStr.append(GameData.SceneName[(int)tmpShr[i]-1]);
		    		    returnNoteStr.append(",");
	                }else{
	                    returnNoteStr.append(GameData.SceneName[(int)tmpShr[i]-1]);
	                }
	            }
	        }
	    }else{
	        returnNoteStr.append("出现地点: ???");
	    }
	    
	    curBuyOkInfotext.addText(returnNoteStr.toString(), screenSizeW-8-24, null, 0);
	    curBuyOkInfotext.setPos(8+8, 84+3+Tools.FONT_ROW_SPACE*2, screenSizeW-8-24,
	    						171-(84+3+Tools.FONT_ROW_SPACE*2),
	    						(171-(84+3+Tools.FONT_ROW_SPACE*2))/Tools.FONT_ROW_SPACE);
	    curBuyOkInfotext.drawColorTextNew(g,curBuyOkInfotext,cutIndex,true,true);
	    
	    g.setColor(0x0869AA);
	    if(Message.openTj)
		g.drawString("任意键返回", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);
	    else {
			g.drawString("宠物查看", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);
		}
	    
	}
    }
    /**
    * 绘制生活技能
    * @param g
    */
    private void drawLifeSkill(Graphics g){
        String[] skillList = {"采集术","砍伐术","采金术"};
        int fontHight = Tools.FONT_ROW_SPACE+30;
        if(GameData.mineExpSave == null){
            GameData.mineExpSave = new short[3][3];
            for (int i = 0; i < GameData.mineExpSave.length; i++) {
                GameData.mineExpSave[i][0] =1;
                GameData.mineExpSave[i][1] =0;
                GameData.mineExpSave[i][2] = 100;
            }
        }
        for (int i = 0; xuetiao != null && i < 3; i++) {
            g.setColor(0x000000);
            g.drawString(skillList[i], screenSizeW/2, (50 - Tools.FONT_ROW_SPACE) + fontHight*i,Graphics.RIGHT|Graphics.TOP);
            if(lv != null)
                g.drawImage(lv, screenSizeW/2+4, (50 - Tools.FONT_ROW_SPACE) + fontHight*i,Graphics.LEFT|Graphics.TOP);
            Tools.drawNumberImage(g, GameData.mineExpSave[i][0], screenSizeW/2+4+lv.getWidth()+5, (fontHight*i + (50 - Tools.FONT_ROW_SPACE)), maxnumbers, 7, 11, 1, 0, Graphics.LEFT|Graphics.TOP);
            
            g.drawRegion(xuetiao, 0, 33, 64, 11, 0, screenSizeW/2, fontHight*i + 50 + 3, Graphics.HCENTER|Graphics.TOP);
            int bfLenght = xuetiao.getWidth()* GameData.mineExpSave[i][1]/GameData.mineExpSave[i][2];//百分比
            g.drawRegion(xuetiao, 0, 22, bfLenght, 11, 0, screenSizeW/2 - xuetiao.getWidth()/2, fontHight*i + 50 + 3, Graphics.LEFT|Graphics.TOP);
            
            Tools.drawNumberImage(g, GameData.mineExpSave[i][1], screenSizeW/2-4, fontHight*i + 50 + 3, minnumbers, 7, 10, Graphics.RIGHT|Graphics.TOP);
            g.drawRegion(minnumbers, 70,  0, 5, 10, 0, screenSizeW/2, 50 + 3 + fontHight*i, Graphics.TOP|Graphics.HCENTER);//‘/’
			Tools.drawNumberImage(g, GameData.mineExpSave[i][2], screenSizeW/2+4, fontHight*i + 50 + 3, minnumbers, 7, 10, Graphics.LEFT|Graphics.TOP);
  
        }
	g.setColor(0x0869AA);
        g.drawString("任意键退出", screenSizeW/2, screenSizeH-24,Graphics.HCENTER|Graphics.TOP);
    }

/**
 * Draws the pet screens. The list views (3, 4, 11, 12, 25) share the 3-row list; view 10 draws one
 * pet's detail and view 13 the skill list of petSkills. A null pet array shows a no-pets message
 * instead.
 */
private void drawPetInfo(Graphics g,  PetData[] pet) {
	if (pet == null) {
		g.setColor(0x000000);
		g.drawString("没有任何宠物", screenSizeW/2, 80, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x0869AA);
		g.drawString("任意键返回", screenSizeW/2, screenSizeH-24, Graphics.TOP | Graphics.HCENTER);
		

	} else {// 显示宠物列表
		int statusY = 33;
		int statusX = 27;
		if (viewTag == 12 || viewTag == 3 || viewTag == 4
				|| viewTag == 11 || viewTag == 25) {
			if (isShopCt  ) {
				// 尚未开启
				g.setColor(0x69696A);
				for (int i = 0; i < 3; i++) {
					g.setColor(0x69696A);
					g.fillRect(statusX - 8, statusY + i * 43, 138, 40);
					g.drawRect(statusX - 8, statusY + i * 43, 138, 40);
					Tools.drawFontWithShadow(g, "未开启", screenSizeW/2, statusY + i
							* 43 + 30, 0xff0000, 0xFFFFFF,
							Graphics.BOTTOM | Graphics.HCENTER);
				}
				MyTools.drawAngle(g, statusX - 11, statusY - 5, 138, 40, true);
			} else {
				for (int i = 0; i < 3; i++) {
					g.setColor(0x86BDE7);
					g.fillRect(statusX, statusY + i * 43, 138, 40);
					g.drawRect(statusX, statusY + i * 43, 138, 40);

				}
				for (int i = 0; i < rowPet; i++) {

					if (fyIndex + i < pet.length) {
						if (i == petIndex) {
							g.setColor(0xffffff);
							g.fillRect(statusX, statusY + petIndex * 43, 138,
									40);
							g.drawRect(statusX, statusY + petIndex * 43, 138,
									40);
						}
						g.setColor(0x05498D);
						g.drawString(pet[fyIndex + i].petName, statusX + 2,
								statusY + 2 + i * 43, Graphics.TOP | Graphics.LEFT);

						boolean haveTwo = false;
						for (int j = 0; j < pet[fyIndex + i].btBatAttrib.length; j++) {
							if (pet[fyIndex + i].btBatAttrib[j] > 0) {
								if (!haveTwo) {
									Tools.drawClipImg(
											g,fire,
											14,
											14,
											j,
											statusX + 7
													+ Tools.myFont.stringWidth("宠") * 4,
											statusY + 2 + i * 43,
											Graphics.TOP | Graphics.LEFT, 0);
									Tools.drawNumberImage(
											g,
											pet[fyIndex + i].btBatAttrib[j],
											statusX + 7
													+ Tools.myFont.stringWidth("宠") * 4
													+ fire.getWidth() / 4 + 2,
											statusY + 2 + i * 43, maxnumbers, 7, 11,
											Graphics.TOP | Graphics.LEFT);
									haveTwo = true;
								} else {
									Tools.drawClipImg(
											g,fire,
											14,
											14,
											j,
											statusX 
													+ 7
													+ Tools.myFont.stringWidth("宠") * 4
													+ fire.getWidth() / 4
													+ 2
													+ 14
													+ 3,
											statusY + 2 + i * 43,
											Graphics.TOP | Graphics.LEFT, 0);

									Tools.drawNumberImage(
											g,
											pet[fyIndex + i].btBatAttrib[j],
											statusX + 7
													+ Tools.myFont.stringWidth("宠") * 4
													+ fire.getWidth() / 4
													+ 2
													+ 14
													+ 3
													+ fire.getWidth() / 4 + 2,
											statusY + 2 + i * 43, maxnumbers, 7, 11,
											Graphics.TOP | Graphics.LEFT);
								}
							}
						}
						// 显示角色等级
						g.drawImage(lv, statusX + 2,
								Tools.FONT_ROW_SPACE + (statusY + 2 + 1 + i * 43),
								Graphics.TOP | Graphics.LEFT);
						Tools.drawNumberImage(
								g,
								pet[fyIndex + i].petStData[0],
								statusX + 2 + lv.getWidth() + 5,
								Tools.FONT_ROW_SPACE + (statusY + 2 + 1 + i * 43),
								maxnumbers, 7, 11, Graphics.TOP
										| Graphics.LEFT);
						// 显示经验
						Tools.drawClipImg(g,
								jmtp, 24,
								11, 0, statusX + 2
										+ lv.getWidth() + 5 + 24,
								Tools.FONT_ROW_SPACE + (statusY + 2 + 1 + i * 43),
								Graphics.TOP | Graphics.LEFT, 0);
						// 当前经验右对齐于斜杠左侧
						Tools.drawNumberImage(
								g,
								pet[fyIndex + i].petStData[1],
								statusX + lv.getWidth() + 5
										+ 72 + 2,
								Tools.FONT_ROW_SPACE + (statusY + 2 + 2 + i * 43),
								minnumbers, 7, 10, Graphics.TOP
										| Graphics.RIGHT);
						g.drawRegion( minnumbers, 70, 0, 5, 10, Sprite.TRANS_NONE, 
								statusX + 2
										+ lv.getWidth() + 5 + 72 + 2,
								Tools.FONT_ROW_SPACE + (statusY + 2 + 2 + i * 43),
								Graphics.TOP | Graphics.LEFT);
						Tools.drawNumberImage(
								g,
								pet[fyIndex + i].petStData[2],
								statusX + 2 + lv.getWidth() + 5
										+ 72 + 2 + 7,
								Tools.FONT_ROW_SPACE + (statusY + 2 + 2 + i * 43),
								minnumbers, 7, 10, Graphics.TOP
										| Graphics.LEFT);
						// The left icon shows whether the pet is set to battle: frame 0 when it
						// can, frame 1 when not.
						if(czxx != null){
							if (pet[fyIndex + i].canBattle) {// 参战
								Tools.drawClipImg(g,
										czxx, 12, 22, 0,
										12,
										statusY + 7 + i * 43, Graphics.TOP
												| Graphics.LEFT, 0);
							} else {
								Tools.drawClipImg(g,
										czxx, 12, 22, 1,
										12,
										statusY + 7 + i * 43, Graphics.TOP
												| Graphics.LEFT, 0);
							}
						}
					}
				}

			}
			g.setColor(0x0869AA);
			g.drawString("携带数 " + pet.length + "/"
					+ GameData.maxPetNumber, screenSizeW/2, screenSizeH-24,
					Graphics.TOP | Graphics.HCENTER);
			if (viewTag == 11) {// 显示提示信息
				drawRdRect(g,20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE * 3 + 14);
				if (messageNote != null) {
					String[] tmpStr = Tools
							.splitStringByWidth(messageNote, screenSizeW-50);
					for (int i = 0; i < tmpStr.length; i++) {
						g.setColor(0x000000);
						g.drawString(tmpStr[i], screenSizeW/2,
								Tools.FONT_ROW_SPACE * i + 64, Graphics.TOP
										| Graphics.HCENTER);
					}
					g.setColor(0xff0000);
					g.drawString("任意键退出", screenSizeW/2, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.HCENTER);
					return;
				}

			} else if (viewTag == 3) {
				// The up arrow shows when rows are scrolled off the top, the down arrow when any
				// pet lies below the cursor.
				if (fyIndex > 0) {
					Tools.drawClipImg(g,arrowImg, 10, 7, 0,
							screenSizeW/2, statusY - 4 - shock, Graphics.BOTTOM | Graphics.HCENTER, 0);
				}
				if (petIndex + fyIndex < pet.length - 1) {
					Tools.drawClipImg(g,arrowImg, 10, 7, 1, 
							screenSizeW/2, statusY + 129 + shock,
							Graphics.TOP | Graphics.HCENTER, 0);

				}
				if (!isShopCt ) {
					MyTools.drawAngle(g, statusX - 3, statusY - 5 + petIndex * 43,
							138, 40, true);
				}

			} else if (viewTag == 4) {

				g.setColor(0x21AEF7);
				g.fillRect(51, 47, screenSizeW-102, Tools.FONT_ROW_SPACE * 5 + 4);
				g.setColor(0x0869AA);
				g.drawRect(51, 47, screenSizeW-102, Tools.FONT_ROW_SPACE * 5 + 4);

				g.setColor(0x21AEF7);
				g.fillRect(51 + 1, 48, screenSizeW-104, Tools.FONT_ROW_SPACE * 5 + 2);
				g.setColor(0xB6DAF6);
				g.drawRect(51 + 1, 48, screenSizeW-104, Tools.FONT_ROW_SPACE * 5 + 2);

				// The third action toggles battle state, so its label reads join when the pet is
				// resting and rest when it is battling.
				String[] petCh = { "属性", "技能", "参战", "抛弃", "改名" };
				String[] petCho = { "属性", "技能", "休息", "抛弃", "改名" };
				int fistY = 49;
				if (!pet[petIndex + fyIndex].canBattle ) {
					for (int i = 0; i < petCh.length; i++) {
						if (i == infoIndex) {
							g.setColor(0xF6FF00);
							Tools.drawFontWithShadow(g, petCh[infoIndex],
									screenSizeW/2, fistY + Tools.FONT_ROW_SPACE
											* infoIndex, 0xff0000, 0xffffff,
									Graphics.TOP | Graphics.HCENTER);
						} else {
							g.setColor(0x2B3D5F);
							g
									.drawString(petCh[i], screenSizeW/2, fistY + i
											* Tools.FONT_ROW_SPACE,
											Graphics.TOP | Graphics.HCENTER);
						}
					}
				} else {
					for (int i = 0; i < petCh.length; i++) {
						if (i == infoIndex) {
							g.setColor(0xF6FF00);
							Tools.drawFontWithShadow(g, petCho[infoIndex],
									screenSizeW/2, fistY + Tools.FONT_ROW_SPACE
											* infoIndex, 0xff0000, 0xffffff,
									Graphics.TOP | Graphics.HCENTER);
						} else {
							g.setColor(0x2B3D5F);
							g
									.drawString(petCho[i], screenSizeW/2, fistY + i
											* Tools.FONT_ROW_SPACE,
											Graphics.TOP | Graphics.HCENTER);
						}
					}
				}
			} else if (viewTag == 11) {
				drawRdRect(g,20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE * 3 + 14);
				if (messageNote != null) {
					String[] tmpStr = Tools
							.splitStringByWidth(messageNote, screenSizeW-50);
					for (int i = 0; i < tmpStr.length; i++) {
						g.setColor(0x000000);
						g.drawString(tmpStr[i], screenSizeW/2,
								Tools.FONT_ROW_SPACE * i + 64, Graphics.TOP
										| Graphics.HCENTER);
					}
					g.setColor(0xff0000);
					g.drawString("任意键退出", screenSizeW/2, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.HCENTER);
					return;
				}

			} else if (viewTag == 25) {// 改名
				drawRdRect( g,20, 57, screenSizeW-40,
						Tools.FONT_ROW_SPACE * 3 + 14);
				g.setColor(0x000000);
				g.drawString("宠物名字?", screenSizeW/2, 64, Graphics.TOP
						| Graphics.HCENTER);
				// On the listed model strings the yes/no labels are mirrored left to right.
				if (Config.model.equals("E2")
						|| Config.model.equals("E398") || Config.model.equals("L6")
						|| Config.model.equals("L7") || Config.model.equals("K1")
						|| Config.model.equals("V8")) {
					g.drawString("否", 28, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("是", screenSizeW - 28, Tools.FONT_ROW_SPACE * 2
							+ 64, Graphics.TOP | Graphics.RIGHT);
				} else {
					g.drawString("是", 28, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("否", screenSizeW - 28, Tools.FONT_ROW_SPACE * 2
							+ 64, Graphics.TOP | Graphics.RIGHT);
				}
				g.setColor(0xff0000);
				Tools.drawFontWithShadow(g, petName, screenSizeW/2, Tools.FONT_ROW_SPACE
						+ 64, 0xff0000, 0xFFF260, Graphics.TOP
						| Graphics.HCENTER);
			} else if (viewTag == 12) {
				drawRdRect(g,20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE * 3 + 14);
				g.setColor(0x000000);
				g.drawString("是否抛弃宠物?", screenSizeW/2, 64, Graphics.TOP
						| Graphics.HCENTER);
				if (Config.model.equals("E2")
						|| Config.model.equals("E398") || Config.model.equals("L6")
						|| Config.model.equals("L7") || Config.model.equals("K1")
						|| Config.model.equals("V8")) {
					g.drawString("否", 28, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("是", screenSizeW - 28, Tools.FONT_ROW_SPACE * 2
							+ 64, Graphics.TOP | Graphics.RIGHT);
				} else {
					g.drawString("是", 28, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("否", screenSizeW - 28, Tools.FONT_ROW_SPACE * 2
							+ 64, Graphics.TOP | Graphics.RIGHT);
				}
				g.setColor(0xff0000);
				Tools.drawFontWithShadow(g, pet[petIndex + fyIndex].petName, screenSizeW/2,
						Tools.FONT_ROW_SPACE + 64, 0xff0000, 0xFFF260,
						Graphics.TOP | Graphics.HCENTER);
			}
		} else if (viewTag == 10) {// 单个宠物详情
			drawOnePetInfo(g, pet[petIndex + fyIndex]);
		} else if (viewTag == 13) {// 宠物技能
			drawSkillInfo(g, petSkills);
		}
	}
}

/**
 * Two-layer popup box: an outer dark edge and an inner light edge 1 px inside, both on the same
 * fill.
 */
private void drawRdRect(Graphics  g,int x,int y,int w,int h){
	g.setColor(0x21AEF7);
	g.fillRect(x, y, w, h);
	g.setColor(0x0869AA);
	g.drawRect(x, y, w, h);

	g.setColor(0x21AEF7);
	g.fillRect(x+1, y+1, w-2, h-2);
	g.setColor(0xB6DAF6);
	g.drawRect(x+1, y+1, w-2, h-2);
}

/**
 * Draws the skill list with an icon and name per row, a description box and, in state 2, the
 * forget confirmation. More than three skills scroll from cutIndex; the bar thumb is showNum * 100
 * / length of the track and its position cutIndex * 100 / (length - showNum). With 5 skills,
 * showNum 3 and cutIndex 1 that is 60% and 50%.
 */
private void drawSkillInfo(Graphics g,  Skill[] skill) {
	if (skill == null) {
		g.setColor(0x000000);
		g.drawString("没有学会任何技能", screenSizeW/2, 80, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x0869AA);
		g.drawString("任意键返回", screenSizeW/2, screenSizeH-24, Graphics.TOP | Graphics.HCENTER);

	} else {// 显示技能列表
		byte fontH = (byte) (Tools.FONT_ROW_SPACE + 2);
		byte fontH1 = (byte) (Tools.FONT_ROW_SPACE + 4);
		if (skillState == 1 || skillState == 2) {
			for (int i = 0; i < showNum; i++) {
				g.setColor(0x9CCAED);
				g.fillRect(23, 28 + i * fontH1, 20, fontH);
				g.drawRect(23, 28 + i * fontH1, 20, fontH);

				g.fillRect(45, 28 + i * fontH1, 98, fontH);
				g.drawRect(45, 28 + i * fontH1, 98, fontH);
			}
			if (skill.length > 3) {
				for (int i = cutIndex; i < cutIndex + showNum; i++) {

					g.setColor(0x9CCAED);
					g.fillRect(23, 28 + (i - cutIndex) * fontH1, 20, fontH);
					g.drawRect(23, 28 + (i - cutIndex) * fontH1, 20, fontH);

					g.fillRect(45, 28 + (i - cutIndex) * fontH1, 98, fontH);
					g.drawRect(45, 28 + (i - cutIndex) * fontH1, 98, fontH);

					if (i == petSkillIndex) {
						g.setColor(0x56AFF2);
						g.fillRect(23, 28 + (i - cutIndex) * fontH1, 20, fontH);
						g.drawRect(23, 28 + (i - cutIndex) * fontH1, 20, fontH);

						g.fillRect(45, 28 + (i - cutIndex) * fontH1, 98, fontH);
						g.drawRect(45, 28 + (i - cutIndex) * fontH1, 98, fontH);
					}
					
					// Icons are loaded on demand the first time a row needs one.
					if (Skill.skillImgArr[skill[i].id - 1] == null) {
						Skill.initSkillImg();
					}
					if (Skill.skillImgArr[skill[i].id - 1] != null) {
						g.drawImage(Skill.skillImgArr[skill[i].id - 1], 25,
								28 + (fontH - 15) / 2 + (i - cutIndex)
										* fontH1, Graphics.TOP
										| Graphics.LEFT);

						g.setColor(0x000000);
						g.drawString(Skill.skillLib[skill[i].id - 1], 65,
								28 + 1 + (i - cutIndex) * fontH1,
								Graphics.TOP | Graphics.LEFT);
					}

				}
				MyTools.drawScrollBar( g, 145, 29, 10,
						fontH1 * 3 - 4, 0x969A9A, 0xF5B550,0x737676, showNum * 100
								/ skill.length, cutIndex * 100
								/ (skill.length - showNum), 1);
			} else {
				for (int i = 0; i < skill.length; i++) {
					if (i == petSkillIndex) {
						g.setColor(0x56AFF2);
						g.fillRect(23, 28 + i * fontH1, 20, fontH);
						g.drawRect(23, 28 + i * fontH1, 20, fontH);

						g.fillRect(45, 28 + i * fontH1, 98, fontH);
						g.drawRect(45, 28 + i * fontH1, 98, fontH);
					}
					
					if (Skill.skillImgArr[skill[i].id - 1] == null) {
						Skill.skillImgArr[skill[i].id
								- 1] = Pool
								.getImageByBytesFromPool(Skill.skillImgArrStr[skill[i].id
										- 1]);
					}
					if (Skill.skillImgArr[skill[i].id - 1] != null) {
						g.drawImage(Skill.skillImgArr[skill[i].id - 1], 25,
								28 + (fontH - 15) / 2 + i * fontH1,
								Graphics.TOP | Graphics.LEFT);

						g.setColor(0x000000);
						g.drawString(Skill.skillLib[skill[i].id - 1], 65,
								28 + 1 + i * fontH1, Graphics.TOP
										| Graphics.LEFT);
					}

				}
				g.setColor(0x969A9A);
				g.fillRect(145, 29, 10, fontH1 * 3 - 4);
				g.setColor(0x737676);
				g.drawRect(145, 29, 10, fontH1 * 3 - 4);

				g.setColor(0xF5B550);
				g.fillRect(146, 30, 8, fontH1 * 3 - 4 - 2);
				g.drawRect(146, 30, 8, fontH1 * 3 - 4 - 2);
			}

			g.setColor(0x86BDE7);
			// The description box is centred between the list end and the footer: with a 16 px row
			// the list ends at 20 * 3 + 28 = 88, and the box starts at 88 + (182 - 88 - 60) / 2 =
			// 105.
			g.fillRect(13, fontH1 * 3 + 28 +((screenSizeH-26)-(fontH1 * 3 + 28)-60)/2, 150, 60);
			g.drawRect(13, fontH1 * 3 + 28 +((screenSizeH-26)-(fontH1 * 3 + 28)-60)/2, 150, 60);

			if (Skill.skillNote[skill[petSkillIndex].id - 1] != null) {
				if (curBuyOkInfotext != null) {
					curBuyOkInfotext.clear();
				} else {
					curBuyOkInfotext = new ColorfulText();
				}
				curBuyOkInfotext.addText(Skill.skillNote[skill[petSkillIndex].id - 1],
						screenSizeW-32, null, 0);
				curBuyOkInfotext.setPos(16, fontH1 * 3 + 28 +((screenSizeH-26)-(fontH1 * 3 + 28)-60)/2, screenSizeW-32, 60,
						60 / (Tools.FONT_ROW_SPACE));
				curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext,
						cutIndex, true, true);

			}

			if (skillState == 2) {
				drawRdRect(g, 20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE * 3 + 14);
				g.setColor(0x000000);
				g.drawString("是否遗忘技能?", screenSizeW/2, 64, Graphics.TOP
						| Graphics.HCENTER);
				if (Config.model.equals("E2")
						|| Config.model.equals("E398")
						|| Config.model.equals("L6") || Config.model.equals("L7")
						|| Config.model.equals("K1") || Config.model.equals("V8")) {
					g.drawString("否", 28, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("是", screenSizeW - 28, Tools.FONT_ROW_SPACE * 2
							+ 64, Graphics.TOP | Graphics.RIGHT);
				} else {
					g.drawString("是", 28, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("否", screenSizeW - 28, Tools.FONT_ROW_SPACE * 2
							+ 64, Graphics.TOP | Graphics.RIGHT);
				}
				g.setColor(0xff0000);
				Tools.drawFontWithShadow(g, Skill.skillLib[skill[petSkillIndex].id - 1],
						screenSizeW/2, Tools.FONT_ROW_SPACE + 64, 0xff0000, 0xFFF260,
						Graphics.TOP | Graphics.HCENTER);
			}
		}
	}
}
	
	/**
	 * Draws one pet's detail from petStData: [0] level, [1]/[2] first bar, [18]/[19] second bar,
	 * [10] exp, [11] next level exp and [20] the current level's floor, plus four stat values. The
	 * flash overlay is shown only when pet.flash is set, advancing every third thread step.
	 */
	private void drawOnePetInfo(Graphics g, PetData pet) {
		// 画精灵
		if (petAni != null) {
			petAni.xPosition = 36;
			petAni.yPosition = 94;
			petAni.paint(g);
			petAni.nextFrame(true);
		}
		if (pet.flash && flashAv != null){
			flashAv.xPosition = 36;
			flashAv.yPosition = 90;
			flashAv.paint(g);
			if(SceneCanvas.self.threadStep % 3 == 0)
				flashAv.nextFrame(true);
		}
		//画名字
		int fontH = Tools.myFont.stringWidth("乖");
		g.setColor(0x0869aa);
		g.drawString(pet.petName, screenSizeW / 2, 23, Graphics.HCENTER
				| Graphics.TOP);
		//画Lv.
		if (lv != null) {
			g.drawImage(lv, screenSizeW / 2 + fontH * 2 + 4, 23,
					Graphics.LEFT | Graphics.TOP);
		}
		//画数字 等级
		Tools.drawNumberImage(g, pet.petStData[0], screenSizeW / 2
				+ fontH * 2 + 4 + lv.getWidth() + 5, 23, maxnumbers,
				7, 11, 1, 0, Graphics.TOP | Graphics.LEFT);
		
		int i;
		int xieLenght;
		int explenght;
		
		//画框  边线
		for (i = 0; i < 4; i++) {
			g.drawImage(kuang, 66, i * 18 + 41, Graphics.LEFT | Graphics.TOP);
			//画血条
			if (i < 3)
				g.drawRegion(xuetiao, 0, 33, 64, 11, 0, 100, i * 18 + 43, Graphics.LEFT
						| Graphics.TOP);
		}
		
		//画经验条
		if (exp != null)
			g.drawImage(exp, 69, 79, Graphics.LEFT | Graphics.TOP);
		
		//画标签
		Tools.drawClipImg(g, jmtp, 24, 11, 0, 69, 43, Graphics.LEFT
				| Graphics.TOP, 0);
		Tools.drawClipImg(g, jmtp, 24, 11, 1, 69, 61, Graphics.LEFT
				| Graphics.TOP, 0);
		Tools.drawClipImg(g, jmtp, 24, 11, 11, 69, 97, Graphics.LEFT
				| Graphics.TOP, 0);

		//画血条
		 xieLenght = xuetiao.getWidth() * pet.petStData[1] / pet.petStData[2];
		g.drawRegion(xuetiao, 0, 0, xieLenght, 11, 0, 100, 43, Graphics.LEFT
				| Graphics.TOP);
		 xieLenght = xuetiao.getWidth() * pet.petStData[18] / pet.petStData[19];
		g.drawRegion(xuetiao, 0, 11, xieLenght, 11, 0, 100, 61, Graphics.LEFT
				| Graphics.TOP);
		//经验条
		 explenght = (pet.petStData[10] - pet.petStData[20]) * xuetiao.getWidth() / (pet.petStData[11] - pet.petStData[20]);

		if (explenght > xuetiao.getWidth())
			explenght = xuetiao.getWidth();
		g.drawRegion(xuetiao, 0, 22, explenght, 11, 0, 100, 79, Graphics.LEFT
				| Graphics.TOP);

		//画数字  1
		Tools.drawNumberImage(g, pet.petStData[11] - pet.petStData[10], 135, 79,
				minnumbers, 7, 10, Graphics.HCENTER | Graphics.TOP);

		Tools.drawNumberImage(g, pet.petStData[1], 126, 43, minnumbers, 7, 10,
				Graphics.RIGHT | Graphics.TOP);
		g.drawRegion(minnumbers, 70, 0, 5, 10, 0, 130, 43, Graphics.HCENTER
				| Graphics.TOP);

		Tools.drawNumberImage(g, pet.petStData[2], 134, 43, minnumbers, 7, 10,
				Graphics.LEFT | Graphics.TOP);

		Tools.drawNumberImage(g, pet.petStData[18], 126, 61, minnumbers, 7, 10,
				Graphics.RIGHT | Graphics.TOP);
		g.drawRegion(minnumbers, 70, 0, 5, 10, 0, 130, 61, Graphics.HCENTER
				| Graphics.TOP);

		Tools.drawNumberImage(g, pet.petStData[19], 134, 61, minnumbers, 7, 10,
				Graphics.LEFT | Graphics.TOP);
		
		//画 个性
		 g.drawString(petXg, 103, 95, Graphics.LEFT | Graphics.TOP);
		/********画能力框************/
		g.setColor(0x86bde7);
		g.fillRect(11, 116, screenSizeW - 22, 51);
		g.drawRect(11, 116, screenSizeW - 22, 51);
		
		//画属性
		boolean haveTwo = false;
		for (i = 0; pet.btBatAttrib != null && i < pet.btBatAttrib.length; i++) {
			if (pet.btBatAttrib[i] > 0) {
				if (!haveTwo) { // 画一个
					Tools.drawClipImg(g, fire, 14, 14, i, 18, 118,
							Graphics.TOP | Graphics.LEFT, 0);
					Tools.drawNumberImage(g, pet.btBatAttrib[i], fire
							.getWidth() / 4 + 18 + 5, 118, maxnumbers, 7, 11,
							Graphics.TOP | Graphics.LEFT);
					haveTwo = true;
				} else {
					Tools.drawClipImg(g, fire, 14, 14, i, 71, 118,
							Graphics.TOP | Graphics.LEFT, 0);
					Tools.drawNumberImage(g, pet.btBatAttrib[i], fire
							.getWidth() / 4 + 71 + 5, 118, maxnumbers, 7, 11,
							Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		byte spacenum = 16;
		//画数值框
		for (i = 0; i < 2; i++) {
			g.setColor(0xb9edf5);
			g.fillRect(50, spacenum * i + 134, 34, 13);
			g.drawRect(50, spacenum * i + 134, 34, 13);

			g.fillRect(124, spacenum * i + 134, 34, 13);
			g.drawRect(124, spacenum * i + 134, 34, 13);
		}

		//画数值标签
		Tools.drawClipImg(g, jmtp, 24, 11, 2, 17, 135, Graphics.LEFT
				| Graphics.TOP, 0);
		Tools.drawClipImg(g, jmtp, 24, 11, 3, 17, spacenum + 135,
				Graphics.LEFT
				| Graphics.TOP, 0);
		Tools.drawClipImg(g, jmtp, 24, 11, 6, 93, 135, Graphics.LEFT
				| Graphics.TOP, 0);
		Tools.drawClipImg(g, jmtp, 24, 11, 10, 93, spacenum + 135,
				Graphics.LEFT
				| Graphics.TOP, 0);
		//画数据
		Tools.drawNumberImage(g, pet.petStData[4], 53, 136, minnumbers,
				7, 10, Graphics.LEFT | Graphics.TOP);
		Tools.drawNumberImage(g, pet.petStData[6], 53, spacenum + 136, minnumbers,
				7, 10, Graphics.LEFT | Graphics.TOP);
		Tools.drawNumberImage(g, pet.petStData[8], 127, 136, minnumbers,
				7, 10, Graphics.LEFT | Graphics.TOP);
		Tools.drawNumberImage(g, pet.petStData[17], 127, spacenum + 136,
				minnumbers, 7, 10, Graphics.LEFT | Graphics.TOP);
	}
	/**
	 * Removes the selected pet from the team and the save, reloads the list and moves the view
	 * back one row: first the scroll offset, or, when not scrolled, the cursor. With 4 pets,
	 * fyIndex 1 and petIndex 2 on the last pet, the reload gives 3 pets with fyIndex 0, so the
	 * cursor is still on the last one. Always returns true.
	 */
	public static boolean removeOnePet() {
		GameData.removeTeamPet(pets[petIndex + fyIndex].onlyId,0);
		GameData.removePetDataInSave(pets[petIndex + fyIndex].onlyId);

		pets = GameData.getMenuPet();

		if (fyIndex>0) {
			fyIndex--;
		} else if (petIndex > 0) {
			petIndex--;
		}

		return true;
	}
	/**
	 * Draws the forging screen. View 1 lists categories from mergeFile with the level of the
	 * highlighted one; views 2 and 4 list the items in idList with their materials; view 3 plays
	 * the progress bar and then shows the forged item. GameData.mergeData rows are {level, exp,
	 * next}.
	 */
	private void drawEquipMerge(Graphics g) {
		String[] equipList = null;
		int i;
		for (i = 0; i < mergeFile.length; i++) {
			equipList = MyTools.addToStrArr(equipList, mergeFile[i][0]);
		}

		byte fontH = (byte) (Tools.FONT_ROW_SPACE + 2);
		byte fontH1 = (byte) (Tools.FONT_ROW_SPACE + 4);
		if (mergeView == 1 || mergeView == 2 || mergeView == 4) {
			// The category list is centred in a 152 px band starting at y 19: with a 20 px row
			// pitch, (152 - 100) / 2 + 19 = 45.
			byte startHigh = (byte) ((152 - fontH1 * 5) / 2 + 19);
			if (mergeView == 1) {
				//基本打印框
				for (i = 0; i < showNum; i++) {
					g.setColor(0x9ccaed);
					g.fillRect(35, fontH1 * i + startHigh, screenSizeW - 70, fontH);
					g.drawRect(35, fontH1 * i + startHigh, screenSizeW - 70, fontH);
				}
				
				//需要滚动
				if (equipList.length > showNum) {
					// 各合成类型的最高等级
					int[] tmpLvArray = new int[11];
					// Highest level per category: 10 for most, 6 for categories 6, 7, 8 and 10. At
					// the cap the footer shows the top-level text instead of exp.
					tmpLvArray[0] = 10;
					tmpLvArray[1] = 10;
					tmpLvArray[2] = 10;
					tmpLvArray[3] = 10;
					tmpLvArray[4] = 10;
					tmpLvArray[5] = 10;

					tmpLvArray[6] = 6;
					tmpLvArray[7] = 6;
					tmpLvArray[8] = 6;

					tmpLvArray[9] = 10;
					tmpLvArray[10] = 6;

					//从cutIndex开始顺序打印showNum个字符串，petSkillIndex表示光标
					for (i = cutIndex; i < cutIndex + showNum; i++) {
						if (i == petSkillIndex) {
							g.setColor(0x56aff2);
							g.fillRect(35, (i - cutIndex) * fontH1 + startHigh, screenSizeW
									- 70, fontH);
							g.drawRect(35, (i - cutIndex) * fontH1 + startHigh,
									screenSizeW - 70, fontH);

							 g.setColor(0x0869aa);

								if (GameData.mergeData[petSkillIndex][0] < tmpLvArray[petSkillIndex]) {

										g.drawString(
												"等级:"
														+ GameData.mergeData[petSkillIndex][0]
														+ " 经验: "
														+ GameData.mergeData[petSkillIndex][1]
														+ "/"
														+ GameData.mergeData[petSkillIndex][2],
												screenSizeW / 2, screenSizeH
														- 24, Graphics.HCENTER
														| Graphics.TOP);

								}
							    else{
							    	g.drawString(
											"等级: 顶级！",
											screenSizeW / 2, screenSizeH
													- 24, Graphics.HCENTER
													| Graphics.TOP);
							    }
						}
						g.setColor(0x000000);
						g.drawString(equipList[i],screenSizeW / 2, startHigh + 3 + (i - cutIndex) * fontH1, Graphics.HCENTER|Graphics.TOP);
					}
					//上下箭头
					if (petSkillIndex > 0) {
						Tools.drawClipImg(g, arrowImg, 10, 7, 0, screenSizeW / 2,startHigh - 4 - shock, Graphics.BOTTOM|Graphics.HCENTER, 0);
					}
					if (petSkillIndex < equipList.length-1) {
						Tools.drawClipImg(g, arrowImg, 10, 7, 1, screenSizeW / 2,startHigh + showNum * fontH1
								+ 4 + shock, Graphics.TOP|Graphics.HCENTER, 0);
					}
				}
				else {// 不需要滚动
					for (i = 0; i < equipList.length; i++) {
						if (i == petSkillIndex) { // 当前选择值
							g.setColor(0x56aff2);
							g.fillRect(35, fontH1 * i + startHigh, screenSizeW - 70, fontH);
							g.drawRect(35, fontH1 * i + startHigh, screenSizeW - 70, fontH);
						}
						g.setColor(0x000000);
						g.drawString(equipList[i],screenSizeW / 2, startHigh + 3 + fontH1 * i, Graphics.HCENTER|Graphics.TOP);
					}
				}
				
			} else if (mergeView == 2 || mergeView == 4) {
				int startH = 28;
				for (i = 0; i < mergeRow; i++) {
					g.setColor(0x9ccaed);
					g.fillRect(23, i * fontH1 + startH, 120, fontH);
					g.drawRect(23, i * fontH1 + startH, 120, fontH);
				}

				if (idList.length > mergeRow) {
					for (i = mergeFy; i < mergeFy + mergeRow; i++) {
						if (i == mergeIndex) {
							g.setColor(0x56aff2);
							g.fillRect(23, (i - mergeFy) * fontH1 + startH, 120,
									fontH);
							g.drawRect(23, (i - mergeFy) * fontH1 + startH, 120,
									fontH);
							// An item unlocks when the category level reaches its row number plus
							// one; a locked item is drawn grey when highlighted.
							if (GameData.mergeData[petSkillIndex][0] < mergeIndex + 1) {
								g.setColor(0xa6a6a6);
								g.drawString(Equip.equipLib[idList[i] - 1],
										screenSizeW / 2 - 5, startH + 2
												+ (i - mergeFy) * fontH1,
										Graphics.HCENTER | Graphics.TOP);
							} else {
								g.setColor(0xf8fa26);
								g.drawString(Equip.equipLib[idList[i] - 1],
										screenSizeW / 2 - 5, startH + 2
												+ (i - mergeFy) * fontH1,
										Graphics.HCENTER | Graphics.TOP);
							}
						} else {
							g.setColor(0x000000);
							g.drawString(Equip.equipLib[idList[i] - 1],
									screenSizeW / 2 - 5, startH + 2 + (i - mergeFy)
											* fontH1, Graphics.HCENTER
											| Graphics.TOP);
						}
					}

					MyTools.drawScrollBar(g, 145, startH + 1, 10, fontH1 * 3 - 4,
							0x969a9a, 0xf5b550, 0x737676, mergeRow * 100
									/ idList.length, mergeFy * 100
									/ (idList.length - mergeRow), 1);
				} else {
					for (i = 0; i < idList.length; i++) {
						if (i == mergeIndex) {
							g.setColor(0x56aff2);
							g.fillRect(23, fontH1 * i + startH, 120, fontH);
							g.drawRect(23, fontH1 * i + startH, 120, fontH);
						}
						g.setColor(0x000000);
						g.drawString(Equip.equipLib[idList[i] - 1],
								screenSizeW / 2 - 5, startH + 2 + i * fontH1,
								Graphics.HCENTER | Graphics.TOP);
					}
				}

				// The material box is centred between the list and y 171: with a 16 px row, 28 +
				// 60 = 88 and (171 - 88 - 48 - 4) / 2 = 15, so it starts at 103.
				int startPos = startH + fontH1 * 3 + (171 - (startH + fontH1 * 3) - Tools.FONT_ROW_SPACE*3 - 4)/2;
				g.setColor(0x86bde7);
				g.fillRect(12, startPos, screenSizeW - 24, Tools.FONT_ROW_SPACE*3 + 2);
				g.drawRect(12, startPos, screenSizeW - 24, Tools.FONT_ROW_SPACE*3 + 2);

				if(Equip.mergeNeed == null)//装备数据未载入时重新读取
					Equip.readEquipData();
				
				if (GameData.mergeData[petSkillIndex][0] >= mergeIndex + 1) {
					g.setColor(0x27b3e5);
					g.fillRect(14, Tools.FONT_ROW_SPACE + startPos, 21, 21);
					g.setColor(0x1791dc);
					g.drawRect(14, Tools.FONT_ROW_SPACE + startPos, 21, 21);
					if(Equip.equipImg != null)
						g.drawImage(Equip.equipImg[idList[mergeIndex] - 1],
								25, Tools.FONT_ROW_SPACE + startPos + 4,
								Graphics.HCENTER | Graphics.TOP);

					// Each material line reads "id|count": "12|3" asks for three of item 12. The
					// owned count comes from teamItems, and canMerge becomes false as soon as any
					// material is missing or short.
					mergeNeedStuff = Equip.mergeNeed[idList[mergeIndex] - 1];

					canMerge = true;
					for (i = 0; null != mergeNeedStuff
							&& i < mergeNeedStuff.length; i++) {
						int[] tempInt = null;
						tempInt = Tools.splitStrToIntArr(
								mergeNeedStuff[i], "|");
						g.setColor(0x000000);
						g.drawString(
								GameData.itemLib[tempInt[0] - 1],
								39,
								Tools.FONT_ROW_SPACE * i + startPos,
								Graphics.LEFT | Graphics.TOP);
						if (GameData.teamItems == null) {
							canMerge = false;
							g.setColor(0xff0000);//红色
							g.drawString(
									"0/" + tempInt[1],
									Tools.myFont.stringWidth("好") * 5 + 46,
									Tools.FONT_ROW_SPACE * i + startPos,
									Graphics.LEFT | Graphics.TOP);
						} else {
							int tmpRecoad = 0;
							boolean CanFind = false;
							for (int j = 0; j < GameData.teamItems.length; j++) {
								if (GameData.teamItems[j][0] == tempInt[0]) {
									tmpRecoad = j;
									CanFind = true;
								}
							}
							if (CanFind) {
								if (canMerge) {
									if (GameData.teamItems[tmpRecoad][1] >= tempInt[1]) {
										g.setColor(0x000000);
										canMerge = true;
									} else {
										g.setColor(0xff0000);
										canMerge = false;
									}
								}
								g
										.drawString(
												GameData.teamItems[tmpRecoad][1]
														+ "/" + tempInt[1],
												Tools.myFont.stringWidth("好") * 5
														+ 46,
												Tools.FONT_ROW_SPACE * i + startPos,
												Graphics.LEFT | Graphics.TOP);
							} else {
								canMerge = false;
								g.setColor(0xff0000);
								g.drawString(
										"0/" + tempInt[1],
										Tools.myFont.stringWidth("好") * 5 + 46,
										Tools.FONT_ROW_SPACE * i + startPos,
										Graphics.LEFT | Graphics.TOP);
							}
						}
					}
					if (!canMerge) {
						g.setColor(0xff0000);
						g.drawString("材料不足", screenSizeW / 2, screenSizeH - 24,
								Graphics.HCENTER | Graphics.TOP);
					} else {
						g.setColor(0x0869aa);
						g.drawString("确定进行合成", screenSizeW / 2, screenSizeH - 24,
								Graphics.HCENTER | Graphics.TOP);
					}

				}
				else {// 合成等级不够
					g.setColor(0xff0000);
					g.drawString("等级不足", screenSizeW / 2, screenSizeH - 24,
							Graphics.HCENTER | Graphics.TOP);
				}

				if (mergeView == 4) {
					drawRdRect(g, 20, 57, screenSizeW - 40, 3 * Tools.FONT_ROW_SPACE + 14);

					if (messageNote != null) {
						String[] tmpStr = Tools.splitStringByWidth(
								messageNote, screenSizeW - 50);
						for (i = 0; i < tmpStr.length; i++) {
							g.setColor(0x000000);
							g.drawString(tmpStr[i], screenSizeW / 2, 56 + 8
									+ Tools.FONT_ROW_SPACE*i, Graphics.HCENTER
									| Graphics.TOP);
						}
						g.setColor(0x000000);
						if (Config.model.equals("E2")
								|| Config.model.equals("E398")
								|| Config.model.equals("L6")
								|| Config.model.equals("L7")
								|| Config.model.equals("K1")
								|| Config.model.equals("V8"))
						{
							g.drawString("否", 28, 56 + 8 + 2*Tools.FONT_ROW_SPACE,
									Graphics.LEFT | Graphics.TOP);
							g
									.drawString("是", screenSizeW - 28,
											56 + 8 + 2*Tools.FONT_ROW_SPACE, Graphics.RIGHT
													| Graphics.TOP);
						}	
						else {
							g.drawString("是", 28, 56 + 8 + 2*Tools.FONT_ROW_SPACE,
									Graphics.LEFT | Graphics.TOP);
							g.drawString("否", screenSizeW - 28,
											56 + 8 + 2*Tools.FONT_ROW_SPACE, Graphics.RIGHT
													| Graphics.TOP);
						}
					}					
				}
			}
		}
		else if (SceneCanvas.self.game.systemBoard.mergeView == 3) {
			if (progressCt) {
				if (curBuyOkInfotext != null) {
					curBuyOkInfotext.clear();
				} else {
					curBuyOkInfotext = new ColorfulText();
				}
				
				g.setColor(0x0869aa);
				g.drawString("成功,获得装备:", screenSizeW / 2, 25, Graphics.HCENTER | Graphics.TOP);
				
				if (Equip.equipImg != null) {
					g.setColor(0x9ccaed);
					g.fillRect((screenSizeW/2)-10, 25+Tools.FONT_ROW_SPACE+2 , 20, fontH);
					g.drawRect((screenSizeW/2)-10, 25+Tools.FONT_ROW_SPACE+2, 20, fontH);
					g.drawImage(Equip.equipImg[idList[mergeIndex] - 1],
							 screenSizeW/2,25+Tools.FONT_ROW_SPACE+4,Graphics.HCENTER|Graphics.TOP);
				}
				
				// The forged item is read as the newest entry of a bag list: categories 0..5 use
				// bag 0, later categories bag index - 5, so category 7 reads bag 2.
				int indexsite = 0;
				if (petSkillIndex < 6) indexsite = 0;
				else indexsite = petSkillIndex-5;
				info = Equip.getEquipInfo(GameData.realEquipInBag[indexsite][GameData.realEquipInBag[indexsite].length - 1]);
				for (i = 0; i < info.length; i++) {
					curBuyOkInfotext.addText(info[i], screenSizeW - 32, null,
							Equip.equipColor[i]);
				}
				int showY = 168 - (Tools.FONT_ROW_SPACE + 48 + 2);
				curBuyOkInfotext.setPos(
						16,
						Tools.FONT_ROW_SPACE + 48 + 2, 
						screenSizeW - 32, 
						showY,
						showY / Tools.FONT_ROW_SPACE);
				curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, cutIndex, true,true);
				g.setColor(0x0869aa);
				g.drawString("任意键返回", screenSizeW / 2, screenSizeH - 24, Graphics.HCENTER | Graphics.TOP);
			} else {
				g.setColor(0x000000);
				g.drawString("锻造中,请稍等...", screenSizeW / 2, 84,Graphics.HCENTER | Graphics.BOTTOM);

				if (progressInt >= screenSizeW - 60) {
					progressCt = true;
				} else {
					g.setColor(0x0869aa);
					g.drawRect(30, 89, screenSizeW - 60, 4);

					g.setColor(0x0869aa);
					g.fillRect(30, 89, progressInt, 4);
					g.drawRect(30, 89, progressInt, 4);

					progressInt += 2;
				}
			}
		}
	}
	/**
	 * Turns the lengths of the three classified lists into tab totals and sums all bag slot lists
	 * into totalEquip; null lists count as 0.
	 */
	public static void countTotal() {
		totalOther = 0;
		totalItem = 0;
		totalStuff = 0;
		totalEquip = 0;

		if (regainArr != null)totalItem = (short) regainArr.length; 
		else totalItem = 0;
		if (inlayArr != null)totalStuff = (short) inlayArr.length; 
		else totalStuff = 0;
		if (otherArr != null)totalOther = (short) otherArr.length; 
		else totalOther = 0;
		
		if (GameData.equipIndexInBag != null) {
			for (int i = 0; i < GameData.equipIndexInBag.length; i++) {
				if (GameData.equipIndexInBag[i] != null)
					totalEquip += GameData.equipIndexInBag[i].length;
			}
		} else totalEquip = 0;

	}
	/**
	 * Draws the bag: the money line, a 6 x 3 cell grid, the four tabs and, per viewTag, the
	 * description, action row or message of the selected cell. Cell (row i, column j) shows bag
	 * entry goodStart + 6i + j of the active tab's list. Cells are 24 px apart from x 18 and 22 px
	 * apart from y 38.
	 */
	private void drawGoodsInfo(Graphics g) {
		g.setColor(5416439);
		g.fillRect(15, 35, screenSizeW - 30, 70);//背景
		g.drawRect(15, 35, screenSizeW - 30, 70);//边框
		g.setColor(8830439);
		g.fillRect(15, 116, screenSizeW - 30, 54);//背景
		g.drawRect(15, 116, screenSizeW - 30, 54);//边框
		Showlines = (byte)(46/Tools.FONT_ROW_SPACE);
		if(money != null)
			g.drawImage(money, 50, 107, 20);
		Tools.drawNumberImage(g, GameData.money, screenSizeW/2, 107, green_number, 6, 7, 17);
		
		int curY;
		int w = (screenSizeW - 30 - 3) / 4;
		int Distance = 24;
		int Distance1 = 22;
		for(int i = 0; i < goodsRows; i++) {
			for(int j = 0; j < goodsColumes; j++) {
				g.setColor(16250871);
				g.drawRect(j * Distance + 18, i * Distance1 + 38, 20, 19);
				g.setColor(4881317);
				g.fillRect(j * Distance + 20, i * Distance1 + 40, 17, 16);
			}
		}
		
		//容量为15时，第三行后三格画成灰色
		if(GameData.goodsMaxNumber == 15){
			g.setColor(6908266);
			for(int i = 0; i < 3; i++)
				g.fillRect((i + 3) * Distance + 20, 2*Distance1 + 40, 17, 16);
		}
		
		if(viewTag == 11 || viewTag == 14 ||
			viewTag == 5 || viewTag == 6 || 
			viewTag == 7){
			if(viewTag == 14){
				curY = 183;
				g.setColor(551338);
				if(goodsfirstIndex == 0) {
					if(totalEquip == 0)
						g.drawString("没有装备", screenSizeW/2, curY, Graphics.HCENTER | Graphics.TOP);
					else
						g.drawString("确定装备操作", screenSizeW/2, curY, Graphics.HCENTER | Graphics.TOP);
				}else if(goodsfirstIndex == 1) {
					if(totalItem == 0)
						g.drawString("没有恢复道具", screenSizeW/2, curY,Graphics.HCENTER | Graphics.TOP);
					else
						g.drawString("确定道具操作", screenSizeW/2, curY,Graphics.HCENTER | Graphics.TOP);
				}else if(goodsfirstIndex == 2) {
					if(totalStuff == 0)
						g.drawString("没有任何素材", screenSizeW/2, curY,Graphics.HCENTER | Graphics.TOP);
					else
						g.drawString("确定素材操作", screenSizeW/2, curY,Graphics.HCENTER | Graphics.TOP);
				}else if(goodsfirstIndex == 3) {
					if(totalOther == 0)
						g.drawString("没有其他物品", screenSizeW/2, curY,Graphics.HCENTER | Graphics.TOP);
					else
						g.drawString("确定其他操作", screenSizeW/2, curY,Graphics.HCENTER | Graphics.TOP);
				}
			}
			
			
				//物品类型TAB条渲染
			g.setColor(5416439);
			// Tabs are (screenSizeW - 33) / 4 wide, 35 px at 176, one pixel apart from x 17.
			g.fillRect(goodsfirstIndex * (w + 1) + 17, 20, w, 15);
			g.drawRect(goodsfirstIndex * (w + 1) + 17, 20, w, 15);
			if(bbtp != null) {
				for(int i = 0; i < 4; i++) {
					if(i == goodsfirstIndex)
						g.drawRegion(bbtp, goodsfirstIndex * 30, 13, 30, 13, 0, goodsfirstIndex * (w + 1) + 20, 21, 20);
					else
						Tools.drawClipImg(g, bbtp, 30, 13, i, (w + 1) * i + 20, 21, 20, 0);
				}
			}
			short num3;
			byte num1;
			byte num2;
			short itemType;
			
			if(goodsfirstIndex == 0) {
				if(totalEquip > 0) {
					for(int i = 0; i < goodsRows; i++) {
						for(int j = 0; j < goodsColumes; j++) {
							if(goodStart + goodsColumes * i + j < totalEquip) {
								int NumInTable = goodStart + goodsColumes * i + j;
								// Equipment is stored per slot, so the running index is turned
								// into {slot, position} before reading equipIndexInBag.
								int []equipPosInfo = GameData.getEquipPosFromBag(NumInTable);
								num1 = (byte)equipPosInfo[0];
								num2 = (byte)equipPosInfo[1];
								num3 = GameData.equipIndexInBag[num1][num2];
								if(Equip.equipImg != null && Equip.equipImg[num3 - 1] != null)
									g.drawImage(Equip.equipImg[num3 - 1], j * Distance + 21, i * Distance1 + 40, 20);
							}
						}
					}
					if(viewTag == 5 || viewTag == 6 || 
							viewTag == 7){
						// The cursor cell is found relative to the page: goodsIndex 13 with
						// goodStart 6 gives row 1, column 1, framed at (39, 57).
						byte Row = (byte)((goodsIndex - goodStart) / goodsColumes);
						byte colume = (byte)((goodsIndex - goodStart) % goodsColumes);
						MyTools.drawAngle(g, Distance * colume +15, Distance1*Row +35, 20, 20, false);
						//选择框上的文字显示
						g.setColor(551338);
						g.drawString("装备或丢弃", screenSizeW/2, 183,Graphics.HCENTER | Graphics.TOP);
					}	
				}
			}else if(goodsfirstIndex == 1) {
				if(totalItem > 0) {
					for(int i = 0; i < goodsRows; i++) {
						for(int j = 0; j < goodsColumes; j++) {
							if(goodStart + goodsColumes * i + j < totalItem) {
								short itemCount = 0;
								for(int k = 0; k < GameData.teamItems.length; k++) {
									if(regainArr[goodStart + goodsColumes * i + j] == GameData.teamItems[k][0]) {
										itemCount = GameData.teamItems[k][1];
										break;
									}
								}
								short itemNum = (short)(regainArr[goodStart + goodsColumes * i + j]);
								if(GameData.itemImg != null && GameData.itemImg[itemNum - 1] != null)
									g.drawImage(GameData.itemImg[itemNum - 1], j * Distance + 21, i * Distance1 + 40, 20);
								Tools.drawNumberImage(g, itemCount, j * Distance + 29+7, i * Distance1 + 47, redNumber, 6, 7, Graphics.RIGHT | Graphics.TOP);
							}
						}
					}
					if(viewTag == 5 || viewTag == 6 || 
							viewTag == 7){
						byte Row = (byte)((goodsIndex - goodStart) / goodsColumes);
						byte colume = (byte)((goodsIndex - goodStart) % goodsColumes);
						MyTools.drawAngle(g, Distance * colume +15, Distance1*Row +35, 20, 20, false);
						//选择框上的文字显示
						g.setColor(551338);
						g.drawString("使用或丢弃", screenSizeW/2, 183, Graphics.HCENTER | Graphics.TOP);
					}	
				}
			}else if(goodsfirstIndex == 2) {
				if(totalStuff > 0) {
					for(int i = 0; i < goodsRows; i++) {
						for(int j = 0; j < goodsColumes; j++) {
							if(goodStart + goodsColumes * i + j < totalStuff) {
								short itemCount = 0;
								for(int k = 0; k < GameData.teamItems.length; k++) {
									if(inlayArr[goodStart + goodsColumes * i + j] == GameData.teamItems[k][0]) {
										itemCount = GameData.teamItems[k][1];
										break;
									}
								}
								itemType = (short)GameData.getItemSite(inlayArr[goodStart + goodsColumes * i + j]);
								if(GameData.itemImg != null && GameData.itemImg[itemType] != null)
									g.drawImage(GameData.itemImg[itemType], j * Distance + 21, i * Distance1 + 40, 20);
								Tools.drawNumberImage(g, itemCount, j * Distance + 29+7, i * Distance1 + 47, redNumber, 6, 7, Graphics.RIGHT | Graphics.TOP);
							}
						}
					}
					if(viewTag == 5 || viewTag == 6 || 
							viewTag == 7){
						byte Row = (byte)((goodsIndex - goodStart) / goodsColumes);
						byte colume = (byte)((goodsIndex - goodStart) % goodsColumes);
						MyTools.drawAngle(g, Distance * colume +15, Distance1*Row +35, 20, 20, false);
						//选择框上的文字显示
						g.setColor(551338);
						g.drawString("确定键丢弃", screenSizeW/2,183, Graphics.HCENTER | Graphics.TOP);
					}
				}
			}else if(goodsfirstIndex == 3) {
				if(totalOther > 0) {
					for(int i = 0; i < goodsRows; i++) {
						for(int j = 0; j < goodsColumes; j++) {
							if(goodStart + goodsColumes * i + j < totalOther) {
								short itemCount = 0;
								for(int k = 0; k < GameData.teamItems.length; k++) {
									if(otherArr[goodStart + goodsColumes * i + j] == GameData.teamItems[k][0]) {
										itemCount = GameData.teamItems[k][1];
										break;
									}
								}
								itemType = (short)(otherArr[goodStart + goodsColumes * i + j]);
								if(GameData.itemImg != null && GameData.itemImg[itemType-1] != null)
									g.drawImage(GameData.itemImg[itemType-1], j * Distance + 21, i * Distance1 + 40, 20);
								Tools.drawNumberImage(g, itemCount, j * Distance + 29+7, i * Distance1 + 47, redNumber, 6, 7, Graphics.RIGHT | Graphics.TOP);
							}
						}
					}
					if(viewTag == 5 || viewTag == 6 || 
							viewTag == 7){
						byte Row = (byte)((goodsIndex - goodStart) / goodsColumes);
						byte colume = (byte)((goodsIndex - goodStart) % goodsColumes);
						MyTools.drawAngle(g, Distance * colume +15, Distance1*Row +35, 20, 20, false);
						//选择框上的文字显示
						g.setColor(551338);
						g.drawString("使用或丢弃", screenSizeW/2, 183, Graphics.HCENTER | Graphics.TOP);
					}
				}
			}
				
			if(goodsState == 0) {
				
				int tmpRecoad = 0;
				boolean recomputed = false;
				if(goodsfirstIndex == 0) {
					if(goodsIndex < totalEquip){
						int []equipPosInfo = GameData.getEquipPosFromBag(goodsIndex);
						num1 =(byte) equipPosInfo[0];
						num2 = (byte)equipPosInfo[1];
						price = Equip.equipSellPrice[GameData.realEquipInBag[num1][num2].id - 1];
						recomputed = true;
					}
				}else if(goodsfirstIndex == 1) {
					if(goodsIndex < totalItem) {
						for(int i = 0; i < GameData.teamItems.length; i++){
							if(GameData.teamItems[i][0] == regainArr[goodsIndex]){
								tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
								break;
							}
						}
						price = GameData.itemSellPrice[tmpRecoad];
						recomputed = true;
					}
				}else if(goodsfirstIndex == 2) {
					if(goodsIndex < totalStuff) {
						for(int i = 0; i < GameData.teamItems.length; i++){
							if(GameData.teamItems[i][0] == inlayArr[goodsIndex]){
								tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
								break;
							}
						}
						price = GameData.itemSellPrice[tmpRecoad];
						recomputed = true;
					}
				}else if(goodsfirstIndex == 3) {
					if(goodsIndex < totalOther) {
						for(int i = 0; i < GameData.teamItems.length; i++){
							if(GameData.teamItems[i][0] == otherArr[goodsIndex]){
								tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
								break;
							}
						}
						price = GameData.itemSellPrice[tmpRecoad];
						recomputed = true;
					}
				}
				if(Message.sellAdd && recomputed)
					price *= 2;
			}

			if(viewTag == 11){
				drawRdRect(g, 20, 57, screenSizeW - 40, 3*Tools.FONT_ROW_SPACE + 14);//画出面板边框
				if(messageNote != null) {
					String tmpStr[] = Tools.splitStringByWidth(messageNote, screenSizeW - 50);
					for(int i = 0; i < tmpStr.length; i++) {
						g.setColor(0);
						g.drawString(tmpStr[i], screenSizeW/2, Tools.FONT_ROW_SPACE*i + 64, Graphics.HCENTER | Graphics.TOP);
					}
					g.setColor(0xff0000);
					g.drawString("任意键退出", screenSizeW/2, 2*Tools.FONT_ROW_SPACE+64, Graphics.HCENTER | Graphics.TOP);
					return;
				}else
					return;
			}
			else if(viewTag == 5){
				if(goodsState == 1 || tradeState == 0){
					StringBuffer notestr = new StringBuffer();
					int showColor = 0x562204;
					if(curBuyOkInfotext!=null)
						curBuyOkInfotext.clear();
					else
						curBuyOkInfotext = new ColorfulText();
					if(goodsfirstIndex == 0) {
						if(goodsIndex < totalEquip) {
							int []equipPosInfo = GameData.getEquipPosFromBag(goodsIndex);
							num1 =(byte) equipPosInfo[0];
							num2 = (byte)equipPosInfo[1];
							Equip equip = GameData.realEquipInBag[num1][num2];
							if(equip != null){
								if(!getInfo){
									info = Equip.getEquipInfo(equip);
									getInfo = true;
								}
								for(int i = 0; i < info.length; i++)
									notestr.append(info[i]);
								showColor = equip.wordsColor;
							}
							for(int i = 0; i < info.length; i++)
							{
								curBuyOkInfotext.addText(info[i], screenSizeW -32, null, Equip.equipColor[i]);
							}	
						}
					}else if(goodsfirstIndex == 1) {
						if(goodsIndex < totalItem) {
							notestr.append(GameData.itemLib[regainArr[goodsIndex]-1]);
							notestr.append("，" + GameData.itemNote[regainArr[goodsIndex]-1]);
							curBuyOkInfotext.addText(notestr.toString(),screenSizeW - 32, null, showColor);
						}
					}else if(goodsfirstIndex == 2) {
						if(goodsIndex < totalStuff) {
							notestr.append(GameData.itemLib[inlayArr[goodsIndex] - 1]);
							notestr.append("，" + GameData.itemNote[inlayArr[goodsIndex] - 1]);
							curBuyOkInfotext.addText(notestr.toString(),screenSizeW - 32, null, showColor);
						}
					}else if(goodsfirstIndex == 3) {
						if(goodsIndex < totalOther) {
							notestr.append(GameData.itemLib[otherArr[goodsIndex] - 1]);
							notestr.append("，" + GameData.itemNote[otherArr[goodsIndex] - 1]);
							curBuyOkInfotext.addText(notestr.toString(),screenSizeW - 32, null, showColor);
						}
					}
					curBuyOkInfotext.setPos(18, 117, screenSizeW - 32,
							50, 50/Tools.FONT_ROW_SPACE);
					curBuyOkInfotext.drawColorTextNew(g,curBuyOkInfotext,cutIndex,true,false);
				}else if(tradeState == 4){
					g.setColor(0);
					g.drawString("出售个数: < " + tradeCount + " >", screenSizeW / 2, 120 + Tools.FONT_ROW_SPACE, Graphics.HCENTER | Graphics.TOP);
					g.drawString("单价: " + price, screenSizeW / 2, 120, Graphics.HCENTER | Graphics.TOP);
				}else if(tradeState == 1) {
					g.setColor(0);
					g.drawString("总价" + price * tradeCount + ",出售？",
							screenSizeW / 2, 120, Graphics.HCENTER | Graphics.TOP);
					if(tradeConfirm == 1) {
						Tools.drawFontWithShadow(g, "是", screenSizeW / 2 - Tools.FONT_ROW_SPACE / 2, 120 + Tools.FONT_ROW_SPACE, 0xff0000, 0xffffff, Graphics.RIGHT | Graphics.TOP);
						g.setColor(0);
						g.drawString("否", screenSizeW / 2 + Tools.FONT_ROW_SPACE / 2, 120 + Tools.FONT_ROW_SPACE, Graphics.LEFT | Graphics.TOP);
					}else {
						g.drawString("是", screenSizeW / 2 - Tools.FONT_ROW_SPACE / 2, 120 + Tools.FONT_ROW_SPACE, Graphics.RIGHT | Graphics.TOP);
						Tools.drawFontWithShadow(g, "否", screenSizeW / 2 + Tools.FONT_ROW_SPACE / 2, 120 + Tools.FONT_ROW_SPACE, 0xff0000, 0xffffff, Graphics.LEFT | Graphics.TOP);
					}
				}else if(tradeState == 2) {
					StringBuffer notestr = new StringBuffer();
					notestr.append("当前物品不能出售");
					noteArr = Tools.splitStringByWidth(notestr.toString(), screenSizeW - 36);
					scrollNote_UpAndDown(g, noteArr, 18, 117, screenSizeW - 30, 10, Showlines,0);
					noteArr = null;
				}
			}else if(viewTag == 6){
				if(goodsfirstIndex == 0){
					totalGoodsOperateChoose = 3;
					String tmpStr[] = new String[3];
					tmpStr[0] = "装备";
					tmpStr[1] = "镶嵌";
					tmpStr[2] = "丢弃";
					// Action labels get equal gaps: with a 12 px glyph, (176 - 30 - 72) / 4 = 18
					// px per gap and a step of 18 + 24 = 42, so x is 33, 75 and 117.
					// totalGoodsOperateChoose records how many actions the tab offers.
					int tmpInt = (screenSizeW - 30 - Tools.myFont.stringWidth("乖") * 6) / 4;
					int tmpXg = tmpInt + Tools.myFont.stringWidth("乖") * 2;
					for(int i = 0; i < tmpStr.length; i++){
						if(i == goodsOperateChoose){	
							g.setColor(0xff0000);
							Tools.drawFontWithShadow(g, tmpStr[goodsOperateChoose], tmpInt + 15 + tmpXg * i, 130, 0xff0000, 0xffffff, Graphics.LEFT | Graphics.TOP);
						}
						else{
							g.setColor(0);
							g.drawString(tmpStr[i], tmpInt + 15 + tmpXg * i, 130, Graphics.LEFT | Graphics.TOP);
						}
					}
				}else if(goodsfirstIndex == 1){
					totalGoodsOperateChoose = 2;
					String tmpStr[] = new String[2];
					tmpStr[0] = "使用";
					tmpStr[1] = "丢弃";
					int tmpInt = (screenSizeW - 30 - Tools.myFont.stringWidth("乖") * 4) / 3;
					int tmpXg = tmpInt + Tools.myFont.stringWidth("乖") * 2;
					for(int i = 0; i < tmpStr.length; i++){
						if(i == goodsOperateChoose){	
							g.setColor(0xff0000);
							Tools.drawFontWithShadow(g, tmpStr[goodsOperateChoose], tmpInt + 15 + tmpXg * i, 130, 0xff0000, 0xffffff, Graphics.LEFT | Graphics.TOP);
						}
						else{
							g.setColor(0);
							g.drawString(tmpStr[i], tmpInt + 15 + tmpXg * i, 130, Graphics.LEFT | Graphics.TOP);
						}
					}	
				}else if(goodsfirstIndex == 2){
					g.setColor(0xff0000);
					totalGoodsOperateChoose = 1;
					g.drawString("丢弃", screenSizeW / 2, 120 + Tools.FONT_ROW_SPACE + 2, Graphics.HCENTER | Graphics.TOP);	
				}else if(goodsfirstIndex == 3){ 
					totalGoodsOperateChoose = 2;
					String tmpStr[] = new String[2];
					tmpStr[0] = "使用";
					tmpStr[1] = "丢弃";
					int tmpInt = (screenSizeW - 30 - Tools.myFont.stringWidth("乖") * 4) / 3;
					int tmpXg = tmpInt + Tools.myFont.stringWidth("乖") * 2;
					for(int i = 0; i < tmpStr.length; i++){
						if(i == goodsOperateChoose){	
							g.setColor(0xff0000);
							Tools.drawFontWithShadow(g, tmpStr[goodsOperateChoose], tmpInt + 15 + tmpXg * i, 130, 0xff0000, 0xffffff, Graphics.LEFT | Graphics.TOP);
						}
						else{
							g.setColor(0);
							g.drawString(tmpStr[i], tmpInt + 15 + tmpXg * i, 130, Graphics.LEFT | Graphics.TOP);
						}
					}
				}
			}
			else if(viewTag == 7){
				StringBuffer notestr = new StringBuffer();
				if(useTaskItem){
					notestr.append("任务道具或钥匙，不可丢弃或不可使用！");
				}
				noteArr = Tools.splitStringByWidth(notestr.toString(), screenSizeW - 36);
				scrollNote_UpAndDown(g, noteArr, 18, 117, screenSizeW - 30, 10, Showlines,0);
				noteArr = null;
			}
			
		}

	}

    /**
     * Draws the hero's equipment slots as a 7-row list scrolled by cutIndex, the description box
     * and, in view 9, the replace popup for the selected slot. Slots 5 and 6 both choose from bag
     * list 5. The popup starts with an unequip row, so bag entry i is shown on row i + 1.
     */
    private void drawEquipInfo(Graphics g, MySprite role, int x, int y) {
        byte leftLine;
        if (Config.screenSize[0] >= 176) {
            leftLine = 48;
        } else {
            leftLine = 18;
        }

        if (screenSizeW >= 176) {
            equip1_Y = -5;
            equip2_X = 14;
            equip2_Y = 19;
            equip3_X = 14;
            equip3_Y = 110;
            equip4_X = 15;
            equip4_Y = (short) (screenSizeH * 2 / 3 + 2);
        } else if (screenSizeW < 176) {
            equip1_Y = 0;
            equip2_X = 0;
            equip2_Y = 0;
            equip3_X = 0;
            equip3_Y = 0;
            equip4_X = 0;
            equip4_Y = (short) (screenSizeH - Tools.FONT_ROW_SPACE - 2);
            byte equipTxtY = 0;
            byte hpTxtY = (byte) (Tools.FONT_ROW_SPACE + 1);
            g.setColor(0xB5EFB5);

            g.drawString(role.name + "  Lv. " + role.statusData[0], screenSizeW / 2, 2, 17);

            g.setColor(0x739CB5);
            g.fillRect(equip2_X + leftLine - 5,
                    equip2_Y + hpTxtY + equipTxtY + 2 + 15 + 28,
                    screenSizeW - (equip2_X + leftLine - 5) * 2,
                    (Tools.FONT_ROW_SPACE + 1) * 4 - (Tools.FONT_ROW_SPACE + 1));

            for (int i = 0; i < 3; i++) {
                g.setColor(0x63D6D6);
                g.drawRect(equip2_X + leftLine - 5,
                        equip2_Y + hpTxtY + equipTxtY + 2 + 15 + 28 + (Tools.FONT_ROW_SPACE + 1) * i,
                        screenSizeW - (equip2_X + leftLine - 5) * 2,
                        Tools.FONT_ROW_SPACE + 1);
            }
            g.setColor(0x63D6D6);
            g.fillRect(5, screenSizeH - Tools.FONT_ROW_SPACE - 4, screenSizeW - 10,
                    Tools.FONT_ROW_SPACE + 4);
            g.setColor(0x316B63);
            g.drawRect(5, screenSizeH - Tools.FONT_ROW_SPACE - 4, screenSizeW - 10,
                    Tools.FONT_ROW_SPACE + 4);
            g.setColor(0x739CB5);
            g.drawRect(6, screenSizeH - Tools.FONT_ROW_SPACE - 3, screenSizeW - 12,
                    Tools.FONT_ROW_SPACE + 3);
        }

        byte iconRadio = (byte) (Tools.FONT_ROW_SPACE + 2);
        byte up_r_d_space = (byte) (Tools.FONT_ROW_SPACE + 4);
        // -------------显示装备列表
        for (int i = cutIndex; i < cutIndex + showNum; i++) {
            g.setColor(0x9CCAED);
            g.fillRect(23, (i - cutIndex) * up_r_d_space + 28, 20, iconRadio);
            g.drawRect(23, (i - cutIndex) * up_r_d_space + 28, 20, iconRadio);
            g.fillRect(45, (i - cutIndex) * up_r_d_space + 28, 98, iconRadio);
            g.drawRect(45, (i - cutIndex) * up_r_d_space + 28, 98, iconRadio);

            if (i == equipIndex) {
                g.setColor(0x56AFF2);
                g.fillRect(23, (i - cutIndex) * up_r_d_space + 28, 20, iconRadio);
                g.drawRect(23, (i - cutIndex) * up_r_d_space + 28, 20, iconRadio);
                g.fillRect(45, (i - cutIndex) * up_r_d_space + 28, 98, iconRadio);
                g.drawRect(45, (i - cutIndex) * up_r_d_space + 28, 98, iconRadio);
            }
            if (role.equip[i] != null) {
                if (role.equip[i] != null) {
                    if (Equip.equipImg[role.equip[i].id - 1] != null) {
                        g.drawImage(Equip.equipImg[role.equip[i].id - 1], 25, (iconRadio - 15)
                                / 2 + 28 + (i - cutIndex) * up_r_d_space, 20);
                    }
                    g.setColor(0x000000);

                    g.drawString(Equip.equipLib[role.equip[i].id - 1], 65, (i - cutIndex)
                            * up_r_d_space + 29, 20);

                } else {

                    Tools.drawClipImg(g, equipTp, 16, 15, i, 25, (iconRadio - 15)
                            / 2 + 28 + (i - cutIndex) * up_r_d_space, 20, (byte) 0);
                }

            } else {
                Tools.drawClipImg(g, equipTp, 16, 15, i, 25, (iconRadio - 15) / 2
                        + 28 + (i - cutIndex) * up_r_d_space, 20, (byte) 0);
            }
        }

        // 显示滚动条

        MyTools.drawScrollBar(g, 145, 29, 10, up_r_d_space * 3 - 4, 0x969A9A, 0xF5B550,
                0x737676, ((showNum * 100) / 7), ((cutIndex * 100) / (7 - showNum)), (byte) 1);

        g.setColor(0x86BDE7);
        g.fillRect(13, (up_r_d_space * 3 + 28 + (screenSizeH - 26 - (up_r_d_space * 3 + 28) - 60) / 2),
                150, 60);
               
        g.drawRect(13, (up_r_d_space * 3 + 28 + (screenSizeH - 26 - (up_r_d_space * 3 + 28) - 60) / 2),
                150, 60);

        if (this.viewTag == 8) {
            g.setColor(0x0869AA);
            g.drawString("装备交换", screenSizeW / 2, screenSizeH - 24, 17);
        }

        // 显示装备替换、换下
        if (this.viewTag == 9) {
            g.setColor(0x0869AA);
            g.fillRect(48, 32, 120, up_r_d_space * 3 + 2);
            g.drawRect(48, 32, 120, up_r_d_space * 3 + 2);
            g.setColor(0xB6DAF6);
            g.fillRect(49, 33, 118, up_r_d_space * 3);
            g.drawRect(49, 33, 118, up_r_d_space * 3);
            // 拉子过程中显示
            for (int i = 0; i < 3; i++) {
                g.setColor(0x86BDE7);
                g.fillRect(50, up_r_d_space * i + 34, 106, iconRadio);
                g.drawRect(50, up_r_d_space * i + 34, 106, iconRadio);
            }

            g.setColor(0x0869AA);
            if (equipReplaceChooseIndex == -1) {
                g.drawString("卸下装备", screenSizeW / 2, screenSizeH - 24, 17);
            } else {
                g.setColor(0x0869AA);
                g.drawString("确定装备", screenSizeW / 2, screenSizeH - 24, 17);
            }
            int equipIndexInBag;
            if (this.equipIndex == 6) {
                equipIndexInBag = 5;
            } else {
                equipIndexInBag = this.equipIndex;
            }
            // With nothing stored for this slot the popup holds only the unequip row, and the
            // selection is forced back to it.
            if (GameData.equipIndexInBag[equipIndexInBag] == null) {
                equipReplaceChooseIndex = -1;
                g.setColor(0xffffff);
                g.fillRect(50, 34, 106, iconRadio);
                g.drawRect(50, 34, 106, iconRadio);
                g.setColor(0xff0000);
                g.drawString("卸下装备", 98, 35, 17);

                g.setColor(0x969A9A);
                g.fillRect(158, 35, 8, up_r_d_space * 3 - 4);
                g.setColor(0x737676);
                g.drawRect(158, 35, 8, up_r_d_space * 3 - 4);
                g.setColor(0xF5B550);
                g.fillRect(159, 36, 6, up_r_d_space * 3 - 4 - 2);
                g.drawRect(159, 36, 6, up_r_d_space * 3 - 4 - 2);

            } else {

                // 拉子过程中显示
                if (GameData.equipIndexInBag[equipIndexInBag].length >= dipNum) {

                    for (int i = this.scrollNum; i < this.scrollNum
                            + dipNum; i++) {

                        if (i == firstequipPos) {
                            g.setColor(0xffffff);
                            g.fillRect(50, (i - scrollNum) * up_r_d_space + 34,
                                    106, iconRadio);
                            g.drawRect(50, (i - scrollNum) * up_r_d_space + 34,
                                    106, iconRadio);

                        }
                        if (scrollNum == -1) {
                            if (i == scrollNum) {
                                g.setColor(0xff0000);
                                g.drawString("卸下装备", 98, 35, 17);

                            } else {
                                if (Equip.equipImg[GameData.equipIndexInBag[equipIndexInBag][i] - 1] != null) {
                                    g.drawImage(Equip.equipImg[GameData.equipIndexInBag[equipIndexInBag][i] - 1], 55,
                                            (i + 1) * up_r_d_space + 35, 20);
                                }
                                g.setColor(0x000000);

                                g.drawString(Equip.equipLib[GameData.equipIndexInBag[equipIndexInBag][i] - 1],
                                        75, (i + 1) * up_r_d_space + 35, 20);
                            }
                        } else {
                            if (Equip.equipImg[GameData.equipIndexInBag[equipIndexInBag][i] - 1] != null) {
                                g.drawImage(Equip.equipImg[GameData.equipIndexInBag[equipIndexInBag][i] - 1], 55,
                                        (i - scrollNum) * up_r_d_space + 35, 20);
                            }
                            g.setColor(0x000000);

                            g.drawString(Equip.equipLib[GameData.equipIndexInBag[equipIndexInBag][i] - 1],
                                    75, (i - scrollNum) * up_r_d_space + 35, 20);
                        }

                    }

                    MyTools.drawScrollBar(g, 158, 35, 8, up_r_d_space * 3 - 4,
                            0x969A9A, 0xF5B550, 0x737676, (dipNum * 100)
                            / (GameData.equipIndexInBag[equipIndexInBag].length + 1),
                            (((1 + scrollNum) * 100)
                            / ((GameData.equipIndexInBag[equipIndexInBag].length
                            + 1) - dipNum)), (byte) 1);

                } else {

                    for (int i = -1; i < GameData.equipIndexInBag[equipIndexInBag].length; i++) {

                        if (i == firstequipPos) {
                            g.setColor(0xffffff);
                            g.fillRect(50, (i + 1) * up_r_d_space + 34, 106,
                                    iconRadio);
                            g.drawRect(50, (i + 1) * up_r_d_space + 34, 106,
                                    iconRadio);

                        }
                        if (i == -1) {
                            g.setColor(0xff0000);
                            g.drawString("卸下装备", 98, 35, 17);

                        } else {
                            if (Equip.equipImg[GameData.equipIndexInBag[equipIndexInBag][i] - 1] != null) {
                                g.drawImage(Equip.equipImg[GameData.equipIndexInBag[equipIndexInBag][i] - 1], 55,
                                        (i + 1) * up_r_d_space + 35, 20);
                            }
                            g.setColor(0x000000);

                            g.drawString(Equip.equipLib[GameData.equipIndexInBag[equipIndexInBag][i] - 1],
                                    75, (i + 1) * up_r_d_space + 35, 20);
                        }

                    }

                    g.setColor(0x969A9A);
                    g.fillRect(158, 35, 8, up_r_d_space * 3 - 4);
                    g.setColor(0x737676);
                    g.drawRect(158, 35, 8, up_r_d_space * 3 - 4);
                    g.setColor(0xF5B550);
                    g.fillRect(159, 36, 6, up_r_d_space * 3 - 4 - 2);
                    g.drawRect(159, 36, 6, up_r_d_space * 3 - 4 - 2);
                }
            }

        }
        g.setColor(0xffffff);
        switch (this.viewTag) {
            case 8:
                if (curBuyOkInfotext != null) {
                    curBuyOkInfotext.clear();
                } else {
                    curBuyOkInfotext = new ColorfulText();
                }
                String note = null;
                if (role.equip[this.equipIndex] != null) {
                    if (!getInfo) {
                        info = Equip.getEquipInfo(role.equip[this.equipIndex]);
                        getInfo = true;
                    }

                    for (int i = 0; i < info.length; i++) {
                        curBuyOkInfotext.addText(info[i], screenSizeW - 32, null, Equip.equipColor[i]);
                    }
                } else {
                    // An empty slot shows the slot's name instead of item details; slots 5 and 6
                    // both read as ring.
                    switch (this.equipIndex) {
                        case 0: {
                            note = "武器";
                        }
                        break;
                        case 1: {
                            note = "帽子";
                        }
                        break;
                        case 2: {
                            note = "衣服";
                        }
                        break;
                        case 3: {
                            note = "鞋子";
                        }
                        break;
                        case 4: {
                            note = "项链";
                        }
                        break;
                        case 5: {
                            note = "戒指";
                        }
                        break;
                        case 6: {
                            note = "戒指";
                        }
                        break;
                        default:
                            break;
                    }
                    curBuyOkInfotext.addText(note, screenSizeW - 32, null, 0xF2073E);
                }
                curBuyOkInfotext.setPos(
                        16,
                        (up_r_d_space * 3 + 28 + (screenSizeH - 26
                        - (up_r_d_space * 3 + 28) - 60) / 2),
                        screenSizeW - 32,
                        60, 60 / Tools.FONT_ROW_SPACE);
                curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, cutIndex, true, false);
                break;
            case 9:
                if (curBuyOkInfotext != null) {
                    curBuyOkInfotext.clear();
                } else {
                    curBuyOkInfotext = new ColorfulText();
                }
                if (equipReplaceChooseIndex == -1) {
                    curBuyOkInfotext.addText("卸下装备", screenSizeW - 32, null, 0xF2073E);
                    if (role.equip[this.equipIndex] != null) {
                        if (!getInfo) {
                            info = Equip.getEquipInfo(role.equip[this.equipIndex]);
                            getInfo = true;
                        }
                        for (int i = 0; i < info.length; i++) {
                            curBuyOkInfotext.addText(info[i], screenSizeW - 32, null, Equip.equipColor[i]);
                        }
                    }
                } else {
                    int equipIndexInBag;
                    if (this.equipIndex == 6) {
                        equipIndexInBag = 5;
                    } else {
                        equipIndexInBag = this.equipIndex;
                    }
                    if (!getInfo) {
                        info = Equip.getEquipInfo(GameData.realEquipInBag[equipIndexInBag][equipReplaceChooseIndex]);
                        getInfo = true;
                    }
                    for (int i = 0; i < info.length; i++) {
                        curBuyOkInfotext.addText(info[i], screenSizeW - 32, null, Equip.equipColor[i]);
                    }
                }
                curBuyOkInfotext.setPos(
                        16,
                        (up_r_d_space * 3 + 28 + (screenSizeH - 26
                        - (up_r_d_space * 3 + 28) - 60) / 2),
                        screenSizeW - 32,
                        60, 60 / Tools.FONT_ROW_SPACE);
                curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, cutIndex, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Draws the task screen: a scrolling list of names, a detail page with the current stage note,
     * the stage count and the rewards, and the view/delete popups. The list holds (144 - row - 6)
     * / (row + 1) rows: with a 16 px row, 122 / 17 = 7.
     */
    private void drawTaskInfo(Graphics g) {
        if (curBuyOkInfotext != null) {
            curBuyOkInfotext.clear();
        } else {
            curBuyOkInfotext = new ColorfulText();
        }
        int tmpH = Tools.FONT_ROW_SPACE * 4 + 4;
        int heiht = 144 - Tools.FONT_ROW_SPACE - 6;
        dispTaskNum = (byte) (heiht / (Tools.FONT_ROW_SPACE + 1));

        if (taskType == 0) {
            if (taskState == 0) {
                g.setColor(0);
                g.drawString("主线任务", screenSizeW / 2, 27, 17);
                Tools.drawClipImg(g, zdjmjt, 5, 8, 0, screenSizeW / 2 - Tools.myFont.stringWidth("主线") - 8, 27 + Tools.FONT_ROW_SPACE / 2, 3, 0);
                Tools.drawClipImg(g, zdjmjt, 5, 8, 1, screenSizeW / 2 + Tools.myFont.stringWidth("主线") + 6, 27 + Tools.FONT_ROW_SPACE / 2, 3, 0);

                g.setColor(0xb9edf5);
                g.fillRect(10 + 2, Tools.FONT_ROW_SPACE + 27 + 3, screenSizeW - 24, heiht);


                if (taskNames != null) {
                    g.setColor(0);
                    for (int i = 0; i < dispTaskNum; i++) {
                        if (topDispTaskIndex + i < taskNames.length) {
                            if (i == taskIndex) {
                                Tools.drawFontWithShadow(g,
                                        taskNames[topDispTaskIndex + i],
                                        screenSizeW / 2,
                                        Tools.FONT_ROW_SPACE + 27 + 4 + (Tools.FONT_ROW_SPACE + 1) * i,
                                        0xff0000,
                                        0xffffff,
                                        Graphics.HCENTER | Graphics.TOP);
                            } else {
                                g.setColor(0);
                                g.drawString(taskNames[topDispTaskIndex + i],
                                        screenSizeW / 2,
                                        Tools.FONT_ROW_SPACE + 27 + 4 + (Tools.FONT_ROW_SPACE + 1) * i,
                                        17);
                            }
                        }
                    }

                    if (topDispTaskIndex > 0 && arrow != null) {
                        Tools.drawClipImg(g,
                                this.arrowImg,
                                10,
                                7,
                                0,
                                screenSizeW / 2,
                                Tools.FONT_ROW_SPACE + 27 + 4 - shock,
                                Graphics.BOTTOM | Graphics.HCENTER, 0);
                    }
                    if (taskNames.length > dispTaskNum) {
                        if (topDispTaskIndex + taskIndex < taskNames.length - 1) {
                            Tools.drawClipImg(g,
                                    this.arrowImg,
                                    10,
                                    7,
                                    1,
                                    screenSizeW / 2,
                                    Tools.FONT_ROW_SPACE + 27 + 3 + heiht + shock,
                                    Graphics.HCENTER | Graphics.TOP, 0);
                        }
                    }
                }
                /*余下的显示查看*/
                g.setColor(0x0869AA);
                g.drawString("查看详细", screenSizeW / 2, screenSizeH - 24, Graphics.HCENTER | Graphics.TOP);
            } else if (taskState == 1) {
                g.setColor(0);
                g.drawString("任务说明", screenSizeW / 2, 27, 17);

                g.setColor(0xb9edf5);
                g.fillRect(10 + 2, Tools.FONT_ROW_SPACE + 27 + 3, screenSizeW - 24, tmpH);

                int zxNum = 0;
                // The detail page finds the task by name, then reads the note and reward of stage
                // finishNumber - 1.
                for (int i = 0; i < GameData.taskShortArr.length; i++) {
                    if (GameData.teamTask[i].name.equals(taskNames[taskIndex + topDispTaskIndex])) {
                        zxNum = i;
                        break;
                    }
                }
                curBuyOkInfotext.addText(GameData.teamTask[zxNum].tasknote[GameData.teamTask[zxNum].finishNumber - 1], screenSizeW - 32, null, 0x000000);
                curBuyOkInfotext.addText("完成阶段: " + GameData.teamTask[zxNum].finishNumber + "/" +  GameData.teamTask[zxNum].phase, screenSizeW - 32, null, 0xf2073e);
                curBuyOkInfotext.setPos(10 + 6, Tools.FONT_ROW_SPACE + 27 + 5, screenSizeW - 32, tmpH, tmpH / Tools.FONT_ROW_SPACE);
                curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, (short) cutIndex, true, false);

                int[] tmp = null;
                g.setColor(0);
                g.drawString("奖励: ", 10 + 6, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4, Graphics.TOP | Graphics.LEFT);
                // Rewards are "type,value" pairs joined by "$": type 1 item, 2 equipment, 3 money,
                // 4 pet, 5 exp. "3,500$1,4" prints 500 money on the first line and item 4 on the
                // next; null or "-1" prints question marks.
                if (GameData.teamTask[zxNum].Prizes[GameData.teamTask[zxNum].finishNumber - 1] == null || GameData.teamTask[zxNum].Prizes[GameData.teamTask[zxNum].finishNumber - 1].equals("-1")) {
                    g.drawString("???", Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4, Graphics.TOP | Graphics.LEFT);
                } else {
                    String[] tempStr = Tools.splitStr(GameData.teamTask[zxNum].Prizes[GameData.teamTask[zxNum].finishNumber - 1], "$");
                    for(int i = 0, recordNum = 0; tempStr != null && i < tempStr.length; i ++, recordNum ++) {
                        tmp = Tools.splitStrToIntArr(tempStr[i], ",");
                        if (tmp[0] == 1) {//爆道具
                            if (GameData.itemImg == null) {
                                GameData.initItemImg();
                            }
                            if (GameData.itemImg[tmp[1] - 1] != null) {
                                g.drawImage(GameData.itemImg[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                                g.drawString(GameData.itemLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16 + 18, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            } else {
                                g.drawString(GameData.itemLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            }
                        } else if (tmp[0] == 2) {//装备
                            if (Equip.equipImg == null) {
                                Equip.initEquipImg();
                            }
                            if (Equip.equipImg[tmp[1] - 1] != null) {
                                g.drawImage(Equip.equipImg[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                                g.drawString(Equip.equipLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16 + 18, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            } else {
                                g.drawString(Equip.equipLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            }
                        } else if (tmp[0] == 3) {//金钱
                            g.drawString("金钱 " + tmp[1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                        } else if (tmp[0] == 4) {//宠物
                            g.drawString("宠物 " + "???", Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                        } else if (tmp[0] == 5) {//经验
                            g.drawString("经验 " + tmp[1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                }
                g.setColor(0x0869AA);
                g.drawString("任意键退出", screenSizeW / 2, screenSizeH - 24, Graphics.HCENTER | Graphics.TOP);
            }
        } else if (taskType == 1) {
            if (taskState == 1) {
                g.setColor(0);
                g.drawString("任务说明", screenSizeW / 2, 27, 17);

                g.setColor(0xb9edf5);
                g.fillRect(10 + 2, Tools.FONT_ROW_SPACE + 27 + 3, screenSizeW - 24, tmpH);

                int zxNum = 0;
                for (int i = 0; i < GameData.taskShortArr.length; i++) {
                    if (GameData.teamTask[i].name.equals(taskNames[taskIndex + topDispTaskIndex])) {
                        zxNum = i;
                        break;
                    }
                }
                curBuyOkInfotext.addText(GameData.teamTask[zxNum].tasknote[GameData.teamTask[zxNum].finishNumber - 1], screenSizeW - 32, null, 0x000000);
                curBuyOkInfotext.addText("完成阶段: " + GameData.teamTask[zxNum].finishNumber + "/" +  GameData.teamTask[zxNum].phase, screenSizeW - 32, null, 0xf2073e);
                curBuyOkInfotext.setPos(10 + 6, Tools.FONT_ROW_SPACE + 27 + 5, screenSizeW - 32, tmpH, tmpH / Tools.FONT_ROW_SPACE);
                curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, (short) cutIndex, true, false);

                int[] tmp = null;
                g.setColor(0);
                g.drawString("奖励: ", 10 + 6, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4, Graphics.TOP | Graphics.LEFT);
                if (GameData.teamTask[zxNum].Prizes[GameData.teamTask[zxNum].finishNumber - 1] == null || GameData.teamTask[zxNum].Prizes[GameData.teamTask[zxNum].finishNumber - 1].equals("-1")) {
                    g.drawString("???", Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4, Graphics.TOP | Graphics.LEFT);
                } else {
                    String[] tempStr = Tools.splitStr(GameData.teamTask[zxNum].Prizes[GameData.teamTask[zxNum].finishNumber - 1], "$");
                    for(int i = 0, recordNum = 0; tempStr != null && i < tempStr.length; i ++, recordNum ++) {
                        tmp = Tools.splitStrToIntArr(tempStr[i], ",");
                        if (tmp[0] == 1) {//爆道具
                            if (GameData.itemImg == null) {
                                GameData.initItemImg();
                            }
                            if (GameData.itemImg[tmp[1] - 1] != null) {
                                g.drawImage(GameData.itemImg[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                                g.drawString(GameData.itemLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16 + 18, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            } else {
                                g.drawString(GameData.itemLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            }
                        } else if (tmp[0] == 2) {//装备
                            if (Equip.equipImg == null) {
                                Equip.initEquipImg();
                            }
                            if (Equip.equipImg[tmp[1] - 1] != null) {
                                g.drawImage(Equip.equipImg[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                                g.drawString(Equip.equipLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16 + 18, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            } else {
                                g.drawString(Equip.equipLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            }
                        } else if (tmp[0] == 3) {//金钱
                            g.drawString("金钱 " + tmp[1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                        } else if (tmp[0] == 4) {//宠物
                            g.drawString("宠物 " + "???", Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                        } else if (tmp[0] == 5) {//经验
                            g.drawString("经验 " + tmp[1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                }
                g.setColor(0x0869AA);
                g.drawString("任意键退出", screenSizeW / 2, screenSizeH - 24, Graphics.HCENTER | Graphics.TOP);
            } else if (taskState == 0 || taskState == 2 || taskState == 3) {
                g.setColor(0);
                g.drawString("支线任务", screenSizeW / 2, 27, 17);
                Tools.drawClipImg(g, zdjmjt, 5, 8, 0, screenSizeW / 2 - Tools.myFont.stringWidth("支线") - 8, 27 + Tools.FONT_ROW_SPACE / 2, 3, 0);
                Tools.drawClipImg(g, zdjmjt, 5, 8, 1, screenSizeW / 2 + Tools.myFont.stringWidth("支线") + 6, 27 + Tools.FONT_ROW_SPACE / 2, 3, 0);

                g.setColor(0xb9edf5);
                g.fillRect(10 + 2, Tools.FONT_ROW_SPACE + 27 + 3, screenSizeW - 24, heiht);

                if (taskNames != null) {
                    for (int i = 0; i < dispTaskNum; i++) {
                        if (topDispTaskIndex + i < taskNames.length) {
                            if (i == taskIndex) {
                                Tools.drawFontWithShadow(g,
                                        taskNames[topDispTaskIndex + i],
                                        screenSizeW / 2,
                                        Tools.FONT_ROW_SPACE + 27 + 4 + (Tools.FONT_ROW_SPACE + 1) * i,
                                        0xff0000,
                                        0xffffff,
                                        Graphics.HCENTER | Graphics.TOP);
                            } else {
                                g.setColor(0);
                                g.drawString(taskNames[topDispTaskIndex + i],
                                        screenSizeW / 2,
                                        Tools.FONT_ROW_SPACE + 27 + 4 + (Tools.FONT_ROW_SPACE + 1) * i,
                                        17);
                            }
                        }
                    }

                    if (topDispTaskIndex > 0 && arrow != null) {
                        Tools.drawClipImg(g,
                                this.arrowImg,
                                10,
                                7,
                                0,
                                screenSizeW / 2,
                                Tools.FONT_ROW_SPACE + 27 + 4 - shock,
                                Graphics.BOTTOM | Graphics.HCENTER, 0);
                    }
                    if (taskNames.length > dispTaskNum) {
                        if (topDispTaskIndex + taskIndex < taskNames.length - 1) {
                            Tools.drawClipImg(g,
                                    this.arrowImg,
                                    10,
                                    7,
                                    1,
                                    screenSizeW / 2,
                                    Tools.FONT_ROW_SPACE + 27 + 3 + heiht + shock,
                                    Graphics.HCENTER | Graphics.TOP, 0);
                        }
                    }
                }
                /*余下的显示查看*/
                g.setColor(0x0869AA);
                g.drawString("查看详细", screenSizeW / 2, screenSizeH - 24, Graphics.HCENTER | Graphics.TOP);
                /*删除确定框显示*/
                if (taskState == 2) {
                    // Popups are centred in the list area around half of heiht, and are two rows
                    // plus 13 px tall.
                    int tmpY = Tools.FONT_ROW_SPACE + 27 + 3 + heiht / 2 - (2 * Tools.FONT_ROW_SPACE + 13) / 2;
                    g.setColor(0x21AEF7);
                    g.fillRect(56, tmpY, 64, 2 * Tools.FONT_ROW_SPACE + 13);
                    g.setColor(0x0869AA);
                    g.drawRect(56, tmpY, 64, 2 * Tools.FONT_ROW_SPACE + 13);
                    g.setColor(0x21AEF7);
                    g.fillRect(57, tmpY + 1, 64 - 2, 2 * Tools.FONT_ROW_SPACE + 11);
                    g.setColor(0xB6DAF6);
                    g.drawRect(57, tmpY + 1, 64 - 2, 2 * Tools.FONT_ROW_SPACE + 11);

                    String[] tmpStr = new String[]{"查看", "删除"};
                    for (int i = 0; i < tmpStr.length; i++) {
                        if (delIndex == i) {
                            Tools.drawFontWithShadow(g,
                                    tmpStr[i],
                                    screenSizeW / 2,
                                    tmpY + 4 + (Tools.FONT_ROW_SPACE + 5) * i,
                                    0xff0000,
                                    0xffffff,
                                    Graphics.HCENTER | Graphics.TOP);
                        } else {
                            int tmpCorol = 0;
                            if (canDel <= 0) {
                                tmpCorol = 0x83898E;
                            }
                            g.setColor(tmpCorol);
                            g.drawString(tmpStr[i], screenSizeW / 2, tmpY + 4 + (Tools.FONT_ROW_SPACE + 5) * i, 17);
                        }
                    }
                } else if (taskState == 3) {
                    int tmpY = Tools.FONT_ROW_SPACE + 27 + 3 + heiht / 2 - (2 * Tools.FONT_ROW_SPACE + 13) / 2;
                    g.setColor(0x21AEF7);
                    g.fillRect(36, tmpY, 104, 2 * Tools.FONT_ROW_SPACE + 13);
                    g.setColor(0x0869AA);
                    g.drawRect(36, tmpY, 104, 2 * Tools.FONT_ROW_SPACE + 13);
                    g.setColor(0x21AEF7);
                    g.fillRect(37, tmpY + 1, 104 - 2, 2 * Tools.FONT_ROW_SPACE + 11);
                    g.setColor(0xB6DAF6);
                    g.drawRect(37, tmpY + 1, 104 - 2, 2 * Tools.FONT_ROW_SPACE + 11);

                    g.setColor(0);
                    g.drawString("确定删除?", screenSizeW / 2, tmpY + 4, 17);

                    if (delIndex == 1) {
                        Tools.drawFontWithShadow(g,
                                "是",
                                screenSizeW / 2 - Tools.FONT_ROW_SPACE / 2,
                                tmpY + 4 + Tools.FONT_ROW_SPACE + 5,
                                0xff0000,
                                0xffffff,
                                Graphics.TOP | Graphics.RIGHT);

                        g.setColor(0);
                        g.drawString("否", screenSizeW / 2 + Tools.FONT_ROW_SPACE / 2, tmpY + 4 + Tools.FONT_ROW_SPACE + 5, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawString("是", screenSizeW / 2 - Tools.FONT_ROW_SPACE / 2, tmpY + 4 + Tools.FONT_ROW_SPACE + 5, Graphics.TOP | Graphics.RIGHT);

                        Tools.drawFontWithShadow(g,
                                "否",
                                screenSizeW / 2 + Tools.FONT_ROW_SPACE / 2,
                                tmpY + 4 + Tools.FONT_ROW_SPACE + 5,
                                0xff0000,
                                0xffffff,
                                Graphics.TOP | Graphics.LEFT);
                    }

                }
            }
        }
    }

    /**
     * Draws the inlay screen: the chosen equipment and material, a scrolling list of stones from
     * inlayArr with the held count, and a note or result text. The totalOther field is reused for
     * the stone count here; init for the bag screen recomputes it with countTotal. When there is
     * neither a result, a chosen material, nor equipment with stones, it explains what is missing
     * instead.
     */
    private void drawxianqianEquip(Graphics g)
    {
    	int tmpStr;
        byte font_h =  (byte)(Tools.FONT_ROW_SPACE+2);
        byte font_h2 = (byte)(Tools.FONT_ROW_SPACE+4);
        totalOther =0;
        if(GameData.teamItems!=null)
        {
          if(inlayArr==null)
          totalOther = 0;
          else
          totalOther = (short) inlayArr.length;
       }
        
       
       if(updateWeaponState == 1 || chooseStuff1 != 0 || (updateEquip!=null && totalOther>0))       
       { 
        	if(weaponWords == null)
        		weaponWords = Pool.getImageFromPool("/tp/weaponWords.gf");
            if(weaponWords != null)
            {     Tools.drawClipImg(g, weaponWords, 25, 13, 0, 25, 25, 20, Sprite.TRANS_NONE);
                Tools.drawClipImg(g, weaponWords, 25, 13, 2, 25, 43, 20, Sprite.TRANS_NONE);
            }

           
           for(int i=0;i<3;i++)
           {
               g.setColor(0x9CCAED);
               g.fillRect(23, 65 + i*font_h2, 118, font_h);
               g.drawRect(23, 65 + i*font_h2, 118, font_h);
           }
        
    	
	        if(updateEquip!=null)
	        {
	         int color = updateEquip.wordsColor;
	           g.setColor(color);
	           g.drawImage(Equip.equipImg[updateEquip.id-1], 62, 25, 20);
	           g.drawString(Equip.equipLib[updateEquip.id-1], 78, 23, 20);
	           }
	
	            if(totalOther>0)
	            {
	                for(int i =0;i<showNumber;i++)
	                {
	                    if(firstStonePos+i<totalOther)
	                    {
	                        int temp =-1;
	                        // The held count comes from the teamItems row with the same id; the
	                        // stone's name is looked up by its table position.
	                        for(int j =0;j<GameData.teamItems.length;j++)
	                        {
	                            if( GameData.teamItems[j][0]==inlayArr[firstStonePos+i])
	                            {
	                                temp = j;
	                                break;
	                            }
	                        }
	
	                        int stoneSite = GameData.getItemSite(inlayArr[firstStonePos+i]);
	                        if(i == stoneChooseIndex)
	                        {
	                            Tools.drawFontWithShadow(g, GameData.itemLib[stoneSite] +" X"+GameData.teamItems[temp][1], 30, 66+i*font_h2, 0xff0000, 0xffffff, 20);
	                        }else
	                        {
	                            g.setColor(0x803320);
	                            g.drawString(GameData.itemLib[stoneSite] +" X"+GameData.teamItems[temp][1], 30, 66+i*font_h2, 20);
	
	                        }
	
	
	                     }
	
	                    if(totalOther>showNumber)
	                    {
	                        MyTools.drawScrollBar(g, 143, 66, 10, font_h2*3-4, 0x969a9a,
	                                0xf5b550, 0x737676, showNumber*100/totalOther, firstStonePos*100/(totalOther-showNumber), 1);
	                    }
	                }
	            }
	
	
	             if(chooseStuff1>0)
	             {
	             	    g.setColor(0x2d3e5d);
	                   if(GameData.itemImg[chooseStuff1-1]!=null)
	                       g.drawImage(GameData.itemImg[chooseStuff1-1], 62, 43, 20);
	
	                   g.drawString(GameData.itemLib[chooseStuff1-1], 78, 41, 20);
	                     g.setColor(0x0869aa);
	                     if(updateWeaponState == 0)
	                          g.drawString("可以进行镶嵌", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);
	                     else if(updateWeaponState == 1)
	                          g.drawString("任意键退出", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);
	             }
	             else
	             {
	              g.setColor(0x0869aa);
	                 g.drawString("选择材料", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);
	             }
	
	
	             g.setColor(0x86bde7);
	             // The note box fills what is left of 106 px after the three list rows: with a 20
	             // px pitch, 106 - 60 - 4 = 42 px.
	             int size  = (106-font_h2*3-4);
	             g.fillRect(13, font_h2*3+67, 150, size);
	              g.drawRect(13, font_h2*3+67, 150, size);
	
	         switch(updateWeaponState)
	         {
	             case 0:
	                 if( totalOther>0)
	                 {
	                     int stoneSite = GameData.getItemSite(inlayArr[(stoneChooseIndex+firstStonePos)]);
	                     StringBuffer notestr= new StringBuffer();
	                     notestr.append( GameData.itemNote[stoneSite]);
	                     noteArr =Tools.splitStringByWidth(notestr.toString(), screenSizeW-30);
	                     scrollNote_UpAndDown(g, noteArr, 15, font_h2*3+68, screenSizeW-30, 30,size/ Tools.FONT_ROW_SPACE,  0x6d2f07);
	                     noteArr = null;
	                 }
	
	                 break;
	             case 1:
	                     StringBuffer notestr = new StringBuffer();
	                     // -2 means the inlay slots are full, -1 missing material or equipment, 0
	                     // the equipment already carries a skill, 1 success.
	                     switch(updateResult[0])
	                     {
	                         case -2://-2代表宝石镶嵌已满
	                             notestr.append("镶嵌次数已满");
	                             break;
	                         case -1:
	                             notestr.append("材料不足或没选择融合装备");
	                             break;
	                         case 0:
	                             notestr.append("不成功，每件装备只能有一个技能");
	                             break;
	                         case 1:
	                             notestr.append("恭喜，融合成功！");
	                             break;
	                     }
	                     noteArr =Tools.splitStringByWidth(notestr.toString(), screenSizeW-30);
	                     scrollNote_UpAndDown(g, noteArr, 15, font_h2*3+68, screenSizeW-30, 30,size/ Tools.FONT_ROW_SPACE,  0xff0000);
	                     noteArr = null;
	                     break;
	         }
       }else
       {
       
            StringBuffer returnNoteStr = new StringBuffer();
            if(updateEquip==null)
                returnNoteStr.append("没有可镶嵌的装备");
            if(totalOther==0)
            {
                tmpStr = returnNoteStr.length();
                if(tmpStr>0)
                    returnNoteStr.append(",也");
                returnNoteStr.append("没有可镶嵌的材料");
            }
           returnNoteStr.append(",不能进行融合操作！");
           
            g.setColor(0xdb5318);
            String []  returnNoteStrArr =Tools.splitStringByWidth(returnNoteStr.toString(),screenSizeW-50);
            for(int i=0;i<returnNoteStrArr.length;i++)
                g.drawString(returnNoteStrArr[i], 25, screenSizeH/4 + i*Tools.FONT_ROW_SPACE, 20);
            return;
        }
                    
    }


    /**
     * Draws the fetch list from GameData.mailPetIds. Each row finds its pet in GameData.mypetdatas
     * by the unique id in mailOnlyId at the same position. View 22 is choosing, 23 the
     * confirmation and 24 the message; view 24 is drawn even when the list is empty.
     */
    private void drawFethPet(Graphics g) {
        int tmpIndex;
        int statusX = 19;
        int statusY = 28+5;
        if(GameData.mailPetIds==null&&viewTag!=24) {
            StringBuffer returnNoteStr = new StringBuffer();
            returnNoteStr.append("没有可取的宠物");
            g.setColor(0xdb5318);
            String []  returnNoteStrArr =Tools.splitStringByWidth(returnNoteStr.toString(),screenSizeW-30);
            for(int i=0;i<returnNoteStrArr.length;i++)
                g.drawString(returnNoteStrArr[i], screenSizeW/2, 30+i*Tools.FONT_ROW_SPACE, Graphics.HCENTER|Graphics.TOP);
            g.setColor(0x0869aa);
            g.drawString("任意键退出", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);
            return;
        }


        if(viewTag ==22  || viewTag ==24||viewTag==23){//选择宠物
            for(int i =0;i<3;i++){
                g.setColor(0x86bde7);
                g.fillRect(statusX,statusY+i*43, 138, 40);
                g.drawRect(statusX,statusY+i*43, 138, 40);
            }

            if(GameData.mailPetIds!=null)
            {
                for(int i=0;i<rowPet;i++){
                    if(fyIndex+i<GameData.mailPetIds.length){//如果宠物id存在，则画出其id的对应宠物信息
                        if(i==petIndex){
                            g.setColor(0xffffff);
                            g.fillRect(statusX,statusY+petIndex*43, 138,40);
                            g.drawRect(statusX,statusY+petIndex*43, 138,40);
                        }
                        tmpIndex=-1;
                        for(int j=0;GameData.mypetdatas!=null&&j<GameData.mypetdatas.length;j++){//如果宠物唯一id和领取状态集合中的唯一id一致，则获取该宠物在已有宠物集合中的位置
                            if(GameData.mypetdatas[j].onlyId ==GameData.mailOnlyId[fyIndex+i]){
                                tmpIndex=j;
                                break;
                            }
                        }
                        g.setColor(0x05498d);
                        g.drawString(GameData.mypetdatas[tmpIndex].petName, statusX+2,statusY+2+i*43, Graphics.TOP| Graphics.LEFT);
                        boolean haveTwo=false;
                        for(int j=0;j<GameData.mypetdatas[tmpIndex].petStutas.length;j++){
                            if(GameData.mypetdatas[tmpIndex].petStutas[j]>0){
                                if(!haveTwo){
                                    Tools.drawClipImg(g,fire,14, 14, j, statusX+2+Tools.myFont.stringWidth("宠")*4+5, statusY+2+i*43, Graphics.TOP| Graphics.LEFT, 0);
                                    Tools.drawNumberImage(g,GameData.mypetdatas[tmpIndex].petStutas[j],statusX+2+Tools.myFont.stringWidth("宠")*4+5+fire.getWidth()/4+2, statusY+2+i*43, maxnumbers, 7, 11, Graphics.TOP| Graphics.LEFT);
                                    haveTwo=true;
                                }else{
                                    Tools.drawClipImg(g,fire,14, 14, j, statusX+2+Tools.myFont.stringWidth("宠")*4+5+fire.getWidth()/4+2+7+3, statusY+2+i*43, Graphics.TOP| Graphics.LEFT, 0);
                                    Tools.drawNumberImage(g,GameData.mypetdatas[tmpIndex].petStutas[j],statusX+2+Tools.myFont.stringWidth("宠")*4+5+fire.getWidth()/4+2+7+3+fire.getWidth()/4+2, statusY+2+i*43, maxnumbers, 7, 11, Graphics.TOP| Graphics.LEFT);
                                }
                            }
                        }

                        g.drawImage(lv, statusX+2, statusY+2+Tools.FONT_ROW_SPACE+1+i*43, Graphics.TOP | Graphics.LEFT);
                        Tools.drawNumberImage(g,GameData.mypetdatas[tmpIndex].myPetData[0],statusX+2+ lv.getWidth()+5, statusY+2+Tools.FONT_ROW_SPACE+1+i*43, maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                        Tools.drawClipImg(g, jmtp, 24, 11, 0, statusX+2+lv.getWidth()+5+24, statusY+2+Tools.FONT_ROW_SPACE+1+i*43, Graphics.TOP|Graphics.LEFT, 0);
                        Tools.drawNumberImage(g,GameData.mypetdatas[tmpIndex].myPetData[1],statusX+lv.getWidth()+5+72+1, statusY+2+Tools.FONT_ROW_SPACE+2+i*43, minnumbers, 7, 10, Graphics.TOP | Graphics.RIGHT);
                        g.drawRegion(minnumbers, 70, 0, 5, 10, Sprite.TRANS_NONE, statusX+2+lv.getWidth()+5+72+2, statusY+2+Tools.FONT_ROW_SPACE+2+i*43, Graphics.TOP|Graphics.LEFT);
                        Tools.drawNumberImage(g,GameData.mypetdatas[tmpIndex].myPetData[2],statusX+2+lv.getWidth()+5+72+2+9, statusY+2+Tools.FONT_ROW_SPACE+2+i*43, minnumbers, 7, 10, Graphics.TOP | Graphics.LEFT);

                    }
                }
            }
            if(viewTag==22)
            {
                if(GameData.mailPetIds!=null){
                    if(fyIndex>0)
                        Tools.drawClipImg(g, arrowImg, 10, 7, 0, screenSizeW/2, statusY-4-shock, 33, 0);
                    if(petIndex+fyIndex<GameData.mailPetIds.length-1)
                        Tools.drawClipImg(g, arrowImg, 10, 7, 1, screenSizeW/2, statusY+129+shock, 17, 0);

                    MyTools.drawAngle(g, statusX-3, statusY-5+petIndex*43, 138,40, true);
                }
                   g.setColor(0x0869aa);
                g.drawString("上下键选择宠物", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);

            }

            if(viewTag==24)
            {
                drawRdRect(g, 20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE*3+14);
                g.setColor(0x0);
                String[] tmpStr = Tools.splitStringByWidth(messageNote, screenSizeW - 50);
                for(int i=0;i<tmpStr.length;i++)
                    g.drawString(tmpStr[i], screenSizeW/2,  64+Tools.FONT_ROW_SPACE*i,  Graphics.HCENTER|Graphics.TOP);
                g.setColor(0xff0000);
                g.drawString("任意键退出", screenSizeW/2,  64+Tools.FONT_ROW_SPACE*2,  Graphics.HCENTER|Graphics.TOP);
            }   else if(viewTag == 23){
                int tmpNum = 0;
                for(int j=0;(GameData.mypetdatas != null) && (j<GameData.mypetdatas.length);j++){
                    if(GameData.mypetdatas[j].onlyId == GameData.mailOnlyId[petIndex+fyIndex]){
                        tmpNum = j;
                        break;
                    }
                }

                drawRdRect(g, 20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE*3+14);
                g.setColor(0x0);
                g.drawString("是否取出宠物?", screenSizeW/2,  64,  Graphics.HCENTER|Graphics.TOP);
                if(Config.model.equals("E2")||Config.model.equals("E398")||Config.model.equals("L6")||Config.model.equals("L7") ||Config.model.equals("K1")||Config.model.equals("V8")){
                    g.drawString("否", 28,  64+Tools.FONT_ROW_SPACE*2,  Graphics.LEFT|Graphics.TOP);
                    g.drawString("是", screenSizeW-28,  64+Tools.FONT_ROW_SPACE*2,  Graphics.RIGHT|Graphics.TOP);
                }else{
                    g.drawString("是", 28,  64+Tools.FONT_ROW_SPACE*2,  Graphics.LEFT|Graphics.TOP);
                    g.drawString("否", screenSizeW-28,  64+Tools.FONT_ROW_SPACE*2,  Graphics.RIGHT|Graphics.TOP);
                }
                g.setColor(0xff0000);
                Tools.drawFontWithShadow(g, GameData.mypetdatas[tmpNum].petName, screenSizeW/2,  64+Tools.FONT_ROW_SPACE, 0xff0000,0xfff260, Graphics.HCENTER|Graphics.TOP);
            }


        }

    }

    /**
     * Draws the deposit list from the given pets: view 19 choosing, 20 the confirmation, 21 the
     * result message. With no pets it shows an explanation, except in view 21 so the message stays
     * visible.
     */
    private void drawMailPet(Graphics g, PetData[] pet) {
        if ((pet == null) && viewTag != 21) {
            StringBuffer returnNoteStr = new StringBuffer();
            returnNoteStr.append("没有可寄存的宠物");
            g.setColor(0xdb5318);
            String[] returnNoteStrArr = Tools.splitStringByWidth(returnNoteStr.toString(), screenSizeW - 30);
            for (int i = 0; i < returnNoteStrArr.length; i++) {
                g.drawString(returnNoteStrArr[i], screenSizeW / 2, 30 + i * Tools.FONT_ROW_SPACE, 17);
            }
            g.drawString("任意键退出", screenSizeW / 2, screenSizeH - 24, 17);

            return;
        }
        int statusY = 33;
        int statusX = 27;
        if (viewTag == 19 || viewTag == 21 || viewTag == 20) {
            for (int i = 0; i < 3; i++) {
                g.setColor(0x86bde7);
                g.fillRect(statusX, statusY + i * 43, 138, 40);
                g.drawRect(statusX, statusY + i * 43, 138, 40);
            }
            if (pet != null) {
                for (int i = 0; i < rowPet; i++) {
                    if (fyIndex + i < pet.length) {
                        if (i == petIndex) {
                            g.setColor(0xffffff);
                            g.fillRect(statusX, statusY + petIndex * 43, 138, 40);
                            g.drawRect(statusX, statusY + petIndex * 43, 138, 40);
                        }
                        g.setColor(0x05498d);
                        g.drawString(pet[fyIndex + i].petName, (statusX + 2), statusY + 2 + i * 43,
                                Graphics.TOP | Graphics.LEFT);

                        boolean haveTwo = false;
                        for (int j = 0; j < pet[fyIndex + i].btBatAttrib.length; j++) {
                            if (pet[fyIndex + i].btBatAttrib[j] > 0) {
                                if (!haveTwo) {
                                    Tools.drawClipImg(g, fire, 14, 14, j, (statusX + 7 + Tools.myFont.stringWidth("宠") * 4), statusY + 2 + i * 43,
                                            Graphics.TOP | Graphics.LEFT, 0);
                                    Tools.drawNumberImage(g, (pet[fyIndex + i].btBatAttrib[j]),
                                            (statusX + 7 + Tools.myFont.stringWidth("宠") * 4 + 2 + fire.getWidth() / 4),
                                            statusY + 2 + i * 43,
                                            maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                                    haveTwo = true;
                                } else {
                                    Tools.drawClipImg(g, fire, 14, 14, j, (statusX + 7 + Tools.myFont.stringWidth("宠") * 4 + 2 + fire.getWidth() / 4 + 7 + 3),
                                            statusY + 2 + i * 43,
                                            Graphics.TOP | Graphics.LEFT, 0);

                                    Tools.drawNumberImage(g, (pet[fyIndex + i].btBatAttrib[j]),
                                            (statusX + 7 + Tools.myFont.stringWidth("宠") * 4 + 2 + fire.getWidth() / 4 + 7 + 3 + 2 + fire.getWidth() / 4),
                                            statusY + 2 + i * 43,
                                            maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                        }


                        //显示宠主等级
                        g.drawImage(lv, (statusX + 2), statusY + 2 + Tools.FONT_ROW_SPACE + 1 + i * 43,
                                Graphics.TOP | Graphics.LEFT);
                        Tools.drawNumberImage(g, pet[fyIndex + i].petStData[0], (statusX + 2 + lv.getWidth() + 5), statusY + 2 + Tools.FONT_ROW_SPACE + 1 + i * 43, maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                        Tools.drawClipImg(g, jmtp, 24, 11, 0, (statusX + 2 + lv.getWidth() + 5 + 24), statusY + 2 + Tools.FONT_ROW_SPACE + 1 + i * 43,
                                Graphics.TOP | Graphics.LEFT, 0);
                        Tools.drawNumberImage(g, pet[fyIndex + i].petStData[1], (statusX + lv.getWidth() + 5 + 72 + 1), statusY + 2 + Tools.FONT_ROW_SPACE + 2 + i * 43,
                                minnumbers, 7, 10, 24);
                        g.drawRegion(minnumbers, 70, 0, 5, 10, 0, (statusX + 2 + lv.getWidth() + 5 + 72 + 2), statusY + 2 + Tools.FONT_ROW_SPACE + 2 + i * 43,
                                Graphics.TOP | Graphics.LEFT);
                        Tools.drawNumberImage(g, pet[fyIndex + i].petStData[2], (statusX + 2 + lv.getWidth() + 5 + 72 + 2 + 9), statusY + 2 + Tools.FONT_ROW_SPACE + 2 + i * 43, minnumbers, 7, 10, Graphics.TOP | Graphics.LEFT);
                        if (czxx != null) {
                            if (pet[fyIndex + i].canBattle) {
                                //能出战
                                Tools.drawClipImg(g, czxx, 12, 22, 0, 12, statusY + 7 + i * 43, Graphics.TOP | Graphics.LEFT, 0);
                            } else {
                                Tools.drawClipImg(g, czxx, 12, 22, 1, 12, statusY + 7 + i * 43, Graphics.TOP | Graphics.LEFT, 0);
                            }
                        }
                    }
                }
            }

            if (viewTag == 19) {
                if (pet != null) {
                    if (fyIndex > 0) {
                        Tools.drawClipImg(g, arrowImg, 10, 7, 0, screenSizeW / 2, statusY
                                - 4 - shock, Graphics.HCENTER | Graphics.BOTTOM, 0);
                    }
                    if (petIndex + fyIndex < pet.length - 1) {
                        Tools.drawClipImg(g, arrowImg, 10, 7, 1, screenSizeW / 2, statusY
                                + 129 + shock, Graphics.HCENTER | Graphics.TOP, 0);
                    }

                    MyTools.drawAngle(g, statusX - 3, statusY - 5
                            + petIndex * 43, 138, 40, true);
                }

                g.setColor(0x0869aa);
                g.drawString("上下键选择宠物", screenSizeW / 2, screenSizeH - 24, 17);

                return;
            }
            if (viewTag == 21) {
                drawRdRect(g, 20, 57, screenSizeW - 40, (Tools.FONT_ROW_SPACE * 3 + 14));
                g.setColor(0);
                String[] tmpStr = Tools.splitStringByWidth(messageNote, screenSizeW - 50);
                for (int i = 0; i < tmpStr.length; i++) {
                    g.drawString(tmpStr[i], screenSizeW / 2, 60 + 4 + i * Tools.FONT_ROW_SPACE, 17);
                }
                g.setColor(0xff0000);
                g.drawString("任意键退出", screenSizeW / 2, 60 + 4 + 2 * Tools.FONT_ROW_SPACE, 17);
                return;
            }
            if (viewTag == 20) {
                drawRdRect(g, 20, 57, screenSizeW - 40, (Tools.FONT_ROW_SPACE * 3 + 14));
                g.setColor(0);
                if (Config.model.equals("E2") || Config.model.equals("E398") || Config.model.equals("L6")
                        || Config.model.equals("L7") || Config.model.equals("K1") || Config.model.equals("V8")) {
                    g.drawString("否", 28, 60 + 4 + 2 * Tools.FONT_ROW_SPACE, 20);
                    g.drawString("是", screenSizeW - 28, 60 + 4 + 2 * Tools.FONT_ROW_SPACE, 24);
                } else {
                    g.drawString("是", 28, 60 + 4 + 2 * Tools.FONT_ROW_SPACE, 20);
                    g.drawString("否", screenSizeW - 28, 60 + 4 + 2 * Tools.FONT_ROW_SPACE, 24);
                }
                if (petState == 1) {
                    g.drawString("是否查看宠物?", screenSizeW / 2, 60 + 4, 17);
                    Tools.drawFontWithShadow(g, "费用 888", screenSizeW / 2, 60 + 4 + Tools.FONT_ROW_SPACE, 0xff0000, 0xfff260, 17);
                } else {
                    g.drawString("是否寄存宠物?", screenSizeW / 2, 60 + 4, 17);
                    Tools.drawFontWithShadow(g, pet[petIndex + fyIndex].petName, screenSizeW / 2, 60 + 4 + Tools.FONT_ROW_SPACE, 0xff0000, 0xfff260, 17);
                }
            }
        }
    }

    //拆分装备
    private void drawcaifengEquip(Graphics g) {
        if (equipArrNeedUpdate == null) {
            StringBuffer returnNoteStr = new StringBuffer();
            if (equipArrNeedUpdate == null) {
                returnNoteStr.append("没有可拆卸装备");
            }
            returnNoteStr.append("，不能进行拆卸操作！");
            g.setColor(0xdb5318);
            String[] returnNoteStrArr = Tools.splitStringByWidth(returnNoteStr.toString(), screenSizeW - 16);
            for (int i = 0; i < returnNoteStrArr.length; i++) {
                g.drawString(returnNoteStrArr[i], 8, (screenSizeH / 4) + Tools.FONT_ROW_SPACE * i, 20);
            }
            if (Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1")
                    || Config.model.equals("E398") || Config.model.equals("V8") || Config.model.equals("E2")) {
                g.drawString("返回", 2, screenSizeH, (4 | 32));
            } else {
                g.drawString("返回", screenSizeW - 2, screenSizeH, (8 | 32));
            }
            return;
        }
        byte coumnum = 0;

        // Offsets depend on the screen width: narrow screens, exactly 240, and the 176 layout each
        // get their own set.
        if (screenSizeW < 176) {
            coumnum = 1;
            updateEquip1_X = -40;
            updateEquip1_Y = 0;

            updateEquip2_X = 0;
            updateEquip2_Y = 0;
            updateEquip3_X = 0;
            updateEquip3_Y = -20;
            updateEquip4_X = 0;
            updateEquip4_Y = (byte) (-12);
            g.setColor(0x885810);
            g.drawRect(0, 116 + updateEquip3_Y + 21, screenSizeW - 1, 25);

        } else if (screenSizeW >= 176) {
            coumnum = 2;
            drawBackGround(g);
            if (screenSizeW == 240) {
                updateEquip1_X = 20;
                updateEquip1_Y = 30;
                updateEquip2_X = 32;
                updateEquip2_Y = 50;
                updateEquip3_X = 32;
                updateEquip3_Y = 70;
                updateEquip4_X = 0;
                updateEquip4_Y = (byte) 90;
            } else {
                updateEquip1_X = -15;
                updateEquip1_Y = 0;

                updateEquip2_X = 0;
                updateEquip2_Y = 0;
                updateEquip3_X = 0;
                updateEquip3_Y = 0;
                updateEquip4_X = 0;
                updateEquip4_Y = 0;
            }
        }
        loadWordsRes();
        g.setColor(0);
        g.fillRect(2, 10, screenSizeW - 4, 20);


        // updateEquip1_Y is reassigned here and again below, replacing the width-dependent value set
        // above. The title row is therefore always at 10 + 25 + 10 = 45, and the slot row uses 40.
        updateEquip1_Y = 10;
        Tools.drawClipImg(g, weaponWords, 25, 13, 0, (short) (screenSizeW / 2), updateEquip1_Y + 25 + 10,
                17, 0);

        updateEquip1_Y = 40;
        Tools.drawFontWithShadow(g, "<", updateEquip1_X + 55, updateEquip1_Y - 3 + 40, 0xf7f6f3, 0xb44823, 17);
        Tools.drawFontWithShadow(g, ">", updateEquip1_X + 145, updateEquip1_Y - 3 + 40, 0xf7f6f3, 0xb44823, 17);

        for (int i = 0; i < 3; i++) {
            g.setColor(0x84554c);
            g.fillRect(updateEquip1_X + 68 + i * 26, updateEquip1_Y + 11 + 35, 16, 7);
        }

        g.setColor(0xff0000);
        // The frame is red while the player is choosing (opClass 1) and yellow once the choice is
        // made, with matching header text.
        if (opClass == 1) {
            switch (uEquipChooseIndex) {
                case 0:
                    g.drawRect(updateEquip1_X + 68 + 0, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
                case 1:
                    g.drawRect(updateEquip1_X + 68 + 26, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
                case 2:
                    g.drawRect(updateEquip1_X + 68 + 52, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
                case 3:
                    g.drawRect(updateEquip1_X + 68 + 78, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
            }

            g.setColor(0xffffff);
            g.drawString("按确定键选中拆卸装备", screenSizeW / 2, 11, 17);
        } else {
            g.setColor(0xfaf207);
            switch (uEquipChooseIndex) {
                case 0:
                    g.drawRect(updateEquip1_X + 68 + 0, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
                case 1:
                    g.drawRect(updateEquip1_X + 68 + 26, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
                case 2:
                    g.drawRect(updateEquip1_X + 68 + 52, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
                case 3:
                    g.drawRect(updateEquip1_X + 68 + 78, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
            }

            g.setColor(0xffffff);
            g.drawString("拆卸装备已选好", screenSizeW / 2, 11, 17);
        }
        for (int i = 0; i < 3; i++) {
            if (equipArrNeedUpdate != null) {
                if ((firstUEquipPos + i < equipArrNeedUpdate.length) && Equip.equipImg[equipArrNeedUpdate[firstUEquipPos + i].id - 1] != null)
                    g.drawImage(Equip.equipImg[equipArrNeedUpdate[firstUEquipPos + i].id - 1], updateEquip1_X + 10 + 68 + i * 26, updateEquip1_Y + 10 + 31, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        short noteBGWidth = (short) (screenSizeW - (updateEquip4_X + 13) * 2);
        // The note box exists only for widths 176..239 and 240; narrower screens draw no box
        // behind the note.
        if (screenSizeW >= 176 && screenSizeW < 240) {
            drawRectBG_Note(g, updateEquip4_X + 13, updateEquip4_Y + 130, noteBGWidth, Tools.FONT_ROW_SPACE * 2 + 6);
        }

        if (screenSizeW == 240) {
            drawRectBG_Note(g, updateEquip4_X + 13, updateEquip4_Y + 100, noteBGWidth, 80);
        }

        int color = 0xffffff;
        g.setColor(color);
        switch (updateWeaponState) {
            case 0://显示装备信息
                // Before a result, the note shows the first two info lines of the selected item in
                // its own word colour.
                switch (SceneCanvas.self.game.systemBoard.opClass) {
                    case 1:    //拆卸武器时使用
                        StringBuffer notestr = new StringBuffer();
                        if (equipArrNeedUpdate[firstUEquipPos + uEquipChooseIndex] != null) {
                            if (!getInfo) {
                                info = Equip.getEquipInfo(equipArrNeedUpdate[firstUEquipPos + uEquipChooseIndex]);
                                getInfo = true;
                            }
                            notestr.append(info[0]);
                            notestr.append(info[1]);
                            color = equipArrNeedUpdate[firstUEquipPos + uEquipChooseIndex].wordsColor;
                        }
                        noteArr = Tools.splitStringByWidth(notestr.toString(), noteBGWidth - 2);
                        scrollNote_UpAndDown(g, noteArr, updateEquip4_X + 17, updateEquip4_Y + 130 + 2, noteBGWidth - 2, 30, coumnum, color);
                        noteArr = null;
                        break;
                }
                break;

            case 1:
                StringBuffer notestr = new StringBuffer();
                switch (updateResult[0]) {
                    case -2:
                        notestr.append("此装备己拆卸完毕,请选择下一个");
                        break;
                    case -1:
                        notestr.append("没有可拆卸的装备");
                        break;
                    case 0:
                        notestr.append("拆卸失败，继续努力!");
                        break;
                    case 1:
                        notestr.append("恭喜，拆卸成功！");
                        break;
                }
                noteArr = Tools.splitStringByWidth(notestr.toString(), noteBGWidth - 2);
                scrollNote_UpAndDown(g, noteArr, updateEquip4_X + 17, updateEquip4_Y + 130 + 2, noteBGWidth - 2, 30, coumnum, color);
                noteArr = null;
                break;
        }
        if (screenSizeW >= 176) {
        }

        g.setColor(0xffffff);
        switch (updateWeaponState) {
            case 0://显示操作说明
                if (Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1")
                        || Config.model.equals("E398") || Config.model.equals("V8") || Config.model.equals("E2")) {
                    g.drawString("返回", 7, screenSizeH - 1, Graphics.LEFT | Graphics.BOTTOM);
                    g.drawString("拆卸", screenSizeW - 7, screenSizeH - 1, 8 | Graphics.BOTTOM);
                } else {
                    g.drawString("拆卸", 7, screenSizeH - 1, Graphics.LEFT | Graphics.BOTTOM);
                    g.drawString("返回", screenSizeW - 7, screenSizeH - 1, 8 | Graphics.BOTTOM);
                }
                break;
            case 1:
                if (Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1")
                        || Config.model.equals("E398") || Config.model.equals("V8") || Config.model.equals("E2")) {
                    g.drawString("返回", 7, screenSizeH - 1, Graphics.LEFT | Graphics.BOTTOM);
                } else {
                    g.drawString("返回", screenSizeW - 7, screenSizeH - 1, 8 | Graphics.BOTTOM);
                }
                break;
        }


    }
	
	/**
	 * Draws the refine screen: the chosen equipment at the top, a 3-row list of candidates from
	 * equipArrNeedUpdate and the info box. With no result, no chosen item and no candidates it
	 * shows only an explanation.
	 */
	private void drawUpdateEquip(Graphics g, int type){
		if (updateWeaponState != 1 && updateEquip == null && equipArrNeedUpdate == null) {
			StringBuffer returnNoteStr = new StringBuffer();
			if (equipArrNeedUpdate == null) {
				returnNoteStr.append("没有可精炼的装备");
			}
			returnNoteStr.append("，不能进行精炼操作！");
			g.setColor(0xdb5318);
			String[] returnNoteStrArr = Tools.splitStringByWidth(returnNoteStr.toString(), screenSizeW-50);	
			for (int i = 0; i < returnNoteStrArr.length; i++) {
				g.drawString(returnNoteStrArr[i], 25, screenSizeH/4 + Tools.FONT_ROW_SPACE*i, 20);
			}
			return;
		}
	    short noteBGWidth = 0;
	    byte coumnum = 0;
		if (screenSizeW < 176) {
		    coumnum = 1;
		    updateEquip1_X = 0;
		    updateEquip1_Y = -10;
		    updateEquip2_X = -10;
		    updateEquip2_Y = 0;
		    updateEquip3_X = -10;
		    updateEquip3_Y = -40;
		    updateEquip4_X = 7;
		    updateEquip4_Y = -20;
		    noteBGWidth = (short)(screenSizeW - 12);
		}else if (screenSizeW >= 176){
			coumnum = 2;			
			drawBackGround(g);
			updateEquip1_X = 10;
			updateEquip1_Y = 0;
			updateEquip2_X = 0;
			updateEquip2_Y = 0;
			updateEquip3_X = 0;
			updateEquip3_Y = -30;
			updateEquip4_X = 28;
			updateEquip4_Y = 0;
			noteBGWidth = (short)(screenSizeW - 54);		       
		}
		loadWordsRes();
		int color = 0xffffff;
		Tools.drawClipImg(g, weaponWords, 25, 13, 0, updateEquip1_X+15,updateEquip1_Y+30, 20, 0);
		byte fontH = (byte)(Tools.FONT_ROW_SPACE + 2);
		byte fontH1 = (byte)(Tools.FONT_ROW_SPACE + 4);
		for (int i = 0; i < 3; i++) {
			g.setColor(0x9CCAED);
			g.fillRect(23, 55 + i * fontH1, screenSizeW - 46, fontH);
			g.drawRect(23, 55 + i * fontH1, screenSizeW - 46, fontH);
		}
		
		if (opClass == 1) {
			g.setColor(0x56AFF2);
			g.fillRect(23, 55 + uEquipChooseIndex * fontH1, screenSizeW - 46, fontH);
			g.drawRect(23, 55 + uEquipChooseIndex * fontH1, screenSizeW - 46, fontH);
		    for (int i = 0; i < 3; i++) {
		    	if (equipArrNeedUpdate != null && firstUEquipPos + i < equipArrNeedUpdate.length) {
		    		if (Equip.equipImg[equipArrNeedUpdate[firstUEquipPos + i].id-1] != null) {
		    			g.drawImage(Equip.equipImg[equipArrNeedUpdate[firstUEquipPos + i].id-1], updateEquip2_X + 35, 56 + fontH1 * i, 20);
		    			color = equipArrNeedUpdate[firstUEquipPos + i].wordsColor;
		    			g.setColor(color);
						g.drawString(Equip.equipLib[equipArrNeedUpdate[firstUEquipPos + i].id - 1], screenSizeW/2, 56+ fontH1 * i, 17);
		    		}
		    	}
		    }
		}
		
		if (updateEquip != null) {
			color = updateEquip.wordsColor;
			g.setColor(color);
			g.drawImage(Equip.equipImg[updateEquip.id-1], 50+updateEquip1_X, updateEquip1_Y+30, 20);
			g.drawString(Equip.equipLib[updateEquip.id-1], 70+updateEquip1_X, updateEquip1_Y+28, 20);
		}
		
		if (updateWeaponState == 0) {
			if (updateEquip != null) {
				g.setColor(0x0869aa);
				g.drawString(" 左软键升级", screenSizeW/2, screenSizeH-24, 17);
			}else {
				g.setColor(0x0869aa);
				g.drawString("确定键选择", screenSizeW/2, screenSizeH-24, 17);
			}
		}else {
			g.setColor(0x0869aa);
			g.drawString("任意键返回", screenSizeW/2, screenSizeH-24, 17);
		}
		g.setColor(0x86bde7);
		// The info box takes what is left of 116 px after the three rows: with a 20 px pitch, 116
		// - 60 - 4 = 52 px, and its text rows are that height divided by the row height.
		int showAreaH = 116 - fontH1 * 3 - 4;
		g.fillRect(11+2, 57 + fontH1 * 3, 150, showAreaH);
		g.drawRect(11+2, 57 + fontH1 * 3, 150, showAreaH);
		g.setColor(color);
		switch(updateWeaponState){
		case 0:
			switch(SceneCanvas.self.game.systemBoard.opClass){
			case 1:
				if (curBuyOkInfotext != null) {
					curBuyOkInfotext.clear();
				}else {
					curBuyOkInfotext = new ColorfulText();
				}
				if (equipArrNeedUpdate != null && equipArrNeedUpdate[firstUEquipPos + uEquipChooseIndex] != null) {
					if (!getInfo) {
						info = Equip.getEquipInfo(equipArrNeedUpdate[firstUEquipPos + uEquipChooseIndex]);
					    getInfo = true;
					}
					for (int i = 0; i < info.length; i++) {
						curBuyOkInfotext.addText(info[i], screenSizeW-32, null, Equip.equipColor[i]);
					}
				}
			    curBuyOkInfotext.setPos(14+4, 58 + fontH1 * 3, screenSizeW-32, showAreaH, showAreaH/Tools.FONT_ROW_SPACE);
			    curBuyOkInfotext.drawColorTextNew(g,curBuyOkInfotext,cutIndex,true,false);
				break;
			default:
				break;
			}
			break;
		case 1:
			StringBuffer notestr = new StringBuffer();
			// 1 success, 0 failure, -1 already refined, -2 no refines left.
			switch(updateResult[0]){
			case 1:
				notestr.append("恭喜，精炼成功！");
				break;
			case 0://升级失败
				notestr.append("精炼失败，继续努力!");
				break;
			case -1://已精炼过
				notestr.append("装备已精炼过");
				break;
			case -2://精炼次数已满
				notestr.append("精炼次数已满");
				break;
			default:
				break;
			}
			noteArr = Tools.splitStringByWidth(notestr.toString(), noteBGWidth-2);
			scrollNote_UpAndDown(g, noteArr
					,updateEquip4_X
					,updateEquip4_Y+125,
					(noteBGWidth-2),
					30, coumnum, 0x6d2f07);
			noteArr = null;
			break;
		default:
			break;
		}
		if (screenSizeW >= 176) {
				
		}
	}
	/**
	 * Draws skill learning: view 1 lists three shop skills from firstTrade with price, money,
	 * description and the school and required level of the highlighted one; views 2..4 list pets,
	 * with the confirmation or message over them. A null pet array shows an explanation.
	 */
	private void drawPetLearnSkill(Graphics g,PetData[] pet){
		if (pet == null) {
			StringBuffer returnNoteStr = new StringBuffer();
			returnNoteStr.append("没有可学习技能的宠物");
			g.setColor(0xdb5318);
			String[] returnNoteStrArr = Tools.splitStringByWidth(returnNoteStr.toString(), screenSizeW-30);	
			for (int i = 0; i < returnNoteStrArr.length; i++) {
				g.drawString(returnNoteStrArr[i], screenSizeW/2, 30 + Tools.FONT_ROW_SPACE*i, 17);
			}
			g.drawString("任意键退出", screenSizeW/2, screenSizeH-24, 17);
			return;
		}
		 byte destanceY = (byte)(Tools.FONT_ROW_SPACE);
		 int statusY = 33;
	     int statusX = 19;
	     if (learnView == 1) {
			totalDisp = 3;
			for (int i = 0; i < totalDisp; i++) {
			    int tmpRe = GameData.getSkillSite(shopStore[i+firstTrade][0]);
			     if (Skill.skillImgArr != null) {
			         if (Skill.skillImgArr[tmpRe] != null) {
				         g.drawImage(Skill.skillImgArr[tmpRe], 15, 25+i*destanceY, 20);
			         }
			     }
			     if (i == tradeIndex) {
					Tools.drawFontWithShadow(g, Skill.skillLib[tmpRe], screenSizeW/2, i*destanceY + 25, 0x91cf3f, 0x2d3e5d, 17);
			     }else {
			    	 g.setColor(0x000000);
					g.drawString(Skill.skillLib[tmpRe], screenSizeW/2,25+i*destanceY, 17);
			     }
			}

			g.setColor(0x000000);
		    g.drawString("价格" + shopStore[firstTrade+tradeIndex][1], screenSizeW/2, destanceY*3 + 30, 20);
			g.drawString("金钱" + GameData.money, 10, destanceY*3 + 30, 20);
			
			g.setColor(0x86bde7);
		    g.fillRect(11+2, destanceY*4+30+2, 150, 142 -  destanceY*4-4);
			g.drawRect(11+2, destanceY*4+30+2, 150, 142 -  destanceY*4-4);
            int tmpRecode = GameData.getSkillSite(shopStore[firstTrade+tradeIndex][0]);
            String tjStr = null;
            if (tmpRecode >= 0) {
            	 // skillStatus 0 is the common school and 1..4 the four element-only schools.
            	 if (Skill.skillStatus[tmpRecode] == 0) {
     				tjStr = "公共系";
     			}else if (Skill.skillStatus[tmpRecode] == 1) {
     				tjStr = "地系专属";
     			}else if (Skill.skillStatus[tmpRecode] == 2) {
     				tjStr = "水系专属";
     			}else if (Skill.skillStatus[tmpRecode] == 3) {
     				tjStr = "火系专属";
     			}else if (Skill.skillStatus[tmpRecode] == 4) {
     				tjStr = "风系专属";
     			}
            }
   			tjStr += "，学习需等级" + Skill.skillLv[tmpRecode] + "级";
            if (curBuyOkInfotext != null) {
				curBuyOkInfotext.clear();
			}else {
				curBuyOkInfotext = new ColorfulText();
			}
            if (Skill.skillNote[tmpRecode] != null) {
            	curBuyOkInfotext.addText(Skill.skillNote[tmpRecode], screenSizeW-32, null, 0x000000);
            }
            curBuyOkInfotext.addText(tjStr, screenSizeW-32, null, 0xe98901);
            curBuyOkInfotext.setPos(11+5, destanceY*4+30 + 3, screenSizeW-32, 142 -  destanceY*4 -4,(142 -  destanceY*4 -4)/Tools.FONT_ROW_SPACE);
            curBuyOkInfotext.drawColorTextNew(g,curBuyOkInfotext,cutIndex,true,true);

			g.setColor(0x0869aa);
			g.drawString("左,确定键继续", screenSizeW/2, screenSizeH- 24, 17);
			return;
	    }else if(learnView == 2 || learnView == 4 || learnView == 3){
				int i = -1;			
				for (i = 0; i < 3; i++) {
					g.setColor(0x86bde7);
					g.fillRect(statusX, statusY+i*43 , 138, 40);
					g.drawRect(statusX, statusY+i*43, 138, 40);
				}
		   for (i = 0; i < rowPet; i++) {
			     if ((i+fyIndex) < pet.length) {
			    	 if (i == petIndex) {
				    	   g.setColor(0xffffff);
				    	   g.fillRect(statusX, statusY+(petIndex)*43 , 138, 40);
				    	   g.drawRect(statusX, statusY+(petIndex)*43, 138, 40);
				       }
				       g.setColor(0x05498d);
				       String petName = pet[i+fyIndex].petName;
				       g.drawString(petName, statusX +2, 35+i*43, 20);
				       //绘制属性图标及数值
				       boolean haveTwo = false;
				       for (int j = 0; j < pet[i+fyIndex].btBatAttrib.length; j++) {
					       if (pet[i+fyIndex].btBatAttrib[j] > 0) {
						       if (!haveTwo) {
						    	       Tools.drawClipImg(g, fire,14, 14, j, statusX + 6 + Tools.myFont.stringWidth("宠")*4+1,35+i*43, 20, 0);
						    	       Tools.drawNumberImage(g, pet[i+fyIndex].btBatAttrib[j], statusX+2+ 5+ Tools.myFont.stringWidth("宠")*4 + fire.getWidth() / 4 + 2, 35+i*43, maxnumbers, 7, 11, 20);
						    	       haveTwo = true;
						       }else {
						    	       Tools.drawClipImg(g, fire,14, 14, j, statusX + 6 + Tools.myFont.stringWidth("宠")*4+1 + fire.getWidth() / 4 + 2 + 7+3,35+i*43, 20, 0);
						    	       Tools.drawNumberImage(g, pet[i+fyIndex].btBatAttrib[j],statusX+2+ 5+ Tools.myFont.stringWidth("宠")*4 + fire.getWidth() / 4 + 2+ 7+3 + fire.getWidth() / 4 + 2, 35+i*43, maxnumbers, 7, 11, 20);
						       }
					       }
				       }
				       
				      //绘制等级图标
				     g.drawImage(lv, statusX +2 , Tools.FONT_ROW_SPACE + 35+1+i*43, 20);
				     int levelValue = pet[i+fyIndex].petStData[0];
				     Tools.drawNumberImage(g, levelValue, statusX+2+lv.getWidth()+5,  Tools.FONT_ROW_SPACE + 35+1+i*43, maxnumbers, 7, 11, 20);
					    
					    //绘制ExpLabel图片
				     Tools.drawClipImg(g, jmtp, 24, 11, 0, statusX+2+ lv.getWidth()+5+24,  Tools.FONT_ROW_SPACE + 35+1+i*43, 20, 0);
				        
							        //绘制当前经验值
							     int expValue = pet[i+fyIndex].petStData[1];
						        Tools.drawNumberImage(g, expValue, statusX+lv.getWidth() + 5+72+1 , Tools.FONT_ROW_SPACE + 35+2+i*43, minnumbers, 7, 10, 24);
							        //绘制ExpSlice图片
					         g.drawRegion(minnumbers, 70, 0, 5, 10, 0, statusX+2+ lv.getWidth()+ 5+72 + 2, Tools.FONT_ROW_SPACE + 35+2+i*43, 20);
							    
							        //绘制下一经验值
							     int nextValue = pet[i+fyIndex].petStData[2];
						             Tools.drawNumberImage(g, nextValue, statusX +2+  lv.getWidth()+5+72+2+9, Tools.FONT_ROW_SPACE + 35+2+i*43, minnumbers, 7, 10, 20);
			       }
		   }
		   if (fyIndex > 0) {
		       Tools.drawClipImg(g, arrowImg, 10, 7, 0, screenSizeW/2, statusY-4-shock, Graphics.HCENTER | Graphics.BOTTOM, 0);
		   }
		   if ((petIndex+fyIndex) < pet.length-1) {
			   Tools.drawClipImg(g, arrowImg, 10, 7, 1, screenSizeW/2, statusY+129+shock, Graphics.HCENTER | Graphics.TOP, 0);
		   }
		   if (learnView == 4) {
			   drawRdRect(g, 20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE*3 + 14);
				g.setColor(0x000000);
				String[] tmpStr = Tools.splitStringByWidth(messageNote, screenSizeW-50);
				for (i = 0; i < tmpStr.length; i++) {
					g.drawString(tmpStr[i], screenSizeW/2, 57+7+i*(Tools.FONT_ROW_SPACE), 17);
				}
				g.setColor(0xff0000);
				g.drawString("任意键退出", screenSizeW/2, 57+7 + Tools.FONT_ROW_SPACE*2, 17);
				return;
		   }

		   if (learnView == 3) {
			   int tmpRecode = GameData.getSkillSite(shopStore[firstTrade+tradeIndex][0]);
				drawRdRect(g, 20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE*3 + 14);
				g.setColor(0x000000);
				g.drawString(pet[petIndex +fyIndex].petName + "习得?", screenSizeW/2, 57+7, 17);
				// some models swap the soft key sides, so yes/no are swapped too
				if (Config.model.equals("E2")||Config.model.equals("E398")
					|| Config.model.equals("L6")|| Config.model.equals("L7")
					|| Config.model.equals("K1")|| Config.model.equals("V8")) {
					g.drawString("否", 28, 57+7 + Tools.FONT_ROW_SPACE*2, 20);
					g.drawString("是", screenSizeW-28, 57+7 + Tools.FONT_ROW_SPACE*2, 24);
				}else {
					g.drawString("是", 28, 57+7 + Tools.FONT_ROW_SPACE*2, 20);
					g.drawString("否", screenSizeW-28, 57+7 + Tools.FONT_ROW_SPACE*2, 24);
				}
				g.setColor(0xff0000);
				Tools.drawFontWithShadow(g, Skill.skillLib[tmpRecode], screenSizeW/2, 57+7+Tools.FONT_ROW_SPACE, 0xff0000, 0xfff260, 17);
		   }
	     }
	}

	/**
	 * Draws the shop: up to four rows from firstTrade, a quantity picker on the selected row,
	 * money and price, and a description or confirmation box. With tradeCount 0 the unit price is
	 * shown; otherwise the total, so 120 x 3 shows 360.
	 */
	private void drawTrade(Graphics g) {
		
		if (screenSizeW < 176) {
			trade1_X = -20;
			trade1_Y = 15;
			trade2_X = 1;
			trade2_Y = 10;
			trade3_X = -20;
			trade3_Y = -37;
			tradeX = 3;
			tradeY = 20;
		} else if (screenSizeW >= 176) {
			tradeX = 36;
			trade1_X = 0;
			trade1_Y = 0;
			trade2_X = 2;
			trade2_Y = 0;
			trade3_X = 0;
			trade3_Y = 0;
		}
		// Nothing is drawn until readShopData has built shopStore.
		if (shopStore == null) {
			return;
		}
		
		g.setColor(fontCor);
		byte offWordsY = 0;
		byte destanceY = (byte) (Tools.FONT_ROW_SPACE+0);
		int bgHeight = (totalDisp+1)*destanceY;
		int doubleOffY=offWordsY*2;
		stoneBGHgeight = (short)(bgHeight+0);
		totalDisp=4;
		//列表选项
		for (int index = 0; index < totalDisp; index++) {
			if(index>=shopStore.length){
				continue;
			}
			if (tradeType == 1) {
				//画道具的底图
				if(GameData.itemImg!=null && GameData.itemImg[shopStore[firstTrade+index][0]-1]!=null)
				{
					g.drawImage(GameData.itemImg[shopStore[firstTrade+index][0]-1], 20, (index)*destanceY+25, 20);
					
				}
				if (index ==tradeIndex) {
					Tools.drawFontWithShadow(g, GameData.itemLib[shopStore[firstTrade+index][0]-1],
							screenSizeW/2, (index)*destanceY+25, 0xfbe865, 0xdb882e, 17);
				} else {
					g.setColor(0);
					g.drawString(GameData.itemLib[shopStore[firstTrade+index][0]-1],
							screenSizeW/2,(index)*destanceY+25, 17);
				}
			} else if (tradeType == 2) {
				if(Equip.equipImg!=null && Equip.equipImg[shopStore[firstTrade+index][0]-1]!=null)
				{
					g.drawImage(Equip.equipImg[shopStore[firstTrade+index][0]-1], 20, (index)*destanceY+25, 20);
				}
				if (index ==tradeIndex) {
					Tools.drawFontWithShadow(g, Equip.equipLib[shopStore[firstTrade+index][0]-1],
							screenSizeW/2, (index)*destanceY+25, 0xfbe865, 0xdb882e, 17);
				} else {
					g.setColor(0);
					g.drawString(Equip.equipLib[shopStore[firstTrade+index][0]-1],
							screenSizeW/2,(index)*destanceY+25, 17);
				}
			} else if (tradeType == 3) {
				if(GameData.stuffImg!=null && GameData.stuffImg[shopStore[firstTrade+index][0]-1]!=null)
				{
					g.drawImage(GameData.stuffImg[shopStore[firstTrade+index][0]-1], 20, (index)*destanceY+25, 20);
				}
				if (index ==tradeIndex) {
					Tools.drawFontWithShadow(g, GameData.stuffLib[shopStore[firstTrade+index][0]-1],
							screenSizeW/2, (index)*destanceY+25, 0xfbe865, 0xdb882e, 17);
				} else {
					g.setColor(0);
					g.drawString(GameData.stuffLib[shopStore[firstTrade+index][0]-1],
							screenSizeW/2,(index)*destanceY+25, 17);
				}
			}
		}
		g.setColor(0);
		//绘制箭头 
		g.drawString("<", screenSizeW-23-15, (tradeIndex)
				*Tools.FONT_ROW_SPACE + 25, 17);
		
		g.drawString(">", screenSizeW-2-15, (tradeIndex)
				*Tools.FONT_ROW_SPACE + 25, 17);
		
		//画购买数目
		g.setColor(0xff0000);
		g.drawString(tradeCount+"", screenSizeW-8-15,
				(tradeIndex)*Tools.FONT_ROW_SPACE + 25, 24);
		
		//金币底图
		g.setColor(0x86bde7);
		g.fillRect(12, Tools.FONT_ROW_SPACE*5+25+2, 152,
				171-(Tools.FONT_ROW_SPACE*5+25+3));
		g.drawRect(12, Tools.FONT_ROW_SPACE*5+25+2, 152,
				171-(Tools.FONT_ROW_SPACE*5+25+3));
		
		//画金币数目
		g.setColor(0xc74d27);
		g.drawString("金钱"+GameData.money,
				12,
				Tools.FONT_ROW_SPACE*4+25+1,20);
		//画总价
		if (tradeCount == 0) {
			g.drawString("单价"+shopStore[firstTrade+tradeIndex][1],
					screenSizeW/2+12,
					Tools.FONT_ROW_SPACE*4+25+1,20);
		} else {
			g.drawString("总价"+shopStore[firstTrade+tradeIndex][1]*tradeCount,
					screenSizeW/2+12, 
					Tools.FONT_ROW_SPACE*4+25+1,20);
		}
		//商品介绍
		g.setColor(0);
		if (tradeType == 1) {
			if (tradeState == 0
					&& shopStore[firstTrade + tradeIndex][0] - 1 < GameData.itemNote.length) {
				StringBuffer noteStrBuf = new StringBuffer();
				if (shopStore[firstTrade+tradeIndex][1] > 0) {
					noteStrBuf
							.append(GameData.itemNote[shopStore[firstTrade+tradeIndex][0] - 1]);
				} else {
					noteStrBuf
							.append(GameData.itemNote[shopStore[firstTrade+tradeIndex][0] - 1]
							+ "(非卖品)");
				}
				// The owned count from sellMaxCount is added to the note when above zero.
				if (tradeType == 1 && sellMaxCount[firstTrade + tradeIndex] > 0) {
					noteStrBuf.append("(已拥有"
							+ sellMaxCount[firstTrade + tradeIndex]
							+ "个)");
				}
				
				if(curBuyOkInfotext!=null)
				{
					curBuyOkInfotext.clear();
				}
				else
				{
					curBuyOkInfotext=new ColorfulText();
				}
				curBuyOkInfotext
						.addText(noteStrBuf.toString(),
								screenSizeW-24,
								null, 0);
				
				curBuyOkInfotext.setPos(
						14,
						Tools.FONT_ROW_SPACE
								*5+25+3, screenSizeW
								- 24,
								171
										- (Tools
												.FONT_ROW_SPACE
												*5+25+3),
						(171
								- (Tools.FONT_ROW_SPACE
										*5+25+3))
								/ Tools.FONT_ROW_SPACE);
				curBuyOkInfotext
						.drawColorTextNew(
								g,
								curBuyOkInfotext,
								cutIndex,
								true,
								true);
			}
		} else if (tradeType == 2) {
			if (tradeState == 0) {
				StringBuffer noteStrBuf = new StringBuffer();
				noteStrBuf
						.append(Equip.equipNote[shopStore[firstTrade + tradeIndex][0] - 1]);
				if (tradeType == 2 && sellMaxCount[firstTrade + tradeIndex] > 0) {
					noteStrBuf.append("(已拥有"
							+ sellMaxCount[firstTrade + tradeIndex]
							+ "个)");
				}
				
				if(curBuyOkInfotext!=null)
				{
					curBuyOkInfotext
							.clear();
				}
				else
				{
					curBuyOkInfotext=new ColorfulText();
				}
				
				curBuyOkInfotext
						.addText(noteStrBuf.toString(),
								screenSizeW-24,
								null, 0);
				
				curBuyOkInfotext.setPos(
						14,
						Tools.FONT_ROW_SPACE
								*5+25+3, screenSizeW
								- 24,
								171
										- (Tools
												.FONT_ROW_SPACE
												*5+25+3),
						(171
								- (Tools.FONT_ROW_SPACE
										*5+25+3))
								/ Tools.FONT_ROW_SPACE);
				
				curBuyOkInfotext
						.drawColorTextNew(
								g,
								curBuyOkInfotext,
								cutIndex,
								true,
								true);
			}
		}
		//文字介绍
		if (tradeState == 0) {
			g.setColor(0x869aa);
			g.drawString("上,下键选择", screenSizeW/2,
					screenSizeH-24, 17);
		} else if (tradeState == 1) {
			StringBuffer noteStrBuf=new StringBuffer();
			if(curBuyOkInfotext!=null){
				curBuyOkInfotext.clear();
			}else{
				curBuyOkInfotext=new ColorfulText();
			}
			// The confirmation asks to buy when money covers price x count, and otherwise offers
			// to buy money.
			if (shopStore[firstTrade + tradeIndex][1] * tradeCount <= GameData.money) {
				noteStrBuf.append("是否买入？");
			} else {
				noteStrBuf.append("当前金钱不足，是否购买金钱？");
			}
			
			curBuyOkInfotext
					.addText(noteStrBuf.toString(),
							screenSizeW-24,
							null, 0);
			
			curBuyOkInfotext.setPos(
					14,
					Tools.FONT_ROW_SPACE
							*5+25+3,
					screenSizeW
							- 24,
					171
							- (Tools.FONT_ROW_SPACE
									*5+25+3),
					(171
							- (Tools.FONT_ROW_SPACE
									*5+25+3))
							/ Tools.FONT_ROW_SPACE);
			
			curBuyOkInfotext.drawColorTextNew(g,
					curBuyOkInfotext,
					cutIndex, true, true);
			
			if (shopStore[firstTrade + tradeIndex][1] * tradeCount > GameData.money) {
				g.setColor(0x869aa);
				g.drawString("金钱不足！", screenSizeW / 2,
						screenSizeH - 24, 17);
			}
		}

		if(tradeState == 2)
		{
			g.setColor(0xc24b27);
			String abc = "背包已满或物品数量达到上限";
			String[] abcd = Tools.splitStr(abc, "\r\n", screenSizeW-40);
			for(int index=0;index<abcd.length;index++)
			{
				g.drawString(abcd[index], trade3_X+16,
						Tools.FONT_ROW_SPACE*5 + 25+3
						+Tools.FONT_ROW_SPACE*index, 20);
			}
		}
		return;
	}
	public static void drawInnerBorder1(Graphics g, int startx, int starty,
			int width, int height) {
		g.setColor(0x86bde7);
		g.fillRect(startx, starty, width, height);
	}
	public void drawInnerBorder(Graphics g, int startx, int starty,
			int width, int height) {
		g.setColor(0xb8edf5); 
		g.fillRect(startx, starty, width, height);
	}
	public void drawRectBG_Note(Graphics g, int startx1, int starty,
			int width, int height) {
		g.setColor(0x000000);
		g.fillRect(startx1, starty, width, height);
		g.setColor(0xffffff);
		g.drawRect(startx1, starty, width, height);
	}

	/**
	 * Box whose left edge is startx1 and right edge screenSizeW - startx1, so it is symmetric
	 * about the centre.
	 */
	public void drawRectBG_Note1(Graphics g, int startx1, int starty,
			int width, int height) {
		g.setColor(0x000000);
		g.fillRect(startx1, starty, screenSizeW-startx1, height);
		g.setColor(0xffffff);
		g.drawLine(startx1, starty, screenSizeW-startx1, starty);
		g.drawLine(startx1, starty, startx1, starty+height);
		g.drawLine(screenSizeW-startx1, starty, screenSizeW-startx1, starty+height);
		g.drawLine(startx1, starty+height, screenSizeW-startx1, starty+height);
	}

	public void drawRectBG_Stone(Graphics g, int startx, int starty,
			int width, int height) {
		g.setColor(0x000000);
		g.fillRect(startx, starty, width, height);
		g.setColor(0xffffff);
		g.drawRect(startx, starty, width, height);
	}
	
	/**
	 * Draws the main menu. Wide screens use a ring: the opening animation widens its radius by 12
	 * per frame, 0, 12, 24, 36, then clamps at 45 and angle 270, after which each key press turns
	 * it 60 degrees in 15-degree steps. Narrow screens draw the selected entry's icon in a bottom
	 * bar with paging arrows. Captions are drawn only when goodsState and menuState are both 1.
	 */
	public void drawMenuBar(Graphics g ,int ScreenWidth) {
		if (ScreenWidth >= 176) {
			//圆形背景图,3个遮挡物
            if(jmround!=null)
			{
				 g.drawImage(jmround, 24, 25,20);
			}
			else
			{
				g.setColor(0x7eaccf);
				g.fillArc(24, 25, 126, 126, 0, 360);
				g.setColor(0xb6daf6);
				g.fillArc(64, 65, 46, 46, 0, 360);
				g.setColor(0xf8f9fa);
				g.fillArc(72, 27, 31, 31, 0, 360);
			}
            if (!avct) {
				round.cal(radius, startAngle);
				radius += 12;
				startAngle += 20;
				if (radius > 45) {
					radius = 45;
					startAngle = 270;
					avct = true;
				}
			} else {
				round.cal(radius, startAngle);
			}
			round.paint(g);
			if (avct) {
				//向右转
				if (rightLorr) {
					startAngle += angleStep;
					if (startAngle > num * 60 + 270) {
						startAngle = num * 60 + 270;
						rightLorr = false;
					}
				}
				//向左转
				if (leftLorr) {
					startAngle -= angleStep;
					if (startAngle < num * 60 + 270) {
						startAngle = num * 60 + 270;
						leftLorr = false;
					}
				}
			}
			g.setColor(0x869aa);
			if(opState>=1 && opState<=9)
			{
				if(goodsState==1 && menuState==1)
				{
				switch (stayMenu)
                {
                    case 1:
								Tools.drawClipImg(g, cmdMenu1,26,13,0, screenSizeW/2 ,
				                         screenSizeH/2 -15,3,0);
								g.drawString("确定键进入人物界面", screenSizeW / 2,
										screenSizeH -24, 17);
                        break;
                    case 2:
                    	Tools.drawClipImg(g, cmdMenu1,26,13,1, screenSizeW/2 ,
		                         screenSizeH/2 -15,3,0);
                    	g.drawString("确定键进入宠物界面", screenSizeW / 2,
                                screenSizeH - 24, 17);
                        break;
                    case 3:
                    	Tools.drawClipImg(g, cmdMenu1,26,13,2, screenSizeW/2 ,
		                         screenSizeH/2 -15,3,0);
                    	g.drawString("确定键进入背包界面", screenSizeW / 2,
                                screenSizeH - 24, 17);
                        break;
                    case 4:
                    	Tools.drawClipImg(g, cmdMenu1,26,13,3, screenSizeW/2 ,
		                         screenSizeH/2 -15,3,0);
                    	g.drawString("确定键进入任务界面", screenSizeW / 2,
                                screenSizeH - 24, 17);
                        break;
                    case 5:
                    	Tools.drawClipImg(g, cmdMenu1,26,13,4, screenSizeW/2 ,
		                         screenSizeH/2 -15,3,0);
                    	g.drawString("确定键进入图鉴界面", screenSizeW / 2,
                                screenSizeH - 24, 17);
                        break;
                    case 6:
                    	Tools.drawClipImg(g, cmdMenu1,26,13,5, screenSizeW/2 ,
		                         screenSizeH/2 -15,3,0);
                    	g.drawString("确定键进入系统界面", screenSizeW / 2,
                                screenSizeH - 24, 17);
                        break;
				}
				}

			}
		} else {
			if (ready) {
				for (int i = startMenu; i < startMenu + 4; i++) {
				}
			}
			if (goodsState == 1 && menuState==1) {
				//菜单项间距
				int space = (screenSizeW-10-96)/5;
				switch (stayMenu)
				{
					case 1:
						Tools.drawClipImg(g, cmdMenu1,24,12,0, (stayMenu-startMenu-1)*24+((stayMenu-startMenu)*space+5) ,
								screenSizeH-4,36,0);
						break;
					case 2:
						Tools.drawClipImg(g, cmdMenu1,24,12,1, (stayMenu-startMenu-1)*24+((stayMenu-startMenu)*space+5) ,
								screenSizeH-4,36,0);
						break;
					case 3:
						Tools.drawClipImg(g, cmdMenu1,24,12,2, (stayMenu-startMenu-1)*24+((stayMenu-startMenu)*space+5) ,
								screenSizeH-4,36,0);
						break;
					// Entries 4 and 5 use icon frames 4 and 3, swapped relative to the wide
					// layout.
					case 4:
						Tools.drawClipImg(g, cmdMenu1,24,12,4, (stayMenu-startMenu-1)*24+((stayMenu-startMenu)*space+5) ,
								screenSizeH-4,36,0);
						break;
					case 5:
						Tools.drawClipImg(g, cmdMenu1,24,12,3, (stayMenu-startMenu-1)*24+((stayMenu-startMenu)*space+5) ,
								screenSizeH-4,36,0);
						break;
					case 6:
						Tools.drawClipImg(g, cmdMenu1,24,12,5, (stayMenu-startMenu-1)*24+((stayMenu-startMenu)*space+5) ,
								screenSizeH-4,36,0);
						break;
				}
			}
			if (opState == 1) {
				//左右翻页箭头
				if (startMenu > 0) {
					Tools.drawClipImg(g, arrowImg,11,7,0, shock+0,
							screenSizeH-4,36,6);
				}
				// The right arrow shows while the four-item window can still move towards entry 6.
				if (startMenu + 4 < 6) {
					Tools.drawClipImg(g, arrowImg,11,7,0, screenSizeW-shock,
							screenSizeH-4,40,5);
				}
			}
		}
	}

	/**
	 * Opens the highlighted entry: 1 status (opState 2), 2 pets (3), 3 bag (4), 4 tasks (13), 5
	 * codex (20), 6 setup (6). ready is cleared first so paint skips the screen body until init
	 * ends.
	 */
	public void chooseMenu() {
		Scrollnum = 0;
		ready = false;
		selectedMenu = stayMenu;
		menuState = 2;
		switch (selectedMenu) {
		case 1:
			opState = 2;
			break;
		case 2:
			opState = 3;
			break;
		case 3:
			opState = 4;
			break;
		case 4:
			opState = 13;
			break;
		case 5:
			opState = 20;//图鉴
			break;
		case 6:
			opState = 6;
			break;
		}
		init();
	}

	/**
	 * Follows the transition for the confirm key (8) from the current screen; a result of 0 or
	 * less means none, and nothing changes.
	 */
	public void ok() {
		short nextState = GameData.getNextStateByAct(opTable, opState,8);
		if (nextState > 0) {
			ready = false;
			opState = nextState;
			if (opState == 1) {
				menuState = 1;
			} else {
				menuState = 2;
			}
			init();
		}
	}

	/**
	 * Same as ok, for the right soft key.
	 */
	public void cancel() {
		short nextState = GameData.getNextStateByAct(opTable, opState,Key.RIGHT_SOFT);
		if (nextState > 0) {
			ready = false;
			opState = nextState;
			if (opState == 1) {
				menuState = 1;
			} else {
				menuState = 2;
			}
			init();
		}
	}
	/**
	 *  按当前运行状态选择下一项
	 **/
	public void nextChoice() {
		switch (opState) {
		case 1:
			// On the ring the entry wraps from 6 to 1, while num keeps growing so the ring keeps
			// turning the same way: num 5 to 6 targets 630, which is 270 plus a full turn.
			if(screenSizeW >= 176){
				if (this.stayMenu < 6) {
					this.stayMenu++;
				} else {
					this.stayMenu = (byte)1;
				}
				this.num ++;
				this.rightLorr = true;
				break;
			}
			// On the narrow bar the cursor moves inside the window of 4; at its end the window
			// slides, and sliding past entry 6 resets to entry 1. startMenu 2, currentMenu 4
			// becomes 3 + 4 = 7, so both reset to 0 and 1.
			if ( currentMenu < 4) {
				this.currentMenu++;
				stayMenu = (byte) (startMenu + currentMenu);
			} else {
				if (currentMenu == 4) {
					this.startMenu += 1;
					if ((startMenu + currentMenu) > 6) {
						startMenu = 0;
						currentMenu = 1;
					}
					stayMenu = (byte) (startMenu + currentMenu);
				}
			}
			break;
		case 2:
			if(viewTag == 2){
				switch(chooseRoleStatus){
				// Each press moves one point from the pool in statusData[15] into the pending var_
				// changes of the chosen attribute; row 1 also adds 4 HP. prevChoice undoes exactly
				// these steps, so both must change together.
				case 0:
					if (roles[roleIndex].statusData[15]>0) {
						roles[roleIndex].var_force++;
						roles[roleIndex].var_attack++;
						roles[roleIndex].var_HP++;
						roles[roleIndex].statusData[15]--;
					}
					break;
				case 1:
					if (roles[roleIndex].statusData[15]>0) {
						roles[roleIndex].var_physialStrength++;
						roles[roleIndex].var_HP +=4;
						roles[roleIndex].statusData[15]--;
					}
					break;
				case 2:
					if (roles[roleIndex].statusData[15]>0) {
						roles[roleIndex].var_intellect++;
						roles[roleIndex].var_HP++;
						roles[roleIndex].var_defence++;
						roles[roleIndex].statusData[15]--;
					}
					break;
				case 3:
					if(roles[roleIndex].statusData[15]>0){
						roles[roleIndex].var_bodymove++;
						roles[roleIndex].var_HP++;       
						roles[roleIndex].var_speed++;
						roles[roleIndex].statusData[15]--;
					}
					break;
				}
			}else if(viewTag == 8){
				if(roles[roleIndex].myEquip != null){
					// When the cursor reaches the bottom visible row the list scrolls one row:
					// showNum 3, cutIndex 0 and equipIndex 2 become cutIndex 1 and equipIndex 3.
					// Past slot 6 it wraps to slot 0.
					if(equipIndex < 6 && (showNum < 7) && ((equipIndex - cutIndex) == showNum - 1)){							
						cutIndex++;
					}						
					if(equipIndex < 6){
						equipIndex++;								
					}else{
						equipIndex = 0;
						cutIndex = 0;
					}
				}
			}else if(viewTag == 9){				
				int tempNumber = 0;
				if(equipIndex == 6){
					tempNumber = 5;
				}else{
					tempNumber = equipIndex;
				}
				byte equipLength=0;				//装备数目
				if(GameData.equipIndexInBag[tempNumber] == null){
					equipLength = 0;
				}else{
					equipLength = (byte)GameData.equipIndexInBag[tempNumber].length;
				}
				if(equipLength > 0){	
					// The popup cursor runs from -1 (unequip) to the last bag entry and then wraps
					// to -1. With 5 entries and 3 rows it scrolls once the cursor is two rows
					// below scrollNum.
					if(firstequipPos < equipLength-1){
						 if(equipLength >= dipNum && (firstequipPos-scrollNum)==dipNum-1){
							scrollNum++;
						}
						firstequipPos++;
						equipReplaceChooseIndex++;
					}else{
						firstequipPos = -1;
						scrollNum = -1;
						equipReplaceChooseIndex = -1;
					}
				}
			}
			break;
		case 4:
			if(viewTag == 5){
				byte totalGood = (byte)(totalItem+totalEquip+totalStuff);//总共物品数
				if(goodsfirstIndex == 0){
					totalGood = (byte)totalEquip;
				}else if(goodsfirstIndex == 1){
					totalGood = (byte)totalItem;
				}else if(goodsfirstIndex == 2){
					totalGood = (byte)totalStuff;
				}else if(goodsfirstIndex == 3){
					totalGood = (byte)totalOther;
				}
				// With capacity 15, pressing next on the last item moves the cursor to 15, the
				// first greyed cell.
				if(goodsState == 1){
					if(GameData.goodsMaxNumber == 15){
						if(goodsIndex == totalGood-1){
							goodsIndex = (byte)GameData.goodsMaxNumber;
						}
					}
				}
				if(goodsIndex < totalGood-1){	
					// From the last visible cell the grid scrolls down one row of 6 before the
					// cursor moves.
					if(goodsIndex == goodStart + (goodsRows*goodsColumes)-1){
						goodStart += goodsColumes;
						if(((totalGood-1)/goodsColumes) == (goodsIndex/goodsColumes)){
							isGoodEnd = true;
						}
					}
					goodsIndex ++;
				}
			}
		}
		// Clearing getInfo makes the next paint fetch the new selection's info lines.
		this.getInfo = false;
	}
	/**
	 *  按当前运行状态选择上一项
	 **/
	 public void prevChoice() {
		switch (opState) {
		case 1:
			if(screenSizeW >= 176){
				// The ring wraps from entry 1 to 6. When num drops below 0 it becomes 5 and the
				// angle jumps to 630, a full turn above 270, so the ring keeps turning left and
				// stops at 5 * 60 + 270 = 570 after 4 frames.
				if (this.stayMenu > 1) {
					this.stayMenu -= 1;
				} else {
					this.stayMenu = (byte)6;
				}
				this.num--;
				if(num < 0){
					this.num = 5;
					this.startAngle = 630;
				}
				this.leftLorr = true;
				break;
			}
			if (this.currentMenu > 1) {
				this.currentMenu -= 1;
				stayMenu = (byte) (startMenu + currentMenu);
			} else {
				// Going back from the first window position past entry 1 puts the window at
				// startMenu 2 with the cursor on its fourth item, entry 6.
				if (currentMenu == 1) {
					this.startMenu -= 1;
					if ((startMenu + currentMenu) < 1) {
						startMenu = 2;
						currentMenu = 4;
					}
					stayMenu = (byte) (startMenu + currentMenu);
				}
			}
			break;
		case 2:
			if(viewTag == 2){
				switch(chooseRoleStatus){
				case 0:
					if (roles[roleIndex].var_force>0) {
						roles[roleIndex].var_force--;
						roles[roleIndex].var_attack--;
						roles[roleIndex].var_HP--;
						roles[roleIndex].statusData[15]++;
					}
					break;
				case 1:
					if (roles[roleIndex].var_physialStrength>0) {
						roles[roleIndex].var_physialStrength--;
						roles[roleIndex].var_HP -=4;
						roles[roleIndex].statusData[15]++;
					}
					break;
				case 2:
					if (roles[roleIndex].var_intellect>0) {
						roles[roleIndex].var_intellect--;
						roles[roleIndex].var_HP--;
						roles[roleIndex].var_defence--;
						roles[roleIndex].statusData[15]++;
					}
					break;
				case 3:
					if(roles[roleIndex].var_bodymove>0){
						roles[roleIndex].var_bodymove--;
						roles[roleIndex].var_HP--;      
						roles[roleIndex].var_speed--;
						roles[roleIndex].statusData[15]++;
					}
					break;
				}					
			}else if(viewTag == 8){
				if(roles[roleIndex].myEquip != null){
					// When the cursor is on the top visible row the list scrolls up one row; going
					// back from slot 0 jumps to slot 6 with the list scrolled to its end (cutIndex
					// = 7 - showNum).
					if(equipIndex > 0 && (showNum < 7) && (equipIndex == cutIndex)){							
						cutIndex--;
					}						
					if(equipIndex > 0){
						equipIndex--;
					}else{
						equipIndex = 6;
						cutIndex = (byte)(7 - showNum); 
					}
				}
			}else if(viewTag == 9){
				int tempNumber = 0;
				if(equipIndex == 6){
					tempNumber = 5;
				}else{
					tempNumber = equipIndex;
				}
				byte equipLength = 0;			   //背包内所有装备总数
				if(GameData.equipIndexInBag[tempNumber] == null){
					equipLength = 0;
				}else{
					equipLength = (byte)GameData.equipIndexInBag[tempNumber].length;
				}
				if(firstequipPos >= 0 && equipLength >= dipNum && firstequipPos == scrollNum){
					scrollNum--;
				}
				if(firstequipPos >= 0){
					firstequipPos--;
					equipReplaceChooseIndex--;
				}else{
					// Going back from the unequip row jumps to the last bag entry, with the list
					// scrolled so that entry is on the bottom row: scrollNum = length - dipNum.
					equipReplaceChooseIndex = (byte)(equipLength-1);
					firstequipPos = (byte)(equipLength-1);
					scrollNum = (byte)(equipLength-dipNum);
				}
			}
			break;
		case 4:
			if(viewTag == 5){
				byte totalGood = 0;				//总共物品数
				if(goodsfirstIndex == 0){
					totalGood = (byte)totalEquip;
				}else if(goodsfirstIndex == 1){
					totalGood = (byte)totalItem;
				}else if(goodsfirstIndex == 2){
					totalGood = (byte)totalStuff;
				}else if(goodsfirstIndex == 3){
					totalGood = (byte)totalOther;
				}
				if(goodsIndex > 0){
					if(GameData.goodsMaxNumber == 15){
						// With capacity 15, a cursor on the greyed cell jumps back to the last
						// real item.
						if(goodsIndex == (byte)GameData.goodsMaxNumber){							
							goodsIndex = (byte)(totalGood-1);
							break;
						}
					}
					if(goodsIndex == goodStart){
						goodStart -= goodsColumes;
						isGoodEnd = false;
					}
					goodsIndex --;
				}
			}
			break;
		}
		this.getInfo = false;
	}
	 /**
	  * 获取装备的所有附加技能(排除要替换的装备)
	  */
	 private short[] getEquipAllSkill(int equipIndex){
		 short otherShr[] = (short[]) null;
		 for(int i=0;i<roles[roleIndex].equip.length;i++){
			 if(i != equipIndex){
				 int j=0;
				 if(roles[roleIndex].equip[i]!=null){
					 for(j=0;roles[roleIndex].equip[i].special_addSkill!=null && j<roles[roleIndex].equip[i].special_addSkill.length;j++)
					 {
						 otherShr = Tools.addToShortArr(otherShr, roles[roleIndex].equip[i].special_addSkill[j]);
					 }
					 for(j=0;roles[roleIndex].equip[i].xqAddEquipSkill!=null && j<roles[roleIndex].equip[i].xqAddEquipSkill.length;j++)
					 {
						 otherShr = Tools.addToShortArr(otherShr, roles[roleIndex].equip[i].xqAddEquipSkill[j]);
					 }
				 }
			 }
		 }
		 return otherShr;
	 }
	 /**
	  * 切换装备
	  */
	 private void changeEquip(int tmp, int pos, int posTwo){
		 Equip tempEquip = roles[roleIndex].equip[pos];
		 roles[roleIndex].myEquip[pos] = GameData.equipIndexInBag[pos][posTwo];
		 roles[roleIndex].equip[pos] = new Equip();
		 roles[roleIndex].equip[pos] = GameData.realEquipInBag[pos][posTwo];		
		 GameData.equipIndexInBag[pos] = Tools.removeOneFromShortArr(GameData.equipIndexInBag[pos], posTwo);//从背包内移除选中装备
		 GameData.realEquipInBag[pos] = GameData.removeOneFromEquipArr(GameData.realEquipInBag[pos], posTwo);//从背包内移除选中装备
		 if(tmp>0){ //若替换装备前身上有装备
			 // getEquipAllSkill skips slot pos, so only the other slots' skills protect a skill of
			 // the removed item.
			 short tmpShr[] = this.getEquipAllSkill(pos);//获取该装备外其他装备的所有技能列表  			
			 int i=0;
			 for(i=0;tempEquip.special_addSkill!=null && i<tempEquip.special_addSkill.length;i++){
				 if(Tools.intArrContain(tmpShr, tempEquip.special_addSkill[i])==false){
					 GameData.removeSkill(roles[roleIndex], tempEquip.special_addSkill[i]);
				 }
			 }
			 for(i=0;tempEquip.xqAddEquipSkill!=null && i<tempEquip.xqAddEquipSkill.length;i++){
				 if(Tools.intArrContain(tmpShr, tempEquip.xqAddEquipSkill[i])==false){
					 GameData.removeSkill(roles[roleIndex], tempEquip.xqAddEquipSkill[i]);
				 }
			 }
			 GameData.equipIndexInBag[pos] = Tools.addToShortArr(GameData.equipIndexInBag[pos], tmp);
			 GameData.realEquipInBag[pos] = GameData.addToEquipArr(GameData.realEquipInBag[pos],tempEquip);//添加原装备至背包
			 for(i=0;roles[roleIndex].equip[pos].special_addSkill!=null && i<roles[roleIndex].equip[pos].special_addSkill.length;i++)
			 {
				 GameData.addSkill(roles[roleIndex], roles[roleIndex].equip[pos].special_addSkill[i]);
			 }
			 for(i=0;roles[roleIndex].equip[pos].xqAddEquipSkill!=null && i<roles[roleIndex].equip[pos].xqAddEquipSkill.length;i++)
			 {
				 GameData.addSkill(roles[roleIndex], roles[roleIndex].equip[pos].xqAddEquipSkill[i]);
			 }
		 }else{  //若替换装备前身上无装备
			 int i;
			 for(i=0;roles[roleIndex].equip[pos].special_addSkill!=null && i<roles[roleIndex].equip[pos].special_addSkill.length;i++)
			 {
				 GameData.addSkill(roles[roleIndex], roles[roleIndex].equip[pos].special_addSkill[i]);
			 }
			 for(i=0;roles[roleIndex].equip[pos].xqAddEquipSkill!=null && i<roles[roleIndex].equip[pos].xqAddEquipSkill.length;i++)
			 {
				 GameData.addSkill(roles[roleIndex], roles[roleIndex].equip[pos].xqAddEquipSkill[i]);
			 }
			 equipReplaceIndex = 0;
		 }			
		 GameData.updateSprite(roles[roleIndex]);
		 GameData.updateRoleData(new MySprite[]{roles[roleIndex]});
		 System.out.println("满足条件!!");
	 }
	 /**
	  * 装备替换
	  */
	 public void replaceGoodEquip(int pos,int posTwo){
		 if(roles[roleIndex].myEquip==null)
			 roles[roleIndex].myEquip = new short[8];
		 /* 判断人物等级是否为装备可穿戴的最低要求 */
		 boolean canReplace  = Equip.checkEquipUse(roles[roleIndex], GameData.realEquipInBag[pos][posTwo]);//判断是否可以穿戴装备
		 if(!canReplace && (canReplace || Message.BreakGrade <= 0)){
			 Message.showSmsBoard("/bin/smsmenu.bin");
			 Message.curSmsBuy = 2;
			 Message.g_sCurSmsBuyInfo = "当前等级不够！"+Message.g_sSmsBuyInfo[10];
			 Message.noSmsNum = 11;
			 Message.noSmsCt = true;
		 }else{		
			 int tmp = roles[roleIndex].myEquip[pos];		
			 // List 5 feeds two slots: with slot 5 taken and slot 6 free the new item goes into
			 // slot 6; otherwise slot 5 is swapped.
			 if(pos==5){ //是否选中的是武器
				 if(tmp>0){ //武器若装备，必替换
					 int tmpNumber = roles[roleIndex].myEquip[6];
					 if(tmpNumber>0){						
						 this.changeEquip(tmp, pos, posTwo);
					 }else{	//第二装备武器无武器
						 roles[roleIndex].myEquip[pos+1] = GameData.equipIndexInBag[pos][posTwo];
						 roles[roleIndex].equip[pos+1] = new Equip();
						 roles[roleIndex].equip[pos+1] = GameData.realEquipInBag[pos][posTwo];		
						 GameData.equipIndexInBag[pos] = Tools.removeOneFromShortArr(GameData.equipIndexInBag[pos], posTwo);//从背包内移除选中装备
						 GameData.realEquipInBag[pos] = GameData.removeOneFromEquipArr(GameData.realEquipInBag[pos], posTwo);//从背包内移除选中装备					
						 int i=0;
						 for(i=0;roles[roleIndex].equip[pos+1].special_addSkill!=null && i<roles[roleIndex].equip[pos+1].special_addSkill.length;i++)
						 {
							 GameData.addSkill(roles[roleIndex], roles[roleIndex].equip[pos+1].special_addSkill[i]);
						 }
						 for(i=0;roles[roleIndex].equip[pos+1].xqAddEquipSkill!=null && i<roles[roleIndex].equip[pos+1].xqAddEquipSkill.length;i++)
						 {
							 GameData.addSkill(roles[roleIndex], roles[roleIndex].equip[pos+1].xqAddEquipSkill[i]);
						 }
						 GameData.updateSprite(roles[roleIndex]);
						 GameData.updateRoleData(new MySprite[]{roles[roleIndex]});
						 System.out.println("满足条件!!");
					 }
				 }else{									
					 this.changeEquip(tmp, pos, posTwo);
				 }
			 }else{
				 this.changeEquip(tmp, pos, posTwo);
			 }
			 if(!canReplace)
				 Message.BreakGrade--;
		 }
	 }

	/**
	 * Applies the popup choice for the selected slot. equipReplaceIndex is the popup row plus one,
	 * so 0 unequips and n equips bag entry n - 1 of the slot's list (list 5 for slot 6).
	 * Unequipping needs a free bag place counted over all slot lists; with a full bag an alert
	 * shows for 10 frames. Sprite data is refreshed on every path.
	 */
	public void replaceEquip() {
		if (roles[roleIndex].myEquip == null) {
			roles[roleIndex].myEquip = new short[8];
		}
		int tempNumber;

		if (equipIndex == 6)
			tempNumber = 5;
		else
			tempNumber = equipIndex;

		short sumsz = 0;
		int i = 0;

		if (GameData.equipIndexInBag != null)
			for (i = 0; i < GameData.equipIndexInBag.length; i++)
				if (GameData.equipIndexInBag[i] != null)
					sumsz += GameData.equipIndexInBag[i].length;
		equipReplaceIndex = (byte) (equipReplaceChooseIndex + 1);
		// The skills of the other slots are gathered before any change, so a removed item only
		// loses skills that no other slot provides.
		short[] tmpShr = getEquipAllSkill(equipIndex);

		if (equipReplaceIndex == 0 && sumsz < (int) GameData.goodsMaxNumber) {
			if (roles[roleIndex].myEquip[equipIndex] > 0) {
				System.out.println("卸下");
				GameData.equipIndexInBag[tempNumber] = Tools
						.addToShortArr(
								GameData.equipIndexInBag[tempNumber],
								roles[roleIndex].myEquip[equipIndex]);// 将当前装备放到背包里
				GameData.realEquipInBag[tempNumber] = GameData
						.addToEquipArr(
								GameData.realEquipInBag[tempNumber],
								roles[roleIndex].equip[equipIndex]);// 将当前装备放到背包里

				if (roles[roleIndex].equip[equipIndex].special_addSkill != null)
					for (i = 0; i < roles[roleIndex].equip[equipIndex].special_addSkill.length; i++) {
						if (!Tools
								.intArrContain(
										tmpShr,
										roles[roleIndex].equip[equipIndex].special_addSkill[i]))
							GameData.removeSkill(
									roles[roleIndex],
									roles[roleIndex].equip[equipIndex].special_addSkill[i]);
					}

				for (i = 0; roles[roleIndex].equip[equipIndex].xqAddEquipSkill != null
						&& i < roles[roleIndex].equip[equipIndex].xqAddEquipSkill.length; i++) {
					if (!Tools
							.intArrContain(
									tmpShr,
									roles[roleIndex].equip[equipIndex].xqAddEquipSkill[i]))
						GameData.removeSkill(
								roles[roleIndex],
								roles[roleIndex].equip[equipIndex].xqAddEquipSkill[i]);
				}

				roles[roleIndex].myEquip[equipIndex] = 0;
				roles[roleIndex].equip[equipIndex] = null;
			}
		} else if (equipReplaceIndex > 0) {

			boolean canReplace = Equip.checkEquipUse(roles[roleIndex],
					GameData.realEquipInBag[tempNumber][equipReplaceIndex - 1]);

			// Same level check as replaceGoodEquip: allowed when the level suffices or BreakGrade
			// is positive.
			if (canReplace || (!canReplace && Message.BreakGrade > 0)) {

				int tmp = roles[roleIndex].myEquip[equipIndex];
				Equip tempEquip = roles[roleIndex].equip[equipIndex];
				roles[roleIndex].myEquip[equipIndex] = GameData.equipIndexInBag[tempNumber][equipReplaceIndex - 1];
				roles[roleIndex].equip[equipIndex] = new Equip();
				roles[roleIndex].equip[equipIndex] = GameData.realEquipInBag[tempNumber][equipReplaceIndex - 1];

				GameData.equipIndexInBag[tempNumber] = Tools
						.removeOneFromShortArr(
								GameData.equipIndexInBag[tempNumber],
								equipReplaceIndex - 1);
				GameData.realEquipInBag[tempNumber] = GameData
						.removeOneFromEquipArr(
								GameData.realEquipInBag[tempNumber],
								equipReplaceIndex - 1);

				if (tmp > 0) {
					for (i = 0; tempEquip.special_addSkill != null
							&& i < tempEquip.special_addSkill.length; i++) {
						if (!Tools.intArrContain(tmpShr,
								tempEquip.special_addSkill[i]))
							GameData.removeSkill(roles[roleIndex],
									tempEquip.special_addSkill[i]);
					}
					for (i = 0; tempEquip.xqAddEquipSkill != null
							&& i < tempEquip.xqAddEquipSkill.length; i++) {
						if (!Tools.intArrContain(tmpShr,
								tempEquip.xqAddEquipSkill[i]))
							GameData.removeSkill(roles[roleIndex],
									tempEquip.xqAddEquipSkill[i]);

					}

					for (i = 0; roles[roleIndex].equip[equipIndex].special_addSkill != null
							&& i < roles[roleIndex].equip[equipIndex].special_addSkill.length; i++) {
						GameData
								.addSkill(
										roles[roleIndex],
										roles[roleIndex].equip[equipIndex].special_addSkill[i]);
					}
					for (i = 0; roles[roleIndex].equip[equipIndex].xqAddEquipSkill != null
							&& i < roles[roleIndex].equip[equipIndex].xqAddEquipSkill.length; i++) {
						GameData
								.addSkill(
										roles[roleIndex],
										roles[roleIndex].equip[equipIndex].xqAddEquipSkill[i]);
					}

					GameData.equipIndexInBag[tempNumber] = Tools.addToShortArr(
							GameData.equipIndexInBag[tempNumber], tmp);
					GameData.realEquipInBag[tempNumber] = GameData
							.addToEquipArr(GameData.realEquipInBag[tempNumber],
									tempEquip);
				} else {
					for (i = 0; roles[roleIndex].equip[equipIndex].special_addSkill != null
							&& i < roles[roleIndex].equip[equipIndex].special_addSkill.length; i++) {
						GameData
								.addSkill(
										roles[roleIndex],
										roles[roleIndex].equip[equipIndex].special_addSkill[i]);
					}
					for (i = 0; roles[roleIndex].equip[equipIndex].xqAddEquipSkill != null
							&& i < roles[roleIndex].equip[equipIndex].xqAddEquipSkill.length; i++) {
						GameData
								.addSkill(
										roles[roleIndex],
										roles[roleIndex].equip[equipIndex].xqAddEquipSkill[i]);
					}
					equipReplaceIndex = 0;
				}
				if (!canReplace)
					Message.BreakGrade--;
			} else {

				Message.showSmsBoard("/bin/smsmenu.bin");
				Message.curSmsBuy = 2;
				Message.g_sCurSmsBuyInfo = "当前等级不够！"
						+ Message.g_sSmsBuyInfo[10];
				Message.noSmsNum = 11;
				Message.noSmsCt = true;
			}
		} else if (equipReplaceIndex == 0 && sumsz >= (int) GameData.goodsMaxNumber) {
			showAlert("背包己满,不能卸下装备", (short) 10);
		}
		GameData.updateSprite(roles[roleIndex]);
		GameData.updateRoleData(new MySprite[] { roles[roleIndex] });
		equipReplaceIndex = 0;
	}

	/**
	 * Applies the bag item to the targets, then refreshes their derived data.
	 */
	public void useItem(MySprite[] targetRole, int itemNum) {
		GameData.useItemInBag(targetRole, itemNum);
		GameData.updateRoleData(targetRole);
	}

	/**
	 * Returns the number of item rows plus all equipment entries plus all material entries, and
	 * leaves those three counts in the static totals. buy() compares the sum with the bag capacity
	 * when a new material would need a place.
	 */
	public static int getthree() {
		totalItem = 0;
		if (GameData.teamItems != null)
			totalItem = (short) GameData.teamItems.length;
		else
			totalItem = 0;

		totalEquip = 0;
		if (GameData.equipIndexInBag != null) {
			for (int i = 0; i < GameData.equipIndexInBag.length; i++) {
				if (GameData.equipIndexInBag[i] != null) {
					totalEquip += GameData.equipIndexInBag[i].length;
				}
			}
		} else {
			totalEquip = 0;
		}

		totalStuff = 0;
		if (GameData.stuff != null) {
			for (int i = 0; i < GameData.stuff.length; i++) {
				if (GameData.stuff[i] != null) {
					totalStuff += GameData.stuff[i].length;
				}
			}
		} else {
			totalStuff = 0;
		}
		int theer = totalItem + totalEquip + totalStuff;
		return theer;
	}

	/**
	 * Buys tradeCount of the selected row and stores the outcome in xspdbz. Items: a new item
	 * needs getOneTypeNumber below capacity, and an owned one may not pass 99, so owning 95 and
	 * buying 5 fails with 2. Equipment: each unit takes its own bag place, so the bag total plus
	 * count must stay within capacity. Money is taken and counts refreshed only on success.
	 */
	public void buy() {
		int sumsz = 0;

		int sumszz = (int) sellMaxCount[firstTrade + tradeIndex];
		if (tradeType == 1) {
			int itemNum;
			sumsz = GameData
					.getOneTypeNumber((int) shopStore[firstTrade + tradeIndex][0]);
			int useMoney = shopStore[firstTrade + tradeIndex][1] * tradeCount;
			if (GameData.money >= useMoney) {
				if (sumszz == 0) {
					if (sumsz < (int) GameData.goodsMaxNumber) {
						itemNum = shopStore[firstTrade + tradeIndex][0];
						GameData.addItem(itemNum, tradeCount);
						GameData.money -= useMoney;
						tradeCount = 0;
						updateSelfCount(shopStore);
						xspdbz = 1;
					} else {
						xspdbz = 3;
					}
				} else if (sumszz + tradeCount > 99) {
					xspdbz = 2;
				} else {
					itemNum = shopStore[firstTrade + tradeIndex][0];
					GameData.addItem(itemNum, tradeCount);
					GameData.money -= useMoney;
					tradeCount = 0;
					updateSelfCount(shopStore);
					xspdbz = 1;
				}
			} else {
				xspdbz = 4;
			}

		} else if (tradeType == 2) {
			int i;
			if (GameData.equipIndexInBag != null) {
				for (i = 0; i < GameData.equipIndexInBag.length; i++) {
					if (GameData.equipIndexInBag[i] != null) {
						sumsz += GameData.equipIndexInBag[i].length;
					}
				}
			}

			int useMoney = shopStore[firstTrade + tradeIndex][1] * tradeCount;
			if (GameData.money >= useMoney) {
				if (sumsz < (int) GameData.goodsMaxNumber
						&& sumsz + tradeCount <= (int) GameData.goodsMaxNumber) {
					int equipNum = shopStore[firstTrade + tradeIndex][0];
					for (i = 0; i < tradeCount; i++) {
						GameData.addEquipToBag(equipNum, -1);
					}
					GameData.money -= useMoney;
					tradeCount = 0;
					updateSelfCount(shopStore);
					xspdbz = 1;
				} else {
					xspdbz = 3;
				}
			} else {
				xspdbz = 4;
			}
		} else if (tradeType == 3) {
			// 材料同道具：新的一种要背包有空位，已有的一格最多 99
			int useMoney = shopStore[firstTrade + tradeIndex][1] * tradeCount;
			if (GameData.money < useMoney) {
				xspdbz = 4;
			} else if (sumszz == 0 && getthree() >= GameData.goodsMaxNumber) {
				xspdbz = 3;
			} else if (sumszz + tradeCount > 99) {
				xspdbz = 2;
			} else {
				GameData.addStuff(shopStore[firstTrade + tradeIndex][0], tradeCount);
				GameData.money -= useMoney;
				tradeCount = 0;
				updateSelfCount(shopStore);
				xspdbz = 1;
			}
		}
	}

	public static void scrollNote_UpAndDown(Graphics g, String[] noteArr,
			int startX, int startY, int width, int stopTime, int dispRows,
			int color) {
		g.setClip(startX, startY, width, Tools.FONT_ROW_SPACE * dispRows);
		if (dispRows < noteArr.length) {
			timer++;
			if (!isScrolling) {
				// 滚动条停留一会
				if (timer >= stopTime) {
					isScrolling = true;
				}
			} else {
				if ((timer % 3 == 0)) {
					noteoffY += 3;
				}
				if (noteoffY >= Tools.FONT_ROW_SPACE) {
					isScrolling = false;
					startRow += 1;
					noteoffY = 0;
					timer = 0;
					if (startRow == noteArr.length) {
						startRow = 0;
					}
				}
			}
		}
		g.setColor(color);
		for (int i = startRow; i < noteArr.length; i++) {
			g.drawString(noteArr[i], screenSizeW / 2, Tools.FONT_ROW_SPACE
					* (i - startRow) + startY - noteoffY, Graphics.TOP
					| Graphics.HCENTER);
		}
		g.setColor(0xffffff);
		g.setClip(0, 0, screenSizeW, screenSizeH);
	}

	/**
	 * Resets the shared scroll position so a new note starts from its first line.
	 */
	public static void scrollNote_UpAndDown_renew() {
		startRow = 0;
		timer = 0;
		noteoffY = 0;
		isScrolling = false;
	}

	/**
	 * Commits the pending allocation: the four base stats get their var_ changes, updateSprite
	 * recomputes derived values, then every pending change is cleared.
	 */
	public void updateStatusOfOK(MySprite[] sprite) {
		for (int i = 0; i < sprite.length; i++) {
			sprite[i].statusData[11] += sprite[i].var_force;
			sprite[i].statusData[12] += sprite[i].var_bodymove;
			sprite[i].statusData[13] += sprite[i].var_physialStrength;
			sprite[i].statusData[14] += sprite[i].var_intellect;
			sprite[i].statusData[7] += 0;
			sprite[i].statusData[8] += 0;
			sprite[i].statusData[4] += 0;
			sprite[i].statusData[6] += 0;
			GameData.updateSprite(sprite[i]);
			// 以下在点确定后，var值都归零
			sprite[i].var_force = 0;
			sprite[i].var_bodymove = 0;
			sprite[i].var_physialStrength = 0;
			sprite[i].var_intellect = 0;
			sprite[i].var_attack = 0;
			sprite[i].var_defence = 0;
			sprite[i].var_HP = 0;
			sprite[i].var_MP = 0;
			sprite[i].var_speed = 0;
		}
	}

	/**
	 * Undoes the pending allocation: points in the four base var_ changes go back to the pool in
	 * statusData[15], and the derived changes are cleared without being applied.
	 */
	public void updateStatusOfCancel(MySprite[] sprite) {
		for (int i = 0; i < sprite.length; i++) {
			// 以下将var值加回availablePoint
			if (sprite[i].var_force > 0) {
				sprite[i].statusData[15] += sprite[i].var_force;
				sprite[i].var_force = 0;
			}
			if (sprite[i].var_bodymove > 0) {
				sprite[i].statusData[15] += sprite[i].var_bodymove;
				sprite[i].var_bodymove = 0;
			}
			if (sprite[i].var_physialStrength > 0) {
				sprite[i].statusData[15] += sprite[i].var_physialStrength;
				sprite[i].var_physialStrength = 0;
			}
			if (sprite[i].var_intellect > 0) {
				sprite[i].statusData[15] += sprite[i].var_intellect;
				sprite[i].var_intellect = 0;
			}
			sprite[i].var_attack = 0;
			sprite[i].var_defence = 0;
			sprite[i].var_HP = 0;
			sprite[i].var_MP = 0;
			sprite[i].var_speed = 0;
		}
	}

	/**
	 * Draws img, or the pooled image named imageName when img is null; nothing is drawn when
	 * imageName is null.
	 */
	public static void drawImage(Graphics g, Image img, String imageName,
			int x, int y, int anchor) {

		if (imageName != null) {
			Image temp = img == null ? Pool.getImageFromPool(imageName) : img;
			g.drawImage(temp, x, y, anchor);
		}

	}

	public void drawSMSInfo(Graphics g, int w, int h) {
		g.setColor(0xACE751);
		g.fillRect(0, 0, w, h);
		g.setColor(0x5851E7);
		g.drawString("短信服务", w / 2, 12, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Handles the rename form. Confirming a non-empty name stores it, marks it confirmed and
	 * returns to the canvas on the rename confirmation view (25). Back returns to the pet action
	 * popup (view 4). An empty name leaves the form open.
	 */
	@Override
	public void commandAction(Command c, Displayable d) {
		String cmd = c.getLabel();
		if (cmd.equals("确定")) {
			if (text.getString() != null && !text.getString().equals("")) {
				petName = text.getString();
				hadSure = true;
				SceneCanvas.self.setCurrent(SceneCanvas.self);
				viewTag = 25;
			}
		} else if (cmd.equals("发送")) {

		} else if (cmd.equals("返回")) {
			SceneCanvas.self.setCurrent(SceneCanvas.self);
			viewTag = 4;
		}
	}
}
