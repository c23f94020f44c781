package com.calbedor.commontools.android.concurrent;

import java.util.concurrent.ExecutorService;

/**
 * The app's shared pool for image fetching.
 */
public class AHPlatformPictureExecutor {

    private static final ExecutorService INSTANCE =
            AHPlatformExecutors.create("AHPlatformPicture", 3, Thread.NORM_PRIORITY);

    public static ExecutorService getInstance() {
        return INSTANCE;
    }
}
