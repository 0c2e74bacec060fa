/*
 * Walks through exits with one new game in name order, so scenes follow each other: the village's
 * top exit to the road, the road's script exit up the mountain, the mountain's cave into the maze
 * floors. Maze exits are read from GameData.posSave and eventSave after each load, since the floor
 * and its exits are chosen at random.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Travelling: exits between scenes with the fade-in, a script exit that is blocked until the
 * chief's letter is in the bag, the maze floors with their random exits and battle boxes of every size.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapTravelTest {
	static final int UP = GameTestSupport.UP, DOWN = GameTestSupport.DOWN, FIRE = GameTestSupport.FIRE;
	static Game game;

	@BeforeClass
	public static void newGame() throws Exception {
		game = GameTestSupport.newGame();
	}

	@Test
	public void a_exitAtTheTopLeadsToTheRoadWithAFadeIn() throws Exception {
		MapTestSupport.place(240, 30, 1);
		GameTestSupport.hold(UP, 300);
		// During the fade-in keyCt is false, so walking waits until the fade ends.
		GameTestSupport.await("fade-in", () -> GameData.sceneNum == 2 && game.state == Game.STATE_GAMEING
				&& game.fadeeffect.inFading());
		assertFalse("no walking while the fade runs", game.keyCt);
		MapTestSupport.awaitWalking();
		assertFalse(game.fadeeffect.inFading());
		// The road places the hero at its entry 1, at 160,440.
		assertEquals("entry 1 of the road", 160, MapTestSupport.hero().xPosition);
		assertEquals(440, MapTestSupport.hero().yPosition);
	}

	@Test
	public void b_mountainPathIsBlockedWithoutTheLetter() throws Exception {
		MapTestSupport.place(160, 20, 1);
		GameTestSupport.hold(UP, 300);
		// Without the letter, the script shows a message and the hero stays on the road.
		MapTestSupport.message("守山人：没有村长的信，不能上山。");
		MapTestSupport.awaitWalking();
		assertEquals(2, GameData.sceneNum);
	}

	@Test
	public void d_withTheChiefsLetterTheScriptExitLeadsUpTheMountain() throws Exception {
		// Puts the letter straight into the bag instead of earning it through the chief's task.
		GameData.addItem(13, 1);// the chief's letter (MapEventsTest.b)
		MapTestSupport.place(160, 20, 1);
		GameTestSupport.hold(UP, 300);
		MapTestSupport.awaitWalking();
		assertEquals(4, GameData.sceneNum);
		assertEquals("entry 1 asked by 换场景", 160, MapTestSupport.hero().xPosition);
		assertEquals(440, MapTestSupport.hero().yPosition);
	}

	/** Walks from the entry paired with exit k of a maze floor into that exit. */
	static void takeMazeExit(int k) throws Exception {
		// posSave[k] holds the entry as x,y,direction, and eventSave[k] holds the paired exit as
		// x,y.
		short[] entry = Tools.splitStrToShortArr(GameData.posSave[k], ",");
		short[] exit = Tools.splitStrToShortArr(GameData.eventSave[k], ",");
		MapTestSupport.place(entry[0], entry[1], entry[2]);
		// Picks the key from the exit's side of the entry, with the vertical checked first: for an
		// entry at 100,200 and an exit at 100,40, UP.
		int key = exit[1] < entry[1] ? UP : exit[1] > entry[1] ? DOWN
				: exit[0] < entry[0] ? GameTestSupport.LEFT : GameTestSupport.RIGHT;
		GameTestSupport.hold(key, 800);
		MapTestSupport.awaitWalking();
	}

	static void assertAtMazeEntry(int k) {
		short[] entry = Tools.splitStrToShortArr(GameData.posSave[k], ",");
		assertEquals(entry[0], MapTestSupport.hero().xPosition);
		assertEquals(entry[1], MapTestSupport.hero().yPosition);
	}

	@Test
	public void e_caveLeadsIntoMazeFloorsWithTwoRandomExits() throws Exception {
		MapTestSupport.place(64, 24, 1);
		GameTestSupport.hold(UP, 300);
		MapTestSupport.awaitWalking();
		assertEquals(5, GameData.sceneNum);
		// The cave loads one of two maze maps.
		assertTrue(GameData.sceneFile, GameData.sceneFile.equals("/map/mz1.map") || GameData.sceneFile.equals("/map/mz2.map"));
		assertEquals(2, GameData.eventSave.length);
		assertAtMazeEntry(0);
		short[] exit = Tools.splitStrToShortArr(GameData.eventSave[0], ",");
		assertEquals("the blue ring marks exit 1", 0x3060ff,
				MapTestSupport.pixel(exit[0] - game.windowX, exit[1] + 10 - game.windowY));
		// Exit 1 leads down to floor 6, and the hero arrives at that floor's entry 0.
		takeMazeExit(1);
		assertEquals("down to the second floor", 6, GameData.sceneNum);
		assertAtMazeEntry(0);
	}

	@Test
	public void f_fireAtABattleBoxStartsABoxBattle() throws Exception {
		BattleBox box = null;
		// Reloads floor 6 up to 20 times until a sprite of layerType 13 turns up, which the code
		// casts to BattleBox.
		for (int i = 0; box == null && i < 20; i++) {
			if (i > 0) {
				MapTestSupport.go(6);
			}
			for (int j = 0; j < game.spriteLayer.sprites.length; j++) {
				if (game.spriteLayer.sprites[j].layerType == 13) {
					box = (BattleBox) game.spriteLayer.sprites[j];
				}
			}
		}
		assertNotNull("a maze floor with a battle box", box);
		MapTestSupport.place(box.xPosition, box.yPosition + 16, 1);
		GameTestSupport.hold(UP, 300);
		assertTrue(game.inBattleBox);
		GameTestSupport.press(FIRE);
		// FIRE at the box removes it from the sprite layer.
		for (int j = 0; j < game.spriteLayer.sprites.length; j++) {
			assertNotSame("the box is gone", box, game.spriteLayer.sprites[j]);
		}
		GameTestSupport.await("battle", () -> game.gameState == Game.GAME_BATTLE && game.battle != null);
		assertTrue(game.battleEnemys.length >= 1 && game.battleEnemys.length <= 6);
		for (int j = 0; j < game.battleEnemys.length; j++) {
			// A box battle draws its enemies from ids 61 to 66.
			assertTrue(game.battleEnemys[j] >= 61 && game.battleEnemys[j] <= 66);
		}
		// Each round ends the loaded battle, sets the dice with n - 1 and starts another box
		// battle, which must then load exactly n enemies.
		for (int n = 1; n <= 6; n++) { // a box draws 1 to 6 enemies: each size loads its battle
			GameTestSupport.await("battle loaded", () -> game.battle != null && game.battle.isLoaded);
			synchronized (SceneCanvas.self) {
				game.endBattle();
			}
			MapTestSupport.awaitWalking();
			BattleTestSupport.dice(n - 1);
			synchronized (SceneCanvas.self) {
				game.doBoxBattle();
			}
			GameTestSupport.await(n + " enemies", () -> game.battle != null && game.battle.isLoaded);
			assertEquals(n, game.battle.enemy.length);
		}
	}
}
