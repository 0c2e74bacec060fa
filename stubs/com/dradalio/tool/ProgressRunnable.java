// Stand-in for the ad SDK's com.dradalio.tool.ProgressRunnable (not in the repo): the progress bar update, here a no-op.
package com.dradalio.tool;

/** Progress update posted by DownloadTask. */
public class ProgressRunnable implements Runnable {
	ProgressRunnable(DownloadTask task) {
	}

	public void run() {
	}
}
