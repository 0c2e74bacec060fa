/**
 * Plain data holder for one role. Every array starts null, and nothing in this class allocates or
 * fills them.
 */
public class RoleData {
	/**
	 * Defaults to 1. The note describes only the values 0 and 1.
	 */
	public byte aniType = 1; //0--drct aniType  1--aniType
	/**
	 * 角色的位置
	 */
	public short xPosition, yPosition; 

	/**
	 * 角色 1--齐武  2--月琴  3--关胜  4--九辰  5--叶承1  6--叶承2  7--血魔1  8--血魔2  
	 * 9--左神1  10--左神2  11--月魔1  12--月魔2  13--狼妖1  14--狼妖2 
	 */
	public byte id; 

	/**
	 * 根据角色状态获取动画方向或动画
	 * 		数组索引:
	 * 			0---行走动画方向
	 * 			1---近战攻击动画方向
	 * 			2---远程攻击动画方向
	 * 			3---防守动画方向
	 * 			4---被攻击动画方向 
	 * 			5---死亡动画方向
	 * 数组外:
	 * 			6----播放一次的动画
	 */
	public byte[] roleStutas;

	/*角色当前方向
	 * 0——上
	 * 1——右
	 * 2——下
	 * 3——左 */
	public byte currentDirect;
	/**
	 * 属性值:
	 * --(lv, maxHp, maxMp, hp, mp, exp, sumExp,att, skf, def, phd, agi, int, dex, hit, cri, dog, wis) --
	 */
	public int[] statusData;
	/**
	 * 当前装备
	 */
	public short[] myEquip;
	/**
	 * 技能ID 
	 * 当前技能       
	 */
	public short[] mySkill;
	/**技能*/

	public Skill[] skill;

	/**装备*/
	public Equip[] equip; 
}
