/*
 * Wraps android.util.Log so every message goes out under one fixed tag, with the caller's tag
 * placed in brackets in the text. Every method except print_i writes only while the static DEBUG
 * flag is true and otherwise returns 0; print_i always logs.
 */
package com.calbedor.imlib.util;

import android.util.Log;

public class IMLog {

    private static final String TAG = "IMLog";
    /**
     * Public and mutable; it defaults to false, so logging stays off until a caller sets it.
     */
    public static boolean DEBUG = false;

    public static int v(String tag, String msg) {
        if (DEBUG) {
            return Log.v(TAG, " [ " + tag + " ] " + msg);
        }
        return 0;
    }

    public static int i(String tag, String msg) {
        if (DEBUG) {
            return Log.i(TAG, " [ " + tag + " ] " + msg);
        }
        return 0;
    }

    public static int d(String tag, String msg) {
        if (DEBUG) {
            return Log.d(TAG, " [ " + tag + " ] " + msg);
        }
        return 0;
    }

    public static int w(String tag, String msg) {
        if (DEBUG) {
            return Log.w(TAG, " [ " + tag + " ] " + msg);
        }
        return 0;
    }

    public static int e(String tag, String msg) {
        if (DEBUG) {
            return Log.e(TAG, " [ " + tag + " ] " + msg);
        }
        return 0;
    }

    public static int print_i(String tag, String msg) {
        return Log.i(TAG, " [ " + tag + " ] " + msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            return Log.e(TAG, " [ " + tag + " ] " + msg, tr);
        }
        return 0;
    }

}
