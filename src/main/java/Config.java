/**
 * 游戏设置：屏幕、机型、音乐、存档位、调试与版权检查的开关。
 * Only debug, freeScroll, musicVolumn and playMusic are changed while the game runs.
 */
public class Config {
	/** 逻辑画布大小 {宽, 高}，固定为 240x320 */
	public static final short[] screenSize = { 240, 320 };
	/** 机型代码；不在代码所列机型中的值（如 ""）走默认分支 */
	public static final String model = "";
	/** 音量 0..100，0 为静音 */
	public static byte musicVolumn = 50;
	/** 是否播放音乐（存档中保存） */
	public static boolean playMusic = true;
	/** 启动时询问是否开启音乐，封面显示声音开关 */
	public static final boolean allowMusic = true;
	/** 调试输出 */
	public static boolean debug = false;
	/** true 时开启调试键并跳过版权检查 */
	public static final boolean alowDebug = false;
	/** 版权检查 */
	public static final boolean needCopyRight = true;
	/** 检查的破解/模拟器类名，MessageConfig.isKemu 为 true 时用 Class.forName 逐个试探 */
	public static final String[] crack = { "emulator.Emulator" };
	/** 战斗和菜单前释放场景资源，结束后重新载入 */
	public static final boolean unloadBeforeBattle = false;
	/** 战斗载入后多等 200 毫秒 */
	public static final boolean moreSleep = false;
	/** 脚本控制的镜头自由滚动中 */
	public static boolean freeScroll = false;
	/** 自由滚动每步的像素数 */
	public static final int freeScrollSpeed = 4;
	/** 显示的存档位数（GameData 有 3 个存档位） */
	public static final int rmsCount = 3;
	/** 支付服务器（主机[:端口]，NetPay 连 http://payServer/payServer.do）；null 为不联网 */
	public static String payServer = null;
	/** 直连失败后改用的代理地址（完整 URL）；null 为不重试 */
	public static String payProxy = null;
}
