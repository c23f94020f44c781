package com.calbedor.framework.dexopt;

import com.calbedor.framework.clazz.DelegateClassLoader;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.framework.tools.L;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Opens the loaders of the given plugins ahead of use on one worker thread, which optimizes their
 * dex files, so that the first screen of a plugin does not wait for it.
 */
public class InitExecutor {
    private static ExecutorService sExecutor;
    /** Per plugin package: whether its loader opened; empty while odex init is off or not done. */
    private static final Map<String, Boolean> sStatus = new ConcurrentSkipListMap<>();

    public static synchronized void init(boolean initOdex, final String[] plugins) {
        if (!initOdex || plugins == null) {
            L.i("InitExecutor: odex init off");
            return;
        }
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadExecutor();
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (String packageName : plugins) {
                    ApkEntity entity = PluginsInfo.getInstance().getPluginInfoByPackageName(packageName);
                    sStatus.put(packageName, entity != null
                            && DelegateClassLoader.getPluginLoader(entity, InitExecutor.class.getClassLoader()) != null);
                }
            }
        });
    }

    /** The plugins optimized so far, "package=1" for a loader that opened, "=0" for one that did not. */
    public static String getStatus() {
        StringBuilder status = new StringBuilder();
        for (Map.Entry<String, Boolean> entry : sStatus.entrySet()) {
            status.append(status.length() == 0 ? "" : ",").append(entry.getKey()).append(entry.getValue() ? "=1" : "=0");
        }
        return status.toString();
    }
}
