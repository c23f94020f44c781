package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 城市选择: 打开应用的省市选择页 (按 H5 方式调用), 选中的 {provinceId, provinceName, cityId, cityName}
 * JSON 回给 JS; 用户返回时被拒.
 */
public class AHRNCityChoiseModule extends ReactContextBaseJavaModule {
    static final int REQUEST_CODE = LocationProvinceCityActivity.CODE_LOACTION;
    private Promise mPromise;

    public AHRNCityChoiseModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_CODE || mPromise == null) {
                    return;
                }
                Promise promise = mPromise;
                mPromise = null;
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("native_async_dat")) {
                    promise.resolve(data.getStringExtra("native_async_dat"));
                } else {
                    promise.reject("-1", "未选择城市");
                }
            }
        });
    }

    @Override
    public String getName() {
        return "AHRNCityChoiseModule";
    }

    /** allCountry: 是否显示"全国"; showLocation: 是否显示定位城市. */
    @ReactMethod
    public void chooseCity(boolean allCountry, boolean showLocation, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "Activity is Null");
            return;
        }
        if (mPromise != null) {
            mPromise.reject("-1", "被新的选择取代");
        }
        mPromise = promise;
        Intent intent = new Intent(activity, LocationProvinceCityActivity.class)
                .setData(Uri.parse("autospeed://location?" + LocationProvinceCityActivity.FROMH5 + "=true"))
                .putExtra(LocationProvinceCityActivity.NEEDALLCOUNTRYFLAG, allCountry)
                .putExtra(LocationProvinceCityActivity.NEEDLOCATPANELFLAG, showLocation);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            mPromise = null;
            promise.reject("-1", "页面不存在");
        }
    }
}
