package com.calbedor.mainlib.business.reactnative.module;

import com.calbedor.abtest.AHABTesting;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * AB测试: 本机在某个实验变量下的版本, 不在实验中为空串.
 */
public class AHRNABModule extends ReactContextBaseJavaModule {

    public AHRNABModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNABModule";
    }

    @ReactMethod
    public void getTestVersion(String variable, Promise promise) {
        String version = AHABTesting.get().getTestVersionWithVariableSync(variable);
        promise.resolve(version == null ? "" : version);
    }
}
