package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.ShowBigImgActivity;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.BigImgEntity;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看: 图片列表 ({url, title}) 在应用的大图查看器里打开, current 为从 1 开始的当前张.
 */
public class AHRNImageWatcherModule extends ReactContextBaseJavaModule {

    public AHRNImageWatcherModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNImageWatcherModule";
    }

    @ReactMethod
    public void showImages(ReadableArray images, int current, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null || images == null || images.size() == 0) {
            promise.reject("-1", activity == null ? "Activity is Null" : "图片为空");
            return;
        }
        List<BigImgEntity> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ReadableMap image = images.getMap(i);
            BigImgEntity entity = new BigImgEntity();
            entity.setSmallImageUrl(image.hasKey("url") ? image.getString("url") : "");
            entity.setTitle(image.hasKey("title") ? image.getString("title") : "");
            list.add(entity);
        }
        ShowBigImgActivity.invoke(activity, list, Math.max(1, Math.min(current, list.size())));
        promise.resolve(true);
    }
}
