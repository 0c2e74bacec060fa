/*
 * Plays the map menu through its keys on one shared game and asserts the menu's state fields after
 * each step: the ring of pages, the hero's points, equipment and skills, pets, the compendium and
 * the task lists. The tests run in name order, and c and d go on inside the 人物 page that b opened,
 * so running them alone or in another order changes where they start. SystemMenuBagTest also uses
 * the static helpers keys, openPage and board. keys paints the open board after each batch of
 * presses, so a page that throws while drawing fails the test. Paid offers are declined with RSK,
 * and the Message flags are then set by hand to act as bought.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The map menu (left soft key) played through its keys: the ring, 人物 (points, equipment,
 * skills), 宠物, 任务 and 图鉴. Each step also draws the page it reached.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SystemMenuTest {
	static final int UP = GameTestSupport.UP, DOWN = GameTestSupport.DOWN, LEFT = GameTestSupport.LEFT,
			RIGHT = GameTestSupport.RIGHT, FIRE = GameTestSupport.FIRE, LSK = GameTestSupport.LSK,
			RSK = GameTestSupport.RSK;
	/**
	 * Shared by all tests in order, so each one inherits the menu and team state of the one
	 * before.
	 */
	static Game game;

	@BeforeClass
	public static void newGame() throws Exception {
		game = GameTestSupport.newGame();
	}

	/** Presses the keys in turn, then draws the open board (a page that cannot draw fails). */
	static void keys(int... codes) throws Exception {
		// Every code is pressed before anything is drawn, so only the page reached at the end of
		// the batch is painted.
		for (int c : codes) {
			GameTestSupport.press(c);
		}
		// Read after the presses, because a batch may close the menu; a null board is not drawn.
		SystemMenu b = SceneCanvas.self.game.systemBoard;
		if (b != null) {
			// Painted into an off-screen 480×320 image while holding the canvas monitor.
			synchronized (SceneCanvas.self) {
				b.paint(Image.createImage(480, 320).getGraphics());
			}
		}
	}

	static SystemMenu board() {
		return SceneCanvas.self.game.systemBoard;
	}

	static MySprite hero() {
		return GameData.teamRoles[0];
	}

	/** Opens the menu from the map and enters ring entry n (1 人物 … 6 系统). */
	static void openPage(int n) throws Exception {
		// LSK opens the ring only from the map, so this first waits for walking; then it presses
		// n-1 RIGHTs and a FIRE.
		GameTestSupport.await("walking", GameTestSupport::walking);
		keys(LSK);
		for (int i = 1; i < n; i++) {
			keys(RIGHT);
		}
		keys(FIRE);
	}

	@Test
	public void a_ringOpensTurnsAndCloses() throws Exception {
		keys(LSK);
		assertEquals(Game.GAME_SYSBOARD, game.gameState);
		assertEquals(SystemMenu.OP_CHOOSEMENU, board().opState);
		// The ring wraps around: LEFT from the first entry reaches the last one.
		keys(LEFT, FIRE);
		assertEquals("left from 人物 turns to 系统", SystemMenu.OP_SETUP_CHOOSE, board().opState);
		keys(RSK);
		assertEquals(SystemMenu.OP_CHOOSEMENU, board().opState);
		keys(RSK);
		assertNull(board());
		// Leaves the map ready before the next test opens the menu again.
		GameTestSupport.await("walking", GameTestSupport::walking);
	}

	@Test
	public void b_statusPointsAreSpentAndConfirmed() throws Exception {
		// Index 15 gets two points to spend, and index 11 is read first so that the gain can be
		// checked.
		hero().statusData[15] = 2;
		int force = hero().statusData[11];
		openPage(1);
		assertEquals(SystemMenu.OP_STATUS_VIEW, board().opState);
		keys(RIGHT, FIRE);
		assertEquals(SystemMenu.view_status_baseinfo, board().viewTag);
		// Each RIGHT spends one point; the third finds index 15 at 0 and does nothing.
		keys(RIGHT, RIGHT, RIGHT);
		assertEquals("two points, the third refused", 0, hero().statusData[15]);
		// Index 11 rises only when FIRE confirms, and the view goes back to view_status_show.
		keys(FIRE);
		assertEquals(force + 2, hero().statusData[11]);
		assertEquals(SystemMenu.view_status_show, board().viewTag);
	}

	@Test
	public void c_equipmentSwapAndTooHighGearRefusedUnlessBought() throws Exception {
		GameData.addEquipToBag(4, 1);
		// Starts from view_status_show, where b left the page.
		keys(LEFT, FIRE);
		assertEquals(SystemMenu.view_equip, board().viewTag);
		keys(FIRE, DOWN, FIRE);
		assertEquals("the iron sword is worn", 4, hero().myEquip[0]);
		// The swapped-out weapon comes back as bag entry 1 of the first equipment kind.
		assertEquals("the wooden sword went back to the bag", 1, GameData.equipIndexInBag[0][0]);

		GameData.addEquipToBag(8, 1);
		keys(FIRE, DOWN, DOWN, FIRE);
		assertEquals("level 10 sword refused at level 1", 4, hero().myEquip[0]);
		// The refused item opens the purchase board with noSmsNum 11 instead of equipping.
		assertEquals("the purchase offer (BreakGrade) opens", Game.GAME_SMSBOARD, game.gameState);
		assertEquals(11, Message.noSmsNum);
		GameTestSupport.press(RSK);
		assertEquals("back in the menu", Game.GAME_SYSBOARD, game.gameState);
		// With BreakGrade at 1 the same choice succeeds, and the flag is reset to 0 afterwards, so
		// it works for one item only.
		Message.BreakGrade = 1;// as if bought
		keys(FIRE, DOWN, DOWN, FIRE);
		assertEquals("bought: worn", 8, hero().myEquip[0]);
		assertEquals(0, Message.BreakGrade);
		keys(RSK);
		assertEquals(SystemMenu.view_status_show, board().viewTag);
	}

	@Test
	public void d_skillsAndLifeSkills() throws Exception {
		// Two RIGHTs from view_status_show reach the skill choice.
		keys(RIGHT, RIGHT, FIRE);
		assertEquals(SystemMenu.view_status_skill_choose, board().viewTag);
		keys(RIGHT, FIRE);
		assertEquals(SystemMenu.view_life_skill, board().viewTag);
		keys(FIRE);
		keys(RIGHT, FIRE);
		assertEquals(SystemMenu.view_mainRole_skill, board().viewTag);
		keys(DOWN);
		// DOWN in the hero's skill list moves petSkillIndex from 0 to 1.
		assertEquals(1, board().petSkillIndex);
		// Three RSKs climb back to the ring; one more closes the menu.
		keys(RSK, RSK, RSK);
		assertEquals(SystemMenu.OP_CHOOSEMENU, board().opState);
		keys(RSK);
		assertNull(board());
	}

	@Test
	public void e_petStatsSkillsBattleRenameRelease() throws Exception {
		GameData.addteamPet(1, -1);
		GameData.addteamPet(2, -1);
		PetData wolf = GameData.myPet[0];
		// Both skill arrays are cleared before skills 1 and 2 are added, so the list is known to
		// be {1, 2} and forgetting the first leaves {2}.
		wolf.btSkills = null;
		wolf.petStSkill = null;
		GameData.addPetSkill(wolf, 1);
		GameData.addPetSkill(wolf, 2);
		openPage(2);
		assertEquals(SystemMenu.OP_PET_CHOOSE, board().opState);
		keys(FIRE);
		assertEquals(SystemMenu.view_status_pet_choosed, board().viewTag);
		keys(FIRE);
		assertEquals("属性", SystemMenu.view_status_pet_Info, board().viewTag);
		keys(FIRE, DOWN, FIRE);
		assertEquals("技能", SystemMenu.view_status_pet_skill, board().viewTag);
		keys(FIRE, FIRE);
		assertArrayEquals("猛击 forgotten", new short[] { 2 }, wolf.btSkills);
		// Marking the pet for battle sets canBattle and raises canBtNum to 1.
		keys(RSK, DOWN, FIRE);
		assertTrue("参战", wolf.canBattle);
		assertEquals(1, GameData.canBtNum);

		keys(DOWN, DOWN, FIRE);
		assertEquals("rename is a paid service: its offer opens", Game.GAME_SMSBOARD, game.gameState);
		GameTestSupport.press(RSK);
		// With changePetName set the rename goes on; the text form shows on the display, and the
		// test waits for it.
		Message.changePetName = true;
		keys(FIRE);
		GameTestSupport.await("the name form", () -> SceneCanvas.self.disp.getCurrent() == board().textForm);
		board().text.setString("小白");
		// The OK command is sent straight to commandAction, as if it had been pressed on the form.
		board().commandAction(new Command("确定", Command.OK, 1), board().textForm);
		GameTestSupport.await("back to the game", () -> SceneCanvas.self.disp.getCurrent() == SceneCanvas.self);
		// After the form the canvas waits for a key; FIRE resumes play and shows the name
		// question.
		keys(FIRE);
		assertEquals("确定键继续 after the form", SceneCanvas.STATE_PLAY, SceneCanvas.state);
		assertEquals("宠物名字?", SystemMenu.view_pet_changeName, board().viewTag);
		keys(FIRE);
		assertEquals("小白", wolf.petName);
		// Reset so that rename counts as unpaid again for later use.
		Message.changePetName = false;

		keys(UP, FIRE);
		assertEquals("是否抛弃宠物?", SystemMenu.view_status_pet_twomes, board().viewTag);
		// Releasing the first pet shrinks myPet to one entry, and the second pet moves to index 0.
		keys(FIRE);
		assertEquals(1, GameData.myPet.length);
		assertEquals(2, GameData.myPet[0].id);
		keys(RSK, RSK);
		assertNull(board());
	}

	@Test
	public void f_compendiumShowsOwnedPetsOnly() throws Exception {
		openPage(5);
		assertEquals(SystemMenu.OP_PET_TJ, board().opState);
		// DOWN to entry 2, an owned pet, shows its message view.
		keys(DOWN, FIRE);
		assertEquals("pet 2 is owned", SystemMenu.tj_pet_message, board().tjView);
		// Entry 4 was never owned: the view stays on the choice and the paid offer opens.
		keys(FIRE, DOWN, DOWN, FIRE);
		assertEquals(SystemMenu.tj_pet_choose, board().tjView);
		assertEquals("pet 4 was never owned: the paid full compendium is offered", Game.GAME_SMSBOARD, game.gameState);
		GameTestSupport.press(RSK);
		keys(RSK, RSK);
		assertNull(board());
	}

	@Test
	public void g_taskListsViewAndDelete() throws Exception {
		// Helpers from the map tests take the task, walk to scene 2 and step onto its spot, so
		// that the task reaches finishNumber 2.
		MapEventsTest.talkTo(300, 300); // the chief gives task 1
		MapTestSupport.go(2);
		MapTestSupport.place(160, 262, 1);
		GameTestSupport.hold(UP, 300); // the footprints finish it
		MapTestSupport.talk();
		GameTestSupport.await("task 1 at its last stage", () -> GameData.teamTask[0].finishNumber == 2);
		openPage(4);
		assertEquals(SystemMenu.OP_TASK_VIEW, board().opState);
		assertArrayEquals(new String[] { "初到青石村" }, board().taskNames);
		keys(FIRE);
		assertEquals("a main task shows its notes, at its last stage too", SystemMenu.taskConfirm, SystemMenu.taskState);
		keys(FIRE, RSK, RSK);
		assertNull(board());

		// Handing in task 1 in scene 1 gives task 2 and the side task.
		MapTestSupport.go(1);
		MapEventsTest.talkTo(300, 300); // task 1 handed in; task 2 and the side task 采药
		openPage(4);
		// RIGHT switches taskType to the side tasks.
		keys(RIGHT);
		assertEquals(SystemMenu.taskSupport, SystemMenu.taskType);
		assertArrayEquals(new String[] { "采药" }, board().taskNames);
		keys(FIRE, FIRE);
		assertEquals("查看", SystemMenu.taskConfirm, SystemMenu.taskState);
		keys(FIRE, FIRE, DOWN, FIRE);
		assertEquals("删除 asks", SystemMenu.taskSure, SystemMenu.taskState);
		// LEFT, FIRE answers yes; the emptied list becomes null and only task 2 is left in
		// taskShortArr.
		keys(LEFT, FIRE);
		assertNull(board().taskNames);
		assertArrayEquals(new short[] { 2 }, GameData.taskShortArr);
		keys(RSK, RSK);
		assertNull(board());
	}
}
