package com.calbedor.mainlib.business.reactnative.module;

import android.util.Log;

import com.calbedor.mainlib.common.constant.AHClientConfig;

/**
 * RN 原生模块日志, 调试包输出.
 */
public class LogUtil {

    private static boolean enabled() {
        return AHClientConfig.getInstance().isDebug();
    }

    public static void d(String tag, String msg) {
        if (enabled()) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled()) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled()) Log.e(tag, msg);
    }
}
