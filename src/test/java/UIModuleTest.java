import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * UIModule: the battle command list scroll (keys are ignored while gLIST_Way is non-zero).
 */
public class UIModuleTest {

	@Test
	public void scrollAnimationEndsAfterItsSteps() {
		MicroEmuTestSupport.init();
		Image[] items = { Image.createImage(26, 13), Image.createImage(26, 13), Image.createImage(26, 13) };
		Graphics g = Image.createImage(240, 320).getGraphics();
		UIModule.initEddyList(2);
		UIModule.eddyListKeypressed(6, items.length, 6);
		for (int i = 0; i < 5; i++) {
			UIModule.drawUIList(g, items, 1, 196, 30, 22, 46, 34, 17, 2, 35, 3, 9);
			assertEquals(6, UIModule.gLIST_Way);
		}
		UIModule.drawUIList(g, items, 1, 196, 30, 22, 46, 34, 17, 2, 35, 3, 9);
		assertEquals(0, UIModule.gLIST_Way);
	}
}
