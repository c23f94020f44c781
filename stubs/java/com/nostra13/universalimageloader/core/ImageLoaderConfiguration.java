/*
 * Stand-in for Universal Image Loader (the app calls a fork of it: customDispenserStatus is in no
 * published version), written from the app's calls:  the loader's threads, queue order, caches and defaults. The fork's dispenser status is the
 * number of dispatcher threads that look a request up in the caches before a loader thread
 * downloads and decodes it.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class ImageLoaderConfiguration {
    final Context context;
    final int threadPoolSize;
    final int dispenserThreads;
    final QueueProcessingType tasksProcessingType;
    final DisplayImageOptions defaultDisplayImageOptions;
    final MemoryCache memoryCache;
    final boolean denyCacheImageMultipleSizesInMemory;
    final DiskCache diskCache;
    final boolean writeLogs;

    private ImageLoaderConfiguration(Builder builder) {
        context = builder.context;
        threadPoolSize = builder.threadPoolSize;
        dispenserThreads = builder.dispenserThreads;
        tasksProcessingType = builder.tasksProcessingType;
        defaultDisplayImageOptions = builder.defaultDisplayImageOptions;
        memoryCache = builder.memoryCache;
        denyCacheImageMultipleSizesInMemory = builder.denyCacheImageMultipleSizesInMemory;
        diskCache = builder.diskCache;
        writeLogs = builder.writeLogs;
    }

    public static ImageLoaderConfiguration createDefault(Context context) {
        return new Builder(context).build();
    }

    public static class Builder {
        private final Context context;
        private int threadPoolSize = 3;
        private int dispenserThreads = 1;
        private QueueProcessingType tasksProcessingType = QueueProcessingType.FIFO;
        private DisplayImageOptions defaultDisplayImageOptions;
        private MemoryCache memoryCache;
        private boolean denyCacheImageMultipleSizesInMemory;
        private DiskCache diskCache;
        private boolean writeLogs;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder threadPoolSize(int size) { threadPoolSize = Math.max(1, size); return this; }
        public Builder customDispenserStatus(int threads) { dispenserThreads = Math.max(1, threads); return this; }
        public Builder tasksProcessingOrder(QueueProcessingType type) { tasksProcessingType = type; return this; }
        public Builder defaultDisplayImageOptions(DisplayImageOptions options) { defaultDisplayImageOptions = options; return this; }
        public Builder memoryCache(MemoryCache cache) { memoryCache = cache; return this; }
        public Builder denyCacheImageMultipleSizesInMemory() { denyCacheImageMultipleSizesInMemory = true; return this; }
        public Builder diskCache(DiskCache cache) { diskCache = cache; return this; }
        public Builder writeDebugLogs() { writeLogs = true; return this; }

        public ImageLoaderConfiguration build() {
            if (defaultDisplayImageOptions == null) defaultDisplayImageOptions = DisplayImageOptions.createSimple();
            if (memoryCache == null) memoryCache = new WeakMemoryCache();
            return new ImageLoaderConfiguration(this);
        }
    }
}
