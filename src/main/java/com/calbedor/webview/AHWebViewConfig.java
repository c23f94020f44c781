package com.calbedor.webview;

/**
 * What the web views know of the app, set at start: its name and its two URL schemes, which pages
 * may open like http links.
 */
public class AHWebViewConfig {
    public static String sAppName = "";
    public static String sAppScheme = "";
    public static String sAppInsideScheme = "";
}
