/*
 * Starts and stops shake detection for React Native. Each detected shake is forwarded to JS as a
 * "registerShakeChangeListener" device event carrying the event id. One listener is created per
 * module instance and handed to the AHShakeManager singleton on start. stop passes that same
 * instance, so it unregisters what start registered. start and stop report through writeCallback,
 * which turns a boolean outcome into a promise result.
 */
package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;

import com.calbedor.mainlib.business.shake.AHShakeManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * app 摇一摇模块
 *
 */
public class AHRNShakeModule extends ReactContextBaseJavaModule {
    private AHShakeManager.OnSensorListener sensorListener;

    public AHRNShakeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The listener is kept in a field so that stop can pass the exact object start registered.
        sensorListener = new AHShakeManager.OnSensorListener() {
            @Override
            public void onShakeReceive(int eventId) {
                sendShakeEvent(eventId);
            }
        };
    }

    /**
     * 启动摇一摇
     */
    @ReactMethod
    public void start(ReadableMap params, Promise promise) {
        LogUtil.i(getName(), "--> start");
        boolean flag;
        Activity activity=getCurrentActivity();
        AHShakeManager shakeManager = AHShakeManager.instance();
        flag = shakeManager.start(activity, sensorListener);
        writeCallback(flag ? 0 : -1, flag ? "启动摇一摇功能成功" : "启动摇一摇功能失败", promise);
    }

    /**
     * 关闭摇一摇
     */
    @ReactMethod
    public void stop(ReadableMap params, Promise promise) {
        LogUtil.i(getName(), "--> stop");
        AHShakeManager shakeManager = AHShakeManager.instance();
        boolean flag = shakeManager.stop(sensorListener);
        writeCallback(flag ? 0 : -1, flag ? "关闭摇一摇功能成功" : "关闭摇一摇功能失败", promise);

    }

    @Override
    public String getName() {
        return "AHRNShakeModule";
    }

    /**
     * 发送摇一摇事件
     */
    private void sendShakeEvent(int eventId) {
        LogUtil.i(getName(), "--> sendShakeEvent "+eventId);
        Activity activity=getCurrentActivity();
        // A shake that arrives while there is no current activity is dropped, not emitted.
        if (getReactApplicationContext() == null || activity==null) {
            return;
        }
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("registerShakeChangeListener", eventId);
    }

    private void writeCallback(int returncode, String message, Promise promise) {
        if (promise == null) {
            return;
        }
        // Any failure, from start or stop, rejects with code "-1" and the same fixed message. The
        // message argument is used only on success, inside a hand-built JSON string such as
        // {"returncode":0,"message":"...","result":{}}.
        if (returncode == -1) {
            promise.reject("-1", "启动失败");
        } else {
            StringBuffer returnDataSB = new StringBuffer();
            returnDataSB.append("{");
            returnDataSB.append("\"returncode\":").append(returncode).append(",");
            returnDataSB.append("\"message\":").append("\"").append(message).append("\",");
            returnDataSB.append("\"result\":").append("{}");
            returnDataSB.append("}");
            promise.resolve(returnDataSB.toString());
        }
    }
}
