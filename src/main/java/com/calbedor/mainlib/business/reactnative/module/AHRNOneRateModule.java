package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 一键评分: 在应用市场打开本应用的详情页去评分; 手机上没有应用市场时被拒.
 */
public class AHRNOneRateModule extends ReactContextBaseJavaModule {

    public AHRNOneRateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNOneRateModule";
    }

    @ReactMethod
    public void rate(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "Activity is Null");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            promise.reject("-1", "没有安装应用市场");
            return;
        }
        activity.startActivity(intent);
        promise.resolve(true);
    }
}
