import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Sets up MicroEmulator's device without a window, as org.microemu.app.Headless does, so Font,
 * Image, Graphics and RecordStore (kept in memory) work in tests. The device is the one the game
 * runs on: 480x320, resizable (a full-screen Canvas is 480x320). No MIDlet is started; a test may
 * construct one and use Display.getDisplay(midlet). MicroEmulator leaves a non-daemon timer thread,
 * so the JVM ends through the test runner's exit.
 */
public final class MicroEmuTestSupport {
	private static Common emulator;

	/** Initialises the device once; later calls only return the emulator. */
	public static synchronized Common init() {
		if (emulator != null) {
			return emulator;
		}
		System.setProperty("java.awt.headless", "true");
		EmulatorContext context = new EmulatorContext() {
			private final DisplayComponent displayComponent = new NoUiDisplayComponent();
			private final InputMethod inputMethod = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return displayComponent;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			public InputStream getResourceAsStream(String name) {
				return MicroEmuTestSupport.class.getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
		Common common = new Common(context);
		List params = new ArrayList();
		params.add("--rms");
		params.add("memory");
		params.add("--resizableDevice");
		params.add("480");
		params.add("320");
		common.initParams(params, new DeviceEntry("Default device", null,
				"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		emulator = common;
		return common;
	}
}
