package com.calbedor.mainlib.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory, in bytes.
 */
public class MemoryUtil {

    private static ActivityManager.MemoryInfo info(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    public static long getTotalMemory(Context context) {
        return info(context).totalMem;
    }

    public static long getAvailMemory(Context context) {
        return info(context).availMem;
    }
}
