/*
 * Static helpers for a MIDP game: substring replacement, growing, sorting and searching small
 * arrays, splitting delimited text into 2D arrays, random numbers, and drawing UI pieces such as
 * corner brackets, scroll bars, panels and a marquee line. scrollNote_UpAndDown and
 * drawDisplayText keep their progress in static fields between calls. So
 * scrollNote_UpAndDown_renew or initDisplayText must run before a new text starts, and every
 * caller shares one scroll position. loadPetColor and getOnePetAv turn a pet id into a colour-swap
 * palette and a monster animation, reading the colour table into GameData once. getScreenSnap
 * renders the current scene off-screen and samples a small grid of pixels around the lead team
 * member.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 自己用的工具类，用来处理文件，自定义图像等
 * 
 */
public final class MyTools {

	public static String[] noteArr;

	/**
	 * Created lazily by getRandInt on first use, then reused for every later draw.
	 */
	static Random rand;

	/**
	 * Index of the note line shown in the top row; wraps to 0 after the last line.
	 */
	public static byte startRow = 0;

	/**
	 * Calls counted since the last row change; compared against stopTime and also paces the
	 * 3-pixel steps.
	 */
	public static int timer = 0;

	/**
	 * Pixels the text has moved up within the current row; reset to 0 once it reaches a full row
	 * height.
	 */
	public static byte noteoffY = 0;

	public static boolean isScrolling = false;

	/**
	 * Current x of the marquee text, moved left by iTextStep on each drawDisplayText call.
	 */
	public static int iTextX;

	public static int iTextStep;

	/**
	 * 文本字符替换
	 */
	public static String replace(String str, String strIn, String strRep) {

		// The search resumes just after the inserted text, so a replacement that contains strIn is
		// not matched again, e.g. replace("aXa","a","ab") gives "abXa" with index 2, then "abXab"
		// with index 5, and stops.
		int intIndex = 0;
		while (true) {
			intIndex = str.indexOf(strIn, intIndex);
			if (intIndex == -1) {
				break;
			}
			int intLen = strIn.length();
			String temstr = str.substring(0, intIndex) + strRep
					+ str.substring(intIndex + intLen, str.length());
			str = temstr;
			intIndex = intIndex + strRep.length();
		}
		return str;
	}

	/**
	 * Bubble sort, ascending and in place, returning the same array; each pass i pushes the
	 * largest remaining value to index length-1-i. Bytes compare as signed, so -1 ends up before
	 * 0.
	 */
	public static byte[] sortIntArr(byte[] byteArr) {
		if (byteArr != null) {

			for (int i = 0; i < byteArr.length; i++) {
				for (int j = 0; j < byteArr.length - 1 - i; j++) {
					if (byteArr[j] > byteArr[j + 1]) {
						byte temp = byteArr[j];
						byteArr[j] = byteArr[j + 1];
						byteArr[j + 1] = temp;
					}
				}
			}
			return byteArr;
		} else {
			return null;
		}
	}

	/**
	 * Returns a new array one longer than the input, with addStr last; a null input yields a
	 * one-element array.
	 */
	public static String[] addToStrArr(String[] strArr, String addStr) {
		String[] tmp;
		if (strArr == null) {
			tmp = new String[] { addStr };
		} else {
			tmp = new String[strArr.length + 1];
			System.arraycopy(strArr, 0, tmp, 0, strArr.length);
			tmp[tmp.length - 1] = addStr;
		}
		return tmp;
	}

	/**
	 * Builds a 2r by 2r ARGB pixel array in row-major order, where x is the row and y the column.
	 * Pixels farther than r from (r,r) get alpha a over red, and pixels inside get red with alpha
	 * 0. With r=2 there are 16 pixels: i=0 gives x=0, y=0 and a sum of 8 > 4, so it is outside,
	 * while i=5 gives (1,1) and a sum of 2, so it is inside.
	 */
	public static int[] getCircleAry(int r, int a) {
		int[] aryTmp = new int[r * 4 * r];
		for (int i = 0; i < r * 4 * r; i++) {
			int x = (int) (i / (r * 2));
			int y = (int) (i % (r * 2));
			int iSum = (r - x) * (r - x) + (r - y) * (r - y);
			if (iSum > r * r) {
				aryTmp[i] = ((a << 24) + 0x00FF0000);
			} else {
				aryTmp[i] = 0x00FF0000;
			}
		}
		return aryTmp;
	}

