import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Boards that event scripts open: shops (buy, sell), refine, inlay and dismantle, point
 * allocation, played through their keys; closing them lets the script go on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {
	static final int DOWN = GameTestSupport.DOWN, LEFT = GameTestSupport.LEFT,
			RIGHT = GameTestSupport.RIGHT, FIRE = GameTestSupport.FIRE, LSK = GameTestSupport.LSK,
			RSK = GameTestSupport.RSK;
	static Game game;

	@BeforeClass
	public static void newGame() throws Exception {
		game = GameTestSupport.newGame();
	}

	static SystemMenu board() {
		return SceneCanvas.self.game.systemBoard;
	}

	/** Runs a one-line event script, as a scene's event would, and waits for its board. */
	static void script(String... line) throws Exception {
		GameTestSupport.await("walking", GameTestSupport::walking);
		Event e = new Event();
		e.script = new String[][] { line };
		synchronized (SceneCanvas.self) {
			SceneCanvas.self.game.eventManager.startEvent(e);
		}
		GameTestSupport.await(line[0], () -> board() != null && SceneCanvas.self.game.gameState == Game.GAME_SYSBOARD);
	}

	/** Right soft key closes the board and the script ends. */
	static void closeBoard() throws Exception {
		GameTestSupport.press(RSK);
		assertNull(board());
		GameTestSupport.await("walking", GameTestSupport::walking);
	}

	@Test
	public void a_buyItemsAndShortMoneyRefused() throws Exception {
		GameData.money = 200;
		int potions = GameData.getItemCount(1);
		script("买道具", "1");
		assertEquals(SystemMenu.OP_TRADE, board().opState);
		SystemMenuTest.keys(RIGHT, RIGHT, FIRE);
		assertEquals("2 回复剂 at 30", 140, GameData.money);
		assertEquals(potions + 2, GameData.getItemCount(1));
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
		for (int i = 0; i < 14; i++) {
			GameData.addEquipToBag(3, 1);
		}
		script("买装备", "1");
		SystemMenuTest.keys(DOWN, RIGHT, FIRE);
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
		script("卖道具");
		SystemMenuTest.keys(RIGHT, FIRE, FIRE, RIGHT, FIRE, FIRE);
		assertEquals("2 回复剂 at 15", money + 30, GameData.money);
		assertEquals(potions - 2, GameData.getItemCount(1));
		SystemMenuTest.keys(RSK, LEFT, FIRE, FIRE, FIRE, FIRE);
		assertEquals("the 铁剑 at 150", money + 180, GameData.money);
		assertNull(GameData.equipIndexInBag[0]);
		SystemMenuTest.keys(RSK);
		assertEquals("back to the tabs", SystemMenu.view_status_goods_first, board().viewTag);
		closeBoard();
	}

	@Test
	public void d_refineWeaponOnce() throws Exception {
		GameData.equipIndexInBag[3] = null;// the 草鞋 that filled the bag
		GameData.realEquipInBag[3] = null;
		GameData.addEquipToBag(1, 1);
		GameData.addEquipToBag(4, 1);
		Equip sword = GameData.realEquipInBag[0][1];
		script("升级武器");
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
		int atk = sword.xqAddEquipAtk;
		script("镶嵌");
		SystemMenuTest.keys(FIRE);
		assertEquals("pick the equipment in the bag", SystemMenu.OP_ITEM_CHOOSEITEM, board().opState);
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

		script("拆卸");
		assertEquals(1, SystemMenu.equipArrNeedUpdate.length);
		SystemMenuTest.keys(FIRE, LSK);
		assertEquals(0, sword.yxqcs);
		SystemMenuTest.keys(FIRE);
		assertNull("nothing left to dismantle", SystemMenu.equipArrNeedUpdate);
		closeBoard();
	}

	@Test
	public void f_pointScriptsCloseOnConfirm() throws Exception {
		MySprite hero = GameData.teamRoles[0];
		hero.statusData[15] = 1;
		int strength = hero.statusData[13];
		script("属性加点");
		assertEquals(SystemMenu.view_status_baseinfo, board().viewTag);
		SystemMenuTest.keys(DOWN, RIGHT, FIRE);
		assertEquals(strength + 1, hero.statusData[13]);
		assertNull(board());
		GameTestSupport.await("script done", GameTestSupport::walking);

		int fire = hero.roleStutas[2];
		script("元素加点");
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
		GameData.addStuff(1, 97);
		MapTestSupport.go(14);
		MapEventsTest.talkTo(80, 200);
		MapTestSupport.choose(1);
		GameTestSupport.await("买材料", () -> board() != null && board().opState == SystemMenu.OP_TRADE);
		SystemMenuTest.keys(RIGHT, RIGHT, FIRE);
		assertEquals("2 铁矿石 at 10", 980, GameData.money);
		assertEquals(99, GameData.getStuffCount(1));
		SystemMenuTest.keys(RIGHT, FIRE);
		assertEquals("a 100th does not fit the stack", SystemMenu.TRADESTATE_TRADED, board().tradeState);
		assertEquals(980, GameData.money);
		SystemMenuTest.keys(FIRE);
		closeBoard();
	}
}
