package com.calbedor.common.player.common;

/**
 * 播放器公共常量与开关.
 */
public class CommonConstants {
    /** 移动网络(2G/3G/4G)播放提醒是否开启. */
    private static boolean sVideo234GAlert = false;

    public static boolean getVideo234GAlert() {
        return sVideo234GAlert;
    }

    public static void setVideo234GAlert(boolean alert) {
        sVideo234GAlert = alert;
    }
}
