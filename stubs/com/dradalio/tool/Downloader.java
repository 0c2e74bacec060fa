// Stand-in for the ad SDK's com.dradalio.tool.Downloader (not in the repo): a plain holder of the members DownloadTask calls.
package com.dradalio.tool;

import android.content.Context;
import android.os.Handler;

import java.net.URL;

/** Download state that DownloadTask reads and fills. */
public class Downloader {
	public long fileLength;
	public String fileName;
	public URL downloadUrl;
	public int bufferSize;
	public long startTime;
	public static boolean downloads;
	public int downloadedSize;
	public Handler handler;
	public JuZiAdDB5 downloadDb;
	public static int listnmber;
	public String apkPath;
	public static Context context;
	public boolean isWebApk;
	public static AddPackage webapk, downapk;
	public static String done;

	public void savedFile(String filePath, String fileName, String url) {
	}

	public void registerPackage(AddPackage receiver) {
	}

	public void updateStatus(String status, String fileName, String done) {
	}
}
