package com.calbedor.advertsdk.common.util;

import android.view.View;

/**
 * 广告SDK配置
 */
public class AdvertSDKConfig {

    public interface AdvertViewClickListener {
        void onClick(View view, String url);
    }

    /**
     * 为true时点击广告不打开第三方应用的下载地址（.apk）
     */
    public static boolean isForbidOuterAppDownload = true;

    /**
     * 内置浏览器不处理的广告点击交给它
     */
    public static AdvertViewClickListener sAdvertViewClickListener;
}
