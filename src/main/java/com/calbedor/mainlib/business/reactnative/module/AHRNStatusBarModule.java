package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

/**
 * 状态栏模块: 颜色, 浅色(深色字)模式与高度 (dp).
 */
public class AHRNStatusBarModule extends ReactContextBaseJavaModule {

    public AHRNStatusBarModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNStatusBarModule";
    }

    /** color 如 "#FFFFFF". */
    @ReactMethod
    public void setStatusBarColor(final String color, Promise promise) {
        final Activity activity = getCurrentActivity();
        final int value;
        try {
            value = Color.parseColor(color);
        } catch (RuntimeException e) {
            promise.reject("-1", "颜色格式错误");
            return;
        }
        if (activity == null) {
            promise.reject("-1", "Activity is Null");
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(value);
            }
        });
        promise.resolve(true);
    }

    /** light 为 true 时状态栏文字为深色. */
    @ReactMethod
    public void setLightStatusBar(final boolean light) {
        final Activity activity = getCurrentActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View decor = activity.getWindow().getDecorView();
                int flags = decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        });
    }

    @ReactMethod
    public void getStatusBarHeight(Promise promise) {
        Context context = getReactApplicationContext();
        promise.resolve(statusBarHeight(context) / context.getResources().getDisplayMetrics().density);
    }

    static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
