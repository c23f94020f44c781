package com.miravex.autohome.plugin;

import com.calbedor.framework.core.Optimus;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.framework.dexopt.InitExecutor;
import com.calbedor.framework.tools.L;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

/**
 * Hears how the plugin framework loaded each installed plugin; a plugin that failed to load goes
 * to the template log, as does the odex state of the plugins at the end of the splash.
 */
public class PluginReporter implements Optimus.IPluginReporter {
    static final int LOG_TYPE = 135100;
    static final int SUB_TYPE_LOAD_FAILED = 135126;
    static final int SUB_TYPE_ODEX_STATUS = 135127;

    /** Reports which plugins the start optimized; nothing while none was. */
    public static void reportODexStatus() {
        String status = InitExecutor.getStatus();
        if (!status.isEmpty()) {
            TemplateReport.generalTempReportLog(LOG_TYPE, SUB_TYPE_ODEX_STATUS, "odex", status);
        }
    }

    @Override
    public void onPluginLoaded(ApkEntity entity) {
        L.i("plugin loaded: " + entity.getPackageName() + " v" + entity.getVersion());
    }

    @Override
    public void onPluginLoadFailed(String packageName, String reason) {
        TemplateReport.generalTempReportLog(LOG_TYPE, SUB_TYPE_LOAD_FAILED, String.valueOf(packageName), reason);
    }
}
