import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public final class SystemMenu implements CommandListener {
	private static final byte MENU_STATUS=1;
	private static final byte MENU_PET=2;
	private static final byte MENU_ITEM=3;
	private static final byte MENU_TASK=4;
	private static final byte MENU_TUJIAN=5;
	private static final byte MENU_SETUP=6;
	final byte totalDispMenu=4;
	byte startMenu=0;
	/**
	 * It starts at 1, the same value as MENU_STATUS.
	 */
	byte currentMenu=1;
	/**
	 * Field initialisers make this 0+1 = 1. The constructor computes it again after resetting
	 * startMenu and currentMenu.
	 */
	private byte stayMenu=(byte) (startMenu+currentMenu);
	public short opState;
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
	public short noteXOffset;
	public static byte petState;
	public static final byte petMail=0;
	public static final byte petLook=1;
	//左右面板
	public static final byte leftPanel=1;
	public static final byte rightPanel=2;
	//人物状态界面属性查看状态
	public static final byte view_status_show=1;
	/**
	 * The view_status values are not in order. view_equip and view_equip_replace take 8 and 9, and
	 * merge is 15 while skill_choose is 16. A new value must not repeat any of these.
	 */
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
	Animate petAni;
	Animate roleMove;
	byte preRoleIndex;
	static int petIndex;
	public static String[] noteArr;
	public static short[] otherArr;
	String petName;		//合宠时一个宠物名字
	public static short[] regainArr;
	public static short[] inlayArr;

	static String petXg;
	static byte rowPet=3;

	//设置界面
	public final static byte SETUP_NORMAL=0;
	public final static byte SETUP_STAFF=1;
	public final static byte SETUP_VER=2;
	public final static byte SETUP_SAVE=3;	
	public final static byte SETUP_Description=4;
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
	public byte chooseRoleStatus;
	//装备部位
	public final static byte WEAPONS=0;	
	/**
	 * The eight equip slots are listed out of order, but together they cover 0 to 7 with each
	 * value used once.
	 */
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
	/**
	 * jinengdian and qiannengdian reuse 0 and 1, so they only make sense apart from the shengming
	 * to zhili set.
	 */
	public static final byte jinengdian=0;
	public static final byte qiannengdian=1;
	/**
	 * wuqi, shiyong and baoshi are a separate 0 to 2 set, also overlapping the values above.
	 */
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
	 * Each comment list has three entries, going from weakest at index 0 to strongest at index 2.
	 * Text inside <0xff0000>...</> is marked with the colour 0xff0000 (red).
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
	public static byte goodsRows=3;
	public static byte goodsColumes=6;
	public static byte goodStart=0;//页
	public static boolean isGoodEnd=false;
	public static byte goodsState;
	
	public static byte firstUEquipPos=0;
	public static byte firstStonePos=0;
	public static byte showNumber=3;
	
	public static byte uEquipChooseIndex=0;
	public static byte stoneChooseIndex=0;
	public static byte chooseIndex=0;
	public static short chooseStuff1=0;
	public static final byte opupdateEquip=0;
	public static final byte opEquipInBag=1;
	public static final byte opStuffInBag=2;
	public static final byte opChoosedStone=3;
	public final static byte tradeGoods=0;
	public final static byte viewGoods=1;
	public static final byte opChooseStuff=4;	//装备操作时选择材料
	/**
	 * The first value starts at -3. The other three start at 0.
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
	
	public static Equip[] equipArrNeedUpdate;
	public final static byte skill_choose=1;
	public final static byte skill_operation=2;
	public static byte skillOption=0;//技能选择时的操作类型
	public static boolean isShopCt=false;
	public static short price=0;
	public static boolean useTaskItem=false;
	public static boolean useBooks=false;
	public static byte skillRows=4;
	
	public static byte goodsfirstIndex;
	public static byte currentPanel=leftPanel;
	public static byte firstequipPos=-1;
	public static byte equipReplaceChooseIndex=-1;
	//任务显示属性
	public static byte dispTaskNum=3;
	/**
	 * These are static, so they keep whatever the last constructor set. 176x208 is only their
	 * value before any SystemMenu has been built.
	 */
	public static int screenSizeW=176;
	public static int screenSizeH=208;
	public static short firstZaWUpos=-1;
	public static int showNum=3;
	public static byte goodsIndex;
	public static short totalStuff;	//材料总数
	public static short totalOther;	//其它道具总数
	public static short totalEquip;	//装备总数
	public static short totalItem;	//物品总数
	public static byte roleIndex=0;
	public static short canDel=0;
	public static short taskIndex=0;
	public static short topDispTaskIndex=0;	
	public byte goodsOperateChoose;
	public byte totalGoodsOperateChoose;
	public byte pageNum;		//页码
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
	int progressInt=0;
	private byte selectedMenu;
	boolean progressCt;
	boolean resLoadEnd;
	Image sxd;
	String alertStr;
	boolean showAlert;
	static int fyIndex;
	public byte tjView;//宠物探险状态
	public static final byte tj_pet_choose=1;
	public static final byte tj_pet_message=2;
	boolean avct;//探险动画标志
	boolean leftLorr,rightLorr;//探险宠摇摆
	int	startAngle=150;
	int num=0;
	int	angleStep=15;
	int radius=0;
	Animate tjAni;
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
	public static byte firstTrade=0;//右侧商店第一个显示的物品
	public byte tradeState;
	public byte tradeConfirm;
	static byte smsIndex;
	String[] info=new String[2];
	public boolean getInfo;
	public static byte tradeIndex=0;
	public byte tradeCount;
	public byte opClass=0;
	short[] idList;
	short maxMergeLv;
	public static byte tradeX=16;
	public static byte tradeY=30;
	int allLenght;
	ColorfulText curBuyOkInfotext;
	TextField text=null;
	Form textForm=null;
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
	public byte Showlines=2;
	public final byte iconBorder=16;
	byte firstSkillPos=0;
	public short skill1_X=0;
	public short skill1_Y=0;
	public short skill2_X=0;
	public short skill2_Y=0;
	public short skill3_X=0;
	public short skill3_Y=0;
	short scrollNum=-1;
	public static int Scrollnum;
	public byte dipNum=3;
	public byte totalNemu=10; 	
	public short[][]opTable;
	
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
	
	public byte equipIndex;
	public byte  equipReplaceIndex; //替换选择的装备格子
	public byte showSaveImgCounter;
	public boolean showSaveImg;

	public static byte skillState;
	public byte viewTag;
	public byte learnView;	//学习技能界面的位置状态
	
	public byte mergeView;
	int petSkillIndex;
	public static MySprite[] roles;	
	public static final byte update_wuqi=1;
	public static final byte update_fangju=2;
	public static final byte update_shoushi=3;
	public static final byte update_xangqian=4;
	public static final byte update_caifeng=5;	
	public static byte updateEquipType;	//升级装备的类型
	public static int timer=0;	
	public static byte startRow=0;//加载商店查询的起始行
	public static byte noteoffY=0;
	public static boolean isScrolling=false;
	String messageNote;
	public byte[] EmployedRole;
    public static Skill[] petSkills;
	//临时变量
	boolean hadSure;
	int mergeIndex;
	int mergeFy;
	String[][] mergeFile;
	short cutIndex;
	String[][] petstdata;
	Animate flashAv;
	String[] mergeNeedStuff;
	private boolean ready;
	boolean mergeUpgrade;
	boolean sct;
	byte shock;
	public RoundTest round;
	
	public static Equip updateEquip;
	
	short aboutusYOffset;
	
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
	 * Building the menu clears Game.inGame first. When an event board or ys board is up, opState
	 * starts at 2, the value of OP_STATUS_VIEW, and menuState keeps its default of 0. Otherwise
	 * both start at 1, and opState 1 is OP_CHOOSEMENU.
	 */
	public SystemMenu() {
		Game.inGame = false;
		startMenu = 0;
		currentMenu = 1;
		stayMenu = (byte) (startMenu + currentMenu);
		if(SceneCanvas.self.game.eventBoard ||SceneCanvas.self.game.ysBoard){
			opState=2;
		}else{
			menuState = 1;
			opState = 1;
		}
		ready = false;

		// The op table and the common data are set up before the screen size below, so they see
		// screenSizeW and screenSizeH as earlier code left them. These fields are static, so the
		// values carry over from a previous instance, or are 176 and 208 on the first run.
		updateOpTable();
		loadCommonData();
		// Any screen 176 or more wide is treated as exactly 176x208, whatever its height. For
		// example, 240x320 gives 176x208. A narrower screen uses its own size, so 128x160 stays
		// 128x160.
		if(Config.screenSize[0]>=176){
			screenSizeW =176;
			screenSizeH =208;
		}else{
			screenSizeW =Config.screenSize[0];
			screenSizeH =Config.screenSize[1];
		} 
		// This needs screenSizeW set above, so it centres on x=88 when the width is 176. minround
		// is passed as it stands now, and it is null unless loadCommonData has set it.
		round = new RoundTest(minround,screenSizeW/2,89,6);
	}
	//初始化操作区域
	public void updateOpTable(){
		opTable=null;
		opTable=new short[8][];
		this.opTable[0]=new short[]{OP_STATUS_VIEW,Key.RIGHT_SOFT,OP_CHOOSEMENU};

		this.opTable[1]=new short[]{OP_PET_CHOOSE,Key.RIGHT_SOFT,OP_CHOOSEMENU};
		// Rows 2 and 3 use the raw key code 8 rather than a Key constant.
		this.opTable[2]=new short[]{OP_ITEM_CHOOSEITEM,8,OP_ITEM_CHOOSEROLE};
		this.opTable[3]=new short[]{OP_ITEM_CHOOSEROLE,8,OP_ITEM_CHOOSEITEM};
		// OP_ITEM_CHOOSEROLE appears first in two rows, once with key 8 and once with the right
		// soft key, and both lead to OP_ITEM_CHOOSEITEM.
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
				// Lines split on "\r\n" and wrap to screenSizeW-10, which is 166 at width 176. The
				// help text wraps narrower, at screenSizeW-32, which is 144. The method must run
				// after the constructor has fixed screenSizeW.
				staff=Tools.splitStr(staffStr,"\r\n",screenSizeW-10);
				String verStr=Tools.getSubString(staffFile,"ver:", "verEnd");
				ver=Tools.splitStr(verStr,"\r\n",screenSizeW-10);
				String description=Tools.getSubString(staffFile,"help:", "helpEnd");
				Description=Tools.splitStr(description,"\r\n",screenSizeW-32);
			}
	}
	//取得除第一位外的队员id
	public void readTeamRole(){
		// It is reset first so that repeated calls do not append the same ids again.
		this.EmployedRole=null;
		// With fewer than two ids, EmployedRole stays null rather than becoming an empty array, so
		// readers must check for null.
		if(GameData.teamIds.length<2)
			this.EmployedRole=null;
		else{
			for(byte i=1;i<GameData.teamIds.length;i++)
				EmployedRole=Tools.addToByteArr(EmployedRole, GameData.teamIds[i]);
		}
		}	
			

}
