package com.calbedor.imlib;

/**
 * IM 配置. isDebug 为 true 时接口走测试服务器.
 */
public class IMConfig {
    public static boolean isDebug = false;
}
