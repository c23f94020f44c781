package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;

/**
 * 分享: 以应用的分享抽屉分享 {title, content, url, imageUrl}; 分享完成回平台名, 取消或出错时被拒.
 * 每个页面一个抽屉, 页面的 onActivityResult (QQ 的结果) 交给它.
 */
public class AHRNShareModule extends ReactContextBaseJavaModule {
    private AHShareDrawer mDrawer;
    private Promise mPromise;

    public AHRNShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (mDrawer != null) {
                    mDrawer.onActivityResult(activity, requestCode, resultCode, data);
                }
            }
        });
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
                if (mDrawer == null || mDrawer.getContext() != activity) {
                    mDrawer = new AHShareDrawer(activity);
                    mDrawer.setShareCallback(new AHBaseShareDrawer.ShareCallback() {
                        @Override
                        public void onStart(AHBaseShareDrawer.SharePlatform platform) {
                        }

                        @Override
                        public void onComplete(AHBaseShareDrawer.SharePlatform platform) {
                            settle(String.valueOf(platform), null);
                        }

                        @Override
                        public void onCancel(AHBaseShareDrawer.SharePlatform platform) {
                            settle(null, "取消分享");
                        }

                        @Override
                        public void onError(AHBaseShareDrawer.SharePlatform platform, Throwable throwable) {
                            settle(null, String.valueOf(throwable));
                        }
                    });
                    mDrawer.setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            settle(null, "取消分享");
                        }
                    });
                }
                settle(null, "被新的分享取代");
                mPromise = promise;
                mDrawer.setShareInfo(bean);
                mDrawer.openDrawer();
            }
        });
    }

    private void settle(String platform, String error) {
        Promise promise = mPromise;
        mPromise = null;
        if (promise == null) {
            return;
        } else if (error == null) {
            promise.resolve(platform);
        } else {
            promise.reject("-1", error);
        }
    }

    private static String value(ReadableMap map, String key) {
        return map.hasKey(key) && !map.isNull(key) ? map.getString(key) : "";
    }
}
