/*
 * Sends a billing command as a text message on its own thread: charge builds a one-use sender and
 * starts it, and run waits one second, sends, then reports success, access denial on
 * SecurityException, or failure on any other exception to the listener.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {
	private SmsListener smsListener;

	/**
	 * 计费指令
	 */
	private String cmd = null;

	/**
	 * 接收短信的手机号
	 */
	private String tel_number = null;

	private SmsSender() {
	}

	/**
	 * 短信发送
	 * 
	 * @param cmd
	 * @param tel_number
	 * @param smsListener
	 */
	public final static void charge(String cmd, String tel_number,
			SmsListener smsListener) {
		SmsSender send = new SmsSender();
		send.cmd = cmd;
		send.tel_number = tel_number;
		send.smsListener = smsListener;
		new Thread(send).start();
	}

	public void run() {
		try {
			Thread.sleep(1000);
			// With a null number nothing is sent and the listener is never called.
			if (tel_number != null) {
				System.out.println("发送" + cmd + "到" + tel_number);
				send(cmd, "sms://" + tel_number);
				this.smsListener.chargeResult(SmsListener.CHARGE_RESULT_SUCCESS,
						null);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			this.smsListener.chargeResult(SmsListener.CHARGE_RESULT_ACCESSDENY,
					null);
		} catch (Exception e) {
			e.printStackTrace();
			this.smsListener.chargeResult(SmsListener.CHARGE_RESULT_FAILURE, null);

		}
	}

	/**
	 * 短信发送
	 * 
	 * @param cmd
	 * @param address
	 * @throws Exception
	 */
	private void send(String cmd, String address) throws Exception {
		MessageConnection conn = (MessageConnection) Connector.open(address);
		TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
		msg.setPayloadText(cmd);
		// A message needing zero segments closes the connection and throws, which run reports as
		// CHARGE_RESULT_FAILURE.
		if (conn.numberOfSegments(msg) <= 0) {
			conn.close();
			throw new Exception();
		}
		conn.send(msg);
		conn.close();
	}
}
