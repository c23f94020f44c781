package com.calbedor.statisticsanalytics.common;

import android.util.Log;

/**
 * Log lines of the statistics agent; ordinary lines only in debug mode.
 */
public class LogUtil {

    public static void printLog(String tag, String msg) {
        if (UmsConstants.isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void printError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
