package com.calbedor.mainlib.business.reactnative.advert.loader;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.advertsdk.common.download.AdvertProloadManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

/**
 * 广告素材加载: 素材 (图片, gif, 视频) 先读缓存, 没有时下载进广告缓存, 回本地 file:// 地址.
 */
public class AHRNAdvertLoaderModule extends ReactContextBaseJavaModule {

    public AHRNAdvertLoaderModule(ReactApplicationContext reactContext) {
        super(reactContext);
        AdvertProloadManager.init(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNAdvertLoaderModule";
    }

    @ReactMethod
    public void loadMaterial(final String src, final Promise promise) {
        if (TextUtils.isEmpty(src)) {
            promise.reject("-1", "素材地址为空");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = AdvertProloadManager.loadMaterial(src);
                if (file == null) {
                    promise.reject("-1", "素材加载失败");
                } else {
                    promise.resolve(Uri.fromFile(file).toString());
                }
            }
        }, "AHRNAdvertLoader").start();
    }
}
