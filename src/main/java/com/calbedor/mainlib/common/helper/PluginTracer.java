package com.calbedor.mainlib.common.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.mainlib.common.util.LogUtil;

/**
 * 插件调用跟踪：插件框架未就绪时的跳转/数据访问，以及插件页面、广播、provider 的异常
 */
public class PluginTracer {
    private static final String TAG = "PluginTracer";

    /**
     * 插件是否已加载完成；未完成时记录这次访问的目标
     */
    public static boolean isPluginsInited(Context context, Uri uri, Intent intent) {
        boolean inited = PluginsInfo.getInstance().isInited();
        if (!inited) {
            LogUtil.w(TAG, "plugins not inited, from " + (context == null ? null : context.getClass().getName())
                    + " to " + (intent != null ? intent : uri));
        }
        return inited;
    }

    public static void pluginActivityExceptionMonitor(Context context, Intent intent, Exception e) {
        LogUtil.e(TAG, "activity " + intent + " from " + (context == null ? null : context.getClass().getName()), e);
    }

    public static void pluginReceiverExceptionMonitor(Context context, Intent intent, Exception e) {
        LogUtil.e(TAG, "receiver " + intent, e);
    }

    public static void pluginProviderExceptionMonitor(Context context, Uri uri, Throwable t) {
        LogUtil.e(TAG, "provider " + uri, t);
    }
}
