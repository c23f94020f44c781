package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * 弹窗: RN 弹层所在窗口的屏幕配置 (宽高与状态栏高度为 dp, 屏幕方向).
 */
public class AHRNWindowModule extends AHBaseJavaModule {

    public AHRNWindowModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNWindowModule";
    }

    @ReactMethod
    public void getScreenConfig(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "Activity is Null");
            return;
        }
        promise.resolve(Arguments.fromBundle(ScreenConfigHelper.getScreenConfigBundle(activity)));
    }

    /** 屏幕配置, 作为 RN 根视图的 screenConfig 属性与 getScreenConfig 的结果. */
    public static class ScreenConfigHelper {

        public static Bundle getScreenConfigBundle(Activity activity) {
            Bundle bundle = new Bundle();
            if (activity == null) {
                return bundle;
            }
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            bundle.putDouble("screenWidth", metrics.widthPixels / metrics.density);
            bundle.putDouble("screenHeight", metrics.heightPixels / metrics.density);
            bundle.putDouble("statusBarHeight", AHRNStatusBarModule.statusBarHeight(activity) / metrics.density);
            bundle.putDouble("density", metrics.density);
            bundle.putString("orientation", activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
            return bundle;
        }
    }
}
