package com.calbedor.common.player.utils;

import android.util.Log;

/**
 * 播放器日志, 仅在调试时输出.
 */
public class LogUtils {
    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }
}
