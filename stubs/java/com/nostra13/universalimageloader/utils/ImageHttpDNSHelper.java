/*
 * Stand-in for Universal Image Loader's fork (see ImageLoader): the fork's HTTP-DNS helper of
 * image loads. Host resolution is the app's net layer's; here it holds the debug log switch the
 * loader's network loads log under.
 */
package com.nostra13.universalimageloader.utils;

public class ImageHttpDNSHelper {
    private static final ImageHttpDNSHelper INSTANCE = new ImageHttpDNSHelper();
    private volatile boolean mDebugLog;

    public static ImageHttpDNSHelper getInstance() {
        return INSTANCE;
    }

    public void enableDebugLog(boolean enable) {
        mDebugLog = enable;
    }

    public boolean isDebugLog() {
        return mDebugLog;
    }
}
