package com.calbedor.ahshare;

/**
 * 第三方平台 (分享和授权登录的目标).
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    QQ,
    QZONE
}
