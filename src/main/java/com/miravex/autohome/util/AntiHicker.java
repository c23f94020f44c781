package com.miravex.autohome.util;

/**
 * Detects a hooking framework (Xposed) in this process, so that the net layer can mark its requests.
 */
public class AntiHicker {
    private static final String XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge";
    private static final String XPOSED_HELPERS = "de.robv.android.xposed.XposedHelpers";

    /**
     * True when the Xposed bridge can be loaded by the system class loader or appears in the
     * current call stack (the framework starts the app through its own zygote hook).
     */
    public static boolean isXposedExist() {
        try {
            ClassLoader loader = ClassLoader.getSystemClassLoader();
            loader.loadClass(XPOSED_BRIDGE);
            return true;
        } catch (Throwable ignored) {
        }
        try {
            Class.forName(XPOSED_HELPERS);
            return true;
        } catch (Throwable ignored) {
        }
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().startsWith("de.robv.android.xposed.")) {
                return true;
            }
        }
        return false;
    }
}
