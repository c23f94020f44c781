/*
 * Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTAdSdk (ad service, not served
 * here): keeps the configuration it is started with; no ads are fetched (see TTAdManager).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig sConfig;

    public static void init(Context context, TTAdConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        sConfig = config;
    }

    public static boolean isInitSuccess() {
        return sConfig != null;
    }

    public static TTAdConfig getConfig() {
        return sConfig;
    }

    public static TTAdManager getAdManager() {
        return TTAdManager.INSTANCE;
    }
}
