package com.calbedor.mainlib.business.reactnative.module;

import com.calbedor.mainlib.littleVideo.utils.LvFuncExtendManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图车视频: 经小视频插件识别图片里的车牌 (按 tag 回结果), 以及检查 (没有时下载安装) 小视频插件.
 */
public class AHRNSmartVideoModule extends ReactContextBaseJavaModule implements LvFuncExtendManager.OnLvFuncCallback {
    private LvFuncExtendManager mManager;
    private final Map<String, Promise> mIdentifying = new HashMap<>();
    private final List<Promise> mDetecting = new ArrayList<>();

    public AHRNSmartVideoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNSmartVideoModule";
    }

    private LvFuncExtendManager manager() {
        if (mManager == null) {
            mManager = new LvFuncExtendManager(getReactApplicationContext());
            mManager.setCallback(this);
        }
        return mManager;
    }

    @ReactMethod
    public void identifyCarPlate(String path, String tag, Promise promise) {
        synchronized (mIdentifying) {
            mIdentifying.put(tag, promise);
        }
        try {
            manager().identifyCarPlateByPic(path, tag);
        } catch (RuntimeException e) {
            // The little-video plugin's provider is not installed.
            synchronized (mIdentifying) {
                mIdentifying.remove(tag);
            }
            promise.reject("-1", "小视频插件不可用");
        }
    }

    @ReactMethod
    public void detectPlugin(Promise promise) {
        synchronized (mDetecting) {
            mDetecting.add(promise);
        }
        manager().detectLittleVideoPluginInfo();
    }

    @Override
    public void onIdentifyCarPlateComplete(String ret, String tag) {
        Promise promise;
        synchronized (mIdentifying) {
            promise = mIdentifying.remove(tag);
        }
        if (promise != null) {
            promise.resolve(ret);
        }
    }

    @Override
    public void onLittleVideoPluginDetectInfo(boolean hasInstalled) {
        List<Promise> promises;
        synchronized (mDetecting) {
            promises = new ArrayList<>(mDetecting);
            mDetecting.clear();
        }
        for (Promise promise : promises) {
            promise.resolve(hasInstalled);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        if (mManager != null) {
            mManager.dispose();
            mManager = null;
        }
    }
}
