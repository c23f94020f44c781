package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;

import com.calbedor.mainlib.pay.rn.AHPayManager;
import com.calbedor.mainlib.pay.rn.PayResultListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;

import java.util.Map;

/**
 * 支付: 订单参数与支付方式 (1 支付宝, 2 微信) 交给 AHPayManager, 支付结果回给 JS.
 */
public class AHRNPayModule extends ReactContextBaseJavaModule {

    public AHRNPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNPayModule";
    }

    @ReactMethod
    public void pay(ReadableMap order, final int payType, final Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "Activity is Null");
            return;
        }
        final Map<String, String> params = RNResult.toStringMap(order);
        if (params.isEmpty()) {
            promise.reject("-1", "订单参数为空");
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AHPayManager(activity).execute(params, payType, new PayResultListener() {
                    @Override
                    public void onPaySuccess(String code) {
                        promise.resolve(code);
                    }

                    @Override
                    public void onPayFailure(String code, String msg) {
                        promise.reject(code, msg);
                    }
                });
            }
        });
    }
}
