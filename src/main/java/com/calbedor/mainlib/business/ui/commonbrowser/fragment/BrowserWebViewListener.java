package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import com.calbedor.mainlib.common.view.AHLoadProgressWebView;

/**
 * Told when the browser page has created its web view.
 */
public interface BrowserWebViewListener {
    void onInitWebView(AHLoadProgressWebView webView);
}
