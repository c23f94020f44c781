package com.calbedor.floatingball.utils;

import android.util.Log;

/**
 * Log of the floating ball, under one tag (debug builds only).
 */
public class L {
    private static final String TAG = "AHFloatingBall";

    public static boolean isDebug = true;

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }
}