	public static boolean checkTeamRoles(MySprite sprite) {
		boolean checkCt = false;
		for (int i = 0; i < GameData.teamRoles.length; i++) {
			// Compares references, so only the same sprite object counts as a member.
			if (GameData.teamRoles[i] == sprite) {
				checkCt = true;
				break;
			}
		}
		return checkCt;
	}

	public static boolean checkOneInitByte(byte[] intArr, int num) {
		boolean checkCt = false;
		for (int i = 0; i < intArr.length; i++) {
			// Each byte widens to a signed int, so a num outside -128..127 never matches.
			if (((int) intArr[i]) == num) {
				checkCt = true;
				break;
			}
		}
		return checkCt;
	}

	public static short[][] shortArrTo2(String[] str, String lineStartTag) {
		short[][] returnIntArr = null;
		if (str != null) {
			returnIntArr = new short[str.length][];
			// Each input string becomes one row; a null tag is replaced by "," and stays "," for
			// the remaining rows. A null input returns null.
			for (int i = 0; (str != null) && (i < str.length); i++) {
				if (lineStartTag != null) {
					returnIntArr[i] = Tools.splitStrToShortArr(str[i],
							lineStartTag);
				} else {
					lineStartTag = ",";
					returnIntArr[i] = Tools.splitStrToShortArr(str[i],
							lineStartTag);
				}
			}
		}
		return returnIntArr;
	}

	public static byte[][] byteArrTo2(String[] str, String lineStartTag) {
		byte[][] returnIntArr = null;
		if (str != null) {
			returnIntArr = new byte[str.length][];
			for (int i = 0; (str != null) && (i < str.length); i++) {
				if (lineStartTag != null) {
					returnIntArr[i] = Tools.splitStrToByteArr(str[i],
							lineStartTag);
				} else {
					lineStartTag = ",";
					returnIntArr[i] = Tools.splitStrToByteArr(str[i],
							lineStartTag);
				}
			}
		}
		return returnIntArr;
	}

	public static String[][] stringArrTo2(String[] str, String lineStartTag) {
		String[][] returnIntArr = null;
		if (str != null) {
			returnIntArr = new String[str.length][];
			for (int i = 0; (str != null) && (i < str.length); i++) {
				if (lineStartTag != null) {
					returnIntArr[i] = Tools.splitStr(str[i], lineStartTag);
				} else {
					lineStartTag = ",";
					returnIntArr[i] = Tools.splitStr(str[i], lineStartTag);
				}
			}
		}
		return returnIntArr;
	}

	/**
	 * 取得start到start+len-1范围内的随机数
	 * 
	 * @param start
	 * @param len
	 * @return
	 */
	public static int getRandInt(int start, int len) {
		if (rand == null) {
			rand = new Random();
		}
		// The remainder keeps the result in start..start+len-1; a len of 0 throws
		// ArithmeticException.
		int tmp = start + Math.abs(rand.nextInt()) % len;

		return tmp;
	}

