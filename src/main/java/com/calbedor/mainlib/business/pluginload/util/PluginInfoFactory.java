package com.calbedor.mainlib.business.pluginload.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.mainlib.business.pluginload.bean.PluginLoadInfoBean;

/**
 * Builds the load request of a plugin page; none without a plugin package or page scheme.
 */
public class PluginInfoFactory {
    private static final PluginInfoFactory INSTANCE = new PluginInfoFactory();

    public static PluginInfoFactory getInstance() {
        return INSTANCE;
    }

    public PluginLoadInfoBean getPluginBean(String packageName, String scheme, String pluginName, Bundle params) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(scheme)) {
            return null;
        }
        return new PluginLoadInfoBean(packageName, scheme, pluginName, params);
    }
}
