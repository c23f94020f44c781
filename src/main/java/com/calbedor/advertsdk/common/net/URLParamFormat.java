package com.calbedor.advertsdk.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 把参数按key排序编码后拼到url上
 */
public class URLParamFormat {

    private final String mUrl;
    private final Map<String, String> mParams;

    public URLParamFormat(String url, Map<String, String> params) {
        mUrl = url;
        mParams = params;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(mUrl);
        if (mParams == null || mParams.isEmpty()) {
            return sb.toString();
        }
        char sep = mUrl.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : new TreeMap<>(mParams).entrySet()) {
            sb.append(sep).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
