package com.calbedor.mainlib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to objects and back, with Gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * The object the JSON describes, null when it is empty or not valid JSON for the class.
     */
    public static <T> T json2Object(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String object2Json(Object object) {
        return GSON.toJson(object);
    }
}
