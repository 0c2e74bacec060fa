/*
 * Downloads one file into the download database record keyed by service.downloadId, saving the
 * whole buffer after each read so an interrupted transfer can resume. The stored length picks the
 * path. Zero, or at least fileLength, reads from service.connection, which the caller must already
 * have opened. Anything in between opens a new connection with a Range header and prepends the
 * stored bytes. Both paths stop at end of stream, on a nonzero service.stopFlag or once fileLength
 * bytes are held, then close the database and, if a full-image request is pending, hand it back to
 * the ad service.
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
 * 文件下载任务
 */
final class ResumeDownloadTask {

    /**
     * Bytes already stored for this download, read from the database; it selects the path and is
     * the start of the Range header.
     */
    private int downloadedLength;

    public ResumeDownloadTask(MyADService service) {
        this.downloadedLength = 0;
        // A stored length at or above fileLength is treated like zero, so the file is fetched
        // again from the start over the existing connection.
        downloadedLength = service.downloadDb.selectLength(service.downloadId);
        if (downloadedLength == 0 || downloadedLength >= service.fileLength) {
            Diary.Out("*************ChildThread********");
            try {
                service.inputStream = service.connection.getInputStream();
                byte buf[] = new byte[1024 * 4];
                ByteArrayOutputStream bb = new ByteArrayOutputStream();
                while (service.stopFlag == 0) {
                    int read = service.inputStream.read(buf);
                    if (read == -1) {
                        break;
                    }
                    // Caps the write at the bytes still missing: with fileLength 10000 and 9000
                    // held, a 4096-byte read writes 1000, and the next read gives 0 and ends the
                    // loop.
                    int n = Math.min(read, service.fileLength - bb.size());
                    if (n <= 0) {
                        break;
                    }
                    bb.write(buf, 0, n);
                    byte[] is = bb.toByteArray();
                    service.downloadDb.select2(service.downloadId);
                    // Each pass replaces the record with the whole buffer so far, deleting any
                    // existing record first; the last argument is 1 once all fileLength bytes are
                    // held and 0 otherwise.
                    if (is.length == service.fileLength) {
                        if (service.downloadDb.select2(service.downloadId) == null) {
                            service.downloadDb.save2(service.downloadId, is.length, is, 1);
                        } else {
                            service.downloadDb.delete2(service.downloadId);
                            service.downloadDb.save2(service.downloadId, is.length, is, 1);
                        }
                    } else {
                        if (service.downloadDb.select2(service.downloadId) == null) {
                            service.downloadDb.save2(service.downloadId, is.length, is, 0);
                        } else {
                            service.downloadDb.delete2(service.downloadId);
                            service.downloadDb.save2(service.downloadId, is.length, is, 0);
                        }
                    }
                    Diary.Out("is = " + is.length);
                }
                service.inputStream.close();
            } catch (Exception e) {
                Diary.Out(e.toString());
            } finally {//不论是否出异常，都关闭连接
                if (service.connection != null) {
                    service.connection.disconnect();
                }

            }
        } else {
            Diary.Out("*************ChildThread++********");
            HttpURLConnection conn = null;
            try {
                // steyHttp 2 or 8 routes through a fixed HTTP proxy on port 80; any other value
                // connects directly.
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
                // Asks only for the missing tail: with 4000 stored and fileLength 10000 the header
                // is bytes=4000-10000.
                conn.setRequestProperty("Range", "bytes=" + downloadedLength + "-" + service.fileLength);
                service.inputStream = conn.getInputStream();
                byte buf[] = new byte[1024 * 4];
                byte[] bb = service.downloadDb.select2(service.downloadId);
                ByteArrayOutputStream imgb = new ByteArrayOutputStream();
                // Stored bytes are prepended only on a 206 reply; any other status means the body
                // starts at byte zero, so the buffer starts empty.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                    imgb.write(bb, 0, bb.length);
                }
                while (service.stopFlag == 0) {
                    if ((service.readCount = service.inputStream.read(buf)) == -1) {
                        break;   //该文件已下载完
                    }
                    Diary.Out("*************11111111111111111111111********");
                    int n = Math.min(service.readCount, service.fileLength - imgb.size());
                    if (n <= 0) {
                        break;
                    }
                    imgb.write(buf, 0, n);
                    byte[] img = imgb.toByteArray();
                    Diary.Out("*************222222222222222222222222222********");

                    if (img.length == service.fileLength) {
                        service.downloadDb.delete2(service.downloadId);
                        service.downloadDb.save2(service.downloadId, img.length, img, 1);
                    } else {
                        service.downloadDb.delete2(service.downloadId);
                        service.downloadDb.save2(service.downloadId, img.length, img, 0);
                    }
                }
                service.inputStream.close();
            } catch (Exception e) {
                Diary.Out(e.toString());
            } finally {
                // Both the caller's connection and the one opened here are disconnected, whichever
                // was used.
                if (service.connection != null) {
                    service.connection.disconnect();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        //关闭连接
        service.downloadDb.closeDB();

        // Runs only after the database is closed, handing the pending full-image request and its
        // option back to the ad service with the same download id.
        if (service.fullImageRequest != null) {
            AdManager.getADService().getAdFullImage(service.fullImageRequest, service.downloadId, service.fullImageOption, null);
        }
    }
}
