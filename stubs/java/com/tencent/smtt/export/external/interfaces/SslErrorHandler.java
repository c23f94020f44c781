/*
 * Stand-in for the X5 web engine's com.tencent.smtt.export.external.interfaces.SslErrorHandler
 * (Tencent TBS, not served here). It hands on to the system WebView's android.webkit.SslErrorHandler.
 */
package com.tencent.smtt.export.external.interfaces;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler mHandler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        mHandler = handler;
    }

    public void proceed() {
        mHandler.proceed();
    }

    public void cancel() {
        mHandler.cancel();
    }
}
