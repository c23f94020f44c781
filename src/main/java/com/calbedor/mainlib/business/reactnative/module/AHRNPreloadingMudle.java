package com.calbedor.mainlib.business.reactnative.module;

import android.text.TextUtils;

import com.calbedor.business.rnupdate.listener.IRNBundleInstallListener;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 预加载模块: 提前取好 (没有时下载安装) 一个 RN 模块的 bundle, 回它的版本.
 */
public class AHRNPreloadingMudle extends ReactContextBaseJavaModule {

    public AHRNPreloadingMudle(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNPreloadingMudle";
    }

    @ReactMethod
    public void preloadBundle(String moduleName, final Promise promise) {
        if (TextUtils.isEmpty(moduleName)) {
            promise.reject("-1", "模块名为空");
            return;
        }
        RNBundleUpdateManager.getInstance().getOrInstallBundleInfo(moduleName, new IRNBundleInstallListener() {
            @Override
            public void onBundleInstall(String module, String version) {
                promise.resolve(version);
            }

            @Override
            public void onError(String module, int errorCode, String msg) {
                promise.reject(String.valueOf(errorCode), msg);
            }
        });
    }
}
