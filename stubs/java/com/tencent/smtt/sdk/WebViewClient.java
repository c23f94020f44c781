/*
 * Stand-in for the X5 web engine's com.tencent.smtt.sdk.WebViewClient (Tencent TBS, not served
 * here). No X5 core exists on this host: WebView.setWebViewClient hands each call of the system
 * android.webkit.WebView on to this client (asAndroidClient), with the engine's defaults.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    android.webkit.WebViewClient asAndroidClient() {
        return new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return WebViewClient.this.shouldOverrideUrlLoading((WebView) view, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                WebViewClient.this.onPageStarted((WebView) view, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                WebViewClient.this.onPageFinished((WebView) view, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                WebViewClient.this.onLoadResource((WebView) view, url);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
                return WebViewClient.this.shouldInterceptRequest((WebView) view, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                WebViewClient.this.onReceivedError((WebView) view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
                WebViewClient.this.onReceivedSslError((WebView) view, new SslErrorHandler(handler), new SslError(error));
            }
        };
    }
}
