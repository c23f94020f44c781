package com.miravex.autohome.hotfix;

import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import tinker.sample.android.util.Hotfix;

/**
 * Sends the hot-fix framework's load results to the template log.
 */
public class AHTinkerReport implements Hotfix.Reporter {
    static final int LOG_TYPE = 138500;
    static final int SUB_TYPE_LOAD = 138601;

    @Override
    public void onReport(int key) {
        TemplateReport.generalTempReportLog(LOG_TYPE, SUB_TYPE_LOAD, "tinker load result", String.valueOf(key));
    }

    @Override
    public void onReport(String message) {
        TemplateReport.generalTempReportLog(LOG_TYPE, SUB_TYPE_LOAD, message, "");
    }
}
