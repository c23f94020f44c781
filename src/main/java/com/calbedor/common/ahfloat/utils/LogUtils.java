package com.calbedor.common.ahfloat.utils;

import android.util.Log;

/**
 * Log of the debug float panel, under one tag.
 */
public class LogUtils {
    private static final String TAG = "AHFloat";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
