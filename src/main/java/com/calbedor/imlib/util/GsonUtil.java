package com.calbedor.imlib.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * IM 的 JSON 解析与序列化.
 */
public class GsonUtil {
    private static final Gson sGson = new Gson();

    /**
     * @return 解析结果, 内容为空或格式不对时为null
     */
    public static <T> T parseJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return sGson.fromJson(json, type);
        } catch (JsonParseException e) {
            IMLog.e("GsonUtil", "parseJson error: " + e.getMessage());
            return null;
        }
    }

    public static String object2Json(Object object) {
        return sGson.toJson(object);
    }
}
