package com.calbedor.mediaplayer.utils;

import android.util.Log;

import com.calbedor.mediaplayer.widget.AHMediaPlayerConfig;

/**
 * 播放内核的日志, 打开 AHMediaPlayerConfig 的调试时输出.
 */
public class LogUtil {
    private static final String TAG = "AHMediaPlayer";

    public static void d(String msg) {
        if (AHMediaPlayerConfig.getInstance().isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (AHMediaPlayerConfig.getInstance().isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        if (AHMediaPlayerConfig.getInstance().isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (AHMediaPlayerConfig.getInstance().isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
