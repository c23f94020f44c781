package com.calbedor.framework.core;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * Process-wide handles of the host: the application and the class loader plugins load through.
 */
public class Globals {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * The hooked loader once BaseApplication installed it, which also finds plugin classes;
     * otherwise the host's own loader.
     */
    public static ClassLoader getClassLoader() {
        Object hook = BaseApplication.getHookClassLoader();
        if (hook instanceof ClassLoader) {
            return (ClassLoader) hook;
        }
        return sApplication != null ? sApplication.getClassLoader() : Globals.class.getClassLoader();
    }

    /**
     * The host's version name, or "" before the application is known or when it cannot be read.
     */
    public static String getVersionName() {
        if (sApplication == null) {
            return "";
        }
        try {
            return sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
