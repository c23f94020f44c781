package com.calbedor.net.dns.util;

import android.os.Build;

public class DeviceUtil {

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Maker and model, e.g. "Google Pixel 8".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
