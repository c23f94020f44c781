package com.calbedor.mainlib.utils.abtest;

import com.calbedor.abtest.IABLogReporter;
import com.calbedor.abtest.IABLogReporterFactory;
import com.calbedor.mainlib.utils.AHLogSystemUtil;

/**
 * Makes the A/B module report into the app's log system, under the A/B log type.
 */
public class AHABLogReporterFactory implements IABLogReporterFactory {

    public static final int AB_LOG_TYPE = 140100;

    public static IABLogReporterFactory create() {
        return new AHABLogReporterFactory();
    }

    @Override
    public IABLogReporter createReporter() {
        return new IABLogReporter() {
            @Override
            public void report(int code, String message) {
                AHLogSystemUtil.reportAHSystemLog(AB_LOG_TYPE, code, message);
            }
        };
    }
}
