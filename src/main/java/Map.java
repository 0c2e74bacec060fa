import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 场景地面（.map 文件）：背景层、前景层和阻挡区域。
 * <p>
 * .map is plain UTF-8 text with CRLF lines, read with the Tools property and section readers:
 * <pre>
 * width=480                ground size in pixels (0 = the hero cannot move)
 * height=320
 * pics=a.gf,b.gf           pictures under the directory given to loadImageBytes (/map/pictures/); index = order
 * back:                    back layers, drawn in order under the sprites; each line k=pic,x,y (map px)
 * 1=0,0,0
 * backEnd
 * front:                   front layers, drawn in order over the sprites, same lines
 * frontEnd
 * block:                   obstacles, each line k=x,y,w,h (map px)
 * 1=0,0,480,16
 * blockEnd
 * </pre>
 */
public class Map {

	private short width, height;
	private String[] pics;
	private byte[][] bytes;
	private Image[] images;
	private short[][] back, front, blocks;
	private short windowX, windowY;
	private int windowW, windowH;

	public Map() {
	}

	/**
	 * 清除上一个场景
	 */
	public void clear() {
		width = height = 0;
		pics = null;
		bytes = null;
		images = null;
		back = front = blocks = null;
	}

	public void readFile(String path) {
		String src = Tools.readUTFFile(path);
		width = Tools.getShortProperty(src, "width");
		height = Tools.getShortProperty(src, "height");
		pics = Tools.getStrArrProperty(src, "pics");
		back = readRows(src, "back");
		front = readRows(src, "front");
		blocks = readRows(src, "block");
	}

	private static short[][] readRows(String src, String tag) {
		String[] lines = Tools.getStrLineArrEx(src, tag + ":", tag + "End", "=");
		short[][] rows = new short[lines == null ? 0 : lines.length][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = Tools.splitStrToShortArr(lines[i], ",");
		}
		return rows;
	}

	/**
	 * 读取各图片的原始数据
	 * 
	 * @param poolMode
	 *            1 keeps the bytes in Pool, other values read them uncached
	 */
	public void loadImageBytes(Object o1, Object o2, String dir, int poolMode) {
		bytes = new byte[pics == null ? 0 : pics.length][];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = poolMode == 1 ? Pool.getFileBytesFromPool(dir + pics[i], (byte) 1)
					: Tools.getBytesFromFile(dir + pics[i], false);
		}
	}

	/**
	 * 图片换色，须在 createImageByBytes 之前调用
	 */
	public void changeImageColor(String picName, int[] from, int[] to) {
		for (int i = 0; i < bytes.length; i++) {
			if (pics[i].equals(picName) && bytes[i] != null) {
				byte[] b = ColorTools.changePalette(bytes[i], from, to);
				if (b != null) {
					bytes[i] = b;
				}
			}
		}
	}

	public void createImageByBytes() {
		images = new Image[bytes.length];
		for (int i = 0; i < images.length; i++) {
			images[i] = Tools.getImageByBytes(bytes[i]);
		}
		bytes = null;
	}

	public short getMapWidth() {
		return width;
	}

	public short getMapHeight() {
		return height;
	}

	public void setViewWindow(short x, short y, int w, int h) {
		windowX = x;
		windowY = y;
		windowW = w;
		windowH = h;
	}

	public void paintBackLayers(Graphics g, int xOff, int yOff) {
		paintLayers(g, back, xOff, yOff);
	}

	public void paintFrontLayers(Graphics g, int xOff, int yOff) {
		paintLayers(g, front, xOff, yOff);
	}

	private void paintLayers(Graphics g, short[][] rows, int xOff, int yOff) {
		for (int i = 0; images != null && i < rows.length; i++) {
			Image img = rows[i][0] < images.length ? images[rows[i][0]] : null;
			if (img != null && Tools.checkBoxInter(rows[i][1], rows[i][2], img.getWidth(), img.getHeight(),
					windowX, windowY, windowW, windowH)) {
				g.drawImage(img, rows[i][1] + xOff - windowX, rows[i][2] + yOff - windowY, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * @param rects
	 *            {x,y,w,h,...} in map px
	 * @return true when one of the rectangles overlaps an obstacle
	 */
	public boolean checkBlock(short[] rects) {
		for (int i = 0; i + 3 < rects.length; i += 4) {
			for (int j = 0; blocks != null && j < blocks.length; j++) {
				if (Tools.checkBoxInter(rects[i], rects[i + 1], rects[i + 2], rects[i + 3],
						blocks[j][0], blocks[j][1], blocks[j][2], blocks[j][3])) {
					return true;
				}
			}
		}
		return false;
	}

	public void paintBlock(Graphics g) {
		g.setColor(0x0000ff);
		for (int j = 0; blocks != null && j < blocks.length; j++) {
			g.drawRect(blocks[j][0], blocks[j][1], blocks[j][2], blocks[j][3]);
		}
	}

	/**
	 * 战斗前释放图片
	 */
	public void clearImages() {
		images = null;
	}
}
