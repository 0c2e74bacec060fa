/*
 * Checks Tools' parsing and helper rules against a packaged test file and small literals. The
 * first two tests read /test/tools.bin, a CRLF text file with a BOM, and take sections between
 * tags, tab- or comma-separated rows and key=value properties out of it. The rest cover growing
 * and removing from arrays, splitting strings, parsing numbers, box overlap and line angles.
 * Absent input reads as null, 0 or false instead of throwing, and removing the last element of an
 * array gives null, so callers must allow for null.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tools: the reading rules every data file rests on, and the array and string conventions the
 * callers rely on.
 */
public class ToolsTest {

	@BeforeClass
	public static void device() {
		// Sets up the emulated device before any resource is read.
		MicroEmuTestSupport.init();
	}

	@Test
	public void sectionsTablesAndLineListsOfACrlfFile() {
		String src = Tools.readUTFFile("/test/tools.bin");
		// whole-line tags: "roleFlyBody=..." does not open "role"; the empty line is no row
		String[][] role = Tools.getStrLineArrEx2(src, "role", "roleend", null, "\t");
		assertEquals(2, role.length);
		// Empty fields, the trailing one as well, stay as empty strings, so the row keeps all four
		// columns.
		assertArrayEquals(new String[] { "2", "", "/av/npc.av", "" }, role[1]);
		// The single-array form gives one string per row, here "1" and "2".
		assertArrayEquals(new String[] { "1", "2" }, Tools.getStrLineArrEx(src, "role", "roleend", null, "\t"));
		// "item:" and "bag:" share the end tag "end"; an empty value gives a null row
		assertArrayEquals(new short[] { 3, 2 }, Tools.getShortLineArrEx2(src, "item:", "end", "=")[0]);
		// The bag section is found after the item section, although both end with the same tag.
		short[][] bag = Tools.getShortLineArrEx2(src, "bag:", "end", "=");
		assertEquals(2, bag.length);
		assertNull(bag[0]);
		// Negative values are parsed with their sign.
		assertArrayEquals(new short[] { 5, -6 }, bag[1]);
		// nested sections, joined by CRLF
		String team = Tools.getSubString(src, "team:", "teamEnd");
		// Only the text between the tags comes back, lines joined by CRLF with no trailing line
		// break.
		assertEquals("pos:\r\nx=1,2,3\r\nposEnd", team);
		assertArrayEquals(new int[] { 1, 2, 3 }, Tools.getIntArrProperty(Tools.getSubString(team, "pos:", "posEnd"), "x"));
		// event scripts split on ","
		assertArrayEquals(new String[] { "对话", "0$1.你好" }, Tools.getStrLineArrEx2(src, "script:", "scriptEnd", null)[0]);
		// A section that is absent, or a file that is absent, gives null.
		assertNull(Tools.getSubString(src, "shop:", "end"));
		assertNull(Tools.readUTFFile("/test/none.bin"));
	}

	@Test
	public void propertiesWithMissingKeysAndNullSource() {
		String src = Tools.readUTFFile("/test/tools.bin");
		// The first key is still found even though the file starts with a BOM.
		assertEquals(91, Tools.getShortProperty(src, "heroId")); // BOM dropped
		assertEquals("/av/fly.av", Tools.getStrProperty(src, "roleFlyBody"));
		// Keys match whole: the "role" tag line and "roleFlyBody" do not give "role" a value.
		assertNull(Tools.getStrProperty(src, "role"));
		// A missing key gives 0 for numbers, null for arrays and false for booleans; "1" reads as
		// true.
		assertEquals(0, Tools.getIntProperty(src, "money"));
		assertNull(Tools.getShortArrProperty(src, "money"));
		assertFalse(Tools.getBooleanProperty(src, "auto"));
		assertTrue(Tools.getBooleanProperty("auto=1", "auto"));
		// A null source gives the same empty results instead of an exception.
		assertNull(Tools.getStrProperty(null, "heroId"));
		assertEquals(0, Tools.getByteProperty(null, "heroId"));
		assertNull(Tools.getStrLineArrEx2(null, "role", "roleend", null, "\t"));
		assertNull(Tools.getSubString(null, "team:", "teamEnd"));
	}

	@Test
	public void arrayHelpersNullConventions() {
		// Adding to a null array makes a one-element array.
		assertArrayEquals(new int[] { 5 }, Tools.addToIntArr(null, 5));
		assertArrayEquals(new byte[] { 1, 2 }, Tools.addToByteArr(new byte[] { 1 }, 2));
		assertEquals(1, Tools.addToShortArr2(null, new short[] { 1 }).length);
		// Removing the only element gives null, not an empty array.
		assertNull(Tools.removeOneFromStrArr(new String[] { "a" }, 0));
		assertArrayEquals(new int[] { 1, 3 }, Tools.removeOneFromIntArr(new int[] { 1, 2, 3 }, 1));
		// Removal by value drops every occurrence, so both 4s go.
		assertArrayEquals(new short[] { 5 }, Tools.removeNumberFromShortArr(new short[] { 4, 5, 4 }, 4));
		assertNull(Tools.removeNumberFromIntArr(new int[] { 7 }, 7));
		assertNull(Tools.removeNumberFromIntArr(null, 7));
		// The cast picks the int[] overload; a byte[] overload exists as well.
		assertFalse(Tools.intArrContain((int[]) null, 1));
		assertTrue(Tools.intArrContain(new byte[] { 3 }, 3));
	}

	@Test
	public void stringSplittingAndNumbers() {
		// Empty fields between separators and after the last one are kept.
		assertArrayEquals(new String[] { "a", "", "b", "" }, Tools.splitStr("a||b|", "|"));
		assertNull(Tools.splitStr(null, ","));
		assertNull(Tools.splitStrToShortArr("", ","));
		assertArrayEquals(new int[] { -1, 2 }, Tools.splitStrToIntArr("-1,2", ","));
		// Surrounding spaces are trimmed; text that is not a number, or null, gives 0.
		assertEquals(12, Tools.str2int(" 12 "));
		assertEquals(0, Tools.str2int("x"));
		assertEquals(0, Tools.str2byte(null));
		// wrapping keeps blank lines and puts at least one character on a line
		assertArrayEquals(new String[] { "ab", "", "cd" }, Tools.splitStr("ab\r\n\r\ncd", "\r\n", 1000));
		// Even with a width of 1, each line holds one character, so "abc" becomes three lines.
		assertArrayEquals(new String[] { "a", "b", "c" }, Tools.splitStringByWidth("abc", 1));
	}

	@Test
	public void boxesAndAngles() {
		// Boxes are x, y, width, height; these two overlap in the square from 9 to 10.
		assertTrue(Tools.checkBoxInter(0, 0, 10, 10, 9, 9, 5, 5));
		assertFalse(Tools.checkBoxInter(0, 0, 10, 10, 10, 0, 5, 5)); // touching only
		assertTrue(Tools.checkBoxInter(new short[] { 0, 0, 10, 10 }, new short[] { 5, 5, 0, 0 })); // a touch point
		// Whole degrees from the positive x axis that grow toward positive y: the four axis
		// directions give 0, 90, 180 and 270.
		assertEquals(0, Tools.getAngleByLine(0, 0, 5, 0));
		assertEquals(90, Tools.getAngleByLine(0, 0, 0, 5));
		assertEquals(180, Tools.getAngleByLine(0, 0, -5, 0));
		assertEquals(270, Tools.getAngleByLine(0, 0, 0, -5));
	}
}
