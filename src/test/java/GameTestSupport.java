import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.microemu.app.Common;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Starts the MIDlet Main in MicroEmulator without a window and plays it as a player does: raw key
 * codes into SceneCanvas, then waiting for the game loop to get there.
 */
public final class GameTestSupport {
	/** Raw key codes of the default key map (Key.java). */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;

	/** Starts Main once per test process; returns when the logo shows. */
	static synchronized void start() throws Exception {
		if (SceneCanvas.self != null) {
			return;
		}
		Common emulator = MicroEmuTestSupport.init();
		List params = new ArrayList();
		params.add("--usesystemclassloader");
		params.add("Main");
		emulator.initParams(params, null, J2SEDevice.class);
		emulator.initMIDlet(true);
		await("logo", () -> SceneCanvas.self != null && SceneCanvas.state == SceneCanvas.STATE_LOGO);
	}

	/** Starts Main and plays on to the first scene of a new game, ready to walk. */
	static Game newGame() throws Exception {
		start();
		await("music question", () -> SceneCanvas.self.logo != null && SceneCanvas.self.logo.state == Logo.muicct);
		press(RSK);
		chatToCover();
		awaitCoverMenu();
		press(FIRE);
		await("first scene", () -> SceneCanvas.state == SceneCanvas.STATE_PLAY && walking()
				&& GameData.sceneNum == GameData.defaultScene);
		return SceneCanvas.self.game;
	}

	/** Waits for the cover menu, pressing a key on its first screen (the prologue's last key may have). */
	static void awaitCoverMenu() throws InterruptedException {
		await("cover", () -> SceneCanvas.state == SceneCanvas.STATE_COVER && SceneCanvas.self.cover != null
				&& (SceneCanvas.self.cover.state == Cover.STATE_FIRST || SceneCanvas.self.cover.state == Cover.STATE_MENU));
		if (SceneCanvas.self.cover.state == Cover.STATE_FIRST) {
			press(FIRE);
		}
	}

	/** Pages through the prologue's chat until its script shows the cover. */
	static void chatToCover() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (SceneCanvas.state != SceneCanvas.STATE_COVER) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the cover");
			}
			press(FIRE);
		}
	}

	/** The scene is loaded, no event runs, no fade ignores the keys and they are free. */
	static boolean walking() {
		Game g = SceneCanvas.self.game;
		return g.isLoaded && g.keyCt && g.gameState == Game.GAME_WALK && !g.eventManager.inEventAutoPlay
				&& !g.fadeeffect.inFading();
	}

	/** Presses and releases a key. */
	static void press(int code) throws InterruptedException {
		SceneCanvas.self.keyPressed(code);
		SceneCanvas.self.keyReleased(code);
		Thread.sleep(120);
	}

	/** Holds a key down for the given time. */
	static void hold(int code, long ms) throws InterruptedException {
		SceneCanvas.self.keyPressed(code);
		Thread.sleep(ms);
		SceneCanvas.self.keyReleased(code);
		Thread.sleep(120);
	}

	/** Holds a key down until the condition holds (at most 20 s). */
	static void walkUntil(int code, String what, BooleanSupplier condition) throws InterruptedException {
		SceneCanvas.self.keyPressed(code);
		try {
			await(what, condition);
		} finally {
			SceneCanvas.self.keyReleased(code);
			Thread.sleep(120);
		}
	}

	/** Waits up to 20 s for the condition; fails with what it waited for. */
	static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}
}
