package com.calbedor.commontools.android.concurrent;

import java.util.concurrent.ExecutorService;

/**
 * The app's shared pool for log writing.
 */
public class AHPlatformLogExecutor {

    private static final ExecutorService INSTANCE =
            AHPlatformExecutors.create("AHPlatformLog", 1, Thread.MIN_PRIORITY);

    public static ExecutorService getInstance() {
        return INSTANCE;
    }
}
