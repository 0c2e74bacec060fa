/*
 * Drives the map menu's bag and system pages key by key on one shared game, checking item use,
 * equipping, discarding, travel items, saving and the settings entries. The tests run in name
 * order, and most of them start from the menu state the previous one left. b goes on inside the
 * bag that a left open, f goes on in the system page that e opened, and g presses the entry below
 * the version. The setup puts one of each of four items and one cap into the bag, and later tests
 * use them up. Key presses and page drawing go through SystemMenuTest's helpers.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The menu's 背包 (use, equip, discard, travel items) and 系统 (save, music, help, version, title). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SystemMenuBagTest {
	static final int DOWN = GameTestSupport.DOWN, LEFT = GameTestSupport.LEFT,
			RIGHT = GameTestSupport.RIGHT, FIRE = GameTestSupport.FIRE, RSK = GameTestSupport.RSK;
	/**
	 * One game for the whole class, set once in newGame and changed by every test in turn.
	 */
	static Game game;

	@BeforeClass
	public static void newGame() throws Exception {
		game = GameTestSupport.newGame();
		// Each seed is one piece, because b, c and d assert that these counts drop to 0 or stay at
		// 1.
		GameData.addItem(9, 1);// 金币彩票
		GameData.addItem(7, 1);// 主城羽毛
		GameData.addItem(13, 1);// 村长的信
		GameData.addItem(6, 1);// 回程卷轴
		GameData.addEquipToBag(5, 1);// 皮帽
	}

	/**
	 * Null whenever the menu is closed, which the tests use to tell that a key sequence left the
	 * menu.
	 */
	static SystemMenu board() {
		return game.systemBoard;
	}

	static void keys(int... codes) throws Exception {
		SystemMenuTest.keys(codes);
	}

	/** Opens the menu from the map and enters 背包 on the given tab (0 装备 1 恢复 2 素材 3 其他). */
	static void openBag(int tab) throws Exception {
		// Ring entry 3 is the bag; each RIGHT then moves one tab on.
		SystemMenuTest.openPage(3);
		for (int i = 0; i < tab; i++) {
			keys(RIGHT);
		}
	}

	@Test
	public void a_healingItemIsUsedOnTheHero() throws Exception {
		// Index 3 is set low first, so the asserted 110 shows that the potion added 100 to the
		// hero.
		GameData.teamRoles[0].statusData[3] = 10;
		int potions = GameData.getItemCount(1);
		openBag(1);
		keys(FIRE, FIRE, FIRE);
		assertEquals("使用 asks for the target", SystemMenu.OP_ITEM_CHOOSEROLE, board().opState);
		// FIRE on the first role applies the potion; the menu then goes back to choosing an item
		// instead of closing.
		keys(FIRE);
		assertEquals(110, GameData.teamRoles[0].statusData[3]);
		assertEquals(potions - 1, GameData.getItemCount(1));
		assertEquals(SystemMenu.OP_ITEM_CHOOSEITEM, board().opState);
	}

	@Test
	public void b_lotteryPaysFeatherRefusedTaskItemKept() throws Exception {
		int money = GameData.money;
		// Starts in the item list that a left open.
		keys(LEFT, FIRE, FIRE, FIRE);
		assertTrue("金币彩票", GameData.money >= money + 50);
		assertEquals(0, GameData.getItemCount(9));
		// The feather is refused here, and the game stays in the menu.
		keys(FIRE, FIRE);
		assertEquals("no return from this scene: the feather stays", 1, GameData.getItemCount(7));
		assertEquals(Game.GAME_SYSBOARD, game.gameState);
		// A task item opens the operation note instead of acting.
		keys(RIGHT, FIRE, FIRE);
		assertEquals("任务道具", SystemMenu.view_status_goods_operateNote, board().viewTag);
		keys(FIRE, LEFT, FIRE, RIGHT, FIRE);
		assertEquals("丢弃", 0, GameData.getItemCount(7));
		assertEquals(1, GameData.getItemCount(13));
	}

	@Test
	public void c_equipmentFromTheBag() throws Exception {
		// RSK backs out of b's page before the equipment tab is chosen.
		keys(RSK, RIGHT, FIRE, FIRE, FIRE);
		assertEquals("皮帽 worn", 5, GameData.teamRoles[0].myEquip[1]);
		// The only cap left the bag for the hero, so the bag slot for that equipment kind becomes
		// null.
		assertNull(GameData.equipIndexInBag[1]);
		keys(RSK, RSK);
		assertNull(board());
	}

	@Test
	public void d_featherFliesToATownAndTheReturnScrollLeavesIt() throws Exception {
		openBag(3);
		keys(FIRE, RIGHT, FIRE, FIRE);
		assertEquals("no return from this scene: the scroll stays", 1, GameData.getItemCount(6));
		// Backs out one level per RSK until the board is gone; the limit of 4 keeps the loop from
		// running forever.
		for (int i = 0; i < 4 && board() != null; i++) {
			keys(RSK);
		}
		assertNull(board());
		GameData.addItem(8, 1);// 银耳村羽毛
		// Takes the same canvas monitor that keys holds while painting, for the scene change.
		synchronized (SceneCanvas.self) {
			game.gotoScene(2);
		}
		GameTestSupport.await("scene 2", () -> GameData.sceneNum == 2 && GameTestSupport.walking());
		openBag(3);
		// In scene 2 the travel item works, so the menu closes and the scene becomes 38.
		keys(FIRE, RIGHT, RIGHT, FIRE, FIRE);
		assertNull("the feather closes the menu", board());
		GameTestSupport.await("银耳村", () -> GameData.sceneNum == 38 && GameTestSupport.walking());
		assertEquals(0, GameData.getItemCount(8));
		openBag(3);
		// From 38 the return scroll works and leads back to scene 1.
		keys(FIRE, RIGHT, FIRE, FIRE);
		assertNull("the scroll closes the menu", board());
		GameTestSupport.await("scene 1", () -> GameData.sceneNum == 1 && GameTestSupport.walking());
		assertEquals(0, GameData.getItemCount(6));
	}

	@Test
	public void e_saveIntoSlotTwo() throws Exception {
		SystemMenuTest.openPage(6);
		keys(FIRE, DOWN, FIRE);
		// Saving into the second slot sets flag[1] and creates the record store whose name ends in
		// 2.
		assertEquals(1, GameData.flag[1]);
		assertTrue(java.util.Arrays.asList(RecordStore.listRecordStores()).contains("cwzw2"));
		// RSK leaves the slot list; f starts from this SETUP_NORMAL list.
		keys(RSK);
		assertEquals(SystemMenu.SETUP_NORMAL, board().setupState);
	}

	@Test
	public void f_musicHelpVersion() throws Exception {
		int volume = Config.musicVolumn;
		// Only a change of the volume is asserted, not its new value.
		keys(DOWN, FIRE);
		assertNotEquals(volume, Config.musicVolumn);
		keys(DOWN, FIRE);
		assertEquals(SystemMenu.SETUP_Description, board().setupState);
		keys(RSK, DOWN, FIRE);
		assertEquals(SystemMenu.SETUP_VER, board().setupState);
		keys(FIRE);
		assertEquals(SystemMenu.SETUP_NORMAL, board().setupState);
	}

	@Test
	public void g_backToTheTitle() throws Exception {
		// The entry below the version goes back to the title screen.
		keys(DOWN, FIRE);
		assertEquals(SceneCanvas.STATE_COVER, SceneCanvas.state);
	}
}
