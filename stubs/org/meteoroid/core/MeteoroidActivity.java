/*
 * Stand-in for org.meteoroid.core.MeteoroidActivity of the J2ME-on-Android host (the Android
 * activity the MIDlet runs in). Under MicroEmulator there is no activity: self stays null.
 */
package org.meteoroid.core;

public class MeteoroidActivity {
	public static Object self;
}
