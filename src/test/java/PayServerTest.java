/*
 * Checks NetPay's binary request and reply against a JDK HttpServer on a free loopback port, its
 * fallback to the proxy, and its failure cases, then drives SMSService screen by screen to the
 * text message it sends. startServer stores each request body and X-Online-Host header in fields
 * that a test reads once queryGate returns, so Config.payServer (and payProxy where needed) must
 * be set before the query. After each test, stop resets both. queryGate turns the asynchronous
 * callBack into a blocking call with a ten-second limit. The SMS test reads SMSService's static
 * state by reflection to wait for each screen before the next key.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The pay-server client NetPay against a server on 127.0.0.1 (direct, through the proxy setting,
 * a server that hangs up without an answer, no address set), and SMSService charging by text
 * message with the gate information that server gives; the sms:// stand-in records the message.
 */
public class PayServerTest {
	/**
	 * The callback string must equal this text unchanged; the SMS test expects its number field as
	 * the recipient and its cmd field at the start of the message body.
	 */
	static final String GATE = "gate=1\r\ngate1:\r\nmode=1\r\ncmd=PAY\r\nnumber=12345\r\nmsg=每条2元\r\nprice=200\r\ngate1End";

	HttpServer server;
	/** X-Online-Host of the last request, or "" when it had none. */
	volatile String onlineHost;
	/**
	 * Written on the server's thread and read by the test thread afterwards, hence volatile; holds
	 * the whole body so a test can parse the fields NetPay wrote.
	 */
	volatile byte[] request;

