package com.calbedor.abtest;

import android.util.Log;

/**
 * Error reports of the A/B module. They go to the reporter made by the configured factory; without
 * one they are only logged.
 */
public class ABLogReporter {

    private static final String TAG = "ABLogReporter";
    private static final ABLogReporter INSTANCE = new ABLogReporter();

    private volatile IABLogReporter mReporter;

    public static ABLogReporter getInstance() {
        return INSTANCE;
    }

    void setFactory(IABLogReporterFactory factory) {
        mReporter = factory == null ? null : factory.createReporter();
    }

    public void reportAHSystemLog(int code, String message) {
        IABLogReporter reporter = mReporter;
        if (reporter != null) {
            reporter.report(code, message);
        } else {
            Log.w(TAG, code + " " + message);
        }
    }
}
