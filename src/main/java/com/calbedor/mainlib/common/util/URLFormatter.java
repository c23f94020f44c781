package com.calbedor.mainlib.common.util;

import com.calbedor.mainlib.common.constant.AHClientConfig;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds request URLs: the params go into the query, URL-encoded, optionally after the app's
 * common params (EParamInfo.A_PM_V: a=18, pm=2, v=client version).
 */
public class URLFormatter {
    public enum EParamType {
        /** The params go into the URL's query. */
        URL_PARAM
    }

    public enum EParamInfo {
        /** Only the given params. */
        NULL,
        /** The common params a, pm and v first. */
        A_PM_V
    }

    private final EParamType mType;
    private final EParamInfo mInfo;
    private final List<? extends NameValuePair> mParams;
    private final String mUrl;

    public URLFormatter(EParamType type, EParamInfo info, List<? extends NameValuePair> params, String url) {
        mType = type;
        mInfo = info;
        mParams = params;
        mUrl = url;
    }

    public String getFormatUrl() {
        List<NameValuePair> all = new ArrayList<>();
        if (mInfo == EParamInfo.A_PM_V) {
            all.add(new BasicNameValuePair("a", "18"));
            all.add(new BasicNameValuePair("pm", "2"));
            all.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        }
        if (mParams != null) {
            all.addAll(mParams);
        }
        return getEqualsListsReqURL2(mUrl, all);
    }

    /** url?k1=v1&k2=v2 with the values URL-encoded; the url as given when there are no params. */
    public static String getEqualsListsReqURL(String url, List<NameValuePair> pairs) {
        if (pairs == null || pairs.isEmpty()) {
            return url;
        }
        return url + "?" + query(pairs);
    }

    /** Like getEqualsListsReqURL, but joins with '&' when the url already has a query. */
    public static String getEqualsListsReqURL2(String url, List<NameValuePair> pairs) {
        if (pairs == null || pairs.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query(pairs);
    }

    private static String query(List<NameValuePair> pairs) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair.getName()).append('=').append(encode(pair.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
