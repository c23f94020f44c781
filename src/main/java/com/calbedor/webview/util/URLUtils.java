package com.calbedor.webview.util;

import android.net.Uri;
import android.text.TextUtils;

public class URLUtils {
    /**
     * An http or https URL with a host.
     */
    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }
}
