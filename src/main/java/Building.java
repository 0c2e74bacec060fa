import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One building of a scene's /building/s<n>sp.dat: its picture, its bounds and blocks relative to
 * the point where it is placed, and the part of the picture drawn in front of the sprites.
 */
public class Building {
	Image img;
	short[] size;	// dx,dy,w,h: the picture's top-left and size, from the placement point
	short[] block;	// dx,dy,w,h,...: obstacles, from the placement point
	short[] front;	// sx,sy,w,h inside the picture, drawn over the sprites; null = none

	public short[] getSize() {
		return size;
	}

	/**
	 * Absolute block rects for a placement at x,y (buildings have one kind of block).
	 */
	public short[] getBlock(int x, int y, int type) {
		if (block == null) {
			return null;
		}
		short[] blocks = new short[block.length];
		for (int i = 0; i + 3 < block.length; i += 4) {
			blocks[i] = (short) (block[i] + x);
			blocks[i + 1] = (short) (block[i + 1] + y);
			blocks[i + 2] = block[i + 2];
			blocks[i + 3] = block[i + 3];
		}
		return blocks;
	}

	void paint(Graphics g, int x, int y) {
		if (img != null) {
			g.drawImage(img, x + size[0], y + size[1], Graphics.TOP | Graphics.LEFT);
		}
	}

	void paintFront(Graphics g, int x, int y) {
		if (img != null && front != null) {
			g.drawRegion(img, front[0], front[1], front[2], front[3], 0, x + size[0] + front[0],
					y + size[1] + front[1], Graphics.TOP | Graphics.LEFT);
		}
	}
}
