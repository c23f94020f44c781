package com.miravex.autohome.logsystem.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The log system's own log; sLogEnable also switches the crash counters of LogSpUtils.
 */
public class LogUtil {
    public static boolean sLogEnable = false;

    public static void w(String tag, String msg) {
        if (sLogEnable) Log.w(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sLogEnable) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (sLogEnable) Log.e(tag, String.valueOf(msg));
    }

    /**
     * Formats a record id, which starts with its creation time in milliseconds, as
     * "yyyy-MM-dd HH:mm:ss"; an id not starting with digits is returned as it is.
     */
    public static String getFormatTime(String id) {
        if (id == null) {
            return "";
        }
        int end = 0;
        while (end < id.length() && end < 13 && Character.isDigit(id.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return id;
        }
        long time = Long.parseLong(id.substring(0, end));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
