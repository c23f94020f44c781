package com.calbedor.commontools.android.concurrent;

import java.util.concurrent.ExecutorService;

/**
 * The app's shared pool for file and network work.
 */
public class AHPlatformIOExecutor {

    private static final ExecutorService INSTANCE =
            AHPlatformExecutors.create("AHPlatformIO", Math.max(2, AHPlatformExecutors.cores()), Thread.NORM_PRIORITY);

    public static ExecutorService getInstance() {
        return INSTANCE;
    }
}
