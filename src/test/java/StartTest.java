import static org.junit.Assert.*;

import org.junit.Test;

/** Start: logo, music question, the first run's prologue, then the cover. */
public class StartTest {
	@Test
	public void logoThenPrologueThenCover() throws Exception {
		GameTestSupport.start();
		assertEquals(SceneCanvas.STATE_LOGO, SceneCanvas.state);
		assertFalse("first run", GameData.startAni);
		GameTestSupport.await("music question", () -> SceneCanvas.self.logo.state == Logo.muicct);
		GameTestSupport.press(GameTestSupport.LSK);
		assertEquals(VKey.maxVolume / 2, Config.musicVolumn);
		GameTestSupport.await("prologue", () -> SceneCanvas.self.game != null && GameData.isInChap
				&& GameData.sceneNum == GameData.startScene && SceneCanvas.self.game.isLoaded);
		GameTestSupport.chatToCover();
		assertTrue("the prologue is not shown again", GameData.startAni);
	}
}
