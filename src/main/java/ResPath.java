/*
 * 定义资源文件的路径和名字
 * */
public final class ResPath {
	//资源原始文件
	public final static String RILE_MERGE = "/bin/mergeData.bin";

	//资源路径
	public final static String FILE_CONFIG			= "/bin/config.txt";//配置
	/**
	 * Every path starts with "/" and sits under /bin/ here; several file names differ from their
	 * constant names, so search by the string value when looking for a file.
	 */
	public final static String FILE_TEAM			= "/bin/team.bin";	//队伍
	public final static String FILE_ROLE			= "/bin/role.bin";	//角色
	public final static String FILE_EQUIP			= "/bin/equip.bin";	//装备
	public final static String FILE_ITEM			= "/bin/item.bin";	//道具
	public final static String FILE_ENEMY			= "/bin/enemy.bin";	//敌人
	public final static String FILE_STORY			= "/bin/story.bin";	//剧本
	public final static String FILE_TASK			= "/bin/task.bin";	//任务
	public final static String FILE_BATTLEPOS		= "/bin/battlepos.bin";//站位
	/**
	 * Skill.readSkillData reads this file with Tools.readUTFFile, keeps the lines between "skill:"
	 * and "skillend" and splits each on tabs; it reads fields 0 to 2, 4 to 9 and 12 to 15, so each
	 * row must supply at least 16 fields.
	 */
	public final static String FILE_SKILL			= "/bin/skill.bin";	//技能
	public final static String FILE_ABOUTUS			= "/bin/about.bin";	//关于
	public final static String FILE_KEYSET			= "/bin/keyset.bin";//按键设置
	public final static String FILE_SHOP			= "/bin/shop.bin";	//商店
	/**
	 * The level-up data lives in upgrade.bin, and FILE_SCENE, FILE_NAMEINBIGMAP and
	 * FILE_TREASUREBOX below likewise use the shorter names sn.bin, flag.bin and box.bin.
	 */
	public final static String FILE_LEVELUP			= "/bin/upgrade.bin";//升级
	public final static String FILE_SMSITEM			= "/bin/smsmenu.bin";	//短信计费菜单
	/**
	 * Declared as static final rather than final static, which means the same in Java.
	 */
	public static final String FILE_MAZEMAP  		= "/bin/mazefile.bin";//迷宫数据配置 
	public final static String FILE_SWITCH			= "/bin/switch.bin";	//开关
	public final static String FILE_SCENE			= "/bin/sn.bin";	//场景名称文件
	public final static String FILE_SCENEMINE		= "/bin/mine.bin";	//前景数组
	public final static String FILE_SCENECHANGE		= "/bin/sceneChange.bin";//场景切换
	public final static String FILE_NAMEINBIGMAP	= "/bin/flag.bin";	//存储的是在世界地图显示所有城镇名字的数据
	public final static String FILE_DOOR			= "/bin/door.bin";	//门文件
	public final static String FILE_TREASUREBOX		= "/bin/box.bin";	//宝箱文件
	public final static String FILE_ROCK			= "/bin/rock.bin";		//岩石
	public final static String FILE_COLORTABLE		= "/bin/colorTable.bin";//颜色转换表

	//宝箱的动画
	public final static String TREASURE_BOX_TYPE1		= "/av/box.av";
	/**
	 * Both box animations sit under /av/, apart from the pictures under /tp/.
	 */
	public final static String TREASURE_BOX_TYPE2		= "/av/box1.av";


	//底纹图片
	public final static String diwen = "/tp/diwen.gf";
	//9个点图片
	public static final String ninePs = "/tp/9.gf";
	//7个点图片
	public static final String sevenPs = "/tp/7.gf";
	//角的图片
	public final static String jiao = "/tp/jiao.gf";
	//角落的图片
	public final static String jiaoluo = "/tp/jiaoluo.gf";
	//红色数字
	public final static String RED_NUMBER = "/tp/red_number_s.gf";
	//绿色数字
	public final static String green_number = "/tp/green_number_s.gf";
	//开始界面的动画文件
	public final static String STARTANI = "/tp/start.av";
	//箭头的图片
	public final static String ARROW = "/tp/arrow.gf";
	//加减符号的图片
	public final static String ADD_DEL = "/tp/adddel.gf";
	//木头
	public final static String WOOD = "/tp/wood.gf";
	//金钱
	public final static String money = "/tp/money.gf";
	//星子
	public final static String xingzi = "/tp/xingzi.gf";
	//开关
	public final static String SWITCH = "/tp/switch.gf";
	//门
	public final static String DOOR = "/tp/door.gf";
	//石头图片
	public final static String ROCK = "/tp/rock.gf";

	public static final String weaponWordsStr =  "/tp/weaponWords.gf";//武器属性文字图片
	/**
	 * From here through SYS_CMD_MENU1 the pictures sit in the /tp/pet/ subfolder, and these
	 * constants use lower camel case names, so reference them exactly as spelled.
	 */
	public static final String maxnumbers = "/tp/pet/maxnumbers.gf";
	public static final String minnumbers = "/tp/pet/minnumbers.gf";
	public static final String minround = "/tp/pet/minround.gf";
	public static final String jiajian = "/tp/pet/jiajian.gf";
	public static final String exp = "/tp/pet/exp.gf";
	public static final String bbtp = "/tp/pet/bbtp.gf";
	public static final String choose = "/tp/pet/choose.gf";
	public static final String equipTp = "/tp/pet/equip.gf";
	public static final String kuang = "/tp/pet/kuang.gf";
	public static final String czxx = "/tp/pet/czxx.gf";
	public static final String jmtp = "/tp/pet/jmtp.gf";
	public static final String jmround = "/tp/pet/jmround.gf";
	public static final String rlround = "/tp/pet/rlround.gf";
	public static final String zdjmjt = "/tp/pet/zdjmjt.gf";
	public static final String zdan = "/tp/pet/zdan.gf";
	public static final String sxd = "/tp/pet/sxd.gf";
	public static final String lv = "/tp/pet/lv.gf";
	public static final String chooseing = "/tp/pet/chooseing.gf";
	public static final String dong = "/tp/pet/dong.gf";
	public static final String fire = "/tp/pet/fire.gf";
	public static final String xuetiao = "/tp/pet/xuetiao.gf";
	public static final String SYS_CMD_MENU1 = "/tp/pet/info_command_select.gf";
	/**
	 * These two pictures come from /icon/, the folder where Skill.initSkillImg also builds skill
	 * icon paths as "/icon/" plus a name plus ".gf".
	 */
	public final static String gth		= "/icon/jz2.gf";
	public final static String ywh		= "/icon/jz.gf";
	/**
	 * BATTLE_FINGER and TICK return to the /tp/ folder.
	 */
	public final static String BATTLE_FINGER	= "/tp/finger.gf";
	public static final String TICK		= "/tp/ok_and_return.gf";
}
