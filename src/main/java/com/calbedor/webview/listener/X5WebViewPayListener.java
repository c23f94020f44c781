package com.calbedor.webview.listener;

import com.calbedor.webview.view.X5WebViewClient;

import java.util.Map;

/**
 * A page asked to pay; the parameters are the pay link's query.
 */
public interface X5WebViewPayListener {
    void payListener(Map<String, String> params, X5WebViewClient.PAY_TYPE type);
}
