package com.calbedor.ahshare.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calbedor.ahshare.Constants;
import com.calbedor.ahshare.SHARE_MEDIA;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.ahshare.impl.IShareManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ 好友和 QQ 空间分享: 通过 QQ 互联 SDK 交给 QQ 客户端, 结果在宿主的 onActivityResult 里回来.
 */
public class QQShareManager implements IShareManager {
    private final Context mContext;
    private final Tencent mTencent;
    private IUiListener mPendingListener;

    public QQShareManager(Context context) {
        mContext = context;
        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, context.getApplicationContext());
    }

    @Override
    public boolean isInstalled() {
        return mTencent.isQQInstalled(mContext);
    }

    @Override
    public void share(final SHARE_MEDIA media, ShareInfoBean bean, final ShareResultCallback callback) {
        if (!(mContext instanceof Activity)) {
            callback.onError(media, new IllegalStateException("QQ share needs an activity"));
            return;
        }
        Bundle params = new Bundle();
        params.putString(Tencent.SHARE_TITLE, bean.title);
        params.putString(Tencent.SHARE_SUMMARY, bean.content);
        params.putString(Tencent.SHARE_TARGET_URL, bean.contentUrl);
        params.putString(Tencent.SHARE_IMAGE_URL, bean.imageUrl);
        mPendingListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                callback.onComplete(media);
            }

            @Override
            public void onError(UiError error) {
                callback.onError(media, new Exception(error.toString()));
            }

            @Override
            public void onCancel() {
                callback.onCancel(media);
            }
        };
        if (media == SHARE_MEDIA.QZONE) {
            mTencent.shareToQzone((Activity) mContext, params, mPendingListener);
        } else {
            mTencent.shareToQQ((Activity) mContext, params, mPendingListener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, mPendingListener);
    }
}
