package com.calbedor.business.videopreload.utils;

/**
 * 数字与字符串的转换.
 */
public class StringUtils {

    /**
     * @return 解析出的数字, 空或不是整数时为 defaultValue
     */
    public static long getLong(String text, long defaultValue) {
        if (text == null) return defaultValue;
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String Long2Str(long value) {
        return String.valueOf(value);
    }
}
