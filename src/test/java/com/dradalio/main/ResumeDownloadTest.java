/*
 * Runs the image download task and thread against a local RangeServer that serves 10000 varying
 * bytes, then checks what the SQLite stores hold. Each test gives the service a new server, the id
 * "ad1", the file length and a connection opened on the server URL. It then only constructs the
 * task or thread and asserts straight away, so the download must be done when construction
 * returns. The cases are a stored 4000-byte prefix to resume, a server that ignores Range, a
 * failing server, and the thread starting with no record.
 */
package com.dradalio.main;

import static org.junit.Assert.*;

import android.content.Context;

import com.dradalio.RangeServer;
import com.dradalio.tool.JuZiAdDB2;
import com.dradalio.tool.JuZiAdDB3;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ResumeDownloadTask / ResumeDownloadThread: image download into the service's store, resumed from a stored prefix. */
@RunWith(RobolectricTestRunner.class)
public class ResumeDownloadTest {
	private final byte[] body = RangeServer.body(10000);
	private final Context context = RuntimeEnvironment.getApplication();
	private RangeServer server;
	private MyADService service = new MyADService();

	@Before
	public void setUp() throws Exception {
		server = new RangeServer(body);
		service.downloadId = "ad1";
		service.fileLength = body.length;
		service.downloadUrl = server.url();
		// Created but not yet connected; the thread test's single request goes through it.
		service.connection = (HttpURLConnection) new URL(server.url()).openConnection();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void taskResumesStoredPrefix() {
		service.downloadDb = new JuZiAdDB2(context);
		// A 4000-byte prefix is stored with the finished flag 0, so the task has something to
		// resume.
		service.downloadDb.save2("ad1", 4000, Arrays.copyOf(body, 4000), 0);
		new ResumeDownloadTask(service);
		// The Range ends at the file length, 10000, not at 9999.
		assertEquals(Arrays.asList("bytes=4000-10000"), server.ranges);
		JuZiAdDB2 db = new JuZiAdDB2(context);
		assertArrayEquals(body, db.select2("ad1"));
		assertEquals(1, (int) db.selectfinde("ad1"));
		db.closeDB();
	}

	@Test
	public void taskStartsOverWhenTheServerSendsTheWholeFile() {
		// The server answers 200 with the whole file; the stored result must equal the body, not
		// the prefix followed by the body.
		server.ignoreRange = true;
		service.downloadDb = new JuZiAdDB2(context);
		service.downloadDb.save2("ad1", 4000, Arrays.copyOf(body, 4000), 0);
		new ResumeDownloadTask(service);
		JuZiAdDB2 db = new JuZiAdDB2(context);
		assertArrayEquals(body, db.select2("ad1"));
		db.closeDB();
	}

	@Test
	public void threadWithoutRecordStartsOverOnServiceConnection() {
		service.downloadDb3 = new JuZiAdDB3(context);
		new ResumeDownloadThread(service);
		assertEquals(Arrays.asList((String) null), server.ranges);
		JuZiAdDB3 db = new JuZiAdDB3(context);
		assertArrayEquals(body, db.select3("ad1"));
		assertEquals(1, (int) db.selectfinde("ad1"));
		db.closeDB();
	}

	@Test
	public void serverErrorKeepsStoredPrefix() {
		server.status = 500;
		service.downloadDb = new JuZiAdDB2(context);
		service.downloadDb.save2("ad1", 4000, Arrays.copyOf(body, 4000), 0);
		new ResumeDownloadTask(service);
		JuZiAdDB2 db = new JuZiAdDB2(context);
		// After the 500 the prefix is still 4000 bytes long and the finished flag stays 0.
		assertEquals(4000, (int) db.selectLength("ad1"));
		assertEquals(0, (int) db.selectfinde("ad1"));
		db.closeDB();
	}
}
