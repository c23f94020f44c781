package com.calbedor.mainlib.business.reactnative.module;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * cookie工具类: 读写应用 WebView 共用的 cookie.
 */
public class AHRNCookieModule extends ReactContextBaseJavaModule {

    public AHRNCookieModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNCookieModule";
    }

    @ReactMethod
    public void getCookie(String url, Promise promise) {
        if (TextUtils.isEmpty(url)) {
            promise.reject("-1", "url为空");
            return;
        }
        String cookie = CookieManager.getInstance().getCookie(url);
        promise.resolve(cookie == null ? "" : cookie);
    }

    /** cookie 为 "name=value; domain=..." 形式的一条. */
    @ReactMethod
    public void setCookie(String url, String cookie, Promise promise) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookie)) {
            promise.reject("-1", "url或cookie为空");
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(url, cookie);
        manager.flush();
        promise.resolve(true);
    }
}
