package com.calbedor.main.article;

/**
 * What the article card views know of the app, set at start: its name and its two URL schemes.
 */
public class AHCardViewLibConfig {
    public static String sAppName = "";
    public static String sAppScheme = "";
    public static String sAppInsideScheme = "";
}
