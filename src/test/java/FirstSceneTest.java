import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A new game from the cover: the first scene, walking into an obstacle, talking to the NPC. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FirstSceneTest {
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
		while (hero().yPosition < y) {
			GameTestSupport.hold(GameTestSupport.DOWN, 30);
		}
		walkUntilStopped(GameTestSupport.LEFT);
		assertEquals("the rock at x 170..202 stops him", 210, hero().xPosition);
	}

	@Test
	public void c_fireBesideNpcTalksAndChatEndsInWalking() throws Exception {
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
}
