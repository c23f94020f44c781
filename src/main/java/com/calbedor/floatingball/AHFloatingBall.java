package com.calbedor.floatingball;

/**
 * The floating ball (pages kept for later, notices): what it knows of the app, set at start: its
 * name and its two URL schemes, with which its pages are opened.
 */
public class AHFloatingBall {
    public static String sAppName = "";
    public static String sAppScheme = "";
    public static String sAppInsideScheme = "";
}
