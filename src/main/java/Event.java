/**
 * Holds one map event's data: its trigger rectangle, whether it fires by itself and loops, its
 * script rows, a sprite and a map switch area.
 */
public final class Event {
	public short id;
	public byte type;
	public boolean auto; //是否自动触发
	public boolean loop; //脚本是否循环执行
	public short x;
	public short y;
	public short width;
	public short height;
	public String name; //键值
	public byte eventId;
	public String[][] script;
	public MySprite chatSprite;

	public short[] area; //相应地图切换区域
}
