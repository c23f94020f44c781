package com.miravex.autohome.debug.floatview.servant;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Query strings and the user token of the debug float panel's servants.
 */
public class FloatServantHelper {

    /** The parameters as a query string, by name, values URL-encoded; null values left out. */
    public static String genUrlParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    public static String getFormatUrl(String url, String params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    /** The signed-in user's token, null when nobody is signed in. */
    public static String getUserToken() {
        User user = UserHelper.getUser();
        return user == null ? null : user.getUserToken();
    }
}
