package com.calbedor.business.rnupdate.util;

import android.util.Log;

/**
 * RN 包更新模块日志.
 */
public class LogUtil {
    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }
}
