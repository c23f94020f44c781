package com.calbedor.mainlib.business.reactnative.base.core;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * 应用内RN原生模块的基类, 由各 ReactPackage 用所在的 ReactInstanceManager 创建.
 */
public abstract class AHBaseJavaModule extends ReactContextBaseJavaModule {

    public AHBaseJavaModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext);
    }
}
