package com.calbedor.ahshare.qq;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.ahshare.AHLogin;
import com.calbedor.ahshare.Constants;
import com.calbedor.ahshare.SHARE_MEDIA;
import com.calbedor.ahshare.impl.AHAuthListener;
import com.calbedor.ahshare.impl.ILoginManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ 授权登录: 结果 (openid, access_token, expires_in) 转成 AHLogin 的 bundle key.
 */
public class QQLoginManager implements ILoginManager {
    private final Activity mActivity;
    private final Tencent mTencent;
    private IUiListener mUiListener;

    public QQLoginManager(Activity activity) {
        mActivity = activity;
        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, activity.getApplicationContext());
    }

    @Override
    public void login(final AHAuthListener listener) {
        mUiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = (JSONObject) response;
                Map<String, String> data = new HashMap<>();
                data.put(AHLogin.BUNDLE_OPENID, json.optString("openid"));
                data.put(AHLogin.BUNDLE_ACCESS_TOKEN, json.optString("access_token"));
                data.put(AHLogin.BUNDLE_EXPIRES, json.optString("expires_in"));
                data.put(AHLogin.BUNDLE_PLANTFROM_NAME, AHLogin.PLANTFROM_QQ);
                listener.onComplete(SHARE_MEDIA.QQ, data);
            }

            @Override
            public void onError(UiError error) {
                listener.onError(SHARE_MEDIA.QQ, new Exception(error.toString()));
            }

            @Override
            public void onCancel() {
                listener.onCancel(SHARE_MEDIA.QQ);
            }
        };
        mTencent.login(mActivity, "all", mUiListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
    }
}
