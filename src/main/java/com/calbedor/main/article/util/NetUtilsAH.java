package com.calbedor.main.article.util;

import com.calbedor.common.player.utils.NetUtil;
import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * The network state the article cards check before a request or an automatic play.
 */
public class NetUtilsAH {

    public static boolean isAvailable() {
        return NetUtil.CheckNetState(AHBaseApplication.getContext());
    }

    public static boolean isWifi() {
        return NetUtil.isWifi(AHBaseApplication.getContext());
    }
}
