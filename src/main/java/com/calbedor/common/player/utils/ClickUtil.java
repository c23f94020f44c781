package com.calbedor.common.player.utils;

import android.os.SystemClock;

/**
 * 防连点: 距上次点击不到500毫秒的点击算连点.
 */
public class ClickUtil {
    private static final long INTERVAL = 500;
    private static long sLastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (sLastClickTime > 0 && now - sLastClickTime < INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
