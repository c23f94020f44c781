package com.calbedor.mainlib.utils;

/**
 * Thread pool sizes that follow the device: {@link #setCorePoolSize} sizes the pools from the
 * number of CPU cores (until then the defaults hold).
 */
public class ThreadPoolSizeHelper {

    public static class PoolSize {
        private volatile int count;

        PoolSize(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    private static final PoolSize IMAGE_PROCESS = new PoolSize(3);

    /**
     * Image decoding gets half the cores, at least 2 and at most 4 threads.
     */
    public static void setCorePoolSize() {
        int cores = Runtime.getRuntime().availableProcessors();
        IMAGE_PROCESS.count = Math.max(2, Math.min(4, cores / 2));
    }

    public static PoolSize getImageProcess() {
        return IMAGE_PROCESS;
    }
}
