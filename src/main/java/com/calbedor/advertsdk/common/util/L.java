package com.calbedor.advertsdk.common.util;

import android.util.Log;

/**
 * 广告SDK日志
 */
public class L {

    public static final String TAG = "advertsdk";

    public static boolean sDebug = true;

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }
}
