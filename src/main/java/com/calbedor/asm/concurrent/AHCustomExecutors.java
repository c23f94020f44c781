package com.calbedor.asm.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's executors: their threads carry a name telling whose they are, so thread dumps and
 * crash reports show it.
 */
public class AHCustomExecutors {
    private static final AtomicInteger sCount = new AtomicInteger();

    public static ExecutorService newSingleThreadExecutor() {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "AHCustomExecutor-" + sCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * A single-thread executor whose thread comes from the caller's factory.
     */
    public static ExecutorService newSingleThreadExecutor(ThreadFactory factory) {
        return Executors.newSingleThreadExecutor(factory);
    }
}
