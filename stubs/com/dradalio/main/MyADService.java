// Stand-in for the ad SDK's com.dradalio.main.MyADService (not in the repo): a plain holder of the members the code calls.
package com.dradalio.main;

import com.dradalio.tool.JuZiAdDB2;
import com.dradalio.tool.JuZiAdDB3;

import java.io.InputStream;
import java.net.HttpURLConnection;

/** Ad service state that the download and fetch classes fill. */
public class MyADService {
	public JuZiAdDB2 downloadDb;
	public JuZiAdDB3 downloadDb3;
	public String downloadId;
	public int fileLength;
	public HttpURLConnection connection;
	public InputStream inputStream;
	public int stopFlag;
	public int readCount;
	public String downloadUrl;
	public Object fullImageRequest;
	public Object fullImageOption;
	public String charset;
	public String content;

	public void getAdFullImage(Object request, String id, Object option, Object listener) {
	}
}
