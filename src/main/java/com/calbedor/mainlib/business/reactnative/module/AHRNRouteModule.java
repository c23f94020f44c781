package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.calbedor.mainlib.common.user.UserHelper;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.miravex.autohome.util.SchemeJumpModule;

/**
 * 路由: 按 scheme 打开应用内页面; http(s) 地址在内置浏览器打开.
 */
public class AHRNRouteModule extends AHBaseJavaModule {

    public AHRNRouteModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNRouteModule";
    }

    @ReactMethod
    public void openScheme(String scheme, Promise promise) {
        if (TextUtils.isEmpty(scheme)) {
            promise.reject("-1", "scheme为空");
            return;
        }
        Activity activity = getCurrentActivity() != null ? getCurrentActivity() : UserHelper.getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "Activity is Null");
            return;
        }
        if (SchemeJumpModule.jumpTo(activity, scheme)) {
            promise.resolve(true);
        } else {
            promise.reject("-1", "跳转失败");
        }
    }
}
