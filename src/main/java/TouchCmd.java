/**
 *触屏命令区域
 */
public class TouchCmd {
	/**
	 * One of the Touch.CMD_ constants.
	 */
	public byte act; // 命令类型
	/**
	 * x, y, width, height in screen pixels.
	 */
	public short[] touchArea; // 区域坐标
}
