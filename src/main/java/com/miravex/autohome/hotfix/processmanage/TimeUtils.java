package com.miravex.autohome.hotfix.processmanage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock times ("HH:mm:ss") and date-times ("yyyy-MM-dd HH:mm:ss") of the restart window.
 */
public class TimeUtils {
    private static final String TIME_PATTERN = "HH:mm:ss";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat timeFormat() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US);
    }

    private static SimpleDateFormat dateTimeFormat() {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US);
    }

    /** The time of day now. */
    public static String getTime() {
        return timeFormat().format(new Date());
    }

    /** The date and time now. */
    public static String getDateTime() {
        return dateTimeFormat().format(new Date());
    }

    /** The given time of day on the day {@code days} days from today. */
    public static String getIntervalDayDateTime(int days, String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()) + " " + time;
    }

    /** Whether time of day {@code time} comes before {@code other}. */
    public static boolean isBefore(String time, String other) throws ParseException {
        SimpleDateFormat format = timeFormat();
        return format.parse(time).before(format.parse(other));
    }

    /** Milliseconds from one time of day to a later one of the same day. */
    public static long calculateIntervalTime(String from, String to) throws ParseException {
        SimpleDateFormat format = timeFormat();
        return format.parse(to).getTime() - format.parse(from).getTime();
    }

    /** Milliseconds from one date-time to another. */
    public static long calculateIntervalDateTime(String from, String to) throws ParseException {
        SimpleDateFormat format = dateTimeFormat();
        return format.parse(to).getTime() - format.parse(from).getTime();
    }

    /**
     * 1 when the time of day now lies within [start, end), else 0.
     */
    public static int isInTime(String start, String end) throws ParseException {
        SimpleDateFormat format = timeFormat();
        long now = format.parse(getTime()).getTime();
        return now >= format.parse(start).getTime() && now < format.parse(end).getTime() ? 1 : 0;
    }

    /** A span of milliseconds as days, hours, minutes and seconds. */
    public static String formatDateTime(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86400;
        return String.format(Locale.US, "%dd %02d:%02d:%02d", days, seconds % 86400 / 3600,
                seconds % 3600 / 60, seconds % 60);
    }
}
