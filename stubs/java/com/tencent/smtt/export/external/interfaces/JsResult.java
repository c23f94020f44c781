/*
 * Stand-in for the X5 web engine's com.tencent.smtt.export.external.interfaces.JsResult (Tencent
 * TBS, not served here). It hands on to the system WebView's android.webkit.JsResult it wraps.
 */
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
    private final android.webkit.JsResult mResult;

    public JsResult(android.webkit.JsResult result) {
        mResult = result;
    }

    public void confirm() {
        mResult.confirm();
    }
}
