package com.calbedor.framework.tools;

/**
 * Switches of the plugin framework.
 */
public class PluginConstant {
    /**
     * Whether the business modules run as plugins loaded by Optimus. This build carries every
     * module in the host, so the host runs them itself.
     */
    private static boolean sIsPlugin = false;

    public static boolean isPlugin() {
        return sIsPlugin;
    }

    public static void setPlugin(boolean isPlugin) {
        sIsPlugin = isPlugin;
    }
}
