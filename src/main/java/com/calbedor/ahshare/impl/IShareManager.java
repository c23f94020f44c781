package com.calbedor.ahshare.impl;

import com.calbedor.ahshare.SHARE_MEDIA;
import com.calbedor.ahshare.ShareInfoBean;

/**
 * 一个第三方平台 (微信, QQ) 的分享通道.
 */
public interface IShareManager {

    /** 平台的客户端是否已安装. */
    boolean isInstalled();

    /** 把内容交给平台客户端; 结果通过 callback 回来. */
    void share(SHARE_MEDIA media, ShareInfoBean bean, ShareResultCallback callback);

    interface ShareResultCallback {
        void onComplete(SHARE_MEDIA media);

        void onCancel(SHARE_MEDIA media);

        void onError(SHARE_MEDIA media, Throwable throwable);
    }
}
