package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;

/**
 * 分享: 以应用的分享抽屉分享 {title, content, url, imageUrl}; 分享完成回平台名, 取消或出错时被拒.
 */
public class AHRNShareModule extends ReactContextBaseJavaModule {

    public AHRNShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNShareModule";
    }

    @ReactMethod
    public void share(ReadableMap info, final Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity == null || info == null || !info.hasKey("url")) {
            promise.reject("-1", activity == null ? "Activity is Null" : "缺少分享链接");
            return;
        }
        final ShareInfoBean bean = new ShareInfoBean(value(info, "title"), value(info, "content"), value(info, "url"), value(info, "imageUrl"));
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AHShareDrawer drawer = new AHShareDrawer(activity);
                drawer.setShareInfo(bean);
                drawer.setShareCallback(new AHBaseShareDrawer.ShareCallback() {
                    @Override
                    public void onStart(AHBaseShareDrawer.SharePlatform platform) {
                    }

                    @Override
                    public void onComplete(AHBaseShareDrawer.SharePlatform platform) {
                        promise.resolve(String.valueOf(platform));
                    }

                    @Override
                    public void onCancel(AHBaseShareDrawer.SharePlatform platform) {
                        promise.reject("-1", "取消分享");
                    }

                    @Override
                    public void onError(AHBaseShareDrawer.SharePlatform platform, Throwable throwable) {
                        promise.reject("-1", String.valueOf(throwable));
                    }
                });
                drawer.openDrawer();
            }
        });
    }

    private static String value(ReadableMap map, String key) {
        return map.hasKey(key) && !map.isNull(key) ? map.getString(key) : "";
    }
}
