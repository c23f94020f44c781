package com.miravex.autohome.ahlogreportsystem.utils;

import android.content.Context;

import com.calbedor.mainlib.utils.NetUtil;

/**
 * 日志系统的网络判断: 有已连接的网络时才上报.
 */
public class NetUtils {

    public static boolean isNetAvailable(Context context) {
        return NetUtil.CheckNetState(context);
    }
}
