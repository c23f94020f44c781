package com.calbedor.uianalysis;

/**
 * Names the plugin (by package) a page class belongs to; null when it is the host's own.
 */
public interface IPluginParser {
    String getPluginPackageName(String pageClassName);
}
