package com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.business.camera.CameraEntity;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.JSCallJavaProtocol;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The public JS-to-Java methods of the bridge, version 2. Each browser fills in the page-bound
 * ones; dialling and the visit info are the same everywhere. Answers are JSON objects
 * {"returncode":0|1,"message":..,"result":{..}}.
 */
public abstract class JsCallJavaProtocolV2 extends JSCallJavaProtocol {
    private static final String TAG = "JsCallJavaProtocolV2";

    /**
     * What the protocol asks of the page that hosts it.
     */
    public interface BaseJsCallJavaProtocolV1ImplCallback {
        String getmCurrentPageUrl();

        void setLoginSuccessCallback(LoginResultCallback loginResultCallback);

        void selectImage(SelectImageCallback selectImageCallback);

        void selectImageDirectFromAlbum(SelectImageCallback selectImageCallback);

        void selectImageDirectFromCamera(SelectImageCallback selectImageCallback);

        void selectImageFromOpenCamera(CameraEntity cameraEntity, SelectImageCallback selectImageCallback);
    }

    public interface LoginResultCallback {
        void onLoginResult(boolean success);
    }

    /**
     * The images the user picked (content or file URIs); empty when none.
     */
    public interface SelectImageCallback {
        void onSelectImage(List<String> images);
    }

    protected final Activity mActivity;
    protected final BaseJsCallJavaProtocolV1ImplCallback mCallback;

    public JsCallJavaProtocolV2(Activity activity, BaseJsCallJavaProtocolV1ImplCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    @Override
    public List<JSCallJavaMethodInfo> getMethodTags() {
        List<JSCallJavaMethodInfo> tags = new ArrayList<JSCallJavaMethodInfo>();
        tags.add(new JSCallJavaMethodInfo("h5share", "h5Share"));
        tags.add(new JSCallJavaMethodInfo("setactionbarinfo", "setActionBarInfo"));
        tags.add(new JSCallJavaMethodInfo("setsingleshareinfo", "setSingleShareInfo"));
        tags.add(new JSCallJavaMethodInfo("actionbarinfo", "actionBarInfo"));
        tags.add(new JSCallJavaMethodInfo("weixinpay", "weixinPay"));
        tags.add(new JSCallJavaMethodInfo("appbrowser", "appBrowser"));
        tags.add(new JSCallJavaMethodInfo("tel", "tel"));
        tags.add(new JSCallJavaMethodInfo("nativepage", "nativePage"));
        tags.add(new JSCallJavaMethodInfo("nativepageasyncresult", "nativePageAsyncResult"));
        tags.add(new JSCallJavaMethodInfo("visitinfo", "visitinfo"));
        tags.add(new JSCallJavaMethodInfo("login", "login"));
        tags.add(new JSCallJavaMethodInfo("selectimage", "selectImage"));
        tags.add(new JSCallJavaMethodInfo("selectimagefromalbum", "selectImageFromAlbum"));
        tags.add(new JSCallJavaMethodInfo("selectimagefromcamera", "selectImageFromCamera"));
        return tags;
    }

    public abstract void h5Share(JSONObject params, JsCallJavaCallback callback);

    public abstract void setActionBarInfo(JSONObject params, JsCallJavaCallback callback);

    public abstract void setSingleShareInfo(JSONObject params, JsCallJavaCallback callback);

    public abstract void actionBarInfo(JSONObject params, JsCallJavaCallback callback);

    public abstract void weixinPay(JSONObject params, JsCallJavaCallback callback);

    public abstract void appBrowser(JSONObject params, JsCallJavaCallback callback);

    public abstract void nativePage(JSONObject params, JsCallJavaCallback callback);

    public abstract void nativePageAsyncResult(JSONObject params, JsCallJavaCallback callback);

    /**
     * Opens the dialler with the page's number ({"tel":"..."}).
     */
    public void tel(JSONObject params, JsCallJavaCallback callback) {
        String tel = params.optString("tel");
        if (TextUtils.isEmpty(tel)) {
            callbackError(callback, "no tel");
            return;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.replace("tel:", ""))));
        } catch (Exception e) {
            LogUtil.e(TAG, "tel", e);
            callbackError(callback, "no dialler");
            return;
        }
        callbackSuccess(callback, "ok");
    }

    /**
     * Who is visiting: the page, the app version, device, user and location.
     */
    public void visitinfo(JSONObject params, JsCallJavaCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("url", mCallback == null ? "" : mCallback.getmCurrentPageUrl());
            result.put("appver", AHClientConfig.getInstance().getAhClientVersion());
            result.put("platform", "android");
            result.put("deviceid", DeviceHelper.getIMEI());
            result.put("userid", UserHelper.isLogin() ? String.valueOf(UserHelper.getUserId()) : "");
            result.put("provinceid", LocationHelper.getInstance().getCurrentProvinceId());
            result.put("cityid", LocationHelper.getInstance().getCurrentCityId());
        } catch (JSONException e) {
            LogUtil.e(TAG, "visitinfo", e);
        }
        callback(callback, 0, "ok", result);
    }

    /**
     * Logs the user in through the app's login page; answers {"login":true|false}.
     */
    public void login(JSONObject params, final JsCallJavaCallback callback) {
        mCallback.setLoginSuccessCallback(new LoginResultCallback() {
            @Override
            public void onLoginResult(boolean success) {
                JSONObject result = new JSONObject();
                try {
                    result.put("login", success);
                    result.put("userid", success ? String.valueOf(UserHelper.getUserId()) : "");
                } catch (JSONException e) {
                    LogUtil.e(TAG, "login", e);
                }
                callback(callback, success ? 0 : 1, success ? "ok" : "not logged in", result);
            }
        });
    }

    public void selectImage(JSONObject params, JsCallJavaCallback callback) {
        mCallback.selectImage(imagesAnswer(callback));
    }

    public void selectImageFromAlbum(JSONObject params, JsCallJavaCallback callback) {
        mCallback.selectImageDirectFromAlbum(imagesAnswer(callback));
    }

    public void selectImageFromCamera(JSONObject params, JsCallJavaCallback callback) {
        mCallback.selectImageDirectFromCamera(imagesAnswer(callback));
    }

    /**
     * Answers the page with {"images":[..]}; an empty pick is an error answer.
     */
    protected static SelectImageCallback imagesAnswer(final JsCallJavaCallback callback) {
        return new SelectImageCallback() {
            @Override
            public void onSelectImage(List<String> images) {
                if (images == null || images.isEmpty()) {
                    callbackError(callback, "no image");
                    return;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("images", new org.json.JSONArray(images));
                } catch (JSONException e) {
                    LogUtil.e(TAG, "images", e);
                }
                callback(callback, 0, "ok", result);
            }
        };
    }

    public static void callbackSuccess(JsCallJavaCallback callback, String message) {
        callback(callback, 0, message, new JSONObject());
    }

    public static void callbackError(JsCallJavaCallback callback, String message) {
        callback(callback, 1, message, new JSONObject());
    }

    public static void callback(JsCallJavaCallback callback, int returncode, String message, JSONObject result) {
        if (callback == null) {
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("returncode", returncode);
            answer.put("message", message);
            answer.put("result", result);
        } catch (JSONException e) {
            LogUtil.e(TAG, "callback", e);
        }
        callback.onCallback(answer);
    }
}
