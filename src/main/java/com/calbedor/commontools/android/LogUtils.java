package com.calbedor.commontools.android;

import android.util.Log;

/**
 * Logcat output of the app. Debug, info, verbose and warning lines are printed only while
 * {@link #isDebug} is on (set through {@link #setPrintLog}); errors are always printed.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "AHLog";

    public static boolean isDebug = false;

    public static void setPrintLog(boolean printLog) {
        isDebug = printLog;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
