package com.calbedor.mainlib.business.switchcoltrol;

import com.calbedor.abtest.AHABTesting;

/**
 * 818 大促期间的平台降级开关：开启时少上报设备信息、不在后台更新RN包、不弹运营引导。
 * 开关由 AB 实验变量 android_818_platform_switch 下发，值为 "on" 时开启
 */
public class Switch4Festival818 {
    public static final String AB_VARIABLE = "android_818_platform_switch";

    public static boolean isSwitchOn4Platform() {
        return "on".equals(AHABTesting.get().getTestVersionWithVariableSync(AB_VARIABLE));
    }
}
