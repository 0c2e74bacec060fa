import static org.junit.Assert.*;

/**
 * Helpers for the map tests on top of GameTestSupport: placing the hero, going to a scene through
 * Game.gotoScene, paging through chats, picking a choice, reading the picture on screen.
 */
final class MapTestSupport {
	static MySprite hero() {
		return GameData.teamRoles[0];
	}

	static Game game() {
		return SceneCanvas.self.game;
	}

	/** Puts the hero at x,y facing dir (test setup). */
	static void place(int x, int y, int dir) throws InterruptedException {
		synchronized (SceneCanvas.self) {
			hero().setPosition(x, y);
			hero().changeDirect(dir);
		}
		Thread.sleep(100);
	}

	/** Loads a scene through the game's own gotoScene and waits until the hero can walk. */
	static void go(int scene) throws InterruptedException {
		synchronized (SceneCanvas.self) {
			game().gotoScene(scene);
		}
		awaitWalking();
		assertEquals(scene, GameData.sceneNum);
	}

	/** Like GameTestSupport.await with a longer limit, for the slow end rolls. */
	static void awaitLong(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 40000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	static void awaitWalking() throws InterruptedException {
		GameTestSupport.await("walking", GameTestSupport::walking);
	}

	/** Presses FIRE until the chat closes (a choice stays open). */
	static void talk() throws InterruptedException {
		GameTestSupport.await("chat", () -> game().gameState == Game.GAME_CHAT);
		for (int i = 0; i < 40 && game().gameState == Game.GAME_CHAT
				&& game().chatBoard.state != ChatMenu.STATE_CHOOSE; i++) {
			GameTestSupport.press(GameTestSupport.FIRE);
		}
	}

	/** Waits for the choice and picks entry i with DOWN and FIRE. */
	static void choose(int i) throws InterruptedException {
		GameTestSupport.await("choice", () -> game().gameState == Game.GAME_CHAT && game().chatBoard != null
				&& game().chatBoard.state == ChatMenu.STATE_CHOOSE);
		for (int k = 0; k < i; k++) {
			GameTestSupport.press(GameTestSupport.DOWN);
		}
		GameTestSupport.press(GameTestSupport.FIRE);
	}

	/** Waits for a message box with this text and closes it with FIRE. */
	static void message(String text) throws InterruptedException {
		GameTestSupport.await("message " + text, () -> game().gameState == Game.GAME_SHOWMSG);
		assertEquals(text, game().msg[0]);
		GameTestSupport.press(GameTestSupport.FIRE);
	}

	/** The colour (RGB) at x,y of the 240x320 game picture. */
	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		synchronized (SceneCanvas.self) {
			SceneCanvas.self.gameScreenImg.getRGB(rgb, 0, 1, x, y, 1, 1);
		}
		return rgb[0] & 0xffffff;
	}

	/** Selects cover menu item i (0 开始旅程, 1 继续旅程, 2 游戏帮助, 3 关于我们, 4 欣赏序章, 5 退出游戏). */
	static void coverItem(int i) throws InterruptedException {
		for (int n = 0; n < 12 && SceneCanvas.self.cover.menuIndex != i; n++) {
			GameTestSupport.press(GameTestSupport.RIGHT);
		}
		GameTestSupport.press(GameTestSupport.FIRE);
	}
}
