package com.calbedor.business.permission.util;

import android.util.Log;

/**
 * 权限库日志，sLogEnable为false时不输出
 */
public class LogUtil {

    public static boolean sLogEnable = false;

    public static void d(String tag, String msg) {
        if (sLogEnable) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLogEnable) {
            Log.e(tag, msg);
        }
    }
}
