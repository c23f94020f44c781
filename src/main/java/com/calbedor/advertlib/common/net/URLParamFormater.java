package com.calbedor.advertlib.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A URL with the params appended as its query, values URL-encoded.
 */
public class URLParamFormater {
    private final String mUrl;
    private final Map<String, String> mParams;

    public URLParamFormater(String url, Map<String, String> params) {
        mUrl = url;
        mParams = params;
    }

    @Override
    public String toString() {
        if (mParams == null || mParams.isEmpty()) {
            return mUrl;
        }
        StringBuilder sb = new StringBuilder(mUrl).append(mUrl.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}