	/**
	 * 取得start到end范围内的随机数
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public static int getRandNum(int start, int end) {
		int tmp;
		// With end at or below start the result is start; otherwise the range is inclusive, e.g.
		// 3..5 calls getRandInt(3, 3).
		if (end <= start) {
			tmp = start;
		} else {
			tmp = getRandInt(start, end - start + 1);
		}
		return tmp;
	}

	/*
	 * 绘制角 int x,int y 左上角坐标
	 */
	public static void drawAngle(Graphics g, int x, int y, int w, int h,
			boolean jit) {
		// When jit is set, every fifth threadStep pushes all four brackets one pixel outward,
		// giving a pulse. Each corner is a cyan L made of 4x7 and 7x4 bars, with an orange L inset
		// by one pixel. The right side is placed from x+w, e.g. x=10 and w=20 put the horizontal
		// bar at 29 and the vertical bar at 32.
		int fx = 0;
		if (jit && (SceneCanvas.self.threadStep % 5) == 0) {
			fx = 1;
		}
		// 左上
		g.setColor(0x65ECF7);
		g.fillRect(x - fx, y - fx, 4, 7);
		g.fillRect(x - fx, y - fx, 7, 4);
		g.setColor(0xF85010);
		g.fillRect(x + 1 - fx, y + 1 - fx, 2, 5);
		g.fillRect(x + 1 - fx, y + 1 - fx, 5, 2);
		// 左下
		g.setColor(0x65ECF7);
		g.fillRect(x - fx, y + 3 + h - 4 + fx, 4, 7);
		g.fillRect(x - fx, y + 3 + h - 1 + fx, 7, 4);
		g.setColor(0xF85010);
		g.fillRect(x + 1 - fx, (y + 1) + 3 + h - 4 + fx, 2, 5);
		g.fillRect(x + 1 - fx, (y + 1) + 3 + h - 1 + fx, 5, 2);
		// 右上
		g.setColor(0x65ECF7);
		g.fillRect(x + 3 + w - 4 + fx, y - fx, 7, 4);
		g.fillRect(x + 3 + w - 1 + fx, y - fx, 4, 7);
		g.setColor(0xF85010);
		g.fillRect((x + 1) + 3 + w - 4 + fx, y + 1 - fx, 5, 2);
		g.fillRect((x + 1) + 3 + w - 1 + fx, y + 1 - fx, 2, 5);
		// 右下
		g.setColor(0x65ECF7);
		g.fillRect((x + 3 + w) - 1 + fx, y + 3 + h - 4 + fx, 4, 7);
		g.fillRect(x + 3 + w - 4 + fx, y + 3 + h - 1 + fx, 7, 4);
		g.setColor(0xF85010);
		g.fillRect(((x + 1) + 3 + w) - 1 + fx, ((y + 1) + 3 + h) - 4 + fx, 2,
				5);
		g.fillRect(((x + 1) + 3 + w) - 4 + fx, ((y + 1) + 3 + h) - 1 + fx, 5,
				2);
	}

	/**
	 * 实现排序
	 * 
	 * @param sortArr
	 * @param pos
	 * @param type
	 */
	public static void sort(short[][] sortArr, int pos, int type) {
		// Gap-halving insertion passes over the rows, compared on column pos. A positive compare
		// means swap, so type 0 orders descending and any other type ascending. The indices are
		// offset by one, pairing slots j-1 and j+gap-1.
		int n = sortArr.length + 1;
		for (int gap = n / 2; gap > 0; gap /= 2) {
			for (int i = gap; i < n; i++) {
				for (int j = i - gap; j >= gap
						&& compare(sortArr[j - 1], sortArr[j + gap - 1], pos,
								type) > 0; j -= gap) {
					short[] temp = sortArr[j - 1];
					sortArr[j - 1] = sortArr[j + gap - 1];
					sortArr[j + gap - 1] = temp;
				}
			}
		}
	}

	// type为0时按降序比较，否则按升序比较
	public static byte compare(short[] arr1, short[] arr2, int pos, int type) {
		byte temp;
		if (arr1[pos] < arr2[pos]) {
			if (type == 0) {
				temp = 1;
			} else {
				temp = -1;
			}
		} else if (arr1[pos] > arr2[pos]) {
			if (type == 0) {
				temp = -1;
			} else {
				temp = 1;
			}
		} else {
			temp = 0;
		}
		return temp;
	}

	public static int[] getRandIntArray(int start, int end, int num) {
		int[] noArr = null;
		int[] returnInt = null;
		int[] tempInt = null;
		// The pool holds every value in start..end, and each pick is removed from it, so the num
		// results are distinct. For example, 1..5 with num 3 yields three different values from 1
		// to 5. The result is null if the range is smaller than num, and also when num is 0.
		if (((end - start) + 1) >= num) {
			for (int i = 0; i < ((end - start) + 1); i++) {
				tempInt = Tools.addToIntArr(tempInt, start + i);
			}
			for (int j = 0; j < num; j++) {
				int temp = getRandInt(0, tempInt.length);
				returnInt = Tools.addToIntArr(returnInt, tempInt[temp]);
				tempInt = Tools.removeOneFromIntArr(tempInt, temp);
			}
			return returnInt;
		} else {
			return noArr;
		}
	}

