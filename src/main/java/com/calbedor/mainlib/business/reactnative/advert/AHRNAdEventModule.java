/*
 * React Native module that forwards ad visibility events from native code to JavaScript. Each
 * instance adds itself to a shared static list when the bridge initializes it and removes itself
 * when its React instance is destroyed. The static notify call walks that list and has every live
 * module copy the given map and emit it to JS as the "registerAdvertEventListener" device event.
 */
package com.calbedor.mainlib.business.reactnative.advert;

import com.calbedor.mainlib.business.reactnative.module.LogUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告事件的原生模块
 */
public class AHRNAdEventModule extends ReactContextBaseJavaModule {
    /**
     * Shared by all React instances; every read and write is synchronized on the list itself, so
     * registration, removal and broadcast never interleave.
     */
    private static List<AHRNAdEventModule> allNotifyModules = new ArrayList<>();

    public static void notify(ReadableMap readableMap) {
        synchronized (allNotifyModules) {
            if (!allNotifyModules.isEmpty()) {
                for (AHRNAdEventModule module : allNotifyModules) {
                    if (module != null) {
                        module.onVisibleChanged(readableMap);
                    }
                }
            }
        }
    }

    public AHRNAdEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
        LogUtil.i(getName(), "AHRNAdEventModule init");
    }

    @Override
    public void initialize() {
        super.initialize();
        LogUtil.i(getName(), "initialize");
        synchronized (allNotifyModules) {
            allNotifyModules.add(this);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        LogUtil.i(getName(), "onCatalystInstanceDestroy");
        synchronized (allNotifyModules) {
            allNotifyModules.remove(this);
        }
    }


    public void onVisibleChanged(ReadableMap readableMap) {
        LogUtil.i(getName(), "notify to JS onVisibleChanged");
        WritableMap params = Arguments.createMap();
        if (readableMap != null) {
            // Merging into a fresh map means a null input still emits an event, just with an empty
            // payload.
            params.merge(readableMap);
        }
        if (getReactApplicationContext()!= null) {
            if (params != null) {
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("registerAdvertEventListener", params);
            }
        }
    }

    @Override
    public String getName() {
        return "AHRNAdEventModule";
    }
}
