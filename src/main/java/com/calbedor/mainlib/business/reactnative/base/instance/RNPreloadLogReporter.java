package com.calbedor.mainlib.business.reactnative.base.instance;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * RN 实例预加载与回收的统计事件.
 */
public class RNPreloadLogReporter {
    public static final String PV_EVENT = "rn_preload_status";

    /**
     * 页面被系统回收时移除 RN 页面(147233)或恢复后重建(147234).
     */
    public static void postRNRecycleEvent(int type) {
        UmsParams params = new UmsParams();
        params.put("type", String.valueOf(type));
        params.put("time", String.valueOf(System.currentTimeMillis()));
        UmsAnalytics.postEventWithParams(PV_EVENT, params);
    }
}
