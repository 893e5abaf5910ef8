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
 * and renames it to storeFilePath when complete; a partial ".tmp" left by an earlier failed or
 * paused download is continued with a Range header. Progress, success or error, then finish, reach
 * the listener on the main looper. The returned DownloadController can pause or discard it.
 */
public class FileDownloader {

    private final RequestQueue requestQueue;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileDownloader(RequestQueue requestQueue, int parallelTaskCount) {
        this.requestQueue = requestQueue;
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
        private static final int STATUS_WAITING = 0;
        private static final int STATUS_DOWNLOADING = 1;
        private static final int STATUS_PAUSE = 2;
        private static final int STATUS_SUCCESS = 3;
        private static final int STATUS_ERROR = 4;
        private static final int STATUS_DISCARD = 5;

        private final String storeFilePath;
        private final String url;
        private final Listener<Void> listener;
        private volatile int status = STATUS_WAITING;

        DownloadController(String storeFilePath, String url, Listener<Void> listener) {
            this.storeFilePath = storeFilePath;
            this.url = url;
            this.listener = listener;
        }

        /** True while the download waits for a worker or is transferring. */
        public boolean isDownloading() {
            return status == STATUS_WAITING || status == STATUS_DOWNLOADING;
        }

        /** Stops the transfer and keeps the partial file for a later add(); no callback. */
        public synchronized boolean pause() {
            if (!isDownloading()) {
                return false;
            }
            status = STATUS_PAUSE;
            return true;
        }

        /** Stops the download for good and deletes the partial file; no callback. */
        public synchronized boolean discard() {
            if (status == STATUS_SUCCESS || status == STATUS_DISCARD) {
                return false;
            }
            boolean running = status == STATUS_DOWNLOADING;
            status = STATUS_DISCARD;
            if (!running) {
                new File(storeFilePath + ".tmp").delete();
            }
            return true;
        }

        private synchronized boolean begin() {
            if (status != STATUS_WAITING) {
                return false;
            }
            status = STATUS_DOWNLOADING;
            return true;
        }

        private void download() {
            if (!begin()) {
                return;
            }
            File tempFile = new File(storeFilePath + ".tmp");
            HttpURLConnection connection = null;
            try {
                long downloaded = tempFile.length();
                connection = requestQueue.network.httpStack.openConnection(url);
                if (downloaded > 0) {
                    connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new NetroidError("HTTP " + code + " for " + url);
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                if (!append) {
                    downloaded = 0;
                }
                long length = connection.getContentLengthLong();
                long fileSize = length < 0 ? -1 : length + downloaded;
                File parent = tempFile.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                long reported = -1;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(tempFile, append)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (status != STATUS_DOWNLOADING) {
                            break;
                        }
                        out.write(buffer, 0, count);
                        downloaded += count;
                        // At most about a hundred progress calls per file.
                        if (fileSize <= 0 || downloaded - reported >= fileSize / 100 || downloaded == fileSize) {
                            reported = downloaded;
                            postProgress(fileSize, downloaded);
                        }
                    }
                }
                synchronized (this) {
                    if (status == STATUS_DISCARD) {
                        tempFile.delete();
                        return;
                    }
                    if (status != STATUS_DOWNLOADING) {
                        return;
                    }
                    if (fileSize >= 0 && downloaded < fileSize) {
                        throw new NetroidError("connection closed at " + downloaded + " of " + fileSize + " bytes");
                    }
                    File storeFile = new File(storeFilePath);
                    storeFile.delete();
                    if (!tempFile.renameTo(storeFile)) {
                        throw new NetroidError("cannot rename " + tempFile + " to " + storeFile);
                    }
                    status = STATUS_SUCCESS;
                }
                mainHandler.post(() -> {
                    listener.onSuccess(null);
                    listener.onFinish();
                });
            } catch (IOException | NetroidError | RuntimeException e) {
                synchronized (this) {
                    if (status == STATUS_DISCARD) {
                        tempFile.delete();
                    }
                    if (status != STATUS_DOWNLOADING) {
                        return;
                    }
                    status = STATUS_ERROR;
                }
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
            mainHandler.post(() -> {
                if (status == STATUS_DOWNLOADING || status == STATUS_SUCCESS) {
                    listener.onProgressChange(fileSize, downloaded);
                }
            });
        }
    }
}
