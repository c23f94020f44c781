package com.calbedor.mainlib.utils;

import android.os.Build;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;

import java.util.Locale;

/**
 * Push settings of this device: which push channel serves it (by the phone's make), its token per
 * channel as the push receivers store it, and the app's run state.
 */
public class GexinConfigData {

    public static final String DEVICE_NAME = Build.MODEL;

    public static final String PUSH_TYPE_XIAOMI = "pushType_xiaomi";
    public static final String PUSH_TYPE_HUAWEI = "pushType_huawei";
    public static final String PUSH_TYPE_GETUI = "pushType_getui";

    public static final String KEY_DEVICE_TOKEN_PREFIX = "push_device_token_";

    /** 1 once the app has started its main flow. */
    public static int appStatus = 0;

    /**
     * The push channel of this device: the maker's own where the app has one, else the general one.
     */
    public static String getPushType() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (maker.contains("xiaomi")) {
            return PUSH_TYPE_XIAOMI;
        }
        if (maker.contains("huawei") || maker.contains("honor")) {
            return PUSH_TYPE_HUAWEI;
        }
        return PUSH_TYPE_GETUI;
    }

    public static String getDeviceId() {
        return DeviceHelper.getIMEI();
    }

    /**
     * The token the given push channel registered this device under; "" before registration.
     */
    public static String getDeviceToken(String pushType) {
        return SpHelper.getString(KEY_DEVICE_TOKEN_PREFIX + pushType, "");
    }
}
