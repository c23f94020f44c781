package com.calbedor.mainlib.common.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts the server says to reach over HTTPS, one list for the APIs and one for web pages.
 * Requests to a listed host are sent with https instead of http.
 */
public class HttpHttpsManager {

    private static final HttpHttpsManager INSTANCE = new HttpHttpsManager();

    private volatile List<String> mApiHosts = new ArrayList<>();
    private volatile List<String> mH5Hosts = new ArrayList<>();

    public static HttpHttpsManager getInstance() {
        return INSTANCE;
    }

    public void setAPIList(List<String> hosts) {
        mApiHosts = hosts == null ? new ArrayList<String>() : new ArrayList<>(hosts);
    }

    public void setH5List(List<String> hosts) {
        mH5Hosts = hosts == null ? new ArrayList<String>() : new ArrayList<>(hosts);
    }

    /**
     * The API url, with https where its host is listed. hostName, when given, is the host the
     * request is for (the url may name an IP address instead).
     */
    public String getCurAPIUrl(String url, String hostName) {
        String host = !TextUtils.isEmpty(hostName) ? hostName : host(url);
        return mApiHosts.contains(host) ? toHttps(url) : url;
    }

    /**
     * The url, with https where its host is on either list.
     */
    public String getCurrentUrl(String url) {
        String host = host(url);
        return mApiHosts.contains(host) || mH5Hosts.contains(host) ? toHttps(url) : url;
    }

    private static String host(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    private static String toHttps(String url) {
        return url != null && url.startsWith("http://") ? "https://" + url.substring("http://".length()) : url;
    }
}
