/*
 * Stand-in for the X5 web engine's com.tencent.smtt.sdk.WebSettings (Tencent TBS, not served
 * here). It hands on to the system WebView's android.webkit.WebSettings it wraps.
 */
package com.tencent.smtt.sdk;

public class WebSettings {
    private final android.webkit.WebSettings mSettings;

    public WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }
}
