package com.calbedor.framework.clazz;

import android.content.Context;

import com.calbedor.framework.core.Optimus;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.framework.tools.L;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * Loads classes from the installed plugins, one DexClassLoader per plugin file, created on first
 * use and kept.
 */
public class DelegateClassLoader {
    private static final Map<String, ClassLoader> sLoaders = new HashMap<>();
    private final ClassLoader mParent;

    public DelegateClassLoader(ClassLoader parent) {
        mParent = parent;
    }

    /**
     * Tries each installed plugin in turn.
     */
    public Class<?> loadClass(String className) throws ClassNotFoundException {
        for (ApkEntity entity : PluginsInfo.getInstance().getPluginsInfo()) {
            try {
                return loadClassByApk(entity, className);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new ClassNotFoundException(className);
    }

    public Class<?> loadClassByApk(ApkEntity apkEntity, String name) throws ClassNotFoundException {
        ClassLoader loader = getPluginLoader(apkEntity, mParent);
        if (loader == null) {
            throw new ClassNotFoundException(name + " (plugin " + apkEntity.getPackageName() + " not loadable)");
        }
        return loader.loadClass(name);
    }

    /**
     * The plugin's loader; null when its file cannot be opened.
     */
    public static ClassLoader getPluginLoader(ApkEntity entity, ClassLoader parent) {
        String key = entity.getPackageName() + "_" + entity.getVersion();
        synchronized (sLoaders) {
            ClassLoader loader = sLoaders.get(key);
            if (loader == null) {
                Context context = Optimus.getContext();
                if (context == null) {
                    return null;
                }
                File optDir = context.getDir("optimus_odex", Context.MODE_PRIVATE);
                try {
                    loader = new DexClassLoader(entity.getApkPath(), optDir.getAbsolutePath(), null, parent);
                } catch (Throwable e) {
                    L.e("open plugin " + entity.getPackageName() + " failed: " + e);
                    return null;
                }
                sLoaders.put(key, loader);
            }
            return loader;
        }
    }
}
