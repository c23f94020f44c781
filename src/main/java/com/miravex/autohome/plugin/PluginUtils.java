package com.miravex.autohome.plugin;

import com.calbedor.framework.tools.AHLogSystemGetter;

/**
 * Joins the plugin framework to the app: the framework's error reports go to the app's log system.
 */
public class PluginUtils {
    public static void setPluginFramework() {
        AHLogSystemGetter.setErrorLogSink(new AHLogSystemGetter.ErrorLogSink() {
            @Override
            public void reportErrorLog(int type, int subType, String message) {
                com.miravex.autohome.logsystem.AHLogSystemGetter.reportErrorLog(null, null, null, 0, null, null,
                        type, subType, message, "");
            }
        });
    }
}
