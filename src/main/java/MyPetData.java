/**
 * Holds one pet's fields: ids, name, status bytes, skills, battle flag and overflow values.
 */
public class MyPetData {
	public int id;
	public boolean flash;//是否为变异异彩
	public int[] myPetData;
	public String petName;
	public byte[] petStutas;
	public int   onlyId;//宠物的唯一id
	public boolean canBattle;
	public Skill[] petSkill;
	public short[] myPetSkill;
	short[] overflowData;//溢出数据
}
