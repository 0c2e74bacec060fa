import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 动画（.av 文件）：若干动作，每个动作若干帧，每帧由图片的若干块拼成。
 * <p>
 * .av is plain UTF-8 text with CRLF lines, read with the Tools property and section readers:
 * <pre>
 * imgs=/ft/a.gf,/ft/b.gf          images by class-path path; a frame part names one by index (0 = first)
 * acts=2                          number of acts
 * act0:                           act k is the line list act&lt;k&gt;: .. act&lt;k&gt;End, one frame per line
 * f=0,32,0,32,40,-16,-40          part = img,sx,sy,w,h,dx,dy: source rect in the image, drawn at anchor+(dx,dy);
 * f=0,0,0,32,40,-16,-40;1,0,0,8,8,-4,-48   several parts of a frame are joined with ';'
 * act0End
 * block0=-16,-40,32,40            body box dx,dy,w,h (type 0; [3] = height); more boxes: 8, 12, .. values
 * block1=-8,-6,16,6               feet box (type 1, used for walking)
 * act3block1=-6,-6,12,6           optional override of block type t for act k: act&lt;k&gt;block&lt;t&gt;=
 * </pre>
 * The anchor is the feet (bottom centre) for bodies and the centre for effects. No timing: callers
 * call nextFrame. The max size is the union of all parts. Without a block line, type 0 is the max
 * size and type 1 the lowest 8 pixels of it.
 */
public class Animate {

	public short xPosition, yPosition;
	public boolean visible = true;
	public boolean hMirror;

	private Image[] imgs;
	/** [act][frame] = img,sx,sy,w,h,dx,dy per part */
	private short[][][] frames;
	private short[][] blocks;
	private int act, prevAct, frame;
	private short[] maxSize;

	public Animate() {
	}

	public boolean readFile(String path) {
		return readFile(path, 1);
	}

	/**
	 * @param poolMode
	 *            1 keeps the images in Pool, other values load them uncached
	 */
	public boolean readFile(String path, int poolMode) {
		return readFile(path, null, null, null, null, null, poolMode);
	}

	/**
	 * 读取动画，图片先用 find/to 换色（find 为 null 时不换色）
	 */
	public boolean readFile(String path, Object o1, Object o2, Object o3, int[] find, int[] to, int poolMode) {
		String src = Tools.readUTFFile(path);
		String[] paths = Tools.getStrArrProperty(src, "imgs");
		int n = Tools.getIntProperty(src, "acts");
		imgs = new Image[paths == null ? 0 : paths.length];
		frames = new short[0][][];
		maxSize = null;
		try {
			for (int i = 0; i < imgs.length; i++) {
				if (find != null) {
					byte[] b = Tools.getBytesFromFile(paths[i], false);
					byte[] c = ColorTools.changePalette(b, find, to);
					imgs[i] = Tools.getImageByBytes(c != null ? c : b);
				} else if (poolMode == 1) {
					imgs[i] = Pool.getImageFromPool(paths[i]);
				} else {
					imgs[i] = Tools.getImageByPath(paths[i]);
				}
			}
			short[][][] fr = new short[n][][];
			for (int k = 0; k < n; k++) {
				String[] lines = Tools.getStrLineArrEx(src, "act" + k + ":", "act" + k + "End", "=");
				fr[k] = new short[lines == null ? 0 : lines.length][];
				for (int f = 0; f < fr[k].length; f++) {
					String[] parts = Tools.splitStr(lines[f], ";");
					fr[k][f] = new short[parts.length * 7];
					for (int p = 0; p < parts.length; p++) {
						System.arraycopy(Tools.splitStrToShortArr(parts[p], ","), 0, fr[k][f], p * 7, 7);
						addToMaxSize(fr[k][f], p * 7 + 5);
					}
				}
			}
			frames = fr;
		} catch (RuntimeException e) {
			src = null;
			maxSize = null;
		}
		// blocks[2 * act + type]; the last two entries hold the file-wide block0 and block1
		blocks = new short[2 * n + 2][];
		short[] m = getMaxSize();
		blocks[2 * n] = Tools.getShortArrProperty(src, "block0");
		if (blocks[2 * n] == null) {
			blocks[2 * n] = m;
		}
		blocks[2 * n + 1] = Tools.getShortArrProperty(src, "block1");
		if (blocks[2 * n + 1] == null) {
			blocks[2 * n + 1] = new short[] { m[0], (short) (m[1] + m[3] - Math.min(8, m[3])), m[2], (short) Math.min(8, m[3]) };
		}
		for (int i = 0; i < 2 * n; i++) {
			blocks[i] = Tools.getShortArrProperty(src, "act" + (i / 2) + "block" + (i % 2));
			if (blocks[i] == null) {
				blocks[i] = blocks[2 * n + i % 2];
			}
		}
		if (frame >= getFrameLength()) {
			frame = 0;
		}
		return src != null;
	}

