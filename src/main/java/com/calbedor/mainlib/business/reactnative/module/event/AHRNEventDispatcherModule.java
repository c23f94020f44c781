package com.calbedor.mainlib.business.reactnative.module.event;

import android.os.Bundle;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义事件: JS 发出的事件经 AHRNEventManger 交给原生与其他 RN 页面; JS 登记的事件到达时以同名设备事件
 * 发给 JS, 参数为事件的 Bundle.
 */
public class AHRNEventDispatcherModule extends AHBaseJavaModule {
    private final Map<String, DispatcherBean> mRegistered = new HashMap<>();

    public AHRNEventDispatcherModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNEventDispatcherModule";
    }

    @ReactMethod
    public void sendEvent(String event, String moduleName, ReadableMap params) {
        Bundle bundle = params == null ? new Bundle() : Arguments.toBundle(params);
        AHRNEventManger.getInstance().sendMessage(event, moduleName, bundle);
    }

    /** moduleName 为本页面的 RN 模块名: 只收发给它的事件. */
    @ReactMethod
    public void registerEvent(String event, String moduleName) {
        String key = event + "|" + moduleName;
        if (mRegistered.containsKey(key)) {
            return;
        }
        DispatcherBean bean = new DispatcherBean();
        bean.moduleNameList = new ArrayList<>();
        bean.moduleNameList.add(moduleName);
        bean.eventListener = new IRNEventListener() {
            @Override
            public void onReceiveEvent(String name, Bundle bundle) {
                if (getReactApplicationContext().hasActiveCatalystInstance()) {
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(name, Arguments.fromBundle(bundle));
                }
            }
        };
        mRegistered.put(key, bean);
        AHRNEventManger.getInstance().registerMessage(event, bean);
    }

    @ReactMethod
    public void unRegisterEvent(String event, String moduleName) {
        DispatcherBean bean = mRegistered.remove(event + "|" + moduleName);
        if (bean != null) {
            AHRNEventManger.getInstance().unRegisterMessage(event, bean);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        for (Map.Entry<String, DispatcherBean> entry : mRegistered.entrySet()) {
            AHRNEventManger.getInstance().unRegisterMessage(entry.getKey().substring(0, entry.getKey().lastIndexOf('|')), entry.getValue());
        }
        mRegistered.clear();
    }
}
