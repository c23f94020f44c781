package com.calbedor.imlib.util;

/**
 * 字节数换算.
 */
public class Util {

    public static double bytes2kb(long bytes) {
        return bytes / 1024d;
    }
}
