package com.calbedor.mainlib.business.reactnative.advert.request;

import android.text.TextUtils;

import com.calbedor.advertsdk.common.net.URLParamFormat;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.mainlib.business.reactnative.module.RNResult;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * 广告请求: 以 GET 请求广告接口 (url 加 params), returncode 为 0 的广告数据原文回给 JS, 否则被拒.
 */
public class AHRNAdvertRequestModule extends ReactContextBaseJavaModule {

    public AHRNAdvertRequestModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNAdvertRequestModule";
    }

    @ReactMethod
    public void request(String url, ReadableMap params, final Promise promise) {
        if (TextUtils.isEmpty(url)) {
            promise.reject("-1", "url为空");
            return;
        }
        new AdvertServant().getData(new URLParamFormat(url, RNResult.toStringMap(params)).toString(), new ResponseListener<String>() {
            @Override
            public void onReceiveData(String data, EDataFrom from, Object tag) {
                try {
                    AdvertRequestUtil.parseData(data, true);
                    promise.resolve(data);
                } catch (Exception e) {
                    promise.reject("-1", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                promise.reject(String.valueOf(error.errorcode), error.errorMsg);
            }
        });
    }

    private static class AdvertServant extends BaseServant<String> {
        @Override
        public IDataChecker getDataChecker() {
            return null;
        }
    }
}
