package com.calbedor.mainlib.common.util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signatures: the params sorted by name, each name followed by its value, between two
 * copies of the key, MD5 in upper-case hex.
 */
public class SignHelper {
    /** The app's signing key: a placeholder text. */
    private static final String APP_KEY = "YOUR_SIGN_KEY";

    public static String getInterfaceSign(List<? extends NameValuePair> pairs) {
        return getInterfaceSign(pairs, APP_KEY);
    }

    public static String getInterfaceSign(List<? extends NameValuePair> pairs, String key) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (NameValuePair pair : pairs) {
            sorted.put(pair.getName(), pair.getValue());
        }
        return sign(sorted, key);
    }

    public static String getInterfaceSign(Map<String, Object> params) {
        return getInterfaceSign(params, APP_KEY);
    }

    public static String getInterfaceSign(Map<String, Object> params, String key) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sorted.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return sign(sorted, key);
    }

    /** The signature of a prepared string. */
    public static String getStringSign(String text) {
        return md5(APP_KEY + text + APP_KEY);
    }

    /** The params with _timestamp (seconds) and their _sign added. */
    public static Map<String, String> makePostParamsWithTimeStamp(Map<String, String> params) {
        Map<String, String> signed = new TreeMap<>(params);
        signed.put("_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        signed.put("_sign", sign(new TreeMap<>(signed), APP_KEY));
        return signed;
    }

    public static Map<String, String> convertNameValuePairToMap(List<NameValuePair> pairs) {
        Map<String, String> map = new HashMap<>();
        if (pairs != null) {
            for (NameValuePair pair : pairs) {
                map.put(pair.getName(), pair.getValue());
            }
        }
        return map;
    }

    public static List<NameValuePair> convertNameValuePairToList(Map<String, String> map) {
        List<NameValuePair> pairs = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        return pairs;
    }

    private static String sign(TreeMap<String, String> sorted, String key) {
        StringBuilder sb = new StringBuilder(key);
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue() == null ? "" : entry.getValue());
        }
        sb.append(key);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
