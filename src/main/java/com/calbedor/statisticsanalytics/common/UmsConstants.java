package com.calbedor.statisticsanalytics.common;

/**
 * Settings and run state of the statistics agent.
 */
public class UmsConstants {

    /** The statistics server. */
    public static final String UMS_HOST = "ums.carportal.example";
    public static final String UPLOAD_PATH = "/ums/postlogs";
    /** A pause longer than this ends the session. */
    public static final long SESSION_TIMEOUT_MILLIS = 30 * 1000L;

    public static volatile boolean isDebug = false;
    public static volatile boolean isAppUseHttp = false;
    /** 1 while the next page view is the first of its session (the landing page). */
    public static volatile int sIsLandPage = 0;
    public static volatile String sLandPageInfo = "";

    public static void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    public static String getUploadUrl() {
        return (isAppUseHttp ? "http://" : "https://") + UMS_HOST + UPLOAD_PATH;
    }
}
