/*
 * Holds the cache name and memory-cache size, in kilobytes, that ImageWorker.addImageCache reads
 * to find or build its cache.
 */
package com.velsavex.corephoto.loader;

import android.content.Context;

/**
 * Settings of an ImageWorker's cache: its name and the share of the heap its memory cache may
 * take.
 */
public class ImageCacheConfig {
    public final String uniqueName;
    /** Memory cache size in kilobytes. */
    public int memCacheSizeKb = 1024 * 5;

    public ImageCacheConfig(Context context, String uniqueName) {
        this.uniqueName = uniqueName;
    }

    /**
     * @param percent share of Runtime.maxMemory(), e.g. 0.25 for a quarter
     */
    public void setMemoryCachePercent(float percent) {
        // For example, 0.25 with a maxMemory of 268435456 bytes gives 67108864 / 1024 = 65536 KB.
        // The product is computed in float before rounding.
        memCacheSizeKb = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }

    /**
     * The same settings under the name some callers build them with.
     */
    public static class Builder extends ImageCacheConfig {
        public Builder(Context context, String uniqueName) {
            super(context, uniqueName);
        }
    }
}
