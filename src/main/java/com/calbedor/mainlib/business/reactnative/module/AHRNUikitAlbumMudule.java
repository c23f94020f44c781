package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;

import java.util.ArrayList;

/**
 * 相册 (uikit): 打开应用的图片选择页, 选中图片的本地路径数组回给 JS; 什么也没选时回空数组.
 */
public class AHRNUikitAlbumMudule extends ReactContextBaseJavaModule {
    static final String PICKER_ACTIVITY = "com.calbedor.mainlib.business.uikit.album.ui.AHPhotoPickerActivity";
    static final int REQUEST_CODE = 2001;
    private Promise mPromise;

    public AHRNUikitAlbumMudule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_CODE || mPromise == null) {
                    return;
                }
                Promise promise = mPromise;
                mPromise = null;
                WritableArray paths = Arguments.createArray();
                ArrayList<String> list = data == null ? null : data.getStringArrayListExtra("selected_image_list");
                for (int i = 0; list != null && i < list.size(); i++) {
                    paths.pushString(list.get(i));
                }
                promise.resolve(paths);
            }
        });
    }

    @Override
    public String getName() {
        return "AHRNUikitAlbumMudule";
    }

    @ReactMethod
    public void selectImages(int maxSelectNum, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "Activity is Null");
            return;
        }
        if (mPromise != null) {
            mPromise.reject("-1", "被新的选择取代");
        }
        mPromise = promise;
        Intent intent = new Intent().setClassName(activity, PICKER_ACTIVITY)
                .putExtra("maxSelectNum", maxSelectNum <= 0 ? 1 : maxSelectNum);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            mPromise = null;
            promise.reject("-1", "页面不存在");
        }
    }
}
