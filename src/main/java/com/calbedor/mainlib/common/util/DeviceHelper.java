package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.os.Build;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.utils.NetUtil;

/**
 * Device facts the requests carry: device id, system version, model and network kind.
 */
public class DeviceHelper {

    public static String getIMEI() {
        return AHDeviceUtils.getDeviceId(PluginContext.getInstance().getContext());
    }

    public static String getUniqueId(Context context) {
        return AHDeviceUtils.getDeviceId(context);
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceMode() {
        return Build.MODEL;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "UNKNOWN" or "UNCONNECTED".
     */
    public static String getNetWorkMode() {
        return NetUtil.getNetworkType(PluginContext.getInstance().getContext()).replace("NETWORK_TYPE_", "");
    }
}
