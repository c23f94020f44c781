package com.calbedor.webview.listener;

/**
 * A page asked for the app's inside-browser scheme.
 */
public interface WebViewInsidebrowserListener {
    void transOperal(String url);
}
