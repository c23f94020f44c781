package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;

import com.calbedor.mainlib.business.voicesdk.input.tools.KeyboardUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

/**
 * 键盘: RN 页面收起软键盘.
 */
public class AHRNKeyboardModule extends ReactContextBaseJavaModule {

    public AHRNKeyboardModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNKeyboardModule";
    }

    @ReactMethod
    public void hideKeyboard() {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.hideKeyboard(activity);
            }
        });
    }
}
