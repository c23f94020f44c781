package com.calbedor.business.memoryleak.utils;

import com.calbedor.mainlib.business.leakcanary.DebugLeakCanaryHelper;

/**
 * Gives the leak-analysis process the same result handling as the main process.
 */
public class LeakConfigUtils {
    public static void setLeakConfig(DebugLeakCanaryHelper.LeackCanaryConfig config) {
        DebugLeakCanaryHelper.setLeackCanaryConfig(config);
    }
}
