package com.miravex.autohome.util;

import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.uianalysis.IPluginParser;

/**
 * 给页面统计（AHUIAnalysis）提供页面所属插件：已安装插件中包名是页面类名前缀的那个（取最长），宿主页面为null
 */
public class AHPluginParser implements IPluginParser {

    @Override
    public String getPluginPackageName(String pageClassName) {
        if (pageClassName == null) {
            return null;
        }
        String found = null;
        for (ApkEntity entity : PluginsInfo.getInstance().getPluginsInfo()) {
            String pkg = entity.getPackageName();
            if (pkg != null && pageClassName.startsWith(pkg + ".") && (found == null || pkg.length() > found.length())) {
                found = pkg;
            }
        }
        return found;
    }
}
