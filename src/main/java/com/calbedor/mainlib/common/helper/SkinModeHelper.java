package com.calbedor.mainlib.common.helper;

import com.calbedor.mainlib.common.util.ResUtil;

/**
 * The skin mode the plugins draw with, from the skin settings: 1 night, 2 night by the clock,
 * 0 day.
 */
public class SkinModeHelper {
    public static final int DAY = 0;
    public static final int NIGHT = 1;
    public static final int AUTO = 2;

    public static int getSkinMode() {
        if (ResUtil.isNightMode()) {
            return NIGHT;
        }
        return ResUtil.isAutoNightMode() ? AUTO : DAY;
    }
}
