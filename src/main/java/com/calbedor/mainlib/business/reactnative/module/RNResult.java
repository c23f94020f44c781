package com.calbedor.mainlib.business.reactnative.module;

import com.facebook.react.bridge.ReadableMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * RN 模块回给 JS 的 JSON 字符串: {"returncode", "message", "result"}, returncode 0 为成功.
 */
public final class RNResult {

    private RNResult() {
    }

    public static String ok(Object result) {
        return build(0, "", result);
    }

    public static String build(int returncode, String message, Object result) {
        JSONObject json = new JSONObject();
        try {
            json.put("returncode", returncode);
            json.put("message", message == null ? "" : message);
            json.put("result", result == null ? new JSONObject() : result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** A JSON object of alternating keys and values. */
    public static JSONObject of(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** A JS object as text values: whole numbers without ".0" (JS numbers arrive as doubles), null as "". */
    public static Map<String, String> toStringMap(ReadableMap map) {
        Map<String, String> values = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.toHashMap().entrySet()) {
                values.put(entry.getKey(), text(entry.getValue()));
            }
        }
        return values;
    }

    public static String text(Object value) {
        boolean whole = value instanceof Double && (Double) value == Math.rint((Double) value) && !((Double) value).isInfinite();
        return value == null ? "" : whole ? String.valueOf(((Double) value).longValue()) : String.valueOf(value);
    }
}
