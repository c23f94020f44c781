package com.miravex.autohome.statistic;

import com.calbedor.logsystem.web2.WebErrorMonitor;
import com.calbedor.logsystem.web2.WebViewInfo;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends what the web monitor sees to the template log: page load errors and the data the page's
 * monitor script posts.
 */
public class AHWebReporter implements WebErrorMonitor.MonitorHelper {
    static final int LOG_TYPE = 130000;
    static final int SUB_TYPE_WEB_ERROR = 131001;
    static final int SUB_TYPE_JS_MONITOR = 131002;

    @Override
    public void onWebError(WebViewInfo info, int errorCode, String description) {
        JSONObject data = page(info);
        try {
            data.put("errorcode", errorCode).put("description", description == null ? "" : description);
        } catch (JSONException ignored) {
        }
        TemplateReport.generalTempReportLog(LOG_TYPE, SUB_TYPE_WEB_ERROR, "web error " + errorCode, data.toString());
    }

    @Override
    public void onJsMonitorData(WebViewInfo info, String monitorData) {
        JSONObject data = page(info);
        try {
            data.put("monitor", monitorData == null ? "" : monitorData);
        } catch (JSONException ignored) {
        }
        TemplateReport.generalTempReportLog(LOG_TYPE, SUB_TYPE_JS_MONITOR, "js monitor", data.toString());
    }

    private static JSONObject page(WebViewInfo info) {
        JSONObject data = new JSONObject();
        if (info != null) {
            try {
                data.put("webview", info.webViewClassName).put("page", info.webViewContextClassName)
                        .put("url", info.webViewLoadUrl).put("starturl", info.webViewPageStartUrl);
            } catch (JSONException ignored) {
            }
        }
        return data;
    }
}
