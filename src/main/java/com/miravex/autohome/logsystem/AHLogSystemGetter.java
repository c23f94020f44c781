package com.miravex.autohome.logsystem;

import android.content.Context;

/**
 * Static access to the log system for the libraries: error logs and the network timeouts the log
 * server hands out (0 while unknown).
 */
public class AHLogSystemGetter {
    /**
     * Reports an error; the request details (url, status, headers) go into the extra data when
     * given.
     */
    public static void reportErrorLog(Context context, String userId, String url, int httpStatus,
                                      String requestHeaders, String responseHeaders, int type, int code,
                                      String message, String extra) {
        StringBuilder detail = new StringBuilder(extra == null ? "" : extra);
        if (url != null) {
            detail.append(" url:").append(url).append(" status:").append(httpStatus);
        }
        if (requestHeaders != null) detail.append(" req:").append(requestHeaders);
        if (responseHeaders != null) detail.append(" resp:").append(responseHeaders);
        AHLogSystem.getInstance().reportErrorLog(type, code, message, detail.toString().trim());
    }

    public static long getConnTimeout() {
        return AHLogSystem.getInstance().getConnTimeout();
    }

    public static long getSockTimeout() {
        return AHLogSystem.getInstance().getSockTimeout();
    }
}
