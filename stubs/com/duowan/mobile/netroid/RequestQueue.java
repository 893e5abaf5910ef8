package com.duowan.mobile.netroid;

import com.duowan.mobile.netroid.cache.DiskCache;
import com.duowan.mobile.netroid.toolbox.BasicNetwork;

/**
 * Stand-in for Netroid's RequestQueue (com.duowan.mobile.netroid, not served). It only holds what
 * Util/NetroidHolder builds; FileDownloader does the downloads.
 */
public class RequestQueue {

    public final BasicNetwork network;
    public final int threadPoolSize;
    public final DiskCache cache;
    private boolean started;

    public RequestQueue(BasicNetwork network, int threadPoolSize, DiskCache cache) {
        this.network = network;
        this.threadPoolSize = threadPoolSize;
        this.cache = cache;
    }

    public void start() {
        started = true;
    }
}
