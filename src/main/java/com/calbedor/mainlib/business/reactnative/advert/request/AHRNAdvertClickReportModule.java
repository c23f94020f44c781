package com.calbedor.mainlib.business.reactnative.advert.request;

import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告点击上报: 广告的点击监测地址各请求一次.
 */
public class AHRNAdvertClickReportModule extends ReactContextBaseJavaModule {

    public AHRNAdvertClickReportModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNAdvertClickReportModule";
    }

    @ReactMethod
    public void reportClick(ReadableArray urls) {
        List<String> list = new ArrayList<>();
        for (int i = 0; urls != null && i < urls.size(); i++) {
            list.add(urls.getString(i));
        }
        AdvertReporter.sendReportOnce(list);
    }
}
