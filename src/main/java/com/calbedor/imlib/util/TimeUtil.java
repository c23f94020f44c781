package com.calbedor.imlib.util;

import android.os.SystemClock;

/**
 * 服务器时间: 记下服务器时间与开机时长的差, 之后按开机时长推算, 不受本机改时间影响.
 */
public class TimeUtil {
    private static volatile boolean sInit;
    private static volatile long sDelta;

    public static boolean isInitServerTime() {
        return sInit;
    }

    /**
     * serverTime 为毫秒; 不大于0时不记录.
     */
    public static void initServerTime(long serverTime) {
        if (serverTime > 0) {
            sDelta = serverTime - SystemClock.elapsedRealtime();
            sInit = true;
        }
    }

    /**
     * 未初始化时为本机时间.
     */
    public static long getCurrentServerTime() {
        return sInit ? SystemClock.elapsedRealtime() + sDelta : System.currentTimeMillis();
    }
}
