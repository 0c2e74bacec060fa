import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The scene's layer of buildings and sprites (team, NPCs, boxes), drawn in map coordinates and
 * shifted by (xOff - windowX, yOff - windowY) onto the screen. Sprites are drawn in order of
 * yPosition; a flying leader is drawn by paintFlyLayer instead.
 * <p>
 * Buildings come from /building/s&lt;n&gt;sp.dat (plain text, Tools conventions):
 * <pre>
 * pics=house.gf,tree.gf        pictures under the image directory, by index
 * buildings=2                  definitions b0 .. b1
 * b0:
 * pic=0                        index into pics
 * size=-32,-64,64,64           picture top-left and size, from the placement point
 * block=-32,-16,64,16          obstacles dx,dy,w,h[,...], from the placement point
 * front=0,0,64,40              optional: part of the picture (sx,sy,w,h) drawn over the sprites
 * b0End
 * place:
 * 1=0,120,200                  building index, x, y
 * placeEnd
 * </pre>
 */
public class SpriteLayer {
	public MyLayer[] sprites;
	public short[][] spLayer;		// 摆放: {building, x, y}
	public Building[] buildings;
	private Vector deleted = new Vector();	// removeSprite marks, clearDeleted removes
	private Vector flySprites = new Vector();
	private short windowX, windowY;
	private int windowW, windowH;

	public SpriteLayer() {
	}

	public void getBuildingFromDatFile(String dat, String imgDir, String imgDir2) {
		getBuildingFromDatFile(dat, imgDir, imgDir2, null, null, null, null, null, -1, -1);
	}

	/**
	 * Reads the buildings; picture recolorPics[i] gets its palette colours find[i] changed to
	 * to[i]. A missing file leaves the scene without buildings.
	 */
	public void getBuildingFromDatFile(String dat, String imgDir, String imgDir2, Object o1, Object o2,
			String[] recolorPics, int[][] find, int[][] to, int i1, int i2) {
		String src = Tools.readUTFFile(dat);
		if (src == null) {
			return;
		}
		String[] pics = Tools.getStrArrProperty(src, "pics");
		buildings = new Building[Tools.getShortProperty(src, "buildings")];
		for (int i = 0; i < buildings.length; i++) {
			String def = Tools.getSubString(src, "b" + i + ":", "b" + i + "End");
			if (def == null) {
				continue;
			}
			Building b = new Building();
			b.size = Tools.getShortArrProperty(def, "size");
			b.block = Tools.getShortArrProperty(def, "block");
			b.front = Tools.getShortArrProperty(def, "front");
			String pic = pics[Tools.getShortProperty(def, "pic")];
			byte[] bytes = Tools.getBytesFromFile(imgDir + pic, false);
			for (int k = 0; recolorPics != null && k < recolorPics.length; k++) {
				if (recolorPics[k].equals(pic) && find != null && k < find.length) {
					byte[] changed = ColorTools.changePalette(bytes, find[k], to[k]);
					if (changed != null) {
						bytes = changed;
					}
				}
			}
			b.img = Tools.getImageByBytes(bytes);
			buildings[i] = b;
		}
		spLayer = Tools.getShortLineArrEx2(src, "place:", "placeEnd", "=");
	}

	public void addSprite(MyLayer sprite) {
		MyLayer[] tmp = new MyLayer[sprites == null ? 1 : sprites.length + 1];
		if (sprites != null) {
			System.arraycopy(sprites, 0, tmp, 0, sprites.length);
		}
		tmp[tmp.length - 1] = sprite;
		sprites = tmp;
	}

	/**
	 * Only marks the sprite, so a loop over sprites stays valid; clearDeleted removes it.
	 */
	public void removeSprite(MyLayer sprite) {
		if (!deleted.contains(sprite)) {
			deleted.addElement(sprite);
		}
	}

	public void clearDeleted() {
		if (sprites == null || deleted.isEmpty()) {
			return;
		}
		Vector left = new Vector();
		for (int i = 0; i < sprites.length; i++) {
			if (!deleted.contains(sprites[i])) {
				left.addElement(sprites[i]);
			}
		}
		deleted.removeAllElements();
		sprites = null;
		if (left.size() > 0) {
			sprites = new MyLayer[left.size()];
			left.copyInto(sprites);
		}
	}

	/**
	 * 按 yPosition 排序(插入排序, 相同 y 的保持原顺序)
	 */
	public void sortSprite() {
		for (int i = 1; sprites != null && i < sprites.length; i++) {
			MyLayer s = sprites[i];
			int j = i - 1;
			while (j >= 0 && sprites[j].yPosition > s.yPosition) {
				sprites[j + 1] = sprites[j];
				j--;
			}
			sprites[j + 1] = s;
		}
	}

	public void addFlySprite(MySprite sprite) {
		if (!flySprites.contains(sprite)) {
			flySprites.addElement(sprite);
		}
	}

	public void removeFlySprite(MySprite sprite) {
		flySprites.removeElement(sprite);
	}

	public boolean checkBlock(short[] box, MySprite self, int type) {
		return checkBlock(box, new MySprite[] {self}, type);
	}

