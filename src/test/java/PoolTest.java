/*
 * Checks Pool's per-path image cache and its clearing by category, and ColorTools' palette swap on
 * a PNG built in memory. The emulated device is set up once, since loading an Image needs it. The
 * cache test depends on the order of its steps: each clear is followed by a load that shows
 * whether the same Image object comes back.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pool caches one image per path and drops it on clear; ColorTools recolours an indexed PNG.
 */
public class PoolTest {

	@BeforeClass
	public static void device() {
		MicroEmuTestSupport.init();
	}

	@Test
	public void oneCachedImagePerPathUntilCleared() {
		Image img = Pool.getImageFromPool("/test/pool.png");
		assertNotNull(img);
		assertSame(img, Pool.getImageFromPool("/test/pool.png"));
		// A path with no resource gives null rather than an exception.
		assertNull(Pool.getImageFromPool("/test/none.png"));
		Pool.clear(1); // another category
		assertSame(img, Pool.getImageFromPool("/test/pool.png"));
		Pool.clear(0);
		// The two-argument load files the image under category 1, so clear(0) would not drop it;
		// clearAll does.
		Image again = Pool.getImageFromPool("/test/pool.png", 1);
		assertNotSame(img, again);
		Pool.clearAll();
		assertNotSame(again, Pool.getImageFromPool("/test/pool.png"));
	}

	@Test
	public void changePaletteSwapsIndexedColours() throws Exception {
		// A two-entry palette: index 0 is red and index 1 is blue. Both pixels start at index 0,
		// and the next step sets pixel 1 to index 1.
		IndexColorModel cm = new IndexColorModel(8, 2, new byte[] { (byte) 0xff, 0 }, new byte[] { 0, 0 },
				new byte[] { 0, (byte) 0xff });
		BufferedImage src = new BufferedImage(2, 1, BufferedImage.TYPE_BYTE_INDEXED, cm);
		src.getRaster().setSample(1, 0, 0, 1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(src, "png", out);
		byte[] png = out.toByteArray();

		// Only the red entry is replaced, so pixel 0 turns green and pixel 1 keeps its blue.
		byte[] green = ColorTools.changePalette(png, new int[] { 0xff0000 }, new int[] { 0x00ff00 });
		int[] rgb = new int[2];
		Tools.getImageByBytes(green).getRGB(rgb, 0, 2, 0, 0, 2, 1);
		assertEquals(0x00ff00, rgb[0] & 0xffffff);
		assertEquals(0x0000ff, rgb[1] & 0xffffff);
		Tools.getImageByBytes(png).getRGB(rgb, 0, 2, 0, 0, 2, 1);
		assertEquals(0xff0000, rgb[0] & 0xffffff); // the source bytes stay as they were
		// A PNG without a palette chunk has nothing to swap, so null comes back.
		assertNull(ColorTools.changePalette(Tools.getBytesFromFile("/test/pool.png", false), new int[] { 0 },
				new int[] { 0 })); // no PLTE
	}
}
