package com.calbedor.mainlib.business.reactnative.module;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.calbedor.mainlib.business.reactnative.module.message.IRToNMessageHandler;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * RNToNative消息通道: 原生按消息名登记处理者, JS 发来的消息交给它; 无人处理的消息被拒.
 */
public class AHRToNMessagerModule extends AHBaseJavaModule {
    private static final Map<String, IRToNMessageHandler> sHandlers = new HashMap<>();

    public AHRToNMessagerModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRToNMessagerModule";
    }

    public static void registerHandler(String name, IRToNMessageHandler handler) {
        synchronized (sHandlers) {
            sHandlers.put(name, handler);
        }
    }

    public static void unRegisterHandler(String name) {
        synchronized (sHandlers) {
            sHandlers.remove(name);
        }
    }

    @ReactMethod
    public void sendMessage(String name, ReadableMap data, Promise promise) {
        IRToNMessageHandler handler;
        synchronized (sHandlers) {
            handler = sHandlers.get(name);
        }
        if (handler == null) {
            promise.reject("-1", "没有处理该消息的原生模块: " + name);
            return;
        }
        handler.onMessage(data, promise);
    }
}
