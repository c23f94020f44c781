/*
 * Answers exact string membership against two private lists that are set up at class load: the
 * filter list holds only the export scheme, and nothing adds to the except list.
 */
package com.calbedor.mainlib.utils;

import com.calbedor.mainlib.common.constant.AHClientConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤类
 */
public class SchemeFilterUtil {
    private static final List<String> FILTER_LIST = new ArrayList<>();
    private static final List<String> EXCEPT_LIST = new ArrayList<>();

    static {
        //此处增加要过滤的scheme
        FILTER_LIST.add(AHClientConfig.getInstance().getExportScheme());
    }

    /**
     * Uses List.contains, so matching is exact equality and not a prefix test. For example, the
     * export scheme followed by "?a=1" is not found.
     */
    public static boolean isInFilter(String schemeStr) {
        if (FILTER_LIST.contains(schemeStr)) {
            return true;
        }
        return false;
    }

    /**
     * EXCEPT_LIST stays empty, so this returns false for every input.
     */
    public static boolean isInExcept(String schemeStr) {
        if (EXCEPT_LIST.contains(schemeStr)) {
            return true;
        }
        return false;
    }
}
