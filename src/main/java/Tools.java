/*
 * Static helpers for the game: growing and shrinking arrays by copying into new ones, splitting
 * and wrapping text, parsing numbers that fall back to 0, loading classpath resources as bytes,
 * text or images, and reading properties, sections and tables from text data. The data readers
 * form a chain. readUTFFile supplies the text, lines splits it, section cuts out the marked lines,
 * and rows drops blanks and strips the tag. The public getters then split and parse each row.
 * Wrapping and shadowed text both use the shared myFont, so measured widths match what is drawn.
 * The rest draws image frames and digit strips, tests rectangle overlap and computes a
 * whole-degree direction without atan2.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 工具类：字体、数组、字符串、数据文件读取、绘图和碰撞。
 * <p>
 * 数组：add* 返回长一个的新数组（null 视为空数组）；removeOne* 按下标、removeNumber* 按值删除，
 * 结果为空时返回 null。
 * <p>
 * 数据文件（UTF-8 文本，CRLF 分行）：属性是 key=value 行；段 X..Y 是恰好等于 X 的一行与其后
 * 第一行恰好等于 Y 的行之间的各行（标记独占一行，几个段可以共用同一个结束标记）；表格是段中的
 * 非空行按分隔符拆开，空格子保留为 ""。读取方法都接受 null 来源，返回 null / 0 / false。
 */
public class Tools {
	/** 游戏文字的字体 */
	public static final Font myFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	/** 文字行高 = myFont.getHeight()：MicroEmulator 的中号字（SansSerif 12）约 15 像素 */
	public static final int FONT_ROW_SPACE = myFont.getHeight();

	// ---------------------------------------------------------------- 数组

	// CLDC 1.1 没有 java.lang.reflect.Array：数组的长度、新建和取值按类型分开写

	/** 数组的长度，null 为 0 */
	private static int length(Object arr) {
		if (arr instanceof byte[]) {
			return ((byte[]) arr).length;
		}
		if (arr instanceof short[]) {
			return ((short[]) arr).length;
		}
		if (arr instanceof int[]) {
			return ((int[]) arr).length;
		}
		// Any array that is not byte[], short[] or int[] falls through to the Object[] cast, which
		// covers String[], short[][] and int[][] because arrays of arrays are Object arrays.
		return arr == null ? 0 : ((Object[]) arr).length;
	}

	/** 长一个的新数组 tmp（调用者新建，长 length(arr) + 1），旧元素在前 */
	private static Object grow(Object arr, Object tmp) {
		if (arr != null) {
			// Only the old elements are copied; the last slot keeps its default value until the
			// caller fills it.
			System.arraycopy(arr, 0, tmp, 0, length(arr));
		}
		return tmp;
	}

	/** 去掉下标 index 的新数组；结果为空时为 null。arr 为 byte[]、short[]、int[]、short[][] 或 String[] */
	private static Object cut(Object arr, int index) {
		// A null array has length 0, so len is -1, and a one-element array gives 0; both return
		// null instead of an empty array. index must lie in 0..len.
		int len = length(arr) - 1;
		if (len <= 0) {
			return null;
		}
		Object tmp;
		if (arr instanceof byte[]) {
			tmp = new byte[len];
		} else if (arr instanceof short[]) {
			tmp = new short[len];
		} else if (arr instanceof int[]) {
			tmp = new int[len];
		} else if (arr instanceof short[][]) {
			tmp = new short[len][];
		} else {
			tmp = new String[len];
		}
		// Two copies close the gap: for {5,6,7} with index 1, len is 2, the first copy takes {5}
		// and the second copies 7 into slot 1, giving {5,7}.
		System.arraycopy(arr, 0, tmp, 0, index);
		System.arraycopy(arr, index + 1, tmp, index, len - index);
		return tmp;
	}

	/** arr 为 byte[]、short[] 或 int[] */
	private static boolean contain(Object arr, int num) {
		for (int i = 0; i < length(arr); i++) {
			// The element type is tested on every pass so one loop serves all three primitive
			// arrays; each value is widened to int before comparing.
			int n = arr instanceof byte[] ? ((byte[]) arr)[i]
					: arr instanceof short[] ? ((short[]) arr)[i] : ((int[]) arr)[i];
			if (n == num) {
				return true;
			}
		}
		return false;
	}

