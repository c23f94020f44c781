package com.calbedor.net.antihijack;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reaches the app's log system (com.miravex.autohome.logsystem.AHLogSystem) by name, as the net
 * library cannot import the app: error reports go to it, and the remote connect/socket timeouts
 * (ms) come from it. Without the log system nothing is reported and the timeouts are 0 (none).
 */
public class AHLogSystemGetter {
    private static final String TAG = "AHLogSystemGetter";
    private static final String LOG_SYSTEM = "com.miravex.autohome.logsystem.AHLogSystem";

    private static Object logSystem() throws Exception {
        Class<?> cls = Class.forName(LOG_SYSTEM);
        Method getInstance = cls.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        return getInstance.invoke(null);
    }

    public static void reportErrorLog(String url, String host, Map<String, String> headers, int httpCode,
                                      Map<String, String> params, String result, int typeCode, int subCode,
                                      String message, String extra) {
        try {
            Object ins = logSystem();
            Method method = ins.getClass().getMethod("reportErrorLog", String.class, String.class, Map.class,
                    int.class, Map.class, String.class, int.class, int.class, String.class, String.class);
            method.invoke(ins, url, host, headers, httpCode, params, result, typeCode, subCode, message, extra);
        } catch (Exception e) {
            Log.w(TAG, "reportErrorLog " + typeCode + "/" + subCode + " " + message + ": " + e);
        }
    }

    /** Convenience form used by the app: type, sub type and message. */
    public static void reportErrorLog(int typeCode, int subCode, String message) {
        reportErrorLog(null, null, null, 0, null, null, typeCode, subCode, message, null);
    }

    public static long getConnTimeout() {
        return timeout("getConnTimeout");
    }

    public static long getSockTimeout() {
        return timeout("getSockTimeout");
    }

    private static long timeout(String name) {
        try {
            Object ins = logSystem();
            Object value = ins.getClass().getMethod(name).invoke(ins);
            return value instanceof Number ? ((Number) value).longValue() : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