	public static int getAnotherRand(int start, int len, int frist) {
		int tempNum = 0;
		// The body runs once: one draw from start..start+len-1 is returned if it differs from
		// frist, otherwise the result is 0.
		for (byte j = 0; j < 1; j++) {
			int sun = getRandInt(start, len);
			if (sun != frist) {
				tempNum = sun;
				break;
			}
		}
		return tempNum;
	}

	/**
	 * 翻页提示文字,可定速
	 * 
	 * @param g
	 * @param noteArr
	 *            提示文字
	 * @param startX
	 *            起始坐标
	 * @param startY
	 *            起始坐标
	 * @param width
	 *            显示宽度
	 * @param stopTime
	 *            间隔时间
	 * @param dispRows
	 *            显示几行
	 * @param FONT_COLOR
	 *            字体颜色
	 * @param colorArray
	 *            字体颜色数组，不为空时按行取色，代替FONT_COLOR
	 * @param center
	 *            文字是否居中
	 */
	public static void scrollNote_UpAndDown(Graphics g, String[] noteArr,
			int startX, int startY, int width, int stopTime, int dispRows,
			int FONT_COLOR, int[] colorArray, boolean center) {
		// The clip limits drawing to dispRows rows. Motion happens only when there are more lines
		// than rows: wait stopTime calls, then add 3 pixels on every third call until a full row
		// has passed, then advance startRow, wrapping at the end. With a 12-pixel row space, that
		// is four steps.
		g.setClip(startX, startY, width, dispRows * Tools.FONT_ROW_SPACE);
		if (dispRows < noteArr.length) {
			timer++;
			if (!isScrolling) {
				if (timer >= stopTime) {
					isScrolling = true;
				}
			} else {
				if (timer % 3 == 0) {
					noteoffY += 3;
				}
				if (noteoffY >= Tools.FONT_ROW_SPACE) {
					isScrolling = false;
					startRow++;
					noteoffY = 0;
					timer = 0;
					if (startRow == noteArr.length) {
						startRow = 0;
					}
				}
			}
		}
		// Lines are drawn from startRow to the end without wrapping, and the clip hides the
		// overflow. colorArray is indexed by line, so it needs one entry per note line.
		for (int i = startRow; i < noteArr.length; i++) {
			if (colorArray != null) {
				g.setColor(colorArray[i]);
			} else {
				g.setColor(FONT_COLOR);
			}
			if (center) {
				g.drawString(noteArr[i], width / 2 + startX, startY
						+ (i - startRow) * Tools.FONT_ROW_SPACE - noteoffY,
						Graphics.TOP | Graphics.HCENTER);
			} else {
				g.drawString(noteArr[i], startX, startY
						+ (i - startRow) * Tools.FONT_ROW_SPACE - noteoffY,
						Graphics.TOP | Graphics.LEFT);
			}
		}
		// Leaves white selected and a full-screen clip, replacing whatever clip the caller had
		// set.
		g.setColor(0xFFFFFF);
		g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
	}

	public static void scrollNote_UpAndDown_renew() {
		startRow = 0;
		timer = 0;
		noteoffY = 0;
		isScrolling = false;
	}

	/**
	 * 取得宠物颜色
	 * 
	 * @param petId
	 * @return
	 */
	public static int[][] loadPetColor(short petId) {
		int[][] tmpArr = null;
		int[] findColor = null;
		int[] toColor = null;
		if (GameData.colorTable == null) {
			// Read only on first use and cached in GameData for later calls.
			GameData.colorTable = Tools.readUTFFile("/bin/colorTable.bin");
		}
		int tempNum;
		// Ids come in groups of six sharing one table section and one animation file. The group is
		// petId/6 rounded up, e.g. 8 gives group 2 with colour index 2, and 12 gives group 2 with
		// colour index 6.
		if (petId % 6 == 0) {
			tempNum = petId / 6;
		} else {
			tempNum = (petId / 6) + 1;
		}
		String[][] colorData = Tools.getStrLineArrEx2(GameData.colorTable,
				"enemy" + tempNum + ":", "enemy" + tempNum + "End", null, ",");
		int colorIndex = petId % 6;
		if (colorIndex == 0) {
			colorIndex = 6;
		}
		// Row 0 lists the colours to find and row colorIndex-1 their replacements. Index 1 keeps
		// the original colours, so the result is null and callers load the animation without
		// recolouring.
		if (colorIndex != 1 && colorData != null) {
			findColor = new int[colorData[0].length];
			toColor = new int[colorData[0].length];
			for (int j = 0; j < colorData[0].length; j++) {
				findColor[j] = Tools.str2int((colorData[0][j]));
				toColor[j] = Tools.str2int((colorData[colorIndex - 1][j]));
			}
		}
		if (findColor != null) {
			tmpArr = new int[][] { findColor, toColor };
		}
		return tmpArr;
	}