	public static byte[] addToByteArr(byte[] arr, int num) {
		byte[] tmp = (byte[]) grow(arr, new byte[length(arr) + 1]);
		// The cast keeps only the low 8 bits, so 300 is stored as 44.
		tmp[tmp.length - 1] = (byte) num;
		return tmp;
	}

	public static short[] addToShortArr(short[] arr, int num) {
		short[] tmp = (short[]) grow(arr, new short[length(arr) + 1]);
		tmp[tmp.length - 1] = (short) num;
		return tmp;
	}

	public static int[] addToIntArr(int[] arr, int num) {
		int[] tmp = (int[]) grow(arr, new int[length(arr) + 1]);
		tmp[tmp.length - 1] = num;
		return tmp;
	}

	public static short[][] addToShortArr2(short[][] arr, short[] row) {
		short[][] tmp = (short[][]) grow(arr, new short[length(arr) + 1][]);
		tmp[tmp.length - 1] = row;
		return tmp;
	}

	public static int[][] addToIntArr2(int[][] arr, int[] row) {
		int[][] tmp = (int[][]) grow(arr, new int[length(arr) + 1][]);
		tmp[tmp.length - 1] = row;
		return tmp;
	}

	public static byte[] removeOneFromByteArr(byte[] arr, int index) {
		return (byte[]) cut(arr, index);
	}

	public static short[] removeOneFromShortArr(short[] arr, int index) {
		return (short[]) cut(arr, index);
	}

	public static int[] removeOneFromIntArr(int[] arr, int index) {
		return (int[]) cut(arr, index);
	}

	public static short[][] removeOneFromShortArr2(short[][] arr, int index) {
		return (short[][]) cut(arr, index);
	}

	/** 去掉下标 index；去掉最后一个时为 null */
	public static String[] removeOneFromStrArr(String[] arr, int index) {
		return (String[]) cut(arr, index);
	}

	/** 去掉所有等于 num 的元素 */
	public static short[] removeNumberFromShortArr(short[] arr, int num) {
		// Walking from the end keeps the lower indexes valid after each removal, and the loop
		// stops once the last match empties the array to null.
		for (int i = arr == null ? -1 : arr.length - 1; arr != null && i >= 0; i--) {
			if (arr[i] == num) {
				arr = removeOneFromShortArr(arr, i);
			}
		}
		return arr;
	}

	/** 去掉所有等于 num 的元素 */
	public static int[] removeNumberFromIntArr(int[] arr, int num) {
		for (int i = arr == null ? -1 : arr.length - 1; arr != null && i >= 0; i--) {
			if (arr[i] == num) {
				arr = removeOneFromIntArr(arr, i);
			}
		}
		return arr;
	}

	/** arr 中有 num；arr 为 null 时为 false */
	public static boolean intArrContain(int[] arr, int num) {
		return contain(arr, num);
	}

	public static boolean intArrContain(short[] arr, int num) {
		return contain(arr, num);
	}

	public static boolean intArrContain(byte[] arr, int num) {
		return contain(arr, num);
	}

	// ---------------------------------------------------------------- 字符串

	private static String[] toStrArr(Vector v) {
		String[] tmp = new String[v.size()];
		v.copyInto(tmp);
		return tmp;
	}

	/** 按分隔符 sep（原样匹配）拆开，保留空段；s 为 null 时为 null */
	public static String[] splitStr(String s, String sep) {
		if (s == null) {
			return null;
		}
		Vector v = new Vector();
		int from = 0;
		// Each match adds the text before it, so "a,,b" with "," gives "a", "" and "b", and "a,"
		// gives "a" and "".
		for (int at = s.indexOf(sep); at >= 0; at = s.indexOf(sep, from)) {
			v.addElement(s.substring(from, at));
			from = at + sep.length();
		}
		// The text after the last separator is always added, so a string without sep yields a
		// one-element array.
		v.addElement(s.substring(from));
		return toStrArr(v);
	}

