package com.calbedor.webview.listener;

import android.view.View;

/**
 * Clicks on the web view's error views.
 */
public interface WebViewSampleListener {
    void onDefaultErrorViewClick(View view);

    void onCustomErrorViewClick(View view);
}
