package com.calbedor.commontools.java;

public class DateTimeUtils {

    /**
     * Now, in milliseconds since the epoch.
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }
}
