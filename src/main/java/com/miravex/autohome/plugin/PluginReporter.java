package com.miravex.autohome.plugin;

import com.calbedor.framework.core.Optimus;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.framework.tools.L;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

/**
 * Hears how the plugin framework loaded each installed plugin; a plugin that failed to load goes
 * to the template log.
 */
public class PluginReporter implements Optimus.IPluginReporter {
    static final int LOG_TYPE = 135100;
    static final int SUB_TYPE_LOAD_FAILED = 135126;

    @Override
    public void onPluginLoaded(ApkEntity entity) {
        L.i("plugin loaded: " + entity.getPackageName() + " v" + entity.getVersion());
    }

    @Override
    public void onPluginLoadFailed(String packageName, String reason) {
        TemplateReport.generalTempReportLog(LOG_TYPE, SUB_TYPE_LOAD_FAILED, String.valueOf(packageName), reason);
    }
}
