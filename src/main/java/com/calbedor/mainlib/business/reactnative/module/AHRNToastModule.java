package com.calbedor.mainlib.business.reactnative.module;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

/**
 * Toast: type 0 纯文本, 1 成功, 2 失败, 3 警告 (AHCustomToast 的类型).
 */
public class AHRNToastModule extends ReactContextBaseJavaModule {

    public AHRNToastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNToastModule";
    }

    @ReactMethod
    public void show(String text) {
        showWithType(0, text);
    }

    @ReactMethod
    public void showWithType(final int type, final String text) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AHCustomToast.makeTextShow(getReactApplicationContext(), type, text);
            }
        });
    }
}
