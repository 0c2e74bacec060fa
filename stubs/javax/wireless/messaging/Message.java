/*
 * Stand-in for javax.wireless.messaging.Message (JSR-120 Wireless Messaging API), which
 * MicroEmulator does not ship.
 */
package javax.wireless.messaging;

public interface Message {
}
