package com.calbedor.logsystem.web2;

import android.util.Log;

/**
 * web监控日志. sLogEnable 打开时输出日志, 且切面里的监控异常会继续抛出.
 */
class LogUtil {
    private static final String TAG = "AHWebMonitor2";
    public static boolean sLogEnable = false;

    public static void d(String msg) {
        if (sLogEnable) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (sLogEnable) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (sLogEnable) {
            Log.e(TAG, msg);
        }
    }
}
