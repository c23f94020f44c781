package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.net.Uri;
import android.text.TextUtils;

/**
 * X5 内核浏览器的配置
 */
public class X5CommonBrowserConfig {

    /**
     * 只有 http/https 网页可以用 X5 浏览器打开
     */
    public static boolean isX5CommonBrowserUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
