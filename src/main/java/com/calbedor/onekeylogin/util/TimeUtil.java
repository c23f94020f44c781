package com.calbedor.onekeylogin.util;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;

/**
 * 时间封装
 */
public class TimeUtil {
    /**
     * items is a start timestamp from currentTimeMillis(). Logs only in debug builds. Above 1000
     * ms the value is shown in whole seconds, truncated: 2500 ms logs "2 s".
     */
    public static void printCostTime(long items, String TAG_INFO, String s) {
        if (AHClientConfig.getInstance().isDebug()) {
            items = System.currentTimeMillis() - items;
            String unit = "ms";
            if (items > 1000) {
                items = items / 1000;
                unit = "s";
            }
            LogUtil.d(TAG_INFO, s + "  cost Time " + items + " " + unit);
        }
    }
}
