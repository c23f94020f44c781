package com.calbedor.mainlib.business.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared background pool, made at start and sized from the CPU cores.
 */
public class AHThreadManage {
    private static ExecutorService sPool;

    public static synchronized void init() {
        if (sPool != null) {
            return;
        }
        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(cores, cores, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "AHThreadManage-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        pool.allowCoreThreadTimeOut(true);
        sPool = pool;
    }

    /**
     * Runs the task on the shared pool, making it first when start has not.
     */
    public static void execute(Runnable task) {
        if (sPool == null) {
            init();
        }
        sPool.execute(task);
    }
}
