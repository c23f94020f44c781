package com.calbedor.onekeylogin;

import android.content.Context;

/**
 * Start of one-key login (sign-in with the SIM's number): the app, platform and source it signs
 * in as. The login helper sends these with each request.
 */
public class AHOenKeyLogin {
    private static Context sContext;
    private static String sAppId;
    private static String sPlatform;
    private static String sSource;

    public static void init(Context context, String appId, String platform, String source) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppId = appId;
        sPlatform = platform;
        sSource = source;
    }

    public static Context getContext() { return sContext; }
    public static String getAppId() { return sAppId; }
    public static String getPlatform() { return sPlatform; }
    public static String getSource() { return sSource; }
}
