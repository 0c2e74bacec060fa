package com.dradalio;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** HTTP server on 127.0.0.1 for the download tests: serves one body from the Range start (or whole, ignoring it), or answers an error status. */
public class RangeServer {
	public final List<String> ranges = new ArrayList<String>();
	public int status = 200;
	public boolean ignoreRange;
	private final HttpServer server;

	public RangeServer(final byte[] body) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			if (status != 200) {
				ex.sendResponseHeaders(status, -1);
			} else {
				int from = range == null || ignoreRange ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
				ex.sendResponseHeaders(range == null || ignoreRange ? 200 : 206, body.length - from);
				ex.getResponseBody().write(body, from, body.length - from);
			}
			ex.close();
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/file";
	}

	public void stop() {
		server.stop(0);
	}

	/** Test content: size bytes that differ from one position to the next. */
	public static byte[] body(int size) {
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++)
			b[i] = (byte) (i % 251);
		return b;
	}
}
