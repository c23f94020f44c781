package com.calbedor.webview.util;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.net.dns.DNSManager;

/**
 * Web view side of HTTP DNS: a URL whose host is an address the app's HTTP DNS resolved stands for
 * that domain.
 */
public class WebViewHttpDNSHelper {
    private static final WebViewHttpDNSHelper sInstance = new WebViewHttpDNSHelper();

    public static WebViewHttpDNSHelper getInstance() {
        return sInstance;
    }

    public boolean isHttpDNSURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return !TextUtils.isEmpty(host) && DNSManager.getInstance().isCachedIP(host);
    }
}
