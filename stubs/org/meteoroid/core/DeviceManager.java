/*
 * Stand-in for org.meteoroid.core.DeviceManager of the J2ME-on-Android host: its device reads
 * resources, here from the class path.
 */
package org.meteoroid.core;

import java.io.InputStream;

public class DeviceManager {
	public static DeviceManager device = new DeviceManager();

	public InputStream getResourceAsStream(String name) {
		return DeviceManager.class.getResourceAsStream(name);
	}
}
