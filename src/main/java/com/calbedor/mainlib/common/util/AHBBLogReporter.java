package com.calbedor.mainlib.common.util;

/**
 * Where the black box sends its reports; the application sets the callback to its log system.
 */
public class AHBBLogReporter {

    public interface AHBlackBoxLogReporterCallback {
        void reportAHSystemLog(int level, int code, String errMessage);
    }

    private static volatile AHBlackBoxLogReporterCallback sCallback;

    public static void setahBlackBoxLogReporterCallback(AHBlackBoxLogReporterCallback callback) {
        sCallback = callback;
    }

    /**
     * Reports through the callback; without one the report is only logged.
     */
    public static void reportAHSystemLog(int level, int code, String errMessage) {
        AHBlackBoxLogReporterCallback callback = sCallback;
        if (callback != null) {
            callback.reportAHSystemLog(level, code, errMessage);
        } else {
            LogUtil.e("AHBBLogReporter", level + "/" + code + " " + errMessage);
        }
    }
}
