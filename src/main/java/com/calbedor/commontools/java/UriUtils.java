package com.calbedor.commontools.java;

import android.net.Uri;

/**
 * Small Uri helpers over android.net.Uri.
 */
public class UriUtils {

    public static Uri createUri(String url) {
        return Uri.parse(url);
    }

    /**
     * The url with the query parameter key=value appended (the value encoded).
     */
    public static Uri addParameter(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build();
    }

    /**
     * The host of the url, null when it has none.
     */
    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }
}
