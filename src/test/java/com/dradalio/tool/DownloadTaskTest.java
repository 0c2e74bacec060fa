/*
 * Runs DownloadTask synchronously against a local server of 10000 bytes, with a 4000-byte
 * game.apk.temp already in the JuZiAD folder under the SD path. On success the task asks only for
 * the rest, and game.apk holds the full content while the temp file is gone. The JuZiDown.db
 * record for list number 3 then reads 已完成, and an install view intent for the APK is started. A
 * server that ignores Range still yields the exact file. A 500 response leads to one request, an
 * unchanged temp file and no install.
 */
package com.dradalio.tool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dradalio.RangeServer;
import com.dradalio.adappend.AdOneOpne;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DownloadTask: resumable download into a .temp file, then the record, the rename and the install intent. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
	private final byte[] body = RangeServer.body(10000);
	private final Application app = RuntimeEnvironment.getApplication();
	private RangeServer server;
	private Downloader d = new Downloader();
	private File apk, temp;

	@Before
	public void setUp() throws Exception {
		AdOneOpne.appid = "7";
		server = new RangeServer(body);
		File dir = new File(ToolUtil.getSDPath(), "JuZiAD");
		dir.mkdirs();
		apk = new File(dir, "game.apk");
		temp = new File(dir, "game.apk.temp");
		// Every test starts from the same 4000-byte partial file.
		Files.write(temp.toPath(), Arrays.copyOf(body, 4000));
		d.fileLength = body.length;
		d.fileName = "game.apk";
		d.bufferSize = 1024;
		d.handler = new Handler(Looper.getMainLooper());
		d.apkPath = apk.getPath();
		Downloader.context = app;
		Downloader.downloads = true;
		// The record is looked up under this list number, as "3".
		Downloader.listnmber = 3;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void resumesTempFileThenRecordsAndInstalls() throws Exception {
		new DownloadTask(d, apk.getPath(), server.url()).run();
		assertEquals(Arrays.asList("bytes=4000-10000"), server.ranges);
		assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
		assertFalse(temp.exists());
		JuZiAdDB5 db = new JuZiAdDB5(new File(ToolUtil.getSDPath(), "JuZiAD/JuZiDown.db"));
		assertEquals("已完成", db.selectDone("3"));
		db.closeDB();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void wholeFileFromAServerThatIgnoresTheRangeIsWrittenFromTheStart() throws Exception {
		server.ignoreRange = true;
		new DownloadTask(d, apk.getPath(), server.url()).run();
		assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void serverErrorStopsWithoutRetry() throws Exception {
		server.status = 500;
		new DownloadTask(d, apk.getPath(), server.url()).run();
		// One request only: a failed response is not retried.
		assertEquals(1, server.ranges.size());
		assertEquals(4000, temp.length());
		assertFalse(apk.exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
