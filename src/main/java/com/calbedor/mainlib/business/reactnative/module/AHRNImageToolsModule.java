package com.calbedor.mainlib.business.reactnative.module;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

/**
 * 图片操作相关: 把一张图片 (网络或本地地址) 经应用的图片库取来, 存进系统相册, 回它在相册里的地址.
 */
public class AHRNImageToolsModule extends AHBaseJavaModule {

    public AHRNImageToolsModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNImageToolsModule";
    }

    @ReactMethod
    public void saveImageToAlbum(final String url, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        String saved = MediaStore.Images.Media.insertImage(getReactApplicationContext().getContentResolver(),
                                bitmap, "rn_" + System.currentTimeMillis(), null);
                        if (saved == null) {
                            promise.reject("-1", "保存失败");
                        } else {
                            promise.resolve(saved);
                        }
                    }

                    @Override
                    public void onFailure(String url, Throwable throwable) {
                        promise.reject("-1", "图片加载失败");
                    }
                });
            }
        });
    }
}
