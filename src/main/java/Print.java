/**
 * 调试输出，只在 Config.debug 时打印。
 */
public class Print {
	/** 打印 int 数组 */
	public static void printArray(int[] arr, String name) {
		if (Config.debug) {
			StringBuffer sb = new StringBuffer(name);
			if (arr == null) {
				sb.append("null");
			}
			// The null check in the loop condition lets a null array fall through after "null";
			// the first element gets no comma, so {1,2} prints the name followed directly by 1,2.
			for (int i = 0; arr != null && i < arr.length; i++) {
				sb.append(i == 0 ? "" : ",").append(arr[i]);
			}
			System.out.println(sb);
		}
	}

	/** 打印 short 数组 */
	public static void printArray(short[] arr, String name) {
		// Widens each short into an int copy so the int version does the printing; a null array
		// stays null.
		int[] tmp = arr == null ? null : new int[arr.length];
		for (int i = 0; arr != null && i < arr.length; i++) {
			tmp[i] = arr[i];
		}
		printArray(tmp, name);
	}
}
