package com.calbedor.advertlib.common.sdk.util;

import android.content.Context;

import com.calbedor.advertsdk.common.download.AdvertProloadManager;

/**
 * Starts the advert SDK in the main process: its creative preloader gets the application context.
 */
public class AdvertSDKUtil {
    public static void initAdvertSDK(Context context) {
        AdvertProloadManager.init(context);
    }
}
