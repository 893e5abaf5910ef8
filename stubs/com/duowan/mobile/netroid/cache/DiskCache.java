package com.duowan.mobile.netroid.cache;

import java.io.File;

/**
 * Stand-in for Netroid's cache.DiskCache (com.duowan.mobile.netroid, not served): holds the cache
 * directory and size that Util/NetroidHolder passes. File downloads do not go through it.
 */
public class DiskCache {

    public final File rootDirectory;
    public final int maxCacheSizeInBytes;

    public DiskCache(File rootDirectory, int maxCacheSizeInBytes) {
        this.rootDirectory = rootDirectory;
        this.maxCacheSizeInBytes = maxCacheSizeInBytes;
    }
}
