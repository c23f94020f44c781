package com.calbedor.mainlib.business.ui.commonbrowser.bean;

/**
 * A Java method of a plugin a page's link allows the page to call: plugin, class and method name.
 */
public class InvokePluginInfo {
    public final String pluginName;
    public final String className;
    public final String methodName;

    public InvokePluginInfo(String pluginName, String className, String methodName) {
        this.pluginName = pluginName;
        this.className = className;
        this.methodName = methodName;
    }
}
