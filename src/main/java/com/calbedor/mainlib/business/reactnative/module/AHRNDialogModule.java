package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UiThreadUtil;

/**
 * 弹出框: 应用的 AHCustomDialog; 点中的按钮序号回给 JS.
 */
public class AHRNDialogModule extends ReactContextBaseJavaModule {

    public AHRNDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNDialogModule";
    }

    /** buttons: 1 到 4 个按钮名, 第一个为主按钮. */
    @ReactMethod
    public void showAlert(final String title, final String message, ReadableArray buttons, final Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity == null || buttons == null || buttons.size() == 0) {
            promise.reject("-1", activity == null ? "Activity is Null" : "按钮为空");
            return;
        }
        final String[] names = new String[buttons.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = buttons.getString(i);
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AHCustomDialog dialog = AHCustomDialog.showMultipleBtnDialog(activity, title, message,
                        new AHCustomDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onBtnClick(String name, int index) {
                                promise.resolve(index);
                            }
                        }, names);
                if (dialog == null) {
                    promise.reject("-1", "弹框失败");
                }
            }
        });
    }

    /** type: 0 成功, 1 警告, 2 失败 (AHCustomDialog 的图标类型). */
    @ReactMethod
    public void showIconDialog(final int type, final String message, final String okName, final Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "Activity is Null");
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AHCustomDialog dialog = AHCustomDialog.showIconDialog(activity, type, message, okName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promise.resolve(0);
                    }
                });
                if (dialog == null) {
                    promise.reject("-1", "弹框失败");
                }
            }
        });
    }
}
