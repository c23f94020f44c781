package com.calbedor.mainlib.business.ui.commonbrowser.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.net.URLEncoder;

/**
 * 兼容入口：网页地址交给内置浏览器（insidebrowser协议），应用内协议直接跳转
 */
public class CommBrowserCompatActivity {

    /**
     * @return 是否已处理该地址
     */
    public static boolean invokeCompat(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://insidebrowser?url="
                        + URLEncoder.encode(url, "utf-8")));
            } catch (Exception e) {
                return false;
            }
        } else {
            intent.setData(Uri.parse(url));
        }
        return IntentHelper.invokeActivity(activity, intent);
    }
}
