package com.duowan.mobile.netroid;

import com.duowan.mobile.netroid.cache.DiskCache;
import com.duowan.mobile.netroid.toolbox.BasicNetwork;

/**
 * Stand-in for Netroid's RequestQueue (com.duowan.mobile.netroid, not served). It only holds the
 * network Util/NetroidHolder builds; FileDownloader does the downloads through it.
 */
public class RequestQueue {

    public final BasicNetwork network;

    /**
     * Pool size and cache are dropped; Netroid uses them.
     */
    public RequestQueue(BasicNetwork network, int threadPoolSize, DiskCache cache) {
        this.network = network;
    }

    /** Nothing to start: FileDownloader runs each download as it is added. */
    public void start() {
    }
}
