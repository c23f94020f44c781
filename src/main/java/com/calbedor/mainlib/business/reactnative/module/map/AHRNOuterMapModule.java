package com.calbedor.mainlib.business.reactnative.module.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * 地图页面打开: 用手机上的地图应用显示一个地点 (latitude, longitude, name); 没有地图应用时被拒.
 */
public class AHRNOuterMapModule extends ReactContextBaseJavaModule {

    public AHRNOuterMapModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNOuterMapModule";
    }

    @ReactMethod
    public void openMap(ReadableMap place, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "Activity is Null");
            return;
        }
        if (place == null || !place.hasKey("latitude") || !place.hasKey("longitude")) {
            promise.reject("-1", "缺少经纬度");
            return;
        }
        String point = place.getDouble("latitude") + "," + place.getDouble("longitude");
        String name = place.hasKey("name") ? place.getString("name") : "";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(name) + ")"));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            promise.reject("-1", "没有安装地图应用");
            return;
        }
        activity.startActivity(intent);
        promise.resolve(true);
    }
}
