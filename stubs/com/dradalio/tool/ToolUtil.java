// Stand-in for the ad SDK's com.dradalio.tool.ToolUtil (not in the repo): only getSDPath.
package com.dradalio.tool;

import android.os.Environment;

/** SD card path (under Robolectric a temporary directory). */
public class ToolUtil {
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
