/*
 * Downloads one file over HTTP into "<path>.temp", resuming from the temp file's length with a
 * Range header and retrying once after a timeout. Progress goes to the UI through the shared
 * Downloader's handler. The loop stops early when the downloads flag is cleared. On completion the
 * JuZiDown.db row for Downloader.listnmber is rewritten as finished, the temp file is renamed, the
 * package installer is opened and an AddPackage is registered; a stopped transfer is reported as
 * paused.
 */
package com.dradalio.tool;

import android.content.Intent;
import android.net.Uri;

import com.dradalio.adappend.AdOneOpne;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

final class DownloadTask implements Runnable {
	
	/**
	 * Shared state owner: supplies fileLength, bufferSize, the handler and the downloads flag, and
	 * receives downloadUrl, startTime and downloadedSize.
	 */
	final Downloader downloader;
	
    /**
     * Final destination path; bytes go to filePath plus ".temp" until the download finishes.
     */
    private final  String filePath;
    
    private final String url;
    
	DownloadTask(Downloader downloader, String fileName, String url) {
		
		this.downloader = downloader;
		this.filePath = fileName;
		this.url = url;
	}

	@Override
	public final void run() {
		// True only on the first attempt; once any exception occurs, the retry discards the temp
		// file and downloads from byte 0 without a Range header.
		boolean bool = true;
		HttpURLConnection conn =null;
		RandomAccessFile tempFile = null;
		for (int retry = 0; retry < 2; retry++) {
			
			try {
				if (!bool) {
					File f = new File(filePath + ".temp");
					f.delete();
				}
				// 创建临时文件, "rw对临时文件进行读取和写入的操作", "rwd对临时文件进行同步读取和写入的操作，
				// 每当应用程序对当前文件的内容进行了改动就立刻写入磁盘"
				tempFile = new RandomAccessFile(filePath
						+ ".temp", "rwd");
				final long tmpFileLenght = tempFile.length();
				// A temp file larger than the expected length cannot be resumed, so it is deleted
				// and savedFile takes over.
				if (tmpFileLenght > downloader.fileLength) {
					tempFile.close();
					new File(filePath + ".temp").delete();
					
					downloader.savedFile(filePath, downloader.fileName, url);
					
					return;
				}
				
				String newUrl = url.replaceAll(" ", "%20");
				
				downloader.downloadUrl = new URL(newUrl);
				
				// 按联网方式决定是否经代理连接
				if (AdOneOpne.ti.steyHttp == 2) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
					conn = (HttpURLConnection)downloader.downloadUrl.openConnection(proxy);
				}else if (AdOneOpne.ti.steyHttp == 8) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
					conn = (HttpURLConnection)downloader.downloadUrl.openConnection(proxy);
				}else{
					conn = (HttpURLConnection) downloader.downloadUrl.openConnection();
				}
				
				conn.setRequestMethod("GET");
				// 设置连接的超时时间为6秒
				conn.setConnectTimeout(6000);
				// 读取返回流的超时时间为8秒
				conn.setReadTimeout(8000);
				// Example: 4000 bytes on disk of a 10000-byte file sends "bytes=4000-10000". An
				// equal length sends no Range, so the whole file is requested again.
				if (bool && tmpFileLenght < downloader.fileLength) {
					// 设置Range头, 从临时文件已有的长度处续传
					conn.setRequestProperty("Range", "bytes=" + tmpFileLenght 
							+ "-" + downloader.fileLength);
				}
				// 通过网络服务器访问要下载的文件, 并将其转成流的形式,返回到apk中来.
				final InputStream in = conn.getInputStream();
				// 将流的输入字节数提取到buffer中来
				byte[] buffer = new byte[downloader.bufferSize];
				int len = -1;
				// Writes resume at the old length only when the server answers 206; a 200 reply
				// carries the full body, so writing starts over at 0.
				tempFile.seek(conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? tmpFileLenght : 0);

				downloader.startTime = System.nanoTime(); // 开始下载的时间
				while (((len = in.read(buffer)) != -1)
						&& downloader.downloads) {
					tempFile.write(buffer, 0, len);
					// downloadedSize is the temp file's total length, not the bytes from this
					// attempt, cast to int.
					downloader.downloadedSize = ((int) tempFile.length());
					// 通知界面刷新进度条数据
					downloader.handler.post(new ProgressRunnable(this));

				}
				tempFile.close();
				in.close();
				File dbFile = null;
				// The flag still being set means the stream reached its end rather than a stop
				// request.
				if (downloader.downloads) {
					// 更新数据库中的下载记录
					String appId=ToolUtil.getSDPath()+"/JuZiAD/JuZiDown.db";
					dbFile = new File(appId);
					downloader.downloadDb = new JuZiAdDB5(dbFile);
					String appp = downloader.downloadDb.selectAppid(Downloader.listnmber+"");
					downloader.downloadDb.delete(Downloader.listnmber+"");
					// 将已经下完的文件记录为"已完成"
					downloader.downloadDb.save(Downloader.listnmber+"", downloader.fileLength, downloader.fileName, url, "已完成",appp);
					
					downloader.downloadDb.closeDB();
					//修改文件名字
					new File(filePath+".temp").renameTo(new File(filePath));
					// 打开安装界面
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(downloader.apkPath)), "application/vnd.android.package-archive");
					Downloader.context.startActivity(intent);
					if (downloader.isWebApk) {
						Downloader.webapk =  new AddPackage();
						downloader.registerPackage(Downloader.webapk);
					}else
					{
						Downloader.downapk =  new AddPackage();
						downloader.registerPackage( Downloader.downapk);
					}
					Downloader.downloads =false;
					
					return;
				}
				// 下载暂停
				else {
					downloader.updateStatus("暂停", downloader.fileName,
							(Downloader.done + "(暂停中)"));
					return;
				}
			} catch (Exception e) {
				bool = false;
				// 只有超时才重新下载
				if (e.toString().indexOf("Timeout") > 0) {
					e.printStackTrace();
				} else {
					return;
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				if (tempFile != null) {
					try {
						tempFile.close();
					} catch (Exception ex) {
					}
				}
			}
		}
		
		
	}



	}
