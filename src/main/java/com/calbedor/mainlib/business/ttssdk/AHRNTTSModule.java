package com.calbedor.mainlib.business.ttssdk;

import com.calbedor.mainlib.business.ttssdk.base.PlayState;
import com.calbedor.mainlib.business.ttssdk.base.VoiceStateEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * TTS模块: RN 页面的语音播报 (BaseH5RNTTS); 播报状态以设备事件 "AHRNTTSEvent" ({status, index, msg}) 发给 JS.
 */
public class AHRNTTSModule extends ReactContextBaseJavaModule {
    public static final String EVENT = "AHRNTTSEvent";
    private BaseH5RNTTS mTTS;

    public AHRNTTSModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNTTSModule";
    }

    /** isShow: 是否显示播报悬浮窗. */
    @ReactMethod
    public void init(boolean isShow, Promise promise) {
        BaseH5RNTTS tts = new BaseH5RNTTS();
        try {
            tts.initTTS(new VoiceStateEvent() {
                @Override
                public void onEvent(PlayState status, int playIndex, VoiceBean data) {
                    emit(String.valueOf(status), playIndex, "");
                }

                @Override
                public void onError(String status, String msg) {
                    emit(status, -1, msg);
                }
            }, isShow);
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
            return;
        }
        mTTS = tts;
        promise.resolve(true);
    }

    @ReactMethod
    public void start(String content) {
        if (mTTS != null) {
            mTTS.start(content);
        }
    }

    @ReactMethod
    public void pause() {
        if (mTTS != null) {
            mTTS.pause();
        }
    }

    @ReactMethod
    public void resume() {
        if (mTTS != null) {
            mTTS.resume();
        }
    }

    @ReactMethod
    public void stop() {
        if (mTTS != null) {
            mTTS.stop();
        }
    }

    private void emit(String status, int index, String msg) {
        if (!getReactApplicationContext().hasActiveCatalystInstance()) {
            return;
        }
        WritableMap event = Arguments.createMap();
        event.putString("status", status);
        event.putInt("index", index);
        event.putString("msg", msg);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT, event);
    }
}
