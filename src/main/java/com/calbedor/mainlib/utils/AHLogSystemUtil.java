package com.calbedor.mainlib.utils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.miravex.autohome.logsystem.AHLogSystemGetter;

/**
 * Sends error reports (type, code, message) to the app's log system.
 */
public class AHLogSystemUtil {

    private static final String TAG = "AHLogSystemUtil";

    public static void reportAHSystemLog(int type, int code, String message) {
        try {
            AHLogSystemGetter.reportErrorLog(null, null, null, 0, null, null, type, code, message, "");
        } catch (Exception e) {
            LogUtil.e(TAG, "reportAHSystemLog", e);
        }
    }

    /**
     * A report wanted only from debug builds; release builds just log it.
     */
    public static void reportAHSystemDebugLog(int type, int code, String message) {
        if (AHClientConfig.getInstance().isDebug()) {
            reportAHSystemLog(type, code, message);
        } else {
            LogUtil.d(TAG, type + "/" + code + " " + message);
        }
    }
}
