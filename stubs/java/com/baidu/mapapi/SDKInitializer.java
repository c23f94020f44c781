/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (map service, not served
 * here): checks that it gets the application context and records that it ran.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("context is null");
        }
        sContext = applicationContext.getApplicationContext();
    }
}
