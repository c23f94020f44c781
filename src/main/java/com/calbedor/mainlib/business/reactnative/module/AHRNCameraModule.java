package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 拍照: 用系统相机拍一张, 照片存进应用缓存, 本地路径回给 JS; 取消或没有相机应用时被拒.
 */
public class AHRNCameraModule extends ReactContextBaseJavaModule {
    static final int REQUEST_CODE = 0x7A2;
    private Promise mPromise;

    public AHRNCameraModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_CODE || mPromise == null) {
                    return;
                }
                Promise promise = mPromise;
                mPromise = null;
                Bitmap photo = resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                        ? (Bitmap) data.getExtras().get("data") : null;
                if (photo == null) {
                    promise.reject("-1", "取消拍照");
                    return;
                }
                File dir = new File(activity.getCacheDir(), "rn_camera");
                dir.mkdirs();
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    promise.resolve(file.getAbsolutePath());
                } catch (Exception e) {
                    promise.reject("-1", "保存照片失败");
                }
            }
        });
    }

    @Override
    public String getName() {
        return "AHRNCameraModule";
    }

    @ReactMethod
    public void takePhoto(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "Activity is Null");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            promise.reject("-1", "没有相机应用");
            return;
        }
        if (mPromise != null) {
            mPromise.reject("-1", "被新的拍照取代");
        }
        mPromise = promise;
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
