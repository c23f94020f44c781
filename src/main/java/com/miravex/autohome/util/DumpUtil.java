package com.miravex.autohome.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 运营活动时间段相关的日期工具
 */
public class DumpUtil {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 毫秒时间转为 yyyy-MM-dd
     */
    public static String millisToDate(long millis) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date(millis));
    }

    /**
     * date 是否在 [start, end] 时间段内，任一时间无法解析时不在时间段内
     */
    public static boolean isInDates(String date, String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        try {
            Date now = format.parse(date);
            return !now.before(format.parse(start)) && !now.after(format.parse(end));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
