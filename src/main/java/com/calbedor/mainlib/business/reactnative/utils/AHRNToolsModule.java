package com.calbedor.mainlib.business.reactnative.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * 常用工具: 复制文字到剪贴板, 查询某个应用是否已安装.
 */
public class AHRNToolsModule extends AHBaseJavaModule {

    public AHRNToolsModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNToolsModule";
    }

    @ReactMethod
    public void copyToClipboard(String text, Promise promise) {
        ClipboardManager clipboard = (ClipboardManager) getReactApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || text == null) {
            promise.reject("-1", "复制失败");
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        promise.resolve(true);
    }

    @ReactMethod
    public void isAppInstalled(String packageName, Promise promise) {
        if (TextUtils.isEmpty(packageName)) {
            promise.resolve(false);
            return;
        }
        try {
            getReactApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            promise.resolve(true);
        } catch (PackageManager.NameNotFoundException e) {
            promise.resolve(false);
        }
    }
}
