package com.calbedor.webview.listener;

import java.util.Map;

/**
 * A page asked the app to log in; the parameters are the login link's query.
 */
public interface WebViewLoginListener {
    void loginOperal(Map<String, String> params);
}
