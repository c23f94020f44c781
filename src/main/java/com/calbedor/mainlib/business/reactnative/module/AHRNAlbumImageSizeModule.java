package com.calbedor.mainlib.business.reactnative.module;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * 相册图片尺寸: 本地图片的宽高 (像素, 按 EXIF 方向转正), 不解码整张图.
 */
public class AHRNAlbumImageSizeModule extends AHBaseJavaModule {

    public AHRNAlbumImageSizeModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNAlbumImageSizeModule";
    }

    @ReactMethod
    public void getImageSize(String path, Promise promise) {
        String file = path != null && path.startsWith("file://") ? path.substring("file://".length()) : path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            promise.reject("-1", "不是可读的图片");
            return;
        }
        int width = options.outWidth;
        int height = options.outHeight;
        try {
            int orientation = new ExifInterface(file).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                width = options.outHeight;
                height = options.outWidth;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        promise.resolve(RNResult.ok(RNResult.of("width", width, "height", height)));
    }
}
