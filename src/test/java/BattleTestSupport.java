import static org.junit.Assert.*;

import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Battle steps for the battle tests: scripts started through the game's EventManager, the dice
 * (MyTools.rand) fixed so that hits, dodges and enemy choices are known, and keys pressed into
 * SceneCanvas the way a player presses them.
 */
final class BattleTestSupport {
	static final int FIRE = GameTestSupport.FIRE, UP = GameTestSupport.UP, DOWN = GameTestSupport.DOWN,
			RSK = GameTestSupport.RSK;

	static Game game() {
		return SceneCanvas.self.game;
	}

	static Battle battle() {
		return SceneCanvas.self.game.battle;
	}

	/** Runs script lines (tokens split on ',') as an event, under the canvas lock. */
	static void script(String... lines) {
		Event e = new Event();
		e.id = -1;
		e.name = "test";
		e.area = new short[] { 0, 0, 1, 1 };
		e.script = new String[lines.length][];
		for (int i = 0; i < lines.length; i++) {
			e.script[i] = lines[i].split(",");
		}
		synchronized (SceneCanvas.self) {
			game().eventManager.startEvent(e);
		}
	}

	/** Goes to scene 2 (村外小路: battle background, random enemies 1 and 7). */
	static void toScene2() throws InterruptedException {
		script("换场景,2,1");
		GameTestSupport.await("scene 2", () -> GameData.sceneNum == 2 && GameTestSupport.walking());
	}

	/** Every roll of MyTools from now on is start + value % range. */
	static void dice(final int value) {
		MyTools.rand = new Random() {
			public int nextInt() {
				return value;
			}
		};
	}

	/** A random encounter, as a step on the map starts it. */
	static void encounter() throws InterruptedException {
		synchronized (SceneCanvas.self) {
			game().gotoBattle(false);
		}
		awaitCommand();
	}

	/** Waits for a condition that holds between two frames (read under the canvas lock). */
	static void awaitFrame(String what, BooleanSupplier condition) throws InterruptedException {
		GameTestSupport.await(what, () -> {
			synchronized (SceneCanvas.self) {
				return condition.getAsBoolean();
			}
		});
	}

	/** Waits until the command menu of the battle is up and takes keys. */
	static void awaitCommand() throws InterruptedException {
		awaitFrame("command menu", () -> {
			Battle b = battle();
			return b != null && b.state == 1 && b.battleState == 1 && b.commandState == 0 && b.keyCt
					&& b.commandPc != null && UIModule.gLIST_Way == 0 && game().gameState == Game.GAME_BATTLE;
		});
	}

	/** Moves the command list down to the given entry (lead 0..7, pet 8..12). */
	static void menu(int index) throws InterruptedException {
		for (int n = 0; n < 13 && battle().menuIndex != index; n++) {
			GameTestSupport.press(DOWN);
			GameTestSupport.await("scroll", () -> UIModule.gLIST_Way == 0);
		}
		assertEquals("command", index, battle().menuIndex);
	}

	/** Presses a key and returns the alert it left, read before the next frame can clear it. */
	static String pressForAlert(int code) {
		synchronized (SceneCanvas.self) {
			SceneCanvas.self.keyPressed(code);
			SceneCanvas.self.keyReleased(code);
			return battle().info;
		}
	}

	/** Presses FIRE through the battle chat until it closes. */
	static void chatThrough() throws InterruptedException {
		GameTestSupport.await("battle chat", () -> battle() != null && battle().state == 1
				&& battle().battleState == 0 && battle().chatBoard != null);
		for (int n = 0; n < 40 && battle() != null && battle().battleState == 0; n++) {
			GameTestSupport.press(FIRE);
		}
		assertTrue("chat closed", battle() == null || battle().battleState != 0);
	}

	/** Attack with the lead on the first living enemy, and wait until the round is over. */
	static void attackRound() throws InterruptedException {
		awaitCommand();
		menu(0);
		GameTestSupport.press(FIRE);
		GameTestSupport.press(FIRE);
		awaitRoundEnd();
	}

	/** Waits for the next command menu, a chat, or the end screens. */
	static void awaitRoundEnd() throws InterruptedException {
		awaitFrame("round end", () -> {
			Battle b = battle();
			return b == null || game().gameState != Game.GAME_BATTLE || b.battleState == 0 || b.battleState >= 4
					|| b.battleState == 1 && b.commandState == 0 && b.keyCt && b.commandPc != null;
		});
	}

	/** Pages through the loot and ends the battle. */
	static void finishWin() throws InterruptedException {
		GameTestSupport.await("loot", () -> battle() != null && battle().battleState == 4);
		close();
		toMap();
	}

	/** Presses FIRE through the end screens until the battle is gone. */
	static void close() throws InterruptedException {
		for (int n = 0; n < 40 && battle() != null; n++) {
			GameTestSupport.press(FIRE);
		}
		assertNull("battle over", battle());
	}

	/** Presses FIRE until the map takes keys again (closes a message box). */
	static void toMap() throws InterruptedException {
		for (int i = 0; i < 40 && !GameTestSupport.walking(); i++) {
			GameTestSupport.press(FIRE);
		}
		GameTestSupport.await("walking", GameTestSupport::walking);
	}
}
