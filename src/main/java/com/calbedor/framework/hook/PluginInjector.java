package com.calbedor.framework.hook;

import android.app.Application;
import android.content.res.AssetManager;

import com.calbedor.framework.core.OptimusConfigs;
import com.calbedor.framework.tools.AHLogSystemGetter;

import java.lang.reflect.Method;

/**
 * Joins the patch resources named in OptimusConfigs to the host application's assets, so the
 * host and its plugins resolve the patched resources.
 */
public class PluginInjector {
    public static void injectBaseContext(Application application) {
        if (application == null || OptimusConfigs.getExternResPaths().isEmpty()) {
            return;
        }
        try {
            AssetManager assets = application.getBaseContext().getAssets();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            for (String path : OptimusConfigs.getExternResPaths()) {
                addAssetPath.invoke(assets, path);
            }
        } catch (Exception e) {
            AHLogSystemGetter.reportErrorLog(135100, 135125, "Inject BaseContext Error ### " + e);
        }
    }
}