	public static Animate getOnePetAv(int petId) {
		int tpNum;
		String enAniPath;
		if (petId % 6 == 0) {
			tpNum = petId / 6;
			enAniPath = "/ft/monster/" + tpNum + ".av";
		} else {
			tpNum = (petId / 6) + 1;
			enAniPath = "/ft/monster/" + tpNum + ".av";
		}
		int[][] tepInt = loadPetColor((short) petId);
		Animate tmpAni = new Animate();
		// Monster animations are flipped horizontally. When a palette exists, the file loads with
		// the find and replace colours, and the final argument depends on the device model.
		tmpAni.hMirror = true;
		if (tepInt != null) {
			if (Config.model.equals("N7610")
					&& Config.model.equals("N73")) {
				tmpAni.readFile(enAniPath, null, null, null, tepInt[0],
						tepInt[1], 1);
			} else {
				tmpAni.readFile(enAniPath, null, null, null, tepInt[0],
						tepInt[1], 0);
				Pool.clear(0);
			}
		} else {
			tmpAni.readFile(enAniPath);
		}
		return tmpAni;
	}

	public static String[][] removeOneFromStringArr(String[][] intArr,
			int index) {
		// Later rows are shifted down inside the caller's array, which is therefore modified,
		// before the shorter copy is made. Null or single-row input returns null whatever the
		// index.
		if (intArr == null || intArr.length == 1) {
			return null;
		}
		for (int i = index; i < intArr.length - 1; i++) {
			intArr[i] = intArr[i + 1];
		}
		String[][] tmp = new String[intArr.length - 1][];
		System.arraycopy(intArr, 0, tmp, 0, intArr.length - 1);

		return tmp;
	}

	public static String[][] addToStringArr2(String[][] strArr, String[] addStr) {
		String[][] tmp;
		if (strArr == null) {
			tmp = new String[][] { addStr };
		} else {
			tmp = new String[strArr.length + 1][];
			System.arraycopy(strArr, 0, tmp, 0, strArr.length);
			tmp[tmp.length - 1] = addStr;
		}
		return tmp;
	}

	/**
	 * 获得i与step计算的结果值
	 * 
	 * @param i
	 * @param step
	 * @return
	 */
	public static int getColorHValue(int i, int step) {
		// Channels of step are cast to byte, so each one is a signed delta: 0xF6 means -10. For
		// example, i=0x804020 and step=0x0A00F6 give red 128+10=138, green 64, and blue 32-10=22,
		// so the result is 0x8A4016.
		int rr = (byte) ((i >> 16) & 0xFF);
		int gg = (byte) ((i >> 8) & 0xFF);
		int bb = (byte) (i & 0xFF);

		int r = (byte) ((step >> 16) & 0xFF);
		int g = (byte) ((step >> 8) & 0xFF);
		int b = (byte) (step & 0xFF);

		rr = getColorValue(rr, r);
		gg = getColorValue(gg, g);
		bb = getColorValue(bb, b);

		return (rr << 16) + (gg << 8) + bb;
	}

	/**
	 * 获得 i 与step计算的结果值（颜色值）
	 * 
	 * @param i
	 * @param step
	 * @return
	 */
	public static int getColorValue(int i, int step) {
		// A channel that arrives negative from a byte cast is mapped back to 0..255 before step is
		// added, and the sum is clamped to 0..255.
		int result = i;
		if (i < 0) {
			result = i + 256;
		}
		result += step;
		if (result < 0) {
			result = 0;
		}
		if (result > 255) {
			result = 255;
		}
		return result;
	}

