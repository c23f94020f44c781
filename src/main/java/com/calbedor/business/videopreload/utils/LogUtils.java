package com.calbedor.business.videopreload.utils;

import android.util.Log;

/**
 * 视频预下载日志, 调试时输出.
 */
public class LogUtils {
    private static final String TAG = "VideoPreload";
    public static boolean isDebug = false;

    public static void v(String msg) {
        if (isDebug) Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, msg);
    }
}
