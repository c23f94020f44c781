/*
 * Runs OAuth login with QQ or WeChat through a single process-wide instance. oauthVerify creates a
 * login manager for the requested platform, keeps it and starts login with the listener.
 * onActivityResult then forwards the activity result to the most recently kept manager, so the
 * host activity must route its results here after oauthVerify. The BUNDLE_, PLANTFROM_ and KEY_
 * constants are shared string names.
 */
package com.calbedor.ahshare;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.ahshare.impl.AHAuthListener;
import com.calbedor.ahshare.impl.ILoginManager;
import com.calbedor.ahshare.qq.QQLoginManager;
import com.calbedor.ahshare.wechart.WechatLoginManager;
import com.miravex.autohome.logsystem.utils.LogUtil;

/**
 * OAuth 验证管理类
 */
public class AHLogin {
    private static final String TAG = AHLogin.class.getSimpleName();

    /**
     * OAuth 验证 bundle key
     **/
    public static final String BUNDLE_OPENID = "uid";
    public static final String BUNDLE_OPENNAME = "userName";
    public static final String BUNDLE_ACCESS_TOKEN = "access_token";
    public static final String BUNDLE_ACCESS_KEY = "access_key";
    public static final String BUNDLE_ACCESS_SECRET = "access_secret";
    public static final String BUNDLE_REFRESH_TOKEN = "refresh_token";
    public static final String BUNDLE_EXPIRES = "expires";
    public static final String BUNDLE_PLANTFROM_NAME = "plantfrom_name";
    public static final String BUNDLE_PLANTFROM_ID = "plantfrom_id";
    public static final String BUNDLE_HEAD_URL = "headimgurl";
    public static final String BUNDLE_UNIONID = "unionid";
    public static final String PLANTFROM_WEIBO = "weibo";
    public static final String PLANTFROM_QQ = "qq";
    public static final String PLANTFROM_WECHAT = "wechat";

    public static final String KEY_NICKNAME = "nickname";

    private static AHLogin sInstance;

    private ILoginManager mLoginManager;

    public static AHLogin instance() {
        // Creates the instance on first call and takes the lock only while it is still null.
        if (sInstance == null) {
            synchronized (AHLogin.class) {
                if (sInstance == null) sInstance = new AHLogin();
            }
        }

        return sInstance;
    }

    private AHLogin() {
    }

    /**
     * 执行 OAuth 验证
     *
     * @param activity 上下文
     * @param platform 分享平台
     * @param listener 回调 callback
     */
    public void oauthVerify(Activity activity, SHARE_MEDIA platform, AHAuthListener listener) {
        // A null activity or listener, or any platform other than QQ and WEIXIN, returns without
        // replacing the previously kept manager.
        if (null == activity || null == listener) {
            LogUtil.e(TAG, "doOauthVerify context or listener is null, return");
            return;
        }
        if (platform == SHARE_MEDIA.QQ) {
            mLoginManager = new QQLoginManager(activity);

        } else if (platform == SHARE_MEDIA.WEIXIN) {
            mLoginManager = new WechatLoginManager(activity);
        } else {
            LogUtil.e(TAG, "doOauthVerify unsupported platform " + platform + ", return");
            return;
        }

        if (null != mLoginManager) {
            mLoginManager.login(listener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing before the first successful oauthVerify; after that, it goes to the last
        // manager created.
        if (mLoginManager != null) {
            LogUtil.e(TAG, "onActivityResult " + mLoginManager.getClass().getSimpleName());
            mLoginManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
