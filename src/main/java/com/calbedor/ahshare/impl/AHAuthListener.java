package com.calbedor.ahshare.impl;

import com.calbedor.ahshare.SHARE_MEDIA;

import java.util.Map;

/**
 * 授权结果; data 的 key 见 AHLogin.BUNDLE_*.
 */
public interface AHAuthListener {
    void onComplete(SHARE_MEDIA platform, Map<String, String> data);

    void onError(SHARE_MEDIA platform, Throwable throwable);

    void onCancel(SHARE_MEDIA platform);
}
