/*
 * Holds one process-wide Netroid request queue and file downloader, built once by init before any
 * request. init pairs a HurlStack network using UTF-8 with a queue of 4 threads and a 50 MB disk
 * cache in the "netroid" folder of the app cache directory. It then wraps the queue in a
 * FileDownloader that runs one task at a time and starts the queue.
 */
package com.prisafen.health.Util;

import android.content.Context;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.RequestQueue;

import java.io.File;

public class NetroidHolder {

    private static RequestQueue requestQueue;
    private static com.duowan.mobile.netroid.toolbox.FileDownloader requestExecutor;

    public static void init(Context context) {
        if (requestQueue != null) {
            // A second init throws, so the queue and its threads are never created twice.
            throw new IllegalStateException("initialized");
        }
        com.duowan.mobile.netroid.toolbox.BasicNetwork requestFactory = new com.duowan.mobile.netroid.toolbox.BasicNetwork(new com.duowan.mobile.netroid.stack.HurlStack("netroid.cn", null), "UTF-8");
        requestQueue = new RequestQueue(requestFactory, 4, new com.duowan.mobile.netroid.cache.DiskCache(new File(context.getCacheDir(), "netroid"), 50 * 1024 * 1024));
        requestExecutor = new com.duowan.mobile.netroid.toolbox.FileDownloader(requestQueue, 1);
        requestQueue.start();
    }

    public static com.duowan.mobile.netroid.toolbox.FileDownloader.DownloadController request(String url, String type, Listener<Void> listener) {
        return requestExecutor.add(url, type, listener);
    }

}
