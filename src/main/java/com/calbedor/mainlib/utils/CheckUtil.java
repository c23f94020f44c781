package com.calbedor.mainlib.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks.
 */
public class CheckUtil {

    public static boolean isEmpty(Object object) {
        return object == null;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
