package com.calbedor.mainlib.business.reactnative.module;

import android.text.TextUtils;

import com.calbedor.advertsdk.common.net.URLParamFormat;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

/**
 * 网络请求: JS 给出 url, method (GET/POST), params (GET 时加在查询串) 与 headers, 由应用的网络层发出, 回原文.
 */
public class AHRNNetworkModule extends AHBaseJavaModule {

    public AHRNNetworkModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNNetworkModule";
    }

    @ReactMethod
    public void request(ReadableMap options, final Promise promise) {
        String url = options != null && options.hasKey("url") ? options.getString("url") : null;
        if (TextUtils.isEmpty(url)) {
            promise.reject("-1", "url为空");
            return;
        }
        boolean post = options.hasKey("method") && "POST".equalsIgnoreCase(options.getString("method"));
        Map<String, String> params = toMap(options, "params");
        RNServant servant = new RNServant(post ? params : null, toMap(options, "headers"));
        servant.setMethod(post ? BaseServant.Method.POST : BaseServant.Method.GET);
        servant.getData(post ? url : new URLParamFormat(url, params).toString(), new ResponseListener<String>() {
            @Override
            public void onReceiveData(String data, EDataFrom from, Object tag) {
                promise.resolve(data);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                promise.reject(String.valueOf(error.errorcode), error.errorMsg);
            }
        });
    }

    private static Map<String, String> toMap(ReadableMap options, String key) {
        return RNResult.toStringMap(options.hasKey(key) && !options.isNull(key) ? options.getMap(key) : null);
    }

    /** 请求原文不经 JSON 校验直接交给 JS. */
    private static class RNServant extends BaseServant<String> {
        private final Map<String, String> mParams;
        private final Map<String, String> mHeaders;

        RNServant(Map<String, String> params, Map<String, String> headers) {
            mParams = params;
            mHeaders = headers;
        }

        @Override
        public Map<String, String> getPostParams() {
            return mParams;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = super.getHeaders();
            headers.putAll(mHeaders);
            return headers;
        }

        @Override
        public IDataChecker getDataChecker() {
            return null;
        }
    }
}
