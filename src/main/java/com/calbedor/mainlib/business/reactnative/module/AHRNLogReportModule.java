package com.calbedor.mainlib.business.reactnative.module;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.calbedor.mainlib.business.reactnative.entity.RnESNewEntity;
import com.calbedor.mainlib.business.reactnative.utils.RnEsNewReport;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import org.json.JSONObject;

/**
 * 日志上报: 模板日志, 以及 RN 页面加载链路的 ES 上报.
 */
public class AHRNLogReportModule extends AHBaseJavaModule {

    public AHRNLogReportModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNLogReportModule";
    }

    @ReactMethod
    public void reportLog(int type, int subType, String message, String data) {
        TemplateReport.generalTempReportLog(type, subType, message, data);
    }

    /** data 的键为 RnESNewEntity 的字段名 (bundleName, renderStartTime ...); 时间可为数字. */
    @ReactMethod
    public void reportES(int type, ReadableMap data) {
        if (data == null) {
            return;
        }
        String json = new JSONObject(RNResult.toStringMap(data)).toString();
        RnEsNewReport.postRNES(type, new Gson().fromJson(json, RnESNewEntity.class));
    }
}
