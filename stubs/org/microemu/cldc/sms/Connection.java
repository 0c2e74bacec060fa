/*
 * Stand-in for the device's SMS sending (JSR-120 "sms://" connections), which MicroEmulator does
 * not ship: MicroEmulator's Connector resolves protocol "sms" to this class. The connection
 * records each text message in sent ({number, payload}) instead of sending it.
 */
package org.microemu.cldc.sms;

import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation {
	public static Vector sent = new Vector();

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		final String number = name.substring(name.indexOf("://") + 3);
		return new MessageConnection() {
			public Message newMessage(String type) {
				return new TextMessage() {
					String text;

					public void setPayloadText(String data) {
						text = data;
					}

					public String toString() {
						return text;
					}
				};
			}

			public int numberOfSegments(Message msg) {
				return 1;
			}

			public void send(Message msg) {
				sent.addElement(new String[] {number, msg.toString()});
			}

			public void close() {
			}
		};
	}
}
