package com.calbedor.fingerprintagent.objects;

/**
 * 指纹SDK常量.
 */
public class FingerPrintConstants {
    /** 调试模式下上报明文. */
    public static boolean debugMode = false;
}
