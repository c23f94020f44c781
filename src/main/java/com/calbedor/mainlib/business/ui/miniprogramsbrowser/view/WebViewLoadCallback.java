package com.calbedor.mainlib.business.ui.miniprogramsbrowser.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * The loading of a mini-program page, as its host follows it.
 */
public interface WebViewLoadCallback {
    void onDomContentLoad();

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    void onPageFinished(WebView view, String url);
}
