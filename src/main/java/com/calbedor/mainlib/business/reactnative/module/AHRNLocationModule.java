package com.calbedor.mainlib.business.reactnative.module;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * 地址定位: 定位到的城市与经纬度, 以及用户选择的城市.
 */
public class AHRNLocationModule extends AHBaseJavaModule {

    public AHRNLocationModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNLocationModule";
    }

    @ReactMethod
    public void getLocation(Promise promise) {
        LocationHelper helper = LocationHelper.getInstance();
        promise.resolve(RNResult.ok(RNResult.of("cityid", helper.getCurrentCityId(), "cityname", helper.getCurrentCityName(),
                "provinceid", helper.getCurrentProvinceId(), "latitude", helper.getCurrentLatitude(),
                "longitude", helper.getCurrentLongitude())));
    }

    @ReactMethod
    public void getChoseCity(Promise promise) {
        LocationHelper helper = LocationHelper.getInstance();
        promise.resolve(RNResult.ok(RNResult.of("cityid", helper.getChoseCityId(), "cityname", helper.getChoseCityName(),
                "provinceid", helper.getChoseProvinceId())));
    }
}