	/** A pay server on 127.0.0.1 that answers every request with act, result 1 and GATE. */
	int startServer(int act) throws Exception {
		// Port 0 lets the system pick a free port, and backlog 0 asks for the default queue
		// length.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/payServer.do", ex -> {
			request = ex.getRequestBody().readAllBytes();
			String host = ex.getRequestHeaders().getFirst("X-Online-Host");
			onlineHost = host == null ? "" : host;
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			// The reply layout is a short act code, a result byte, then the gate text as modified
			// UTF-8 with a two-byte length prefix. That is 2 + 1 + 2 + encoded length bytes, which
			// b.size() gives exactly for the Content-Length.
			d.writeShort(act);
			d.writeByte(1);
			d.writeUTF(GATE);
			ex.sendResponseHeaders(200, b.size());
			ex.getResponseBody().write(b.toByteArray());
			ex.close();
		});
		server.start();
		return server.getAddress().getPort();
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
		// These Config fields are static, so a value left behind would reach the next test;
		// noAddressSetMeansNoConnection relies on both being null.
		Config.payServer = null;
		Config.payProxy = null;
	}

	/** Asks for gate information (act 12) and returns {act, result, text} of the callback. */
	static Object[] queryGate() throws Exception {
		// offer never blocks; only the first answer is polled, so a second callback would not fail
		// the test.
		BlockingQueue<Object[]> answers = new ArrayBlockingQueue<Object[]>(2);
		NetPay pay = new NetPay() {
			public void callBack(int act, int result, String strData) {
				answers.offer(new Object[] { act, result, strData });
			}
		};
		pay.queryGameSmsCmd2("100", "18", 200);
		// Waiting with poll works whether callBack runs during queryGameSmsCmd2 or later on
		// another thread.
		Object[] a = answers.poll(10, TimeUnit.SECONDS);
		assertNotNull("no answer", a);
		return a;
	}

	/** A port on 127.0.0.1 where nothing listens. */
	static int closedPort() throws Exception {
		// Binding to port 0 and closing at once yields a port that was just free, so a connection
		// to it is refused unless something else takes it meanwhile.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	@Test
	public void gateInformationFromTheServer() throws Exception {
		Config.payServer = "127.0.0.1:" + startServer(12);
		Object[] a = queryGate();
		// The int cast makes each expected element a boxed Integer like the callback's ints; a
		// boxed narrower type would not be equal to them.
		assertArrayEquals(new Object[] { 12, (int) NetPay.RESULT_SUCCESS, GATE }, a);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(request));
		// The request starts with the act code as a short, then the first two arguments as UTF
		// strings, then the third as a short.
		assertEquals(NetPay.ACT_QUERY_SMSCMD2, in.readShort());
		assertEquals("100", in.readUTF());
		assertEquals("18", in.readUTF());
		assertEquals(200, in.readShort());
		assertEquals("a direct request", "", onlineHost);
	}

	@Test
	public void failedDirectRequestFallsBackToTheProxy() throws Exception {
		Config.payProxy = "http://127.0.0.1:" + startServer(12) + "/payServer.do";
		// The direct address refuses connections, so success can only come through the proxy URL,
		// and the server sees the direct host:port as X-Online-Host.
		Config.payServer = "127.0.0.1:" + closedPort();
		assertEquals((int) NetPay.RESULT_SUCCESS, queryGate()[1]);
		assertEquals(Config.payServer, onlineHost);
	}

	@Test
	public void serverThatHangsUpWithoutAnAnswerIsANetFailure() throws Exception {
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try {
				while (true) {
					// Each connection is closed before any byte is written, so NetPay gets an
					// empty reply rather than a hang. The loop ends when silent.close() makes
					// accept throw, and the empty catch absorbs that.
					silent.accept().close();
				}
			} catch (Exception e) {
			}
		}).start();
		Config.payServer = "127.0.0.1:" + silent.getLocalPort();
		assertEquals((int) NetPay.RESULT_NETFAILURE, queryGate()[1]);
		silent.close();
	}

	@Test
	public void noAddressSetMeansNoConnection() throws Exception {
		// With no server and no proxy set, the callback still arrives, carrying act 12 and a fixed
		// failure text.
		assertArrayEquals(new Object[] { 12, (int) NetPay.RESULT_NETFAILURE, "联网失败" }, queryGate());
	}

	/** SMSService's screen (6 asks to send, 7 sending, 9 done). */
	static int smsScreen() throws Exception {
		Field f = SMSService.class.getDeclaredField("state");
		f.setAccessible(true);
		// getByte(null) reads the field as a static byte.
		return f.getByte(null);
	}

	static void awaitScreen(int state) throws Exception {
		// Polls every 50 ms for up to ten seconds; the message names the screen actually reached,
		// so a stalled flow shows where it stopped.
		long end = System.currentTimeMillis() + 10000;
		while (smsScreen() != state) {
			assertTrue("waiting for screen " + state + ", at " + smsScreen(), System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	@Test
	public void smsChargeWithGateFromTheServerIsRecorded() throws Exception {
		// Sets up the emulated device before any MIDlet or sms connection is created.
		MicroEmuTestSupport.init();
		MIDlet app = new MIDlet() {
			protected void startApp() {
			}

			protected void pauseApp() {
			}

			protected void destroyApp(boolean unconditional) {
			}
		};
		// The server echoes act 13, the code SMSService's query uses.
		Config.payServer = "127.0.0.1:" + startServer(13);
		int[] result = { -1 };
		SMSService sms = new SMSService(app);
		sms.smsPay(200, "13", "双倍经验", new SmsListener() {
			public void chargeResult(int r, String description) {
				result[0] = r;
			}

			public void saveBuyInfo(String info) {
			}
		});
		sms.keyPressed(Key.LEFT_SOFT); // 参加: asks the pay server (act 13) for gate information
		awaitScreen(2);
		sms.keyPressed(Key.LEFT_SOFT); // 继续
		awaitScreen(6);
		// Earlier messages may already be recorded, so only the entry added by the next key is
		// checked.
		int sent = org.microemu.cldc.sms.Connection.sent.size();
		sms.keyPressed(Key.LEFT_SOFT); // 确定: one text message
		awaitScreen(9);
		// The recipient is GATE's number; the body is GATE's cmd, a fixed run of digits, and the
		// "13" passed to smsPay.
		assertArrayEquals(new String[] { "12345", "PAY" + "1001801" + "13" + "00" },
				(String[]) org.microemu.cldc.sms.Connection.sent.elementAt(sent));
		// The listener's result is only checked after the done screen is left with the right soft
		// key.
		sms.keyPressed(Key.RIGHT_SOFT);
		assertEquals(SmsListener.CHARGE_RESULT_SUCCESS, result[0]);
	}
}
