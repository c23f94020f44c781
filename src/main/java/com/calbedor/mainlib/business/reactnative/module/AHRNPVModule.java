package com.calbedor.mainlib.business.reactnative.module;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

/**
 * 页面统计: RN 页面的 PV 开始/结束与点击事件, 交给 UmsAnalytics.
 */
public class AHRNPVModule extends ReactContextBaseJavaModule {

    public AHRNPVModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNPVModule";
    }

    @ReactMethod
    public void pvBegin(String pvName, ReadableMap params) {
        UmsAnalytics.pvBegin(pvName, toParams(params));
    }

    @ReactMethod
    public void pvEnd(String pvName) {
        UmsAnalytics.pvEnd(pvName);
    }

    @ReactMethod
    public void postEvent(String eventId, ReadableMap params) {
        UmsAnalytics.postEventWithParams(eventId, toParams(params));
    }

    static UmsParams toParams(ReadableMap map) {
        UmsParams params = new UmsParams();
        for (Map.Entry<String, String> entry : RNResult.toStringMap(map).entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        return params;
    }
}
