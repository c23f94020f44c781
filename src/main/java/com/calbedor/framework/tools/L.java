package com.calbedor.framework.tools;

import android.util.Log;

/**
 * The plugin framework's log. Lines are written only while debugLogEnable is on.
 */
public class L {
    public static final String TAG = "Optimus";
    public static boolean debugLogEnable = false;

    public static void v(String msg) {
        if (debugLogEnable) Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (debugLogEnable) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (debugLogEnable) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (debugLogEnable) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (debugLogEnable) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (debugLogEnable) Log.e(TAG, String.valueOf(msg));
    }
}
