import javax.microedition.lcdui.Graphics;

/**
 * 迷宫地图上随机出现的战斗箱子，碰到后按确定进入战斗。
 */
public final class BattleBox extends MyLayer {

	/**
	 * 箱子的种类：0 为 /av/box.av，1 为 /av/box1.av
	 */
	public byte type;
	private Animate boxAv;
	private short[] size;
	private short[] block;

	/**
	 * @param boxs
	 *            箱子的动画对象
	 */
	public BattleBox(Animate boxs) {
		super();
		this.boxAv = boxs;
		// Same box shape as TreasureBox: anchored at bottom centre, block across the lower part.
		size = new short[] { -9, -19, 18, 19 };
		block = new short[] { -12, -12, 24, 12 };
		width = size[2];
		height = size[3];
	}

	@Override
	public void paint(Graphics g) {
		if (visible) {
			boxAv.xPosition = xPosition;
			boxAv.yPosition = yPosition;
			boxAv.paint(g);
			if (SceneCanvas.self.threadStep % 3 == 0) {
				boxAv.nextFrame(true);
			}
		}
	}

	@Override
	public short[] getBlock(int type) {
		return new short[] { (short) (xPosition + block[0]),
				(short) (yPosition + block[1]), block[2], block[3] };
	}

	@Override
	public short[] getMaxSize() {
		return size;
	}

	@Override
	public void paintBlock(Graphics g) {
		g.drawRect(xPosition + block[0], yPosition + block[1], block[2], block[3]);
	}
}
