/*
 * Turns the filtered WebView events from WebAspecter into per-WebView records held by
 * WebErrorMonitor under WebView.hashCode(). loadUrl must come first: it registers the
 * JsMonitorBridge and stores a new WebViewInfo with loadStartTime, and the event handlers act only
 * when that record exists. Each handler appends an entry built from the milliseconds since
 * loadStartTime and a callback marker. Error handlers also send a numeric code and a prefixed
 * message to WebErrorMonitor.onReceiveError. A received title injects the monitoring script,
 * through evaluateJavascript or, before KitKat, through loadUrl after running the loadUrl advice
 * by hand.
 */
package com.calbedor.logsystem.web2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * web kit回调
 */

class WebCallback {

    public void loadUrl(WebView webView, String url) {
        WebClientPacker.tryToReplaceClient(webView);
        // The bridge is bound to this WebView's hash code under the name page JavaScript calls, so
        // postMessage data is attributed to this WebView.
        webView.addJavascriptInterface(new JsMonitorBridge(webView), JsMonitorBridge.JS_OBJECT_TAG);
        // Each load builds a new record whose first entry is CALLBACK_LOAD and whose loadStartTime
        // is the origin for all later elapsed times.
        WebViewInfo callback = new WebViewInfo();
        callback.webViewClassName = webView.getClass().getName();
        callback.webViewContextClassName = webView.getContext().getClass().getName();
        callback.webViewHashCode = webView.hashCode();
        callback.webViewLoadUrl = url;
        callback.loadStartTime = SystemClock.elapsedRealtime();
        callback.callbackMethods.add(WebViewInfo.CALLBACK_LOAD);
        WebSettings settings = webView.getSettings();
        // When getSettings() returns null, userAgent stays null.
        callback.userAgent = settings == null ? null : settings.getUserAgentString();
        WebErrorMonitor.getInstance().setWebViewInfo(callback.webViewHashCode, callback);
        WebErrorMonitor.getInstance().initActivityWebViewMap(webView);
    }

