/*
 * Stand-in for the X5 web engine's com.tencent.smtt.sdk.WebView (Tencent TBS, not served here).
 * No X5 core exists on this host (see QbSdk), so the X5 view is the system android.webkit.WebView;
 * an X5 WebViewClient set on it gets the system view's calls.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client == null ? new android.webkit.WebViewClient() : client.asAndroidClient());
    }
}