	private void addToMaxSize(short[] part, int i) {
		int x = part[i], y = part[i + 1], r = x + part[i - 2], b = y + part[i - 1];
		if (maxSize != null) {
			x = Math.min(x, maxSize[0]);
			y = Math.min(y, maxSize[1]);
			r = Math.max(r, maxSize[0] + maxSize[2]);
			b = Math.max(b, maxSize[1] + maxSize[3]);
		}
		maxSize = new short[] { (short) x, (short) y, (short) (r - x), (short) (b - y) };
	}

	/**
	 * 选择动作；与当前动作相同时保持当前帧
	 */
	public void setAct(int act) {
		if (act != this.act) {
			prevAct = this.act;
			this.act = act;
			frame = 0;
		}
	}

	/**
	 * 回到上一次 setAct 之前的动作
	 * 
	 * @param keepFrame
	 *            false starts the act at frame 0
	 */
	public void prevAct(boolean keepFrame) {
		act = prevAct;
		if (!keepFrame || frame >= getFrameLength()) {
			frame = 0;
		}
	}

	public int getActID() {
		return act;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public int getFrame() {
		return frame;
	}

	public int getFrameLength(int act) {
		return frames != null && act >= 0 && act < frames.length ? frames[act].length : 0;
	}

	public int getFrameLength() {
		return getFrameLength(act);
	}

	/**
	 * 下一帧；到最后一帧时 loop 为 true 回到第一帧，否则停在最后一帧
	 */
	public void nextFrame(boolean loop) {
		if (frame < getFrameLength() - 1) {
			frame++;
		} else if (loop) {
			frame = 0;
		}
	}

	public void setPosition(int x, int y) {
		xPosition = (short) x;
		yPosition = (short) y;
	}

	public void paint(Graphics g) {
		paint(g, xPosition, yPosition);
	}

	public void paint(Graphics g, int x, int y) {
		if (!visible || frame >= getFrameLength()) {
			return;
		}
		short[] f = frames[act][frame];
		for (int i = 0; i < f.length; i += 7) {
			Image img = f[i] < imgs.length ? imgs[f[i]] : null;
			if (img != null) {
				int dx = hMirror ? -f[i + 5] - f[i + 3] : f[i + 5];
				g.drawRegion(img, f[i + 1], f[i + 2], f[i + 3], f[i + 4], hMirror ? Sprite.TRANS_MIRROR
						: Sprite.TRANS_NONE, x + dx, y + f[i + 6], Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * @return 相对锚点的最大范围 {dx,dy,w,h}，没有帧时为 16x16 的默认框
	 */
	public short[] getMaxSize() {
		return maxSize != null ? maxSize : new short[] { -8, -16, 16, 16 };
	}

	/**
	 * @param frame
	 *            not used: blocks are per act
	 * @return 绝对坐标的阻挡框 {x,y,w,h,...}，type 0 为身体，1 为脚下
	 */
	public short[] getBlockByActFrame(int act, int frame, int type) {
		int n = blocks == null ? -1 : blocks.length / 2 - 1;
		short[] b = n < 0 ? getMaxSize() : blocks[2 * (act >= 0 && act < n ? act : n) + (type == 0 ? 0 : 1)];
		short[] r = new short[b.length];
		for (int i = 0; i + 3 < b.length; i += 4) {
			r[i] = (short) (b[i] + xPosition);
			r[i + 1] = (short) (b[i + 1] + yPosition);
			r[i + 2] = b[i + 2];
			r[i + 3] = b[i + 3];
		}
		return r;
	}

	public void paintBlock(Graphics g) {
		short[] b = getBlockByActFrame(act, frame, 1);
		for (int i = 0; i + 3 < b.length; i += 4) {
			g.drawRect(b[i], b[i + 1], b[i + 2], b[i + 3]);
		}
	}
}
