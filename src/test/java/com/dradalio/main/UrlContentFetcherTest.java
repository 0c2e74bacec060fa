/*
 * Runs UrlContentFetcher synchronously against a local server that sends two UTF-8 lines, then
 * checks service.content. On success the lines are joined without their line breaks; on an HTTP
 * 500 the earlier value "old" is kept.
 */
package com.dradalio.main;

import static org.junit.Assert.*;

import com.dradalio.RangeServer;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UrlContentFetcher: the response body, lines joined, into service.content. */
@RunWith(RobolectricTestRunner.class)
public class UrlContentFetcherTest {
	private RangeServer server;
	private MyADService service = new MyADService();

	@Before
	public void setUp() throws Exception {
		server = new RangeServer("第一行\n第二行\n".getBytes(StandardCharsets.UTF_8));
		service.charset = "UTF-8";
		service.content = "old";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void fillsContent() {
		new UrlContentFetcher(service, server.url()).run();
		assertEquals("第一行第二行", service.content);
	}

	@Test
	public void serverErrorKeepsContent() {
		server.status = 500;
		new UrlContentFetcher(service, server.url()).run();
		assertEquals("old", service.content);
	}
}
