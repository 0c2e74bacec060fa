/*
 * Fetches the text at a URL as a Runnable and stores it in service.content, decoding with
 * service.charset and choosing a proxy from AdOneOpne.ti.steyHttp.
 */
package com.dradalio.main;

import com.dradalio.adappend.AdOneOpne;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * 功能描述 通过url获取内容字符串
 */
final class UrlContentFetcher implements Runnable {

    private final String url;
    private MyADService service;

    UrlContentFetcher(MyADService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public final void run() {
        HttpURLConnection conn = null;
        try {
            URL u = new URL(this.url);
            if (AdOneOpne.ti.steyHttp == 2) {
                // steyHttp 2 or 8 selects a fixed HTTP proxy on port 80; other values go direct.
                conn = (HttpURLConnection) u.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
            } else if (AdOneOpne.ti.steyHttp == 8) {
                conn = (HttpURLConnection) u.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80)));
            } else {
                conn = (HttpURLConnection) u.openConnection();
            }
            // Connecting times out after 5 seconds; no read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is, service.charset));
            String temp = br.readLine();
            StringBuffer sb = new StringBuffer();
            // readLine drops line terminators, so the lines are joined with no separator between
            // them.
            while (temp != null) {
                sb.append(temp);
                temp = br.readLine();
            }
            // content is set only after the whole body is read; on any exception it keeps its
            // previous value and the stack trace is printed.
            service.content = sb.toString();
            br.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