	/** 先按 sep 拆开（sep 为 null 时不拆），再把每段按像素宽度 width 折行 */
	public static String[] splitStr(String s, String sep, int width) {
		if (s == null) {
			return null;
		}
		String[] parts = sep == null ? new String[] { s } : splitStr(s, sep);
		Vector v = new Vector();
		for (int i = 0; i < parts.length; i++) {
			String[] lines = splitStringByWidth(parts[i], width);
			for (int j = 0; j < lines.length; j++) {
				v.addElement(lines[j]);
			}
		}
		return toStrArr(v);
	}

	/** 按 myFont 的像素宽度逐字折行；空串得到一个空行 */
	public static String[] splitStringByWidth(String s, int width) {
		if (s == null) {
			return null;
		}
		Vector v = new Vector();
		int start = 0;
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			int cw = myFont.charWidth(s.charAt(i));
			// The i > start test forces at least one character per line, so a character wider than
			// width still gets its own line instead of an empty one. With 6-pixel characters and
			// width 15, the third character makes 18 > 15 and starts a new line.
			if (w + cw > width && i > start) {
				v.addElement(s.substring(start, i));
				start = i;
				w = 0;
			}
			w += cw;
		}
		v.addElement(s.substring(start));
		return toStrArr(v);
	}

	/** 十进制整数，去掉首尾空白；null、空串或格式错误为 0 */
	public static int str2int(String s) {
		try {
			// A null s throws on trim and is caught like a format error, giving 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static short str2short(String s) {
		// The cast keeps the low 16 bits, so "40000" becomes -25536.
		return (short) str2int(s);
	}

	public static byte str2byte(String s) {
		return (byte) str2int(s);
	}

	/** 拆开后逐个 str2int；s 为 null 或空串时为 null */
	public static int[] splitStrToIntArr(String s, String sep) {
		// An empty string gives null here rather than a one-element {0}, unlike splitStr, which
		// gives {""}.
		String[] p = s == null || s.length() == 0 ? null : splitStr(s, sep);
		int[] tmp = p == null ? null : new int[p.length];
		for (int i = 0; p != null && i < p.length; i++) {
			tmp[i] = str2int(p[i]);
		}
		return tmp;
	}

	/** 拆开后逐个 str2byte；s 为 null 或空串时为 null */
	public static byte[] splitStrToByteArr(String s, String sep) {
		int[] p = splitStrToIntArr(s, sep);
		byte[] tmp = p == null ? null : new byte[p.length];
		for (int i = 0; p != null && i < p.length; i++) {
			tmp[i] = (byte) p[i];
		}
		return tmp;
	}

	/** 拆开后逐个 str2short；s 为 null 或空串时为 null（即 MyTools.splitStrToShortArr） */
	public static short[] splitStrToShortArr(String s, String sep) {
		return MyTools.splitStrToShortArr(s, sep);
	}

	// ---------------------------------------------------------------- 数据文件

	/** 类路径资源的全部字节，找不到时为 null；flag 未用 */
	public static byte[] getBytesFromFile(String path, boolean flag) {
		InputStream in = Tools.class.getResourceAsStream(path);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reading stops when read returns -1 at the end of the stream; the finally block
			// closes the stream on both the normal and the error path.
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** 类路径资源按 UTF-8 读成的文字（去掉开头的 BOM），找不到时为 null */
	public static String readUTFFile(String path) {
		byte[] b = getBytesFromFile(path, false);
		if (b == null) {
			return null;
		}
		try {
			String s = new String(b, "UTF-8");
			// Without stripping the BOM, the first line would start with U+FEFF and could never
			// equal a section marker or begin with "key=".
			return s.startsWith("\uFEFF") ? s.substring(1) : s;
		} catch (IOException e) {
			return null;
		}
	}

	/** 各行（去掉行尾的 \r） */
	private static String[] lines(String src) {
		String[] l = splitStr(src, "\n");
		for (int i = 0; l != null && i < l.length; i++) {
			// Removing one trailing \r lets both LF and CRLF files produce the same lines; a final
			// newline leaves a last empty line.
			if (l[i].endsWith("\r")) {
				l[i] = l[i].substring(0, l[i].length() - 1);
			}
		}
		return l;
	}

	/** 段 start..end 的各行；src 为 null 或找不到标记行时为 null */
	private static String[] section(String src, String start, String end) {
		String[] l = lines(src);
		for (int i = 0; l != null && i < l.length; i++) {
			// Only the first line equal to start is used; if no end line follows it, null is
			// returned at once without looking for a later start line.
			if (l[i].equals(start)) {
				for (int j = i + 1; j < l.length; j++) {
					if (l[j].equals(end)) {
						// For lines "[a]", "x", "y", "[end]", i is 0 and j is 3, so the copy is 3
						// - 0 - 1 = 2 lines, "x" and "y"; adjacent markers give an empty array,
						// not null.
						String[] tmp = new String[j - i - 1];
						System.arraycopy(l, i + 1, tmp, 0, tmp.length);
						return tmp;
					}
				}
				return null;
			}
		}
		return null;
	}

	/** 段中的非空行，取每行第一个 tag 之后的文字（tag 为 null 或行中没有 tag 时取整行） */
	private static String[] rows(String src, String start, String end, String tag) {
		String[] l = section(src, start, end);
		if (l == null) {
			return null;
		}
		Vector v = new Vector();
		for (int i = 0; i < l.length; i++) {
			if (l[i].length() > 0) {
				// Only the first occurrence of tag counts, and everything after it is kept,
				// including later copies of the tag.
				int k = tag == null ? -1 : l[i].indexOf(tag);
				v.addElement(k < 0 ? l[i] : l[i].substring(k + tag.length()));
			}
		}
		return toStrArr(v);
	}

	/** 段 start..end 的内容，各行以 CRLF 连接（首尾无 CRLF） */
	public static String getSubString(String src, String start, String end) {
		String[] l = section(src, start, end);
		if (l == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < l.length; i++) {
			// The separator goes before every line but the first, so a one-line section gets no
			// CRLF at all.
			sb.append(i == 0 ? "" : "\r\n").append(l[i]);
		}
		return sb.toString();
	}

	/** 属性 key=value 的 value（第一行以 "key=" 开头的行） */
	public static String getStrProperty(String src, String key) {
		String[] l = lines(src);
		for (int i = 0; l != null && i < l.length; i++) {
			// Adding "=" to the key stops a short key such as "h" from matching a line "hp=...";
			// lines inside sections are searched too.
			if (l[i].startsWith(key + "=")) {
				// The value is the rest of the line after the first "=", so "hp=10" with key "hp"
				// gives "10", and any further "=" stays in the value.
				return l[i].substring(key.length() + 1);
			}
		}
		return null;
	}

	public static int getIntProperty(String src, String key) {
		return str2int(getStrProperty(src, key));
	}

	public static short getShortProperty(String src, String key) {
		return str2short(getStrProperty(src, key));
	}

	public static byte getByteProperty(String src, String key) {
		return str2byte(getStrProperty(src, key));
	}

	/** 值为 true 或 1 */
	public static boolean getBooleanProperty(String src, String key) {
		String v = getStrProperty(src, key);
		// The match is exact and case-sensitive, so "TRUE", " 1" or a missing key all give false.
		return "true".equals(v) || "1".equals(v);
	}

	public static String[] getStrArrProperty(String src, String key) {
		// A missing key gives null, but an empty value gives {""}, while the numeric array getters
		// give null for both.
		return splitStr(getStrProperty(src, key), ",");
	}

	public static int[] getIntArrProperty(String src, String key) {
		return splitStrToIntArr(getStrProperty(src, key), ",");
	}

	public static short[] getShortArrProperty(String src, String key) {
		return splitStrToShortArr(getStrProperty(src, key), ",");
	}

	public static byte[] getByteArrProperty(String src, String key) {
		return splitStrToByteArr(getStrProperty(src, key), ",");
	}

	/** 每行一个字符串：tag 之后的文字 */
	public static String[] getStrLineArrEx(String src, String start, String end, String tag) {
		return rows(src, start, end, tag);
	}

	/** 每行一个字符串：tag 之后的文字按 sep 拆开的第一格 */
	public static String[] getStrLineArrEx(String src, String start, String end, String tag, String sep) {
		String[] r = rows(src, start, end, tag);
		for (int i = 0; r != null && i < r.length; i++) {
			// splitStr always returns at least one element, so index 0 exists even when the row
			// has no sep.
			r[i] = splitStr(r[i], sep)[0];
		}
		return r;
	}

	/** 表格：每行 tag 之后的文字按 sep 拆开，空格子保留 */
	public static String[][] getStrLineArrEx2(String src, String start, String end, String tag, String sep) {
		String[] r = rows(src, start, end, tag);
		String[][] tmp = r == null ? null : new String[r.length][];
		for (int i = 0; r != null && i < r.length; i++) {
			tmp[i] = splitStr(r[i], sep);
		}
		return tmp;
	}

	/** 表格，按 "," 拆开（事件脚本） */
	public static String[][] getStrLineArrEx2(String src, String start, String end, String tag) {
		return getStrLineArrEx2(src, start, end, tag, ",");
	}

	/** 每行一个 short：tag 之后的数 */
	public static short[] getShortLineArrEx(String src, String start, String end, String tag) {
		String[] r = rows(src, start, end, tag);
		short[] tmp = r == null ? null : new short[r.length];
		for (int i = 0; r != null && i < r.length; i++) {
			tmp[i] = str2short(r[i]);
		}
		return tmp;
	}

	/** 每行一组 short：tag 之后按 "," 拆开；值为空的行为 null */
	public static short[][] getShortLineArrEx2(String src, String start, String end, String tag) {
		String[] r = rows(src, start, end, tag);
		short[][] tmp = r == null ? null : new short[r.length][];
		for (int i = 0; r != null && i < r.length; i++) {
			// rows drops only blank lines, so a line with nothing after its tag still reaches here
			// as "" and becomes a null entry.
			tmp[i] = splitStrToShortArr(r[i], ",");
		}
		return tmp;
	}

	/** 每行一组 byte：tag 之后按 "," 拆开；值为空的行为 null */
	public static byte[][] getByteLineArrEx2(String src, String start, String end, String tag) {
		String[] r = rows(src, start, end, tag);
		byte[][] tmp = r == null ? null : new byte[r.length][];
		for (int i = 0; r != null && i < r.length; i++) {
			tmp[i] = splitStrToByteArr(r[i], ",");
		}
		return tmp;
	}

	// ---------------------------------------------------------------- 图片

	/** 由 PNG 字节生成图片；null 或数据错误时为 null */
	public static Image getImageByBytes(byte[] b) {
		try {
			// A null array throws on b.length and is caught, so it gives null like bad image data.
			return Image.createImage(b, 0, b.length);
		} catch (Exception e) {
			return null;
		}
	}

	/** 不经缓存读入图片（.png/.gf）；找不到时为 null */
	public static Image getImageByPath(String path) {
		return getImageByBytes(getBytesFromFile(path, false));
	}

	// ---------------------------------------------------------------- 绘图

	/** 画图片中第 frame 格（fw x fh 的格子按行排列），transform 为 Sprite 的变换 */
	public static void drawClipImg(Graphics g, Image img, int fw, int fh, int frame, int x, int y, int anchor,
			int transform) {
		// Frames are numbered left to right, then top to bottom: a 64-pixel-wide image with fw 16
		// has 4 columns, so frame 6 is column 2, row 1, at source (32, fh).
		int cols = img.getWidth() / fw;
		g.drawRegion(img, frame % cols * fw, frame / cols * fh, fw, fh, transform, x, y, anchor);
	}

	/** 用数字图（数字 d 在 x = d*dw 处）画 num 的绝对值 */
	public static void drawNumberImage(Graphics g, int num, int x, int y, Image img, int dw, int dh, int anchor) {
		drawNumberImage(g, num, x, y, img, dw, dh, 0, 0, anchor);
	}

	/** 同上，数字间隔 gap 像素，不足 digits 位时前面补 0 */
	public static void drawNumberImage(Graphics g, int num, int x, int y, Image img, int dw, int dh, int gap,
			int digits, int anchor) {
		// The sign is dropped and zero padding is added before measuring, so the width counts the
		// padded digits.
		String s = String.valueOf(Math.abs(num));
		while (s.length() < digits) {
			s = "0" + s;
		}
		// The gap sits only between digits: 3 digits with dw 10 and gap 2 are 3 * 12 - 2 = 34
		// pixels wide.
		int w = s.length() * (dw + gap) - gap;
		// The anchor is turned into a top-left corner here, because every digit is then drawn with
		// TOP | LEFT.
		if ((anchor & Graphics.RIGHT) != 0) {
			x -= w;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= w / 2;
		}
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= dh;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= dh / 2;
		}
		for (int i = 0; i < s.length(); i++) {
			// Each character's offset from '0' picks its column in the digit strip, so '7' is read
			// from x = 7 * dw.
			g.drawRegion(img, (s.charAt(i) - '0') * dw, 0, dw, dh, 0, x + i * (dw + gap), y,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/** 用 myFont 画带描边的文字 */
	public static void drawFontWithShadow(Graphics g, String s, int x, int y, int color, int shadowColor, int anchor) {
		g.setFont(myFont);
		// The four outline copies, one pixel left, right, up and down, are drawn first so the main
		// colour is drawn over them; the Graphics keeps myFont and the main colour afterwards.
		g.setColor(shadowColor);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	// ---------------------------------------------------------------- 几何

	/** 两个矩形 (x, y, w, h) 相交（只接边不算） */
	public static boolean checkBoxInter(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// The comparisons are strict, so boxes at x 0 and x 10, each 10 wide, do not overlap
		// because 10 < 10 is false.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** 矩形 {x, y, w, h} 相交 */
	public static boolean checkBoxInter(short[] a, short[] b) {
		return checkBoxInter(a[0], a[1], a[2], a[3], b[0], b[1], b[2], b[3]);
	}

	/**
	 * 从 (x1,y1) 指向 (x2,y2) 的角度 0..359：0 向右，90 向下，180 向左，270 向上；两点重合为 0。
	 * 同 atan2 的度数向零取整再加 360 取余。CLDC 1.1 的 Math 没有 atan/atan2：用 tan 二分出离
	 * 横轴（向右时）或竖轴（向左时）的整数度数，再按象限换算。
	 */
	public static int getAngleByLine(int x1, int y1, int x2, int y2) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		if (dx == 0 && dy == 0) {
			return 0;
		}
		// When dx >= 0 the angle is measured from the horizontal axis (near = |dx|, far = |dy|);
		// when dx < 0 the roles swap and it is measured from the vertical axis.
		int near = Math.abs(dx < 0 ? dy : dx);
		int far = Math.abs(dx < 0 ? dx : dy);
		int lo = 0;
		int hi = 90;
		while (lo < hi) {
			// Rounding mid up lets lo = mid always make progress, and lo ends as the largest
			// degree with tan(lo) * near <= far. For dx 3, dy 4: tan(53°) * 3 is about 3.98, which
			// is within 4, but tan(54°) * 3 is about 4.13, so lo is 53. When near is 0 every test
			// passes and lo reaches 90.
			int mid = (lo + hi + 1) / 2;
			if (Math.tan(Math.toRadians(mid)) * near <= far) {
				lo = mid;
			} else {
				hi = mid - 1;
			}
		}
		if (dx < 0) {
			// Here lo counts from straight down or straight up: dx -3, dy 4 gives lo 36 and 90 +
			// 36 = 126, and dx -1, dy 0 gives lo 90 and 180.
			return dy < 0 ? 270 - lo : 90 + lo;
		}
		// The modulo maps a tiny upward angle back to 0: dx 100, dy -1 gives lo 0, and 360 % 360
		// is 0.
		return dy < 0 ? (360 - lo) % 360 : lo;
	}
}
