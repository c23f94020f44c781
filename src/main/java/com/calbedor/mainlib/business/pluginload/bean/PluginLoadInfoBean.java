package com.calbedor.mainlib.business.pluginload.bean;

import android.os.Bundle;

/**
 * A plugin page waiting for its plugin: the plugin's package and name, the scheme of the page and
 * the extras it is opened with.
 */
public class PluginLoadInfoBean {
    private final String packageName;
    private final String scheme;
    private final String pluginName;
    private final Bundle params;

    public PluginLoadInfoBean(String packageName, String scheme, String pluginName, Bundle params) {
        this.packageName = packageName;
        this.scheme = scheme;
        this.pluginName = pluginName;
        this.params = params;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getScheme() {
        return scheme;
    }

    public String getPluginName() {
        return pluginName;
    }

    public Bundle getParams() {
        return params;
    }
}
