package com.calbedor.ahshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.calbedor.ahshare.AHBaseShareDrawer.ShareCallback;
import com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform;
import com.calbedor.ahshare.impl.IShareManager;
import com.calbedor.ahshare.qq.QQShareManager;
import com.calbedor.ahshare.wechart.WechatShareManager;
import com.calbedor.commontools.android.LogUtils;

/**
 * 分享到各平台: 微信好友/朋友圈/收藏和 QQ/QQ空间交给平台的分享通道, 车友圈, 车友圈动态和我的动态
 * 打开内容自带的 intentUrl (应用内 scheme). 结果报给 ShareCallback.
 */
public class AHBaseShare {
    private static final String TAG = AHBaseShare.class.getSimpleName();

    private final Activity mActivity;
    private WechatShareManager mWechatShareManager;
    private QQShareManager mQQShareManager;
    private ShareCallback mShareCallback;
    private ProgressDialog mLoadingDialog;

    public AHBaseShare(Activity activity) {
        mActivity = activity;
    }

    public void init() {
        mWechatShareManager = new WechatShareManager(mActivity);
        mQQShareManager = new QQShareManager(mActivity);
    }

    public void setShareCallback(ShareCallback callback) {
        mShareCallback = callback;
    }

    public void shareToWechat(ShareInfoBean bean) {
        share(mWechatShareManager, SharePlatform.Wechat, SHARE_MEDIA.WEIXIN, bean, R.string.share_wechat);
    }

    public void shareToWechatFriends(ShareInfoBean bean) {
        share(mWechatShareManager, SharePlatform.Wechatfriends, SHARE_MEDIA.WEIXIN_CIRCLE, bean, R.string.share_wechat);
    }

    public void shareToWechatFavorite(ShareInfoBean bean) {
        share(mWechatShareManager, SharePlatform.WechatFavorite, SHARE_MEDIA.WEIXIN_FAVORITE, bean, R.string.share_wechat);
    }

    public void shareToQQ(ShareInfoBean bean) {
        share(mQQShareManager, SharePlatform.QQ, SHARE_MEDIA.QQ, bean, R.string.share_qq);
    }

    public void shareToQzone(ShareInfoBean bean) {
        share(mQQShareManager, SharePlatform.QQzone, SHARE_MEDIA.QZONE, bean, R.string.share_qq);
    }

    public void shareToCarFriend(ShareInfoBean bean) {
        openIntentUrl(SharePlatform.CarFriend, bean);
    }

    public void shareToCarFriendDynamic(ShareInfoBean bean) {
        openIntentUrl(SharePlatform.CarFriendDynamic, bean);
    }

    public void shareToMyUpdate(ShareInfoBean bean) {
        openIntentUrl(SharePlatform.MyUpdate, bean);
    }

    private void share(IShareManager manager, final SharePlatform platform, SHARE_MEDIA media, ShareInfoBean bean,
                       int appName) {
        LogUtils.i(TAG, "share " + platform + " " + bean);
        if (mShareCallback != null) {
            mShareCallback.onStart(platform);
        }
        if (manager == null || !manager.isInstalled()) {
            Toast.makeText(mActivity, mActivity.getString(R.string.share_app_not_installed,
                    mActivity.getString(appName)), Toast.LENGTH_SHORT).show();
            onResult(platform, new IllegalStateException(media + " is not installed"), false);
            return;
        }
        showLoadingDialog();
        manager.share(media, bean, new IShareManager.ShareResultCallback() {
            @Override
            public void onComplete(SHARE_MEDIA media) {
                onResult(platform, null, false);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                onResult(platform, null, true);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {
                onResult(platform, throwable, false);
            }
        });
    }

    private void openIntentUrl(SharePlatform platform, ShareInfoBean bean) {
        if (mShareCallback != null) {
            mShareCallback.onStart(platform);
        }
        if (TextUtils.isEmpty(bean.intentUrl)) {
            onResult(platform, new IllegalArgumentException("no intentUrl for " + platform), false);
            return;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.intentUrl)));
            onResult(platform, null, false);
        } catch (Exception e) {
            onResult(platform, e, false);
        }
    }

    private void onResult(SharePlatform platform, Throwable error, boolean cancelled) {
        dismissLoadingDialog();
        if (mShareCallback == null) {
            return;
        }
        if (error != null) {
            mShareCallback.onError(platform, error);
        } else if (cancelled) {
            mShareCallback.onCancel(platform);
        } else {
            mShareCallback.onComplete(platform);
        }
    }

    private void showLoadingDialog() {
        if (mActivity.isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mActivity);
            mLoadingDialog.setMessage(mActivity.getString(R.string.share_loading));
        }
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** The host activity received WeChat's reply itself. */
    public void onNewIntent(Intent intent) {
        if (mWechatShareManager != null) {
            mWechatShareManager.handleIntent(intent);
        }
    }

    /** Back from the platform app: the share has been handed over. */
    public void onResume() {
        dismissLoadingDialog();
    }

    public void onPause() {
        dismissLoadingDialog();
    }

    public void onDestroy() {
        dismissLoadingDialog();
        mLoadingDialog = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mQQShareManager != null) {
            mQQShareManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
