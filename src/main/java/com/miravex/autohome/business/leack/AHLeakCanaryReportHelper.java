package com.miravex.autohome.business.leack;

import android.app.Application;

import com.calbedor.mainlib.business.leakcanary.DebugLeakCanaryHelper;
import com.calbedor.mainlib.business.leakcanary.DebugLeakUploadService;
import com.squareup.leakcanary.AbstractAnalysisResultService;

/**
 * Debug leak detection of the app: leaks found are uploaded by DebugLeakUploadService, in the main
 * process and in the process LeakCanary analyses in.
 */
public class AHLeakCanaryReportHelper {
    public static DebugLeakCanaryHelper.LeackCanaryConfig getLeakConfig() {
        return new DebugLeakCanaryHelper.LeackCanaryConfig() {
            @Override
            public Class<? extends AbstractAnalysisResultService> getListenerServiceClass() {
                return DebugLeakUploadService.class;
            }
        };
    }

    public static void initLeackCanary(Application application) {
        DebugLeakCanaryHelper.setLeackCanaryConfig(getLeakConfig());
        DebugLeakCanaryHelper.init(application);
    }
}
