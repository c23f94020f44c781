package com.calbedor.mainlib.business.reactnative.module;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.commontools.android.prefercene.AHPreferenceUtil;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * SharePreference: JS 按文件名与 key 读写字符串; 不给文件名时用 RN 的公共文件.
 */
public class AHRNPreferenceModule extends AHBaseJavaModule {
    static final String DEFAULT_NAME = "ahrn_preference";

    public AHRNPreferenceModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNPreferenceModule";
    }

    private SharedPreferences sp(String name) {
        return AHPreferenceUtil.getSharedPreference(getReactApplicationContext(), TextUtils.isEmpty(name) ? DEFAULT_NAME : name);
    }

    @ReactMethod
    public void getString(String name, String key, Promise promise) {
        if (TextUtils.isEmpty(key)) {
            promise.reject("-1", "key为空");
            return;
        }
        promise.resolve(sp(name).getString(key, ""));
    }

    @ReactMethod
    public void putString(String name, String key, String value, Promise promise) {
        if (TextUtils.isEmpty(key)) {
            promise.reject("-1", "key为空");
            return;
        }
        promise.resolve(sp(name).edit().putString(key, value).commit());
    }

    @ReactMethod
    public void remove(String name, String key, Promise promise) {
        promise.resolve(sp(name).edit().remove(key).commit());
    }
}
