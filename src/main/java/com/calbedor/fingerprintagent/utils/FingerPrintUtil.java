package com.calbedor.fingerprintagent.utils;

/**
 * 指纹SDK信息.
 */
public class FingerPrintUtil {
    private static final String SDK_VERSION = "1.0.0";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
