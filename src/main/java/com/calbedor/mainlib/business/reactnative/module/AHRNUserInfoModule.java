package com.calbedor.mainlib.business.reactnative.module;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 已登陆用户信息: 未登录时 returncode 为 -1.
 */
public class AHRNUserInfoModule extends ReactContextBaseJavaModule {

    public AHRNUserInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNUserInfoModule";
    }

    @ReactMethod
    public void getUserInfo(Promise promise) {
        User user = UserHelper.getUser();
        if (user == null) {
            promise.resolve(RNResult.build(-1, "未登录", null));
            return;
        }
        promise.resolve(RNResult.ok(RNResult.of("userid", user.getUserId(), "usertoken", user.getUserToken(),
                "sessionlogin", user.getSessionLogin())));
    }

    @ReactMethod
    public void isLogin(Promise promise) {
        promise.resolve(UserHelper.isLogin());
    }
}
