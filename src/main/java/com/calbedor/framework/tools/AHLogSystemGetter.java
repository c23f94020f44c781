package com.calbedor.framework.tools;

import android.util.Log;

/**
 * The framework's error report. The host installs its log system as the sink; until it does, an
 * error is written to the device log.
 */
public class AHLogSystemGetter {
    public interface ErrorLogSink {
        void reportErrorLog(int type, int subType, String message);
    }

    private static ErrorLogSink sSink;

    public static void setErrorLogSink(ErrorLogSink sink) {
        sSink = sink;
    }

    public static void reportErrorLog(int type, int subType, String message) {
        ErrorLogSink sink = sSink;
        if (sink != null) {
            sink.reportErrorLog(type, subType, message);
        } else {
            Log.e(L.TAG, type + "/" + subType + " " + message);
        }
    }
}
