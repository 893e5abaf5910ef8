package com.duowan.mobile.netroid.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Netroid's toolbox.FileDownloader (com.duowan.mobile.netroid, not served).
 * add(storeFilePath, url, listener) downloads the URL over HttpURLConnection (through the queue's
 * HurlStack) on a worker thread, at most parallelTaskCount at a time, into storeFilePath + ".tmp",
 * and renames it to storeFilePath when complete. Progress, success or error, then finish, reach
 * the listener on the main looper.
 */
public class FileDownloader {

    private final RequestQueue requestQueue;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileDownloader(RequestQueue requestQueue, int parallelTaskCount) {
        this.requestQueue = requestQueue;
        // Downloads run on this class's own daemon pool and never pass through the RequestQueue's
        // dispatchers as they do in Netroid; only the queue's HurlStack is used from it.
        this.executor = Executors.newFixedThreadPool(parallelTaskCount, runnable -> {
            Thread thread = new Thread(runnable, "FileDownloader");
            thread.setDaemon(true);
            return thread;
        });
    }

    public DownloadController add(String storeFilePath, String url, Listener<Void> listener) {
        DownloadController controller = new DownloadController(storeFilePath, url, listener);
        executor.execute(controller::download);
        return controller;
    }

    public class DownloadController {
        private final String storeFilePath;
        private final String url;
        private final Listener<Void> listener;
        private volatile boolean done;

        DownloadController(String storeFilePath, String url, Listener<Void> listener) {
            this.storeFilePath = storeFilePath;
            this.url = url;
            this.listener = listener;
        }

        /** True while the download waits for a worker or is transferring. */
        public boolean isDownloading() {
            return !done;
        }

        private void download() {
            File tempFile = new File(storeFilePath + ".tmp");
            HttpURLConnection connection = null;
            try {
                connection = requestQueue.network.httpStack.openConnection(url);
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new NetroidError("HTTP " + code + " for " + url);
                }
                long fileSize = connection.getContentLengthLong();
                File parent = tempFile.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                long downloaded = 0, reported = -1;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(tempFile)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        downloaded += count;
                        // At most about a hundred progress calls per file.
                        if (fileSize <= 0 || downloaded - reported >= fileSize / 100 || downloaded == fileSize) {
                            reported = downloaded;
                            postProgress(fileSize, downloaded);
                        }
                    }
                }
                if (fileSize >= 0 && downloaded < fileSize) {
                    throw new NetroidError("connection closed at " + downloaded + " of " + fileSize + " bytes");
                }
                File storeFile = new File(storeFilePath);
                storeFile.delete();
                if (!tempFile.renameTo(storeFile)) {
                    throw new NetroidError("cannot rename " + tempFile + " to " + storeFile);
                }
                done = true;
                mainHandler.post(() -> {
                    listener.onSuccess(null);
                    listener.onFinish();
                });
            } catch (IOException | NetroidError | RuntimeException e) {
                done = true;
                NetroidError error = e instanceof NetroidError ? (NetroidError) e : new NetroidError(e);
                mainHandler.post(() -> {
                    listener.onError(error);
                    listener.onFinish();
                });
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void postProgress(long fileSize, long downloaded) {
            mainHandler.post(() -> listener.onProgressChange(fileSize, downloaded));
        }
    }
}
