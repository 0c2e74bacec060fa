/*
 * Plays the start-up flow once, with tests in name order, each starting on the screen the previous
 * one left: logo, the music question, the prologue, then the cover menu's help and about pages. d
 * exits the MIDlet, so it must run last; no later test could reach the cover.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Start: logo, music question, the first run's prologue, then the cover and its 游戏帮助, 关于我们
 * and 退出游戏 (last: it ends the MIDlet).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
	static final int UP = GameTestSupport.UP, DOWN = GameTestSupport.DOWN, RSK = GameTestSupport.RSK;

	static Cover cover() {
		return SceneCanvas.self.cover;
	}

	/** The right soft key leaves a cover page for the menu. */
	static void backToMenu() throws InterruptedException {
		GameTestSupport.press(RSK);
		assertEquals(Cover.STATE_MENU, cover().state);
	}

	@Test
	public void a_logoThenPrologueThenCover() throws Exception {
		GameTestSupport.start();
		assertEquals(SceneCanvas.STATE_LOGO, SceneCanvas.state);
		assertFalse("first run", GameData.startAni);
		GameTestSupport.await("music question", () -> SceneCanvas.self.logo.state == Logo.muicct);
		// LSK answers the music question with yes, and the volume is set to half the maximum.
		GameTestSupport.press(GameTestSupport.LSK);
		assertEquals(VKey.maxVolume / 2, Config.musicVolumn);
		GameTestSupport.await("prologue", () -> SceneCanvas.self.game != null && GameData.isInChap
				&& GameData.sceneNum == GameData.startScene && SceneCanvas.self.game.isLoaded);
		GameTestSupport.chatToCover();
		assertTrue("the prologue is not shown again", GameData.startAni);
	}

	@Test
	public void b_helpShowsItsTextScrollsAndGoesBack() throws Exception {
		GameTestSupport.awaitCoverMenu();
		MapTestSupport.coverItem(2);
		assertEquals(Cover.STATE_HELP, cover().state);
		assertEquals("about.bin help:", "【操作】", cover().helpContentArr[0]);
		GameTestSupport.press(DOWN);
		GameTestSupport.press(DOWN);
		// Each DOWN moves the text up by one row, and UP stops once the offset is back at 0.
		assertEquals("two rows down", -2 * Tools.FONT_ROW_SPACE, cover().helpContentYOffset);
		GameTestSupport.press(UP);
		GameTestSupport.press(UP);
		GameTestSupport.press(UP);
		assertEquals("no further than the top", 0, cover().helpContentYOffset);
		// There are as many DOWN presses as text lines, more than the scroll range needs, so the
		// offset reaches its lower limit. There the last line ends at showRow rows, i.e. offset +
		// rows × lines = showRow × rows.
		for (int i = 0; i < cover().helpContentArr.length; i++) {
			GameTestSupport.press(DOWN);
		}
		assertEquals("the last line ends at the bottom of the window that paint clips to",
				cover().showRow * Tools.FONT_ROW_SPACE,
				cover().helpContentYOffset + Tools.FONT_ROW_SPACE * cover().helpContentArr.length);
		backToMenu();
	}

	@Test
	public void c_aboutShowsItsTextAndGoesBack() throws Exception {
		MapTestSupport.coverItem(3);
		assertEquals(Cover.STATE_ABOUTUS, cover().state);
		GameTestSupport.press(DOWN);
		// The about text fits its window, so DOWN leaves the offset at 0.
		assertEquals("not scrollable", 0, cover().aboutusYOffset);
		assertArrayEquals(new String[] { "单机角色扮演游戏", "版本 1.0", "感谢您的游玩！" }, cover().aboutusArr);
		backToMenu();
	}

	@Test
	public void d_exitEndsTheGame() throws Exception {
		MapTestSupport.coverItem(5);
		// The frame loop stopping shows the exit was handled; the MIDlet check that follows
		// confirms the emulator let it go.
		GameTestSupport.await("the frame loop stops", () -> !SceneCanvas.self.threadRunning);
		assertNotSame("the MIDlet is gone: the emulator shows its launcher", Main.self, MIDletBridge.getCurrentMIDlet());
	}
}