	/**
	 * in型数组中 最大的数字
	 * 
	 * @param shrArr
	 *            in型数组
	 * @return -1标识数组为空
	 */
	public static int getInIntMaxNumber(int[] shrArr) {
		// The maximum starts at 0, so an empty or all-negative array returns 0, and only null
		// returns -1.
		int result = 0;
		if (shrArr == null) {
			result = -1;
		} else {
			for (int i = 0; i < shrArr.length; i++) {
				if (result <= shrArr[i]) {
					result = shrArr[i];
				}
			}
		}
		return result;
	}

	/**
	 * 浏览时画滚动条
	 * 
	 */
	public static void drawScrollBar(Graphics g, int x, int y, int height,
			int barBackColor, int barFaceColor, int OutlineColor, int percent,
			int pos, int type) {
		// Passes -1 as the width, which the full overload turns into the default of 6.
		drawScrollBar(g, x, y, -1, height, barBackColor, barFaceColor,
				OutlineColor, percent, pos, type);
	}

	/**
	 * 浏览时画滚动条
	 * 
	 */
	public static void drawScrollBar(Graphics g, int x, int y, int wide,
			int height, int barBackColor, int barFaceColor, int OutlineColor,
			int percent, int pos, int type) {
		// Draws only for type 1 with percent in 1..100. The thumb is height*percent/100 long, at
		// least 1, and is offset by (height-length)*pos/100. For example, height 100, percent 25
		// and pos 50 give a length of 25 and an offset of 37.
		if (percent <= 0 || percent > 100 || type != 1) {
			return;
		}
		if (wide < 0) {
			wide = 6;
		}
		g.setColor(barBackColor);
		g.fillRect(x, y, wide, height);
		g.setColor(OutlineColor);
		g.drawRect(x, y, wide, height);

		g.setColor(barFaceColor);
		short barmaxlen = (short) (height);
		short barlen = (short) (barmaxlen * percent / 100);
		if (barlen == 0) {
			barlen = 1;
		}
		short barmaxlen1 = (short) (barmaxlen - barlen);
		short yAdd = (short) (barmaxlen1 * pos / 100);
		g.fillRect(x + 1, y + 1 + yAdd, wide - 2, barlen - 2);
		g.drawRect(x + 1, y + 1 + yAdd, wide - 2, barlen - 2);
	}

	public static short[] getShortArrEx(String str, String startStr,
			String endStr, String lineStartTag, String name) {
		// Cuts the text between startStr and endStr, reads the value of property name, then splits
		// that value into shorts.
		String filedata = Tools.getSubString(str, startStr, endStr);
		String tmpStr = Tools.getStrProperty(filedata, name);
		short[] tmp = splitStrToShortArr(tmpStr, lineStartTag);
		return tmp;
	}

	public static short[] splitStrToShortArr(String source, String splitStr) {
		short[] returnIntArr;
		// Null or empty text yields null rather than an empty array.
		if (source == null || source.equals("")) {
			returnIntArr = null;
		} else {
			String[] tmpArr = Tools.splitStr(source, splitStr);
			returnIntArr = null;
			if (tmpArr != null) {
				returnIntArr = new short[tmpArr.length];
				for (int i = 0; i < tmpArr.length; i++) {
					returnIntArr[i] = Tools.str2short(tmpArr[i]);
				}
			}
		}
		return returnIntArr;
	}

	public static int[] getScreenSnap(int w, int h, int backColor) {

		int[] rgb = new int[w * h];

		Image snapImage = Image.createImage(Config.screenSize[0],
				Config.screenSize[1]);
		Graphics g = snapImage.getGraphics();
		g.setColor(backColor);
		g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);

		SceneCanvas.self.game.map.paintBackLayers(g, Game.sceneXOffset,
				SceneCanvas.self.game.mapYOffset + Game.sceneYOffset);
		SceneCanvas.self.game.spriteLayer.paint(g, Game.sceneXOffset,
				SceneCanvas.self.game.mapYOffset + Game.sceneYOffset);
		SceneCanvas.self.game.map.paintFrontLayers(g, Game.sceneXOffset,
				SceneCanvas.self.game.mapYOffset + Game.sceneYOffset);

