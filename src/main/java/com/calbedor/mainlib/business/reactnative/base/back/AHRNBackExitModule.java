package com.calbedor.mainlib.business.reactnative.base.back;

import android.app.Activity;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

/**
 * 退出Activity模块: RN 页面关闭自己所在的 Activity.
 */
public class AHRNBackExitModule extends AHBaseJavaModule {

    public AHRNBackExitModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNBackExitModule";
    }

    @ReactMethod
    public void exit() {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
