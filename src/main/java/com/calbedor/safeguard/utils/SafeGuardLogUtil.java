package com.calbedor.safeguard.utils;

import android.util.Log;

/**
 * The log of the crash guard, under one tag prefix.
 */
public class SafeGuardLogUtil {
    private static final String TAG = "SafeGuard";

    public static void d(String tag, String msg) {
        Log.d(TAG + "-" + tag, msg);
    }
}
