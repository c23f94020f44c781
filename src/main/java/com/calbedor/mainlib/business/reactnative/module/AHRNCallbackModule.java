package com.calbedor.mainlib.business.reactnative.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * Native 调 Js Callback 回调: JS 按 key 留下一个回调, 原生在结果出来时用 {@link #invoke} 调它一次.
 */
public class AHRNCallbackModule extends ReactContextBaseJavaModule {
    private static final Map<String, Callback> sCallbacks = new HashMap<>();

    public AHRNCallbackModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNCallbackModule";
    }

    @ReactMethod
    public void registerCallback(String key, Callback callback) {
        synchronized (sCallbacks) {
            sCallbacks.put(key, callback);
        }
    }

    /** A JS callback can run only once, so it is dropped here; false when none waits under key. */
    public static boolean invoke(String key, Object... args) {
        Callback callback;
        synchronized (sCallbacks) {
            callback = sCallbacks.remove(key);
        }
        if (callback == null) {
            return false;
        }
        callback.invoke(args);
        return true;
    }
}
