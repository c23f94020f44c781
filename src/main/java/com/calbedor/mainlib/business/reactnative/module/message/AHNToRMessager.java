package com.calbedor.mainlib.business.reactnative.module.message;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 宿主 Native 发给 RN 页面的消息通道: RN 环境建好后交给它 ReactContext, 消息以设备事件 "AHNToRMessage"
 * ({name, data}) 发给 JS.
 */
public class AHNToRMessager {
    public static final String EVENT = "AHNToRMessage";
    private ReactContext mReactContext;

    public void setReactContext(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    /** false while no RN context is attached or its bridge is gone. */
    public boolean sendMessage(String name, WritableMap data) {
        ReactContext context = mReactContext;
        if (context == null || !context.hasActiveCatalystInstance()) {
            return false;
        }
        WritableMap message = com.facebook.react.bridge.Arguments.createMap();
        message.putString("name", name);
        message.putMap("data", data);
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT, message);
        return true;
    }
}
