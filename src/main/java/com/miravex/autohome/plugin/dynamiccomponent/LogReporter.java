package com.miravex.autohome.plugin.dynamiccomponent;

import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

/**
 * Reports the steps of the plugin component self-test to the template log.
 */
public class LogReporter {
    static final int LOG_TYPE = 135200;
    public static final int TEST_PLUGIN_UNINSTALL = 135201;
    public static final int TEST_SERVICE_START = 135202;
    public static final int TEST_SERVICE_OK = 135203;
    public static final int TEST_SERVICE_FALLED = 135204;

    public static void reportLog(int code, String message) {
        TemplateReport.generalTempReportLog(LOG_TYPE, code, message, "");
    }
}
