package com.calbedor.commontools.android;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's class by memory and cores: 2 high, 1 middle, 0 low.
 */
public class DeviceGradeClass {

    public static final int LOW = 0;
    public static final int MIDDLE = 1;
    public static final int HIGH = 2;

    private static final long GB = 1024L * 1024L * 1024L;

    public static int get(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        int cores = Runtime.getRuntime().availableProcessors();
        if (info.totalMem >= 4 * GB && cores >= 8) {
            return HIGH;
        }
        if (info.totalMem >= 2 * GB && cores >= 4) {
            return MIDDLE;
        }
        return LOW;
    }
}
