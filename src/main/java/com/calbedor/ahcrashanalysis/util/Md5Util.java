package com.calbedor.ahcrashanalysis.util;

import com.calbedor.commontools.java.MD5Utils;

/**
 * 崩溃分析里给错误信息取摘要用的 md5 (小写十六进制).
 */
public class Md5Util {

    public static String md5(String text) {
        return MD5Utils.md5(text);
    }
}
