package com.calbedor.common.player.utils;

/**
 * 字符串检查.
 */
public class CheckUtil {
    /** null、空串或只有空白、或为 "null" 时为空. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }
}
