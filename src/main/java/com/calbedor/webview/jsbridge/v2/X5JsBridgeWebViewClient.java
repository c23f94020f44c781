package com.calbedor.webview.jsbridge.v2;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The X5 twin of AHJsBridgeWebViewClient: injects the bridge framework when a page has loaded and
 * tells the web view, if it is an AHJsBridgeWebViewClient.FrameworkListener.
 */
public class X5JsBridgeWebViewClient extends WebViewClient {

    protected final WebView mWebView;

    public X5JsBridgeWebViewClient(WebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AHJsBridgeWebViewClient.injectFramework(view, url);
    }
}