	/**
	 * True when a rect of box ({x,y,w,h,...}) hits a building block or the block of a visible NPC
	 * or box not in exclude. The team and enemies do not block (touching an enemy starts a battle),
	 * as in MySprite.checkBlock.
	 */
	public boolean checkBlock(short[] box, MySprite[] exclude, int type) {
		for (int i = 0; box != null && spLayer != null && i < spLayer.length; i++) {
			if (spLayer[i] != null && buildings[spLayer[i][0]] != null
					&& hits(box, buildings[spLayer[i][0]].getBlock(spLayer[i][1], spLayer[i][2], type))) {
				return true;
			}
		}
		for (int i = 0; box != null && sprites != null && i < sprites.length; i++) {
			MyLayer s = sprites[i];
			boolean skip = !s.visible || deleted.contains(s)
					|| (s instanceof MySprite && ((MySprite) s).spriteType != MySprite.SPTYPE_NPC);
			for (int k = 0; !skip && exclude != null && k < exclude.length; k++) {
				skip = exclude[k] == s;
			}
			if (!skip && hits(box, s.getBlock(type))) {
				return true;
			}
		}
		return false;
	}

	private boolean hits(short[] box, short[] blocks) {
		for (int j = 0; blocks != null && j + 3 < box.length; j += 4) {
			for (int k = 0; k + 3 < blocks.length; k += 4) {
				if (Tools.checkBoxInter(box[j], box[j + 1], box[j + 2], box[j + 3], blocks[k], blocks[k + 1],
						blocks[k + 2], blocks[k + 3])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 每3帧调用一次: 站着的 NPC (frameStep > 0) 播放动画, 行走的在 move 里播放
	 */
	public void playAnimate() {
		for (int i = 0; sprites != null && i < sprites.length; i++) {
			if (sprites[i] instanceof MySprite) {
				MySprite s = (MySprite) sprites[i];
				for (int k = 0; !s.autoMoving && k < s.frameStep; k++) {
					s.nextFrame(true);
				}
			}
		}
	}

	public void setViewWindow(short x, short y, int w, int h) {
		windowX = x;
		windowY = y;
		windowW = w;
		windowH = h;
	}

	private boolean inWindow(int x, int y, short[] size) {
		return size == null || Tools.checkBoxInter(x + size[0], y + size[1], size[2], size[3], windowX, windowY,
				windowW, windowH);
	}

	public void paint(Graphics g, int xOff, int yOff) {
		g.translate(xOff - windowX, yOff - windowY);
		for (int i = 0; spLayer != null && i < spLayer.length; i++) {
			if (spLayer[i] != null && buildings[spLayer[i][0]] != null
					&& inWindow(spLayer[i][1], spLayer[i][2], buildings[spLayer[i][0]].size)) {
				buildings[spLayer[i][0]].paint(g, spLayer[i][1], spLayer[i][2]);
			}
		}
		sortSprite();
		for (int i = 0; sprites != null && i < sprites.length; i++) {
			MyLayer s = sprites[i];
			if (s.visible && !flySprites.contains(s) && !deleted.contains(s)
					&& inWindow(s.xPosition, s.yPosition, s.getMaxSize())) {
				s.paint(g);
			}
		}
		g.translate(-(xOff - windowX), -(yOff - windowY));
	}

	public void paintFrontLayer(Graphics g, int xOff, int yOff) {
		g.translate(xOff - windowX, yOff - windowY);
		for (int i = 0; spLayer != null && i < spLayer.length; i++) {
			if (spLayer[i] != null && buildings[spLayer[i][0]] != null) {
				buildings[spLayer[i][0]].paintFront(g, spLayer[i][1], spLayer[i][2]);
			}
		}
		g.translate(-(xOff - windowX), -(yOff - windowY));
	}

	public void paintFlyLayer(Graphics g, int xOff, int yOff) {
		g.translate(xOff - windowX, yOff - windowY);
		for (int i = 0; i < flySprites.size(); i++) {
			((MySprite) flySprites.elementAt(i)).paint(g);
		}
		g.translate(-(xOff - windowX), -(yOff - windowY));
	}

	/**
	 * 调试: 画出建筑和精灵的阻挡 (g 已平移到地图坐标)
	 */
	public void paintBlock(Graphics g) {
		g.setColor(0xff0000);
		for (int i = 0; spLayer != null && i < spLayer.length; i++) {
			short[] b = spLayer[i] == null || buildings[spLayer[i][0]] == null ? null
					: buildings[spLayer[i][0]].getBlock(spLayer[i][1], spLayer[i][2], 1);
			for (int k = 0; b != null && k + 3 < b.length; k += 4) {
				g.drawRect(b[k], b[k + 1], b[k + 2], b[k + 3]);
			}
		}
		for (int i = 0; sprites != null && i < sprites.length; i++) {
			sprites[i].paintBlock(g);
		}
	}

	/**
	 * 战斗前释放建筑图片
	 */
	public void clearBuildings() {
		buildings = null;
		spLayer = null;
	}
}