    public void destroy(WebView webView) {
        if (webView != null) {
            WebErrorMonitor.getInstance().onWebViewDestroy(webView.hashCode());
        }
    }

    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // No record means no tracked load for this WebView, so the event is dropped.
        WebViewInfo callback = WebErrorMonitor.getInstance().getWebViewInfo(webView.hashCode());
        if (callback != null) {
            callback.webViewClassName = webView.getClass().getName();
            callback.webViewHashCode = webView.hashCode();
            callback.webViewPageStartUrl = url;
            // Example: a start 320 ms after loadStartTime adds an entry built from 320 and
            // CALLBACK_ON_PAGE_STARTED.
            callback.callbackMethods.add(SystemClock.elapsedRealtime() - callback.loadStartTime + WebViewInfo.CALLBACK_ON_PAGE_STARTED);
            WebErrorMonitor.getInstance().setWebViewInfo(callback.webViewHashCode, callback);
        }
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        WebViewInfo callback = WebErrorMonitor.getInstance().getWebViewInfo(webView.hashCode());
        if (callback != null) {
            callback.callbackMethods.add(SystemClock.elapsedRealtime() - callback.loadStartTime + WebViewInfo.CALLBACK_ON_RECEIVED_ERROR);
            // The "Error:" prefix separates these messages from the ResError, HttpError and
            // SslError ones sent through the same onReceiveError.
            WebErrorMonitor.getInstance().onReceiveError(webView.hashCode(), errorCode, "Error:" + description);
        }
    }

    @SuppressLint("NewApi")
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError webResourceError) {
        WebViewInfo callback = WebErrorMonitor.getInstance().getWebViewInfo(webView.hashCode());
        if (callback != null) {
            // The entry is added even when webResourceError is null, but then nothing is reported;
            // a null description is sent as "ResError:null".
            callback.callbackMethods.add(SystemClock.elapsedRealtime() - callback.loadStartTime + WebViewInfo.CALLBACK_ON_RECEIVED_RESOURCE_ERROR);
            if (webResourceError != null) {
                CharSequence charSequence = webResourceError.getDescription();
                WebErrorMonitor.getInstance().onReceiveError(webView.hashCode(), webResourceError.getErrorCode(), "ResError:" + (charSequence == null ? null : charSequence.toString()));
            }
        }
    }

    @SuppressLint("NewApi")
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        WebViewInfo callback = WebErrorMonitor.getInstance().getWebViewInfo(webView.hashCode());
        if (callback != null) {
            callback.callbackMethods.add(SystemClock.elapsedRealtime() - callback.loadStartTime + WebViewInfo.CALLBACK_ON_RECEIVED_HTTP_ERROR);
            if (errorResponse != null) {
                // The HTTP status code, such as 404, is sent as the error code.
                WebErrorMonitor.getInstance().onReceiveError(webView.hashCode(), errorResponse.getStatusCode(), "HttpError:" + errorResponse.getReasonPhrase());
            }
        }
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        WebViewInfo callback = WebErrorMonitor.getInstance().getWebViewInfo(webView.hashCode());
        if (callback != null) {
            callback.callbackMethods.add(SystemClock.elapsedRealtime() - callback.loadStartTime + WebViewInfo.CALLBACK_ON_RECEIVED_SSL_ERROR);
            if (sslError != null) {
                // getPrimaryError() supplies the code, and the whole SslError string goes into the
                // message.
                WebErrorMonitor.getInstance().onReceiveError(webView.hashCode(), sslError.getPrimaryError(), "SslError:" + sslError.toString());
            }
        }
    }

    public void onPageFinished(WebView webView, String url) {
        WebViewInfo callback = WebErrorMonitor.getInstance().getWebViewInfo(webView.hashCode());
        if (callback != null) {
            // Marks the load finished; no error is reported here.
            callback.isFinished = true;
            callback.callbackMethods.add(SystemClock.elapsedRealtime() - callback.loadStartTime + WebViewInfo.CALLBACK_ON_PAGE_FINISHED);
        }
    }

    public void onReceivedTitle(WebView webView, String title) {
        WebViewInfo callback = WebErrorMonitor.getInstance().getWebViewInfo(webView.hashCode());
        if (callback != null) {
            callback.callbackMethods.add(SystemClock.elapsedRealtime() - callback.loadStartTime + WebViewInfo.CALLBACK_ON_RECEIVED_TITLE);
            // The script is injected on each forwarded title that has a record, so a page whose
            // title changes gets it again.
            addJsScript(webView, WebErrorMonitor.getInstance().getJsMonitorScript());
        }
    }

    private void addJsScript(final WebView webView, String script) {
        // A null WebView or a null or empty script does nothing.
        if (webView == null || TextUtils.isEmpty(script)) {
            return;
        }
        LogUtil.i("------inject JsScript------");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The script's result is ignored.
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            // 低版本通过loadUrl注入js，并手动触发loadUrl切面
            JoinPoint joinPoint = Factory.makeJP(loadUrlJoinPoint, this, webView, script);
            // Builds a join point for WebView.loadUrl(script) and runs onLoadUrlBefore with it, so
            // this load takes the same monitoring path as a woven loadUrl call before loadUrl
            // runs.
            WebAspecter.aspectOf().onLoadUrlBefore(joinPoint);
            webView.loadUrl(script);
        }
    }

    /**
     * Static description of a WebView.loadUrl(String) call, built once by initJoinPoints and used
     * in addJsScript.
     */
    private static JoinPoint.StaticPart loadUrlJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WebCallback.java", WebCallback.class);
        // The signature is public (modifier "1"), declared on android.webkit.WebView, takes one
        // String parameter named url, declares no exceptions and returns void.
        loadUrlJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "loadUrl", "android.webkit.WebView", "java.lang.String", "url", "", "void"), 197);
    }

}
