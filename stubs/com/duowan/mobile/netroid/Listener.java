package com.duowan.mobile.netroid;

/**
 * Stand-in for Netroid's Listener (com.duowan.mobile.netroid, not served): the callbacks that
 * FileDownloader delivers on the main looper, as the app's DownloadCallback overrides them.
 */
public abstract class Listener<T> {

    /** The request succeeded; for a file download the response is null. */
    public abstract void onSuccess(T response);

    /** The request failed. */
    public void onError(NetroidError error) {
    }

    /** Download progress, in bytes; fileSize is -1 when the server gives no length. */
    public void onProgressChange(long fileSize, long downloadedSize) {
    }

    /** Last callback of a request, after onSuccess or onError. */
    public void onFinish() {
    }
}