		// Lead member position converted to screen coordinates by adding the scene offset and
		// subtracting the window origin.
		int tmpX = GameData.teamRoles[GameData.firstRoleIndex].xPosition
				+ Game.sceneXOffset - SceneCanvas.self.game.windowX;
		int tmpY = GameData.teamRoles[GameData.firstRoleIndex].yPosition
				+ Game.sceneYOffset - SceneCanvas.self.game.windowY;

		// 以首个队员为中心取144x144区域，靠近屏幕边缘时向内偏移
		int gridW = 144 / w;
		int gridH = 144 / h;
		int X1;
		int Y1;
		X1 = 72;
		Y1 = 72;
		// X1 is the member's offset inside a 144-pixel window. Near the right edge the window is
		// moved so it ends at the screen edge, e.g. width 176 and tmpX 150 give 118, so the window
		// spans 32..176. Near the left edge the window starts at 0.
		if (Config.screenSize[0] - tmpX < 72) {
			X1 = 144 - (Config.screenSize[0] - tmpX);
		} else if (tmpX - 72 < 0) {
			X1 = tmpX;
		}

		if (Config.screenSize[1] - tmpY < 72) {
			Y1 = 144 - (Config.screenSize[1] - tmpY);
		} else if (tmpY - 72 < 0) {
			Y1 = tmpY;
		}

		for (int i = 0; i < h; i++)
			for (int j = 0; j < w; j++) {
				// Reads one pixel from the centre of each grid cell into rgb[i*w+j].
				snapImage.getRGB(rgb, i * w + j, Config.screenSize[0], gridW
						* j + (gridW / 2) + tmpX - X1, gridH * i + (gridH / 2)
						+ tmpY - Y1, 1, 1);
			}
		return rgb;
	}

	public static void initDisplayText() {
		// Must run before drawDisplayText; otherwise the step is 0 and the text never moves.
		iTextX = Config.screenSize[0];
		iTextStep = 2;
	}

	public static void drawDisplayText(Graphics g, String str, int x, int y) {

		g.setColor(0x000000);
		g.drawString(str, iTextX, y, Graphics.LEFT | Graphics.TOP);
		iTextX -= iTextStep;
		// Once the whole string has passed the left edge, it restarts at the right edge of the
		// screen.
		if (iTextX < -Tools.myFont.stringWidth(str)) {
			iTextX = Config.screenSize[0];
		}

	}

	public static void drawBackGround(Graphics g, int x, int y, int w, int h) {
		// The top panel is h-26 tall and a 26-pixel strip sits below it. With h=200 the strip
		// starts at y+173. Each part gets three borders, orange, cream and yellow, each inset one
		// pixel, and then a pale inner area is filled.
		int zutiH = h - 26;
		g.setColor(0xEF8D24);
		g.fillRect(x, y, w - 1, zutiH - 1);
		g.drawRect(x, y, w - 1, zutiH - 1);
		g.fillRect(x, y + zutiH - 1, w - 1, h - zutiH);
		g.drawRect(x, y + zutiH - 1, w - 1, h - zutiH);
		g.setColor(0xFFF2D5);
		g.fillRect(x + 1, y + 1, w - 3, zutiH - 3);
		g.drawRect(x + 1, y + 1, w - 3, zutiH - 3);
		g.fillRect(x + 1, y + zutiH, w - 3, h - zutiH - 2);
		g.drawRect(x + 1, y + zutiH, w - 3, h - zutiH - 2);
		g.setColor(0xFAD86E);
		g.fillRect(x + 2, y + 2, w - 5, zutiH - 5);
		g.drawRect(x + 2, y + 2, w - 5, zutiH - 5);
		g.fillRect(x + 2, y + zutiH + 1, w - 5, h - zutiH - 3);
		g.drawRect(x + 2, y + zutiH + 1, w - 5, h - zutiH - 3);
		g.setColor(0xFFF296);

		g.fillRect(x + 15, y + 40, w - 30, h - 81);

	}

}
