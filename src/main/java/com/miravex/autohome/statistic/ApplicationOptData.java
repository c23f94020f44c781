package com.miravex.autohome.statistic;

/**
 * Start-up timings of this process: the application's attach and create, and the gap until the
 * splash is created.
 */
public class ApplicationOptData {
    public static long applicationAttachBaseContextTime;
    public static long applicationCreateEnd;
    public static long applicationCreateTime;
    /** Milliseconds from the end of Application.onCreate to the splash's onCreate; -1 until then. */
    public static long applicationToLogoTime = -1;

    public static void logoActivityOnCreate() {
        if (applicationCreateEnd > 0 && applicationToLogoTime < 0) {
            applicationToLogoTime = System.currentTimeMillis() - applicationCreateEnd;
        }
    }
}
