/*
 * Performs the same resumable download as the task version, but stores data through downloadDb3
 * and its methods ending in 3. All work is done in the constructor, so it runs on whichever thread
 * constructs the object. The stored length chooses between reading the caller's already-open
 * service.connection from the start and opening a fresh connection whose Range header continues
 * the stored prefix. Every read rewrites the record with the complete buffer, flagged 1 when
 * fileLength bytes are held, and the database is closed at the end with no follow-up request.
 */
package com.dradalio.main;

import com.dradalio.adappend.AdOneOpne;
import com.dradalio.tool.Diary;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * 文件下载线程
 */
final class ResumeDownloadThread extends Thread {

    private int downloadedLength;

    public ResumeDownloadThread(MyADService service) {
        this.downloadedLength = 0;
        // Zero, or a length at or above fileLength, restarts the transfer from byte zero; anything
        // in between resumes.
        downloadedLength = service.downloadDb3.selectLength3(service.downloadId);
        if (downloadedLength == 0 || downloadedLength >= service.fileLength) {
            try {
                service.inputStream = service.connection.getInputStream();
                Diary.Out("*************wwwwwwChildThread1********");
                byte buf[] = new byte[1024 * 4];
                ByteArrayOutputStream bb = new ByteArrayOutputStream();
                // stopFlag is checked before each read, so a stop set between reads ends the loop
                // without reading more; readCount keeps the last read size on the service.
                while (service.stopFlag == 0 && (service.readCount = service.inputStream.read(buf)) != -1) {
                    // The cap keeps the buffer at most fileLength: with 9000 of 10000 held, a
                    // 4096-byte read adds 1000 and the next read ends the loop.
                    int n = Math.min(service.readCount, service.fileLength - bb.size());
                    if (n <= 0) {
                        break;
                    }
                    bb.write(buf, 0, n);
                    byte[] is = bb.toByteArray();
                    Diary.Out("is = " + is.length);
                    // A record is deleted only when one exists, then the full buffer is saved with
                    // 1 when complete and 0 otherwise, so the stored record grows with the buffer.
                    if (is.length == service.fileLength) {
                        if (service.downloadDb3.select3(service.downloadId) == null) {
                            service.downloadDb3.save3(service.downloadId, is.length, is, 1);
                        } else {
                            service.downloadDb3.delete3(service.downloadId);
                            service.downloadDb3.save3(service.downloadId, is.length, is, 1);
                        }
                    } else {
                        if (service.downloadDb3.select3(service.downloadId) == null) {
                            service.downloadDb3.save3(service.downloadId, is.length, is, 0);
                        } else {
                            service.downloadDb3.delete3(service.downloadId);
                            service.downloadDb3.save3(service.downloadId, is.length, is, 0);
                        }
                    }
                }
                service.inputStream.close();
            } catch (Exception e) {
                Diary.Out(e.toString());
            } finally {
                if (service.connection != null) {
                    service.connection.disconnect();
                }
            }
        } else {
            Diary.Out("*************wwwwwwChildThread1++********");
            HttpURLConnection conn = null;
            try {
                if (AdOneOpne.ti.steyHttp == 2) {
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
                    conn = (HttpURLConnection) new URL(service.downloadUrl).openConnection(proxy);
                } else if (AdOneOpne.ti.steyHttp == 8) {
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
                    conn = (HttpURLConnection) new URL(service.downloadUrl).openConnection(proxy);
                } else {
                    conn = (HttpURLConnection) new URL(service.downloadUrl).openConnection();
                }
                conn.setConnectTimeout(5000);
                // With 4000 bytes stored and fileLength 10000 this sends bytes=4000-10000.
                conn.setRequestProperty("Range", "bytes=" + downloadedLength + "-" + service.fileLength);
                service.inputStream = conn.getInputStream();
                byte buf[] = new byte[1024 * 4];
                // The stored bytes seed the buffer when the server returns a partial response, so
                // saves remain whole-file prefixes. This branch expects select3 to return a record.
                byte[] bb = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL
                        ? service.downloadDb3.select3(service.downloadId) : new byte[0];
                ByteArrayOutputStream imgb = new ByteArrayOutputStream();
                // Writing a zero-length array adds nothing, so a non-206 reply starts the buffer
                // empty and the full body is read from byte zero.
                imgb.write(bb, 0, bb.length);
                while (service.stopFlag == 0 && (service.readCount = service.inputStream.read(buf)) != -1) {
                    int n = Math.min(service.readCount, service.fileLength - imgb.size());
                    if (n <= 0) {
                        break;
                    }
                    imgb.write(buf, 0, n);
                    byte[] img = imgb.toByteArray();
                    // Uses the same completion flag as the fresh path, but the delete here runs
                    // without a prior lookup.
                    if (img.length == service.fileLength) {
                        service.downloadDb3.delete3(service.downloadId);
                        service.downloadDb3.save3(service.downloadId, img.length, img, 1);
                    } else {
                        service.downloadDb3.delete3(service.downloadId);
                        service.downloadDb3.save3(service.downloadId, img.length, img, 0);
                    }
                }
                service.inputStream.close();
            } catch (Exception e) {
                Diary.Out(e.toString());
            } finally {
                // Disconnects the caller's connection as well as the one opened here.
                if (service.connection != null) {
                    service.connection.disconnect();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        //关闭连接
        service.downloadDb3.closeDB();
    }
}
