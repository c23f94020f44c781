/*
 * Stand-in for the X5 web engine's com.tencent.smtt.export.external.interfaces.SslError (Tencent
 * TBS, not served here). It hands on to the system WebView's android.net.http.SslError it wraps.
 */
package com.tencent.smtt.export.external.interfaces;

public class SslError {
    private final android.net.http.SslError mError;

    public SslError(android.net.http.SslError error) {
        mError = error;
    }

    public int getPrimaryError() {
        return mError.getPrimaryError();
    }

    public String getUrl() {
        return mError.getUrl();
    }
}
