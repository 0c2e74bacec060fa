import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Map: obstacles from a .map file.
 */
public class MapTest {

	@BeforeClass
	public static void device() {
		MicroEmuTestSupport.init(); // Tools makes its font when first used
	}

	@Test
	public void obstacleBlocksOneRectangleAndNotAnother() {
		Map map = new Map();
		map.readFile("/test/obstacle.map");
		assertTrue(map.checkBlock(new short[] { 0, 0, 4, 4, 18, 18, 4, 4 }));
		assertFalse(map.checkBlock(new short[] { 0, 0, 8, 8 }));
	}
}
