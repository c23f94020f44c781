package com.miravex.autohome.statistic;

import android.content.Context;

import com.calbedor.ahcrashanalysis.IPluginStartupReporter;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.ApkEntity;

/**
 * 崩溃记录中的插件启动信息：插件框架是否已启动完成，以及已加载的插件"包名_v版本号"（以|分隔）
 */
public class AHPluginStartupReporter implements IPluginStartupReporter {

    public AHPluginStartupReporter(Context context) {
    }

    @Override
    public String getPluginStartupInfo() {
        StringBuilder sb = new StringBuilder(PluginsInfo.getInstance().isInited() ? "booted:" : "booting:");
        for (ApkEntity entity : PluginsInfo.getInstance().getPluginsInfo()) {
            sb.append(entity.getPackageName()).append("_v").append(entity.getVersion()).append('|');
        }
        if (sb.charAt(sb.length() - 1) == '|') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
