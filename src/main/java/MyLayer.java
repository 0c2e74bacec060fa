/*
 * Base for map objects. Subclasses supply drawing, blocking boxes and extent, while this class
 * holds the anchor position, size, visibility, type code and an optional enemy roaming area.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 地图上所有图层对象（角色、宝箱、战斗箱子）的基类。
 * xPosition/yPosition 是锚点（脚下），单位为地图像素。
 */
public abstract class MyLayer {

	/**
	 * 角色或箱子的编号
	 */
	public short id;
	public short xPosition, yPosition;
	public short width, height;
	public boolean visible = true;
	/**
	 * 种类：1 角色，12 宝箱，13 战斗箱子
	 */
	public byte layerType;
	/**
	 * 敌人的活动区域 {x,y,w,h}
	 */
	public short[] EnemyArea;

	public MyLayer() {
	}

	public void setPosition(int x, int y) {
		// Coordinates are narrowed to short, so values outside -32768..32767 wrap around.
		xPosition = (short) x;
		yPosition = (short) y;
	}

	/**
	 * 以出生点为中心建立敌人的活动区域（边长 160）
	 */
	public void setarea(short x, short y) {
		// The area is centred on the spawn point; for example, (200,100) gives {120,20,160,160}.
		EnemyArea = new short[] { (short) (x - 80), (short) (y - 80), 160, 160 };
	}

	public abstract void paint(Graphics g);

	/**
	 * @return 绝对坐标的阻挡框 {x,y,w,h,...}
	 */
	public abstract short[] getBlock(int type);

	/**
	 * @return 相对锚点的最大范围 {dx,dy,w,h}
	 */
	public abstract short[] getMaxSize();

	public abstract void paintBlock(Graphics g);
}
