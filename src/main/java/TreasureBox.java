/*
 * Represents an openable box placed on the map as a drawable, blocking layer. Either constructor
 * fixes the box's local size and block rectangles, which are relative to its anchor point.
 * getBlock and paintBlock shift the block rectangle by the current position. paint draws the
 * Animate given to the second constructor, choosing its action from state and advancing a frame
 * every third thread step.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图中的可拿取的箱子
 * 
 * 
 */
public class TreasureBox extends MyLayer {

	public static final byte STATE_CLOSE = 0;
	public static final byte STATE_OPEN = 1;

	/**
	 * 箱子状态
	 */
	public byte state;
	Image[] boxes;
	//直接为坐标，而不需要是相对距离
	public short[] collisionBox;
	/**
	 * 箱子对应的编号
	 */
	public short id;

	/**
	 * 是否已经打开
	 */
	public byte opend = 0;

	/**
	 * 箱子所在的方向
	 */
	private byte direction;

	/**
	 * 箱子中的道具[itemid + count][]
	 */
	public short[][] items;

	/**
	 * 箱子中的装备[equip id][number]
	 */
	public short[][] equips;

	/**
	 * 箱子中的金钱数量
	 */
	public short money;
    //此箱子的类型
	public byte type;
	private short[] size;
	public short[] block;

	/**
	 * 初始化箱子对象
	 */
	public TreasureBox() {
		super();
			width = 18;
			height = 17;
		
		// With width 18 and height 17, size becomes {-9,-17,18,17} and block {-9,-8,18,8}; integer
		// division rounds -17/2 to -8.
		size = new short[] { (short) (-width / 2), (short) (-height), width,
				height };
		block = new short[] { (short) (-width / 2), (short) (-height / 2),
				width, (short) (height / 2) };
		
	}
	private Animate boxAv;
	/**
	 * @param boxs
	 *            箱子的动画对象
	 */
	public TreasureBox(Animate boxs) {
		super();
		this.boxAv = boxs;
		// These offsets are fixed and are not derived from width or height, which this constructor
		// leaves as MyLayer sets them.
		size = new short[] { -9, -19, 18, 19 };
		block = new short[] { -12, -12, 24, 12 };
	}

	public void setState(int st){
		state = (byte)st;
	}
	public void setDirection(int dir){
		direction = (byte)dir;
	}
	public short[] getAbsoluteCollisionBox(){
		// Uses the same bottom-centered anchoring as size, but from the current width and height
		// in absolute coordinates.
		short[] box =  new short[]{ (short) (xPosition - width / 2), (short) (yPosition - height),
				width, height };
		return box;
	}
	
	
	@Override
	public void paint(Graphics g) {
		if (visible) {
			boxAv.setAct(state);
			boxAv.xPosition = xPosition;
			boxAv.yPosition = yPosition;
			boxAv.paint(g);
			
			// Throttles the animation to one frame step per three thread ticks.
			if (SceneCanvas.self.threadStep%3 == 0) {
				boxAv.nextFrame(true);
			}
		}
	}

	@Override
	public short[] getBlock(int direction) {
		// Ignores direction. For example, at position (100,200) with the second constructor's
		// block this gives {88,188,24,12}.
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
