package com.calbedor.mainlib.business.reactnative.module;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * 应用上下文模块: 应用内外 scheme 前缀, 调试开关, 渠道与包名.
 */
public class AHRNContextModule extends AHBaseJavaModule {

    public AHRNContextModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNContextModule";
    }

    @ReactMethod
    public void getAppContext(Promise promise) {
        AHClientConfig config = AHClientConfig.getInstance();
        promise.resolve(RNResult.ok(RNResult.of("insidescheme", config.getInsideScheme(),
                "exportscheme", config.getExportScheme(), "debug", config.isDebug(),
                "channel", SpHelper.getChannel(), "packagename", getReactApplicationContext().getPackageName())));
    }
}
