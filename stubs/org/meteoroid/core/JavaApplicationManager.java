/*
 * Stand-in for org.meteoroid.core.JavaApplicationManager of the J2ME-on-Android host and the
 * chain VKey walks to the Android display (activity proxy, activity, window manager, display).
 * The display reports the MicroEmulator device's screen size.
 */
package org.meteoroid.core;

import org.microemu.device.DeviceFactory;

public class JavaApplicationManager {
	private static JavaApplicationManager instance = new JavaApplicationManager();

	public static JavaApplicationManager getInstance() {
		return instance;
	}

	public ActivityProxy getAndroidActivityProxy() {
		return new ActivityProxy();
	}

	public static class ActivityProxy {
		public Activity getActivity() {
			return new Activity();
		}
	}

	public static class Activity {
		public WindowManager getWindowManager() {
			return new WindowManager();
		}
	}

	public static class WindowManager {
		public Display getDefaultDisplay() {
			return new Display();
		}
	}

	public static class Display {
		public int getWidth() {
			return DeviceFactory.getDevice().getDeviceDisplay().getFullWidth();
		}

		public int getHeight() {
			return DeviceFactory.getDevice().getDeviceDisplay().getFullHeight();
		}
	}
}
