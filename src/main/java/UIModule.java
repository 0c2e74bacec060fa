import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 战斗指令列表：竖排图标，选中项在中间，按上下键时列表滚动一格。
 */
public class UIModule {

	/**
	 * 滚动方向：0 静止，1 向上选，6 向下选；非 0 时不接受按键
	 */
	public static int gLIST_Way;
	private static int steps, step;

	/**
	 * 重置滚动状态
	 * 
	 * @param kind
	 *            list kind; the battle list (2) is the only one
	 */
	public static void initEddyList(int kind) {
		gLIST_Way = 0;
		step = 0;
	}

	/**
	 * 选中项已改变后调用，开始滚动动画
	 * 
	 * @param gameAction
	 *            1 up, 6 down
	 * @param itemCount
	 *            number of items; a single item does not scroll
	 * @param steps
	 *            frames the scroll lasts
	 */
	public static void eddyListKeypressed(int gameAction, int itemCount, int steps) {
		if (itemCount > 1 && (gameAction == 1 || gameAction == 6)) {
			gLIST_Way = gameAction;
			UIModule.steps = steps;
			step = steps;
		}
	}

	/**
	 * 画列表并推进滚动动画，动画结束时 gLIST_Way 回到 0
	 * 
	 * @param x
	 *            centre x of the list
	 * @param y
	 *            top of the list
	 * @param rowH
	 *            distance between rows
	 * @param midY
	 *            centre of the selected row below y; the panel is 2 * midY high
	 * @param boxW
	 *            width of the selection box
	 * @param boxH
	 *            height of the selection box
	 * @param around
	 *            rows shown above and below the selected one
	 * @param panelW
	 *            width of the panel behind the list
	 * @param boxArc
	 *            corner arc of the selection box
	 * @param panelArc
	 *            corner arc of the panel
	 */
	public static void drawUIList(Graphics g, Image[] items, int selected, int x, int y, int rowH, int midY,
			int boxW, int boxH, int around, int panelW, int boxArc, int panelArc) {
		int n = items.length;
		int off = 0;
		if (gLIST_Way != 0) {
			// The rows start where they were before the key and slide one row in steps frames.
			off = rowH * step / steps * (gLIST_Way == 1 ? -1 : 1);
			if (--step <= 0) {
				gLIST_Way = 0;
			}
		}
		g.setColor(0x202040);
		g.fillRoundRect(x - panelW / 2, y, panelW, 2 * midY, panelArc, panelArc);
		g.setColor(0xffd040);
		g.drawRoundRect(x - boxW / 2, y + midY - boxH / 2, boxW, boxH, boxArc, boxArc);
		for (int k = -around; k <= around; k++) {
			Image img = items[((selected + k) % n + n) % n];
			if (img != null) {
				g.drawImage(img, x, y + midY + k * rowH + off, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}
}
