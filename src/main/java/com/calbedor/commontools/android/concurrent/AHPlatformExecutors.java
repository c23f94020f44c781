package com.calbedor.commontools.android.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the app's shared pools: named daemon threads that time out when idle.
 */
final class AHPlatformExecutors {

    private AHPlatformExecutors() {
    }

    static ExecutorService create(final String name, int threads, final int priority) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    private final AtomicInteger mCount = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, name + "-" + mCount.incrementAndGet());
                        thread.setDaemon(true);
                        thread.setPriority(priority);
                        return thread;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    static int cores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
