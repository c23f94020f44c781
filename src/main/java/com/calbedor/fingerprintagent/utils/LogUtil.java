package com.calbedor.fingerprintagent.utils;

import android.util.Log;

import com.calbedor.fingerprintagent.objects.FingerPrintConstants;

/**
 * 指纹SDK日志, 调试模式下输出.
 */
public class LogUtil {
    public static void printLog(String tag, String msg) {
        if (FingerPrintConstants.debugMode) {
            Log.d(tag, msg);
        }
    }
}
