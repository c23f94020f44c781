package com.calbedor.onekeylogin.util;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;

/**
 * 时间封装
 */
public class TimeUtil {
    /**
     * startTime is a start timestamp from currentTimeMillis(). Logs only in debug builds. Above 1000
     * ms the value is shown in whole seconds, truncated: 2500 ms logs "2 s".
     */
    public static void printCostTime(long startTime, String tag, String label) {
        if (AHClientConfig.getInstance().isDebug()) {
            startTime = System.currentTimeMillis() - startTime;
            String unit = "ms";
            if (startTime > 1000) {
                startTime = startTime / 1000;
                unit = "s";
            }
            LogUtil.d(tag, label + "  cost Time " + startTime + " " + unit);
        }
    }
}
