/**
 * 定点数运算：16 位小数（1.0 = 65536）。
 */
public class MyMath {
	private static final int FRAC = 16;

	/** 整数转定点数 */
	public static long toFP(int i) {
		// Shifting left by 16 scales by 65536, so 3 becomes 196608.
		return (long) i << FRAC;
	}

	/** 定点数转整数（向下取整） */
	public static int toInt(long fp) {
		// The arithmetic shift rounds down, so -1.5 (-98304) gives -2.
		return (int) (fp >> FRAC);
	}

	/** 定点数相乘 */
	public static long mul(long a, long b) {
		// The raw product carries 32 fractional bits, and shifting back by 16 restores the format.
		return (a * b) >> FRAC;
	}

	/** 定点角度转定点弧度 */
	public static long toRadians(long deg) {
		return (long) (deg * Math.PI / 180);
	}

	/** 定点弧度的正弦 */
	public static long sin(long rad) {
		return (long) (Math.sin((double) rad / (1 << FRAC)) * (1 << FRAC));
	}

	/** 定点弧度的余弦 */
	public static long cos(long rad) {
		return (long) (Math.cos((double) rad / (1 << FRAC)) * (1 << FRAC));
	}
}
