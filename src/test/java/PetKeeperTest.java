import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The pet keeper's boards opened by scripts: 宠物技能, 寄宠物, 宠物查看 (fee 888) and 取宠物. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PetKeeperTest {
	static final int DOWN = GameTestSupport.DOWN, FIRE = GameTestSupport.FIRE, RSK = GameTestSupport.RSK;

	@BeforeClass
	public static void newGame() throws Exception {
		GameTestSupport.newGame();
		GameData.addteamPet(1, -1);
		GameData.addteamPet(7, -1);
	}

	static SystemMenu board() {
		return ShopTest.board();
	}

	@Test
	public void a_petLearnsASkillForMoney() throws Exception {
		GameData.money = 150;
		PetData wolf = GameData.myPet[0];
		wolf.btSkills = null;// a pet that knows nothing yet
		wolf.petStSkill = null;
		ShopTest.script("宠物技能", "1");
		assertEquals(SystemMenu.OP_PETSKILL, board().opState);
		SystemMenuTest.keys(FIRE, FIRE, FIRE);
		assertEquals("学习成功", board().messageNote);
		assertArrayEquals(new short[] { 1 }, wolf.btSkills);
		assertEquals("烈焰 costs 100", 50, GameData.money);
		SystemMenuTest.keys(FIRE, FIRE, FIRE);
		assertEquals("已学会此技能", board().messageNote);
		SystemMenuTest.keys(FIRE, RSK, DOWN, FIRE, FIRE, FIRE);
		assertEquals("猛毒1 costs 200", "金钱不足", board().messageNote);
		assertEquals(1, wolf.btSkills.length);
		assertEquals(50, GameData.money);
		SystemMenuTest.keys(FIRE, RSK);
		ShopTest.closeBoard();
	}

	@Test
	public void b_mailLookAtAndFetchAPet() throws Exception {
		ShopTest.script("寄宠物");
		SystemMenuTest.keys(FIRE, FIRE);
		assertEquals(1, GameData.myPet.length);
		assertArrayEquals(new short[] { 1 }, GameData.mailPetIds);
		SystemMenuTest.keys(FIRE);
		ShopTest.closeBoard();

		GameData.money = 500;
		ShopTest.script("宠物查看");
		SystemMenuTest.keys(FIRE, FIRE);
		assertEquals("金钱不足", board().messageNote);
		GameData.money = 1000;
		SystemMenuTest.keys(FIRE, FIRE, FIRE);
		assertEquals(112, GameData.money);
		assertEquals(SystemMenu.view_status_pet_Info, board().viewTag);
		SystemMenuTest.keys(FIRE);
		assertNull(board());
		GameTestSupport.await("walking", GameTestSupport::walking);

		ShopTest.script("取宠物");
		SystemMenuTest.keys(FIRE, FIRE);
		assertEquals("取出成功", board().messageNote);
		assertEquals(2, GameData.myPet.length);
		assertEquals(1, GameData.myPet[1].id);
		SystemMenuTest.keys(FIRE);
		ShopTest.closeBoard();
	}
}
