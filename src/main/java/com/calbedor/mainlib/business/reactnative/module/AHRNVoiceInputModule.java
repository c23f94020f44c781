package com.calbedor.mainlib.business.reactnative.module;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.calbedor.mainlib.business.voicesdk.input.callback.IVoiceCallBack;
import com.calbedor.mainlib.business.voicesdk.input.tools.VoiceInputTool;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 语音输入模块: type 0 随键盘弹出语音入口, 1 直接打开语音输入; 识别结果以设备事件 "AHRNVoiceInputResult"
 * ({success, content}) 发给 JS.
 */
public class AHRNVoiceInputModule extends AHBaseJavaModule {
    public static final String EVENT = "AHRNVoiceInputResult";

    public AHRNVoiceInputModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNVoiceInputModule";
    }

    @ReactMethod
    public void callInputKeyBoard(final int type, final int from) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VoiceInputTool.getInstance().callInputKeyBoardRN(type, from, new IVoiceCallBack() {
                    @Override
                    public void callBack(boolean isSuccess, String content) {
                        if (!getReactApplicationContext().hasActiveCatalystInstance()) {
                            return;
                        }
                        WritableMap result = Arguments.createMap();
                        result.putBoolean("success", isSuccess);
                        result.putString("content", content);
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT, result);
                    }
                });
            }
        });
    }

    @ReactMethod
    public void close() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VoiceInputTool.getInstance().closePopupWindow();
            }
        });
    }
}
