package com.calbedor.mainlib.business.reactnative.module;

import com.calbedor.commontools.java.MD5Utils;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 常用字符串工具类: md5 与 UTF-8 的 URL 编码/解码.
 */
public class AHRNStringToolsModule extends AHBaseJavaModule {

    public AHRNStringToolsModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNStringToolsModule";
    }

    @ReactMethod
    public void md5(String text, Promise promise) {
        if (text == null) {
            promise.reject("-1", "字符串为空");
            return;
        }
        promise.resolve(MD5Utils.md5(text));
    }

    @ReactMethod
    public void urlEncode(String text, Promise promise) {
        try {
            promise.resolve(URLEncoder.encode(text, "UTF-8"));
        } catch (Exception e) {
            promise.reject("-1", "编码失败");
        }
    }

    @ReactMethod
    public void urlDecode(String text, Promise promise) {
        try {
            promise.resolve(URLDecoder.decode(text, "UTF-8"));
        } catch (Exception e) {
            promise.reject("-1", "解码失败");
        }
    }
}
