/**
 * 本版本的设置：标题音乐、机型档次、跳帧。
 */
public class MyConfig {
	/** 标题音乐的资源路径，null 为无 */
	public static final String TitlesMusic = "/music/title.mid";
	/** 0 = 性能好的机型（受击闪烁、敌人死亡分条效果） */
	public static final int goodorbad = 0;
	/** 0 每帧都画；1 场景隔帧画；2 场景和战斗都隔帧画 */
	public static final int skipNeedle = 0;
}
