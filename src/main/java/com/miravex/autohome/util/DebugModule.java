package com.miravex.autohome.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;

/**
 * 首页的调试入口：打开调试悬浮窗（由 absampling/open 协议对应的页面开启）
 */
public class DebugModule {
    private final Activity activity;

    public DebugModule(Activity activity) {
        this.activity = activity;
    }

    public boolean showFloatService(boolean show) {
        if (!show) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://absampling/open"));
        return IntentHelper.invokeActivity(activity, intent);
    }
}
