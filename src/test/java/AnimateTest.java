/*
 * Checks Animate against the two-act /test/two.av on the MicroEmu device: act and frame stepping
 * with and without looping, block rectangles shifted by the set position, the fallback values when
 * a file cannot be read, and a palette swap seen in one painted pixel.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Animate: .av acts stepped as the game steps them, blocks, the missing file, palette swap.
 */
public class AnimateTest {

	@BeforeClass
	public static void device() {
		// Runs once before the tests, since the paint test needs the device to create its Image.
		MicroEmuTestSupport.init();
	}

	@Test
	public void twoActsSteppedWithAndWithoutLooping() {
		Animate a = new Animate();
		assertTrue(a.readFile("/test/two.av"));
		assertEquals(3, a.getFrameLength(0));
		a.setAct(1);
		a.nextFrame(false);
		a.nextFrame(false);
		assertEquals(1, a.getFrame());
		a.setAct(1);
		assertEquals(1, a.getFrame());
		// From frame 1 a looping step wraps to 0, so the two non-looping steps above stopped at
		// act 1's last frame instead of wrapping.
		a.nextFrame(true);
		assertEquals(0, a.getFrame());
		a.prevAct(false);
		assertEquals(0, a.getActID());
	}

	@Test
	public void blocksOffsetByPositionWithDefaultsAndMissingFile() {
		Animate a = new Animate();
		a.readFile("/test/two.av");
		a.setPosition(100, 200);
		assertArrayEquals(new short[] { -2, -6, 4, 6 }, a.getMaxSize());
		// The block's x and y add the position to the file's offsets (-2 + 100 = 98, -6 + 200 =
		// 194); width and height are left as they are.
		assertArrayEquals(new short[] { 98, 194, 4, 6 }, a.getBlockByActFrame(0, 0, 0));
		assertArrayEquals(new short[] { 98, 199, 4, 1 }, a.getBlockByActFrame(0, 0, 1));
		assertArrayEquals(new short[] { 99, 199, 2, 1 }, a.getBlockByActFrame(1, 0, 1));

		Animate none = new Animate();
		assertFalse(none.readFile("/test/none.av"));
		none.setPosition(10, 20);
		assertArrayEquals(new short[] { 2, 12, 16, 8 }, none.getBlockByActFrame(0, 0, 1));
		assertEquals(0, none.getFrameLength());
	}

	@Test
	public void paletteSwappedAnimationDrawsTheNewColour() {
		Animate a = new Animate();
		a.readFile("/test/two.av", null, null, null, new int[] { 0xff0000 }, new int[] { 0x00ff00 }, 1);
		a.setPosition(2, 4);
		Image screen = Image.createImage(4, 4);
		a.paint(screen.getGraphics());
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 4, 1, 1, 1, 1);
		assertEquals(0x00ff00, rgb[0] & 0xffffff);
	}
}
