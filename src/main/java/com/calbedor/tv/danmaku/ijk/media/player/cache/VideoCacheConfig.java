package com.calbedor.tv.danmaku.ijk.media.player.cache;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The video cache's settings: the thread it cleans up on and the bytes it may keep.
 */
public class VideoCacheConfig {
    private final Context context;
    private final ExecutorService workerThread;
    private final long maxCacheSize;

    private VideoCacheConfig(Builder builder) {
        context = builder.context;
        workerThread = builder.workerThread != null ? builder.workerThread : Executors.newSingleThreadExecutor();
        maxCacheSize = builder.maxCacheSize;
    }

    public Context getContext() { return context; }
    public ExecutorService getWorkerThread() { return workerThread; }
    public long getMaxCacheSize() { return maxCacheSize; }

    public static class Builder {
        private final Context context;
        private ExecutorService workerThread;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder workerThread(ExecutorService executor) { workerThread = executor; return this; }
        public Builder maxCacheSize(long bytes) { maxCacheSize = bytes; return this; }
        public VideoCacheConfig build() { return new VideoCacheConfig(this); }
    }
}
