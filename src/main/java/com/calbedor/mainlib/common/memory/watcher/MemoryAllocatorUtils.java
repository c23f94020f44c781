package com.calbedor.mainlib.common.memory.watcher;

/**
 * The Java heap of this process in MB: what is in use and how far it may grow.
 */
public class MemoryAllocatorUtils {
    private static final float MB = 1024f * 1024f;

    public static float getUsedMemoryInMB() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory()) / MB;
    }

    public static float getMaxMemoryInMB() {
        return Runtime.getRuntime().maxMemory() / MB;
    }
}
