/*
 * Drives the townsfolk's boards in scene 14 by key presses in one game, with the tests run in name
 * order so that each inherits the state left by the one before. That state includes money, the bag
 * filled in b, the 铁剑 sold in c, the equipment refined in d, inlaid and dismantled in e, and the
 * pets added in h and stored in i. ask waits for walking, talks to an NPC, picks a choice and
 * waits for the board. Each test then leaves through closeBoard or waits for walking, so the next
 * ask starts from the map.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Boards that the townsfolk of 主城 (scene 14) open from their choices: the merchant's shops (buy,
 * sell, materials), the smith's shop, refining, inlay and dismantling, the trainer's point
 * allocation, the pet keeper's 宠物技能, 寄宠物, 宠物查看 (fee 888) and 取宠物, played through their
 * keys; closing them lets the script go on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {
	/**
	 * Key codes taken from GameTestSupport, so keys(...) reads as the presses a player would make.
	 */
	static final int DOWN = GameTestSupport.DOWN, LEFT = GameTestSupport.LEFT,
			RIGHT = GameTestSupport.RIGHT, FIRE = GameTestSupport.FIRE, LSK = GameTestSupport.LSK,
			RSK = GameTestSupport.RSK;
	/** Where the merchant, the smith, the trainer (武师) and the pet keeper of 主城 stand. */
	static final int[] MERCHANT = { 80, 200 }, SMITH = { 240, 320 }, TRAINER = { 240, 200 }, PET_KEEPER = { 160, 120 };
	static Game game;

	@BeforeClass
	public static void newGame() throws Exception {
		game = GameTestSupport.newGame();
		MapTestSupport.go(14);
	}

	static SystemMenu board() {
		return SceneCanvas.self.game.systemBoard;
	}

	/** Talks to the townsman standing at npc, picks entry i of his choice and waits for its board. */
	static void ask(int[] npc, int i) throws Exception {
		MapTestSupport.awaitWalking();
		MapEventsTest.talkTo(npc[0], npc[1]);
		MapTestSupport.choose(i);
		// Waits for both the board object and GAME_SYSBOARD, not just one of them.
		GameTestSupport.await("board", () -> board() != null && SceneCanvas.self.game.gameState == Game.GAME_SYSBOARD);
	}

	/** Right soft key closes the board and the script ends. */
	static void closeBoard() throws Exception {
		GameTestSupport.press(RSK);
		assertNull(board());
		// The board is null right after the key, but the script only returns control later, so the
		// test waits for walking.
		GameTestSupport.await("walking", GameTestSupport::walking);
	}

	@Test
	public void a_buyItemsAndShortMoneyRefused() throws Exception {
		GameData.money = 200;
		int potions = GameData.getItemCount(1);
		ask(MERCHANT, 0);
		assertEquals(SystemMenu.OP_TRADE, board().opState);
		SystemMenuTest.keys(RIGHT, RIGHT, FIRE);
		assertEquals("2 回复剂 at 30", 140, GameData.money);
		assertEquals(potions + 2, GameData.getItemCount(1));
		// Two rows down to the third item, quantity two: 200 is more than the 140 left, so the
		// board stops at TRADESTATE_CONFIRM without charging. LSK there opens the SMS board to buy
		// money, and RSK returns to the shop.
		SystemMenuTest.keys(DOWN, DOWN, RIGHT, RIGHT, FIRE);
		assertEquals("2 大回复剂 cost 200", SystemMenu.TRADESTATE_CONFIRM, board().tradeState);
		assertEquals(140, GameData.money);
		assertEquals(0, GameData.getItemCount(3));
		SystemMenuTest.keys(LSK);
		assertEquals("offer to buy money", Game.GAME_SMSBOARD, game.gameState);
		GameTestSupport.press(RSK);
		assertEquals(Game.GAME_SYSBOARD, game.gameState);
		closeBoard();
	}

	@Test
	public void b_buyEquipmentUntilTheBagIsFull() throws Exception {
		GameData.money = 5000;
		// Fourteen pieces leave one free place in a bag of fifteen, so a quantity of two is
		// refused and a single piece fits.
		for (int i = 0; i < 14; i++) {
			GameData.addEquipToBag(3, 1);
		}
		ask(SMITH, 0);
		// The refused trade leaves money at 5000; FIRE dismisses it, LEFT drops the quantity to
		// one, and FIRE buys: 5000 - 300 = 4700.
		SystemMenuTest.keys(DOWN, RIGHT, RIGHT, FIRE);
		assertEquals("two pieces for one free place", SystemMenu.TRADESTATE_TRADED, board().tradeState);
		assertEquals(5000, GameData.money);
		SystemMenuTest.keys(FIRE, LEFT, FIRE);
		assertEquals("铁剑 at 300", 4700, GameData.money);
		assertEquals(4, GameData.equipIndexInBag[0][0]);
		SystemMenuTest.keys(RIGHT, FIRE);
		assertEquals("the 16th piece does not fit", SystemMenu.TRADESTATE_TRADED, board().tradeState);
		assertEquals(4700, GameData.money);
		SystemMenuTest.keys(FIRE);
		assertEquals(SystemMenu.TRADESTATE_CHOOSING, board().tradeState);
		closeBoard();
	}

	@Test
	public void c_sellItemsAndEquipment() throws Exception {
		int money = GameData.money;
		int potions = GameData.getItemCount(1);
		ask(MERCHANT, 2);
		// Two 回复剂 sold at 15 each add 30.
		SystemMenuTest.keys(RIGHT, FIRE, FIRE, RIGHT, FIRE, FIRE);
		assertEquals("2 回复剂 at 15", money + 30, GameData.money);
		assertEquals(potions - 2, GameData.getItemCount(1));
		// The 铁剑 brings 150 more, so the total is money + 180, and its bag row becomes null once
		// its only piece is gone.
		SystemMenuTest.keys(RSK, LEFT, FIRE, FIRE, FIRE, FIRE);
		assertEquals("the 铁剑 at 150", money + 180, GameData.money);
		assertNull(GameData.equipIndexInBag[0]);
		SystemMenuTest.keys(RSK);
		assertEquals("back to the tabs", SystemMenu.view_status_goods_first, board().viewTag);
		closeBoard();
	}

	@Test
	public void d_refineWeaponOnce() throws Exception {
		// The two bag arrays run in parallel, so a row is cleared in both to free room.
		GameData.equipIndexInBag[3] = null;// the 草鞋 that filled the bag
		GameData.realEquipInBag[3] = null;
		GameData.addEquipToBag(1, 1);
		GameData.addEquipToBag(4, 1);
		// Kept to check afterwards that this very object was refined.
		Equip sword = GameData.realEquipInBag[0][1];
		ask(SMITH, 1);
		// equipArrNeedUpdate lists the pieces that can be refined; here the two just added.
		assertEquals(2, SystemMenu.equipArrNeedUpdate.length);
		SystemMenuTest.keys(DOWN, FIRE, LSK);
		assertTrue("Equip.updateEquip ran", sword.qiangFa);
		assertEquals(SystemMenu.updated, board().updateWeaponState);
		SystemMenuTest.keys(FIRE);
		assertEquals("a refined piece is not offered again", 1, SystemMenu.equipArrNeedUpdate.length);
		closeBoard();
	}

	@Test
	public void e_inlayAStoneThenDismantle() throws Exception {
		GameData.addItem(11, 1);// 红宝石
		GameData.addItem(12, 1);// 蓝宝石
		Equip sword = GameData.realEquipInBag[0][1];
		// The red stone should raise this bonus by 10 and set the inlay count to 1.
		int atk = sword.xqAddEquipAtk;
		ask(SMITH, 4);
		SystemMenuTest.keys(FIRE);
		assertEquals("pick the equipment in the bag", SystemMenu.OP_ITEM_CHOOSEITEM, board().opState);
		// The keys pick the equipment in the bag and then the stone to set in it.
		SystemMenuTest.keys(FIRE, RIGHT, FIRE, RIGHT, FIRE);
		assertEquals(SystemMenu.OP_UPDATEXQIAN, board().opState);
		assertSame(sword, SystemMenu.updateEquip);
		SystemMenuTest.keys(FIRE, LSK);
		assertEquals(1, SystemMenu.updateResult[0]);
		assertEquals(atk + 10, sword.xqAddEquipAtk);
		assertEquals(1, sword.yxqcs);
		assertEquals(0, GameData.getItemCount(11));
		SystemMenuTest.keys(FIRE);
		closeBoard();

		ask(SMITH, 5);
		// Dismantling offers only the one piece with a stone; afterwards the inlay count is back
		// to 0 and the list is null.
		assertEquals(1, SystemMenu.equipArrNeedUpdate.length);
		SystemMenuTest.keys(FIRE, LSK);
		assertEquals(0, sword.yxqcs);
		SystemMenuTest.keys(FIRE);
		assertNull("nothing left to dismantle", SystemMenu.equipArrNeedUpdate);
		closeBoard();
	}

	@Test
	public void f_trainersPointBoardsCloseOnConfirm() throws Exception {
		MySprite hero = GameData.teamRoles[0];
		// One point to spend, so a single RIGHT on the second row raises statusData[13] by exactly
		// one.
		hero.statusData[15] = 1;
		int strength = hero.statusData[13];
		ask(TRAINER, 0);
		assertEquals(SystemMenu.view_status_baseinfo, board().viewTag);
		SystemMenuTest.keys(DOWN, RIGHT, FIRE);
		assertEquals(strength + 1, hero.statusData[13]);
		assertNull(board());
		GameTestSupport.await("script done", GameTestSupport::walking);

		// Ten RIGHT presses on the third row of the element board should add ten points to this
		// entry.
		int fire = hero.roleStutas[2];
		ask(TRAINER, 1);
		SystemMenuTest.keys(DOWN, DOWN);
		for (int i = 0; i < 10; i++) {
			SystemMenuTest.keys(RIGHT);
		}
		SystemMenuTest.keys(FIRE);
		assertEquals("ten element points", fire + 10, hero.roleStutas[2]);
		assertNull(board());
		GameTestSupport.await("script done", GameTestSupport::walking);
	}

	@Test
	public void g_townMerchantSellsMaterialsUpToAStackOf99() throws Exception {
		GameData.money = 1000;
		// 97 in stock plus two bought makes 99. A further one would make 100, so that trade is
		// refused and the 980 stays.
		GameData.addStuff(1, 97);
		ask(MERCHANT, 1);
		assertEquals(SystemMenu.OP_TRADE, board().opState);
		SystemMenuTest.keys(RIGHT, RIGHT, FIRE);
		assertEquals("2 铁矿石 at 10", 980, GameData.money);
		assertEquals(99, GameData.getStuffCount(1));
		SystemMenuTest.keys(RIGHT, FIRE);
		assertEquals("a 100th does not fit the stack", SystemMenu.TRADESTATE_TRADED, board().tradeState);
		assertEquals(980, GameData.money);
		SystemMenuTest.keys(FIRE);
		closeBoard();
	}

	@Test
	public void h_petLearnsASkillForMoney() throws Exception {
		GameData.addteamPet(1, -1);
		GameData.addteamPet(7, -1);
		GameData.money = 150;
		PetData wolf = GameData.myPet[0];
		// Both skill fields are cleared so the first lesson gives exactly { 1 }.
		wolf.btSkills = null;// a pet that knows nothing yet
		wolf.petStSkill = null;
		ask(PET_KEEPER, 3);
		assertEquals(SystemMenu.OP_PETSKILL, board().opState);
		// 150 - 100 = 50 after 烈焰; asking for it again gives 已学会此技能 and costs nothing.
		SystemMenuTest.keys(FIRE, FIRE, FIRE);
		assertEquals("学习成功", board().messageNote);
		assertArrayEquals(new short[] { 1 }, wolf.btSkills);
		assertEquals("烈焰 costs 100", 50, GameData.money);
		SystemMenuTest.keys(FIRE, FIRE, FIRE);
		assertEquals("已学会此技能", board().messageNote);
		// The next skill costs 200, more than the 50 left, so money and the skill list stay as
		// they were.
		SystemMenuTest.keys(FIRE, RSK, DOWN, FIRE, FIRE, FIRE);
		assertEquals("猛毒1 costs 200", "金钱不足", board().messageNote);
		assertEquals(1, wolf.btSkills.length);
		assertEquals(50, GameData.money);
		SystemMenuTest.keys(FIRE, RSK);
		closeBoard();
	}

	@Test
	public void i_mailLookAtAndFetchAPet() throws Exception {
		// Both pets are in the lineup, so storing the first one drops canBtNum from 2 to 1.
		GameData.myPet[0].canBattle = true;
		GameData.myPet[1].canBattle = true;
		GameData.canBtNum = 2;
		ask(PET_KEEPER, 0);
		SystemMenuTest.keys(FIRE, FIRE);
		assertEquals(1, GameData.myPet.length);
		assertEquals("the stored pet leaves the lineup", 1, GameData.canBtNum);
		assertArrayEquals(new short[] { 1 }, GameData.mailPetIds);
		SystemMenuTest.keys(FIRE);
		closeBoard();

		GameData.money = 500;
		ask(PET_KEEPER, 2);
		// 500 is below the 888 fee, so the look is refused; with 1000, it costs 888 and leaves
		// 112.
		SystemMenuTest.keys(FIRE, FIRE);
		assertEquals("金钱不足", board().messageNote);
		GameData.money = 1000;
		SystemMenuTest.keys(FIRE, FIRE, FIRE);
		assertEquals(112, GameData.money);
		assertEquals(SystemMenu.view_status_pet_Info, board().viewTag);
		SystemMenuTest.keys(FIRE);
		assertNull(board());
		GameTestSupport.await("walking", GameTestSupport::walking);

		// Fetching brings stored pet 1 back as the second pet.
		ask(PET_KEEPER, 1);
		SystemMenuTest.keys(FIRE, FIRE);
		assertEquals("取出成功", board().messageNote);
		assertEquals(2, GameData.myPet.length);
		assertEquals(1, GameData.myPet[1].id);
		SystemMenuTest.keys(FIRE);
		closeBoard();
	}
}
