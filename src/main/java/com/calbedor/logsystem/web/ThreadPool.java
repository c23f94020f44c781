/*
 * A single shared instance hands each runnable to the platform log executor for background work.
 */
package com.calbedor.logsystem.web;

import com.calbedor.commontools.android.concurrent.AHPlatformLogExecutor;

public class ThreadPool {
    private static ThreadPool sThreadPool = new ThreadPool();

    public static ThreadPool getInstance() {
        return sThreadPool;
    }

    public void execute(Runnable runnable) {
        AHPlatformLogExecutor.getInstance().execute(runnable);
    }
}
