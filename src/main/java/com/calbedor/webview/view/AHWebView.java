package com.calbedor.webview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's system web view. Cookies given with setCookies are written for the host of each page
 * it loads, before the load.
 */
public class AHWebView extends WebView {
    private final Map<String, String> mCookies = new HashMap<>();

    public AHWebView(Context context) {
        super(context);
    }

    public AHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCookies(Map<String, String> cookies) {
        mCookies.clear();
        if (cookies != null) {
            mCookies.putAll(cookies);
        }
    }

    @Override
    public void loadUrl(String url) {
        writeCookies(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        writeCookies(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    private void writeCookies(String url) {
        if (mCookies.isEmpty() || TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> cookie : mCookies.entrySet()) {
            cookieManager.setCookie(url, cookie.getKey() + "=" + (cookie.getValue() == null ? "" : cookie.getValue()));
        }
    }
}
