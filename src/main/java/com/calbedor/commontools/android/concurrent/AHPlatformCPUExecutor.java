package com.calbedor.commontools.android.concurrent;

import java.util.concurrent.ExecutorService;

/**
 * The app's shared pool for computing work.
 */
public class AHPlatformCPUExecutor {

    private static final ExecutorService INSTANCE =
            AHPlatformExecutors.create("AHPlatformCPU", AHPlatformExecutors.cores(), Thread.NORM_PRIORITY);

    public static ExecutorService getInstance() {
        return INSTANCE;
    }
}
