package com.calbedor.statisticsanalytics.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time format of the statistics records.
 */
public class TimeUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getPostFormatTime() {
        return format(System.currentTimeMillis());
    }

    public static String format(long millis) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date(millis));
    }

    /**
     * Milliseconds of a formatted time, -1 when it does not parse.
     */
    public static long parse(String time) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
