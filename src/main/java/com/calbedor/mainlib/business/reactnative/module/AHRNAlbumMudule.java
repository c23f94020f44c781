package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册: 用系统图片选择器选图, 选中的图片复制到应用缓存, 本地路径数组回给 JS; 取消时被拒.
 */
public class AHRNAlbumMudule extends ReactContextBaseJavaModule {
    static final int REQUEST_CODE = 0x7A1;
    private Promise mPromise;

    public AHRNAlbumMudule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_CODE || mPromise == null) {
                    return;
                }
                Promise promise = mPromise;
                mPromise = null;
                if (resultCode != Activity.RESULT_OK || data == null) {
                    promise.reject("-1", "取消选择");
                    return;
                }
                WritableArray paths = Arguments.createArray();
                ClipData clip = data.getClipData();
                try {
                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            paths.pushString(copyToCache(activity, clip.getItemAt(i).getUri()));
                        }
                    } else if (data.getData() != null) {
                        paths.pushString(copyToCache(activity, data.getData()));
                    }
                    promise.resolve(paths);
                } catch (Exception e) {
                    promise.reject("-1", "读取图片失败");
                }
            }
        });
    }

    @Override
    public String getName() {
        return "AHRNAlbumMudule";
    }

    @ReactMethod
    public void selectImages(boolean multiple, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "Activity is Null");
            return;
        }
        if (mPromise != null) {
            mPromise.reject("-1", "被新的选择取代");
        }
        mPromise = promise;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
    }

    /** 复制为缓存目录 rn_album 下的文件, 回它的路径. */
    static String copyToCache(Context context, Uri uri) throws Exception {
        File dir = new File(context.getCacheDir(), "rn_album");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.toString().hashCode()) + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
