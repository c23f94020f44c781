package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

/**
 * 上传蒙层模块: 上传时盖在 RN 页面上的进度蒙层, 可更新文字 (如 "上传中 40%"), 上传完关闭.
 */
public class AHUploadViewModule extends AHBaseJavaModule {
    private AHCustomProgressDialog mDialog;

    public AHUploadViewModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHUploadViewModule";
    }

    @ReactMethod
    public void show(final String message) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.setMessage(message);
                    return;
                }
                mDialog = AHCustomProgressDialog.show(activity, message);
            }
        });
    }

    @ReactMethod
    public void update(final String message) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.setMessage(message);
                }
            }
        });
    }

    @ReactMethod
    public void dismiss() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = null;
            }
        });
    }
}
