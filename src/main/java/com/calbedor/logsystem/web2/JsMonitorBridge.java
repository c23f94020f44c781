/*
 * Receives messages that page JavaScript posts through the object registered under JS_OBJECT_TAG.
 * It forwards each one to WebErrorMonitor, tagged with the hash code of the WebView this bridge
 * was built for.
 */
package com.calbedor.logsystem.web2;

import android.os.SystemClock;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * javascript桥接器，在loadUrl时创建当前WebView实例的JsMonitorBridge对象，
 * 在JS那边采用 logcollector.postMessage(...) 的形式来回调。
 */
class JsMonitorBridge {

    public static String JS_OBJECT_TAG = "logcollector";

    public int webViewHashCode;// 对应的WebView

    /**
     * @param webView 对应的WebView
     */
    public JsMonitorBridge(WebView webView) {
        webViewHashCode = webView.hashCode();
    }

    @JavascriptInterface
    public void postMessage(String msg) {
        WebViewInfo callback = WebErrorMonitor.getInstance().getWebViewInfo(webViewHashCode);
        if (callback != null) {
            // The entry combines the milliseconds elapsed since loadStartTime with the
            // post-message marker.
            callback.callbackMethods.add(SystemClock.elapsedRealtime() - callback.loadStartTime + WebViewInfo.CALLBACK_JS_POST_MESSAGE);
        }
        // The message is forwarded even when no WebViewInfo exists for this hash code.
        WebErrorMonitor.getInstance().onReceiveJsMonitorData(webViewHashCode, msg);
    }

}
