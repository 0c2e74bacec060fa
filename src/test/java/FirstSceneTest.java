/*
 * Starts one new game and, in NAME_ASCENDING order, plays its first scene with keys and keypad
 * pointer events; each test carries on from the hero position and game state that the one before
 * left behind. The hero is GameData.teamRoles[0], read directly after GameTestSupport's timed key
 * holds and presses, while the pointer tests drive SceneCanvas.self at fixed screen coordinates.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A new game from the cover: the first scene, walking into an obstacle, talking to the NPC; the
 * virtual keypad's stick, soft keys and volume strip; keys 9 (fast walk) and 7 (flight).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FirstSceneTest {
	/**
	 * Kept from newGame for the state checks in every test.
	 */
	static Game game;

	@BeforeClass
	public static void newGame() throws Exception {
		game = GameTestSupport.newGame();
	}

	static MySprite hero() {
		return GameData.teamRoles[0];
	}

	/** Holds the key in short steps until the hero stops moving. */
	static void walkUntilStopped(int key) throws Exception {
		int x, y;
		do {
			x = hero().xPosition;
			y = hero().yPosition;
			// Each 300 ms hold is compared with the position before it; the loop ends on the first
			// hold that moves the hero in neither x nor y.
			GameTestSupport.hold(key, 300);
		} while (x != hero().xPosition || y != hero().yPosition);
	}

	@Test
	public void a_newGameLoadsFirstScene() {
		assertEquals(GameData.defaultScene, GameData.sceneNum);
		assertTrue(game.map.getMapWidth() > 0);
		assertEquals(240, hero().xPosition);
		assertEquals(420, hero().yPosition);
	}

	@Test
	public void b_heroWalksAndObstacleStopsHim() throws Exception {
		int y = hero().yPosition;
		GameTestSupport.hold(GameTestSupport.UP, 300);
		assertTrue("walked up", hero().yPosition < y);
		// Steps back down in short holds until he is at or below the starting row, so the walk
		// left starts from that row.
		while (hero().yPosition < y) {
			GameTestSupport.hold(GameTestSupport.DOWN, 30);
		}
		walkUntilStopped(GameTestSupport.LEFT);
		assertEquals("the rock at x 170..202 stops him", 210, hero().xPosition);
	}

	@Test
	public void c_fireBesideNpcTalksAndChatEndsInWalking() throws Exception {
		// Climbs in short holds to y 300 or above, then walks right until something stops him
		// beside the NPC.
		while (hero().yPosition > 300) {
			GameTestSupport.hold(GameTestSupport.UP, 30);
		}
		walkUntilStopped(GameTestSupport.RIGHT);
		assertTrue("at " + hero().xPosition + "," + hero().yPosition, game.inChatArea);
		GameTestSupport.press(GameTestSupport.FIRE);
		GameTestSupport.await("chat", () -> game.gameState == Game.GAME_CHAT);
		for (int i = 0; i < 20 && game.gameState == Game.GAME_CHAT; i++) {
			GameTestSupport.press(GameTestSupport.FIRE);
		}
		GameTestSupport.await("walking", GameTestSupport::walking);
		assertEquals("the chief's script gave task 1", 1, GameData.taskShortArr[0]);
	}

	@Test
	public void d_keypadStickWalksAndLetsGo() throws Exception {
		// Puts the hero at 240,300 facing 0, a known open spot for the stick tests.
		MapTestSupport.place(240, 300, 0);
		int x = hero().xPosition, y = hero().yPosition;
		SceneCanvas.self.pointerPressed(61, 111);// above the stick's centre 61,161
		Thread.sleep(300);
		assertTrue("walked up", hero().yPosition < y);
		assertEquals(x, hero().xPosition);
		SceneCanvas.self.pointerDragged(11, 161);// left of it
		Thread.sleep(300);
		SceneCanvas.self.pointerReleased(11, 161);
		assertTrue("then left", hero().xPosition < x);
		// After release, 100 ms pass and then the position must stay the same over the next 200
		// ms.
		Thread.sleep(100);
		x = hero().xPosition;
		Thread.sleep(200);
		assertEquals("stopped when let go", x, hero().xPosition);
	}

	@Test
	public void e_keypadSoftKeysOpenAndCloseTheMenu() throws Exception {
		// A tap at 85,290 opens the system menu in its choose state; a tap at 395,290 closes it
		// again.
		SceneCanvas.self.pointerPressed(85, 290);
		SceneCanvas.self.pointerReleased(85, 290);
		assertEquals(Game.GAME_SYSBOARD, game.gameState);
		assertEquals(SystemMenu.OP_CHOOSEMENU, game.systemBoard.opState);
		SceneCanvas.self.pointerPressed(395, 290);
		SceneCanvas.self.pointerReleased(395, 290);
		assertNull(game.systemBoard);
		GameTestSupport.await("walking", GameTestSupport::walking);
	}

	@Test
	public void f_keypadVolumeStripSetsTheVolume() throws Exception {
		// On the volume strip a press at x 63 gives 50, a drag to x 110 gives 100 and a drag to x
		// 20 gives 0.
		SceneCanvas.self.pointerPressed(63, 50);
		assertEquals(50, Config.musicVolumn);
		SceneCanvas.self.pointerDragged(110, 50);
		assertEquals("the right end", 100, Config.musicVolumn);
		SceneCanvas.self.pointerDragged(20, 50);
		SceneCanvas.self.pointerReleased(20, 50);
		assertEquals("the left end", 0, Config.musicVolumn);
	}

	@Test
	public void g_nineTogglesFastWalk() throws Exception {
		// Key 9 switches moreQuick, and speed goes from 3 to 6 and back.
		GameTestSupport.press('9');
		assertTrue(hero().moreQuick);
		assertEquals(6, hero().speed);
		GameTestSupport.press('9');
		assertFalse(hero().moreQuick);
		assertEquals(3, hero().speed);
	}

	@Test
	public void h_sevenOffersTheFlightOnTheMountainOnly() throws Exception {
		GameTestSupport.press('7');
		assertEquals("the village cannot be flown over", Game.GAME_WALK, game.gameState);
		MapTestSupport.go(4);
		GameTestSupport.press('7');
		assertEquals("a new game's hero cannot fly yet", Game.GAME_WALK, game.gameState);
		// Without canFly, key 7 leaves the game in walking state even on scene 4.
		hero().canFly = true;// as GameData.continueGame gives the leader of a loaded game
		GameTestSupport.press('7');
		assertEquals("the paid flight is offered", Game.GAME_SMSBOARD, game.gameState);
		assertEquals(Message.STID_FLY_BIGMAP, Message.noSmsNum);
		assertEquals(Message.SBUY_SURE, Message.curSmsBuy);
		// The right soft key leaves the board unpaid, so the hero stays on the ground.
		GameTestSupport.press(GameTestSupport.RSK);
		GameTestSupport.await("walking", GameTestSupport::walking);
		assertFalse("unpaid: no flight", hero().inSky);
	}
}
