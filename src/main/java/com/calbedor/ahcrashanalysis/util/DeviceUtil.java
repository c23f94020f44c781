package com.calbedor.ahcrashanalysis.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device state attached to crash reports.
 */
public class DeviceUtil {
    /** Available memory in MB. */
    public static long getAvaMemSize(Context context) {
        return memoryInfo(context).availMem / (1024 * 1024);
    }

    /** Used memory in percent. */
    public static int getMemUsageRate(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /** Free space of the data partition in MB. */
    public static long getRomAvailableSize(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    /**
     * CPU use in percent over about 100 ms, read from /proc/stat; -1 where it cannot be read.
     */
    public static int getCpuUsageRate() {
        long[] first = readCpu();
        if (first == null) {
            return -1;
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
        long[] second = readCpu();
        if (second == null || second[0] == first[0]) {
            return -1;
        }
        long total = second[0] - first[0];
        long idle = second[1] - first[1];
        return (int) ((total - idle) * 100 / total);
    }

    private static long[] readCpu() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String[] parts = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            return new long[]{total, Long.parseLong(parts[4])};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }
}
