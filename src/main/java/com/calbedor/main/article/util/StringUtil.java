package com.calbedor.main.article.util;

import android.text.TextUtils;

/**
 * 字符串工具.
 */
public class StringUtil {

    /**
     * 转为int, 空或非数字时返回 defaultValue.
     */
    public static int getInt(String s, int defaultValue) {
        if (TextUtils.isEmpty(s)) return defaultValue;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 是否全部由数字组成.
     */
    public static boolean isNumericStr(String s) {
        if (TextUtils.isEmpty(s)) return false;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) return false;
        }
        return true;
    }
}
