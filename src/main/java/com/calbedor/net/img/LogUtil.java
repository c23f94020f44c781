package com.calbedor.net.img;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. The static flag defaults to on and gates every level, errors
 * included.
 */
public class LogUtil {
    public static boolean sLogEnable = true;

    public static void d(String tag, String msg) {
        if (sLogEnable) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLogEnable) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sLogEnable) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sLogEnable) {
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLogEnable) {
            Log.e(tag, msg, tr);
        }
    }
}
