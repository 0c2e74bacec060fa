/*
 * Stand-in for javax.wireless.messaging.MessageConnection (JSR-120 Wireless Messaging API).
 * Opened through Connector.open("sms://...") (see org.microemu.cldc.sms.Connection).
 */
package javax.wireless.messaging;

import java.io.IOException;

public interface MessageConnection extends javax.microedition.io.Connection {
	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	int numberOfSegments(Message msg);

	void send(Message msg) throws IOException;
}
