/*
 * Round-trips one record through each of the four SQLite stores on the Robolectric application
 * context. Each test saves a record, reads back each column, deletes it, then reads again. Save
 * and delete return true on success; after deletion, reads of bytes or strings give null and reads
 * of lengths give 0. JuZiAdDB3 and JuZiAdDB4 have the same method names and are used with
 * different keys here. JuZiAdDB5 keeps download details under a list number instead of image
 * bytes.
 */
package com.dradalio.tool;

import static org.junit.Assert.*;

import android.content.Context;

import com.dradalio.adappend.AdOneOpne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each SQLite store saves, finds and deletes a record; a missing record reads as null / 0. */
@RunWith(RobolectricTestRunner.class)
public class JuZiAdDBTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final byte[] pic = { 1, 2, 3 };

	@Test
	public void adStore() {
		JuZiAdDB2 db = new JuZiAdDB2(context);
		// The arguments are id, length, bytes and the finished flag, which selectfinde reads back.
		assertTrue(db.save2("ad1", 3, pic, 1));
		assertArrayEquals(pic, db.select2("ad1"));
		assertEquals(3, (int) db.selectLength("ad1"));
		assertEquals(1, (int) db.selectfinde("ad1"));
		assertTrue(db.delete2("ad1"));
		assertNull(db.select2("ad1"));
		// The length of a deleted record reads as 0, not null, so unboxing it is safe to do.
		assertEquals(0, (int) db.selectLength("ad1"));
		db.closeDB();
	}

	@Test
	public void responseStore() {
		JuZiAdDB3 db = new JuZiAdDB3(context);
		assertTrue(db.save3("ad1", 3, pic, 0));
		assertArrayEquals(pic, db.select3("ad1"));
		assertEquals(3, (int) db.selectLength3("ad1"));
		assertEquals(0, (int) db.selectfinde("ad1"));
		assertTrue(db.delete3("ad1"));
		assertNull(db.select3("ad1"));
		db.closeDB();
	}

	@Test
	public void goodsStore() {
		JuZiAdDB4 db = new JuZiAdDB4(context);
		assertTrue(db.save3("g1", 3, pic, 1));
		assertArrayEquals(pic, db.select3("g1"));
		assertEquals(3, (int) db.selectLength3("g1"));
		assertEquals(1, (int) db.selectfinde("g1"));
		assertTrue(db.delete3("g1"));
		assertNull(db.select3("g1"));
		db.closeDB();
	}

	@Test
	public void downloadStore() {
		AdOneOpne.appid = "7";
		JuZiAdDB5 db = new JuZiAdDB5(context);
		assertTrue(db.save("3", 10000, "game.apk", "http://127.0.0.1/game.apk", "已完成", "7"));
		assertEquals("7", db.selectAppid("3"));
		assertEquals("已完成", db.selectDone("3"));
		assertEquals(10000, db.selectLength("3"));
		assertEquals("game.apk", db.selectName("3"));
		assertEquals("http://127.0.0.1/game.apk", db.selectUrl("3"));
		assertTrue(db.delete("3"));
		assertNull(db.selectDone("3"));
		assertEquals(0, db.selectLength("3"));
		db.closeDB();
	}
}
