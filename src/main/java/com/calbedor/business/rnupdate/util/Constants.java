package com.calbedor.business.rnupdate.util;

/**
 * RN 包更新模块常量.
 */
public class Constants {
    /** getFilesDir 下存放全部 RN 模块的目录名. */
    public static String sRNPath = "rnbundle";
}
