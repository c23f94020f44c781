package com.calbedor.mainlib.business.reactnative.module;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * 应用版本相关获取: 客户端版本, 接口版本, RN 框架版本与安装包的 versionName/versionCode.
 */
public class AHRNVersionModule extends AHBaseJavaModule {

    public AHRNVersionModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNVersionModule";
    }

    @ReactMethod
    public void getVersion(Promise promise) {
        AHClientConfig config = AHClientConfig.getInstance();
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = getReactApplicationContext().getPackageManager()
                    .getPackageInfo(getReactApplicationContext().getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        promise.resolve(RNResult.ok(RNResult.of("appversion", config.getAhClientVersion(),
                "serverversion", config.getAhClientServerVersion(),
                "rnversion", config.getRnFrameworkVersion(),
                "versionname", versionName, "versioncode", versionCode)));
    }
}
