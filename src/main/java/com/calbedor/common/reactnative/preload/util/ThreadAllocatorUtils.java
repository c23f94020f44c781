/*
 * Reports the current heap figures in megabytes by reading Runtime and dividing bytes by
 * 1024*1024; getMemoryInfos builds one snapshot that the string and free-memory helpers both read,
 * while getMaxMemoryInMB reads the heap limit directly.
 */
package com.calbedor.common.reactnative.preload.util;

import android.content.Context;

/**
 * 运行时内存信息工具（单位 MB）
 */
public class ThreadAllocatorUtils {


    public static String getMemory(Context ctx) {
        MemoryInfos infos = getMemoryInfos(ctx);
        return infos.toString();
    }

    public static MemoryInfos getMemoryInfos(Context ctx) {
        MemoryInfos memoryInfos = new MemoryInfos();
        memoryInfos.maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
        memoryInfos.totalMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
        memoryInfos.freeMemory = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));
        // Used memory is the allocated heap minus its unused part, e.g. a total of 64 MB with 24
        // MB free gives 40 MB.
        memoryInfos.usedMemory = memoryInfos.totalMemory - memoryInfos.freeMemory;
        // Room left before the heap limit is reached, e.g. a max of 256 MB with 40 MB used gives
        // 216 MB.
        memoryInfos.totalFreeMemory = memoryInfos.maxMemory - memoryInfos.usedMemory;
        return memoryInfos;
    }

    public static float getTotalFreeMemoryInMB(Context ctx) {
        MemoryInfos info = getMemoryInfos(ctx);
        return info.totalFreeMemory;
    }

    public static float getMaxMemoryInMB(Context ctx) {
        // Computes only the limit, without building a full snapshot.
        return (float)(Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
    }

    static class MemoryInfos {
        public float maxMemory;
        public float totalFreeMemory;

        public float totalMemory;
        public float freeMemory;
        public float usedMemory;

        @Override
        public String toString() {
            return "MemoryInfos{" +
                    "totalFreeMemory=" + totalFreeMemory +
                    ", maxMemory=" + maxMemory +
                    ", totalMemory=" + totalMemory +
                    ", freeMemory=" + freeMemory +
                    ", usedMemory=" + usedMemory +
                    '}';
        }
    }
}
