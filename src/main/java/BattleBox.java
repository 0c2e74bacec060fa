/**
 * 迷宫地图上随机出现的战斗箱子，碰到后按确定进入战斗。画法和碰撞框同宝箱。
 * 继承来的 type 是箱子的种类：0 为 /av/box.av，1 为 /av/box1.av。
 */
public final class BattleBox extends TreasureBox {

	/**
	 * @param boxs
	 *            箱子的动画对象
	 */
	public BattleBox(Animate boxs) {
		super(boxs);
	}
}
