package com.calbedor.framework.core;

import com.calbedor.framework.clazz.DelegateClassLoader;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.framework.tools.L;

/**
 * Plugin operations the host asks for.
 */
public class PluginManager {
    /**
     * Opens the installed plugin's class loader now (which optimizes its dex), so its first screen
     * does not wait; a plugin not installed is skipped.
     */
    public static boolean preLoadPlugin(String packageName) {
        ApkEntity entity = PluginsInfo.getInstance().getPluginInfoByPackageName(packageName);
        if (entity == null) {
            L.w("preLoadPlugin: not installed " + packageName);
            return false;
        }
        return DelegateClassLoader.getPluginLoader(entity, Globals.getClassLoader()) != null;
    }
}
