/*
 * Supplies the device and client parameters sent with A/B test requests, filling a fresh map on
 * each call. Client version, OS version, channel, device id, model and screen size come from
 * app-wide helpers and the application context. The system type, app key and SDK version are fixed
 * strings.
 */
package com.calbedor.mainlib.utils.abtest;

import com.calbedor.abtest.IABParamsGetter;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.util.HashMap;
import java.util.Map;

public class AHParamsGetter extends IABParamsGetter {
    public static IABParamsGetter create() {
        return new AHParamsGetter();
    }

    @Override
    public Map<String, String> getParams() {
        // A new map per call, so a caller may change it without affecting later calls.
        Map<String, String> params = new HashMap<>();
        params.put("clientversion", AHClientConfig.getInstance().getAhClientVersion());
        params.put("systemtype", Const.SYSTEM_TYPE_VALUE);
        params.put("systemversion", DeviceHelper.getOSVersion());
        params.put("channel", AHBaseApplication.getInstance().getUMSChannelValue());
        params.put("deviceid", DeviceHelper.getIMEI());
        params.put("appkey", Const.APP_KEY_VALUE);
        params.put("devicemodel", DeviceHelper.getDeviceMode());
        // Screen sizes are sent as decimal strings; for example, a width of 1080 becomes "1080".
        params.put("screenwidth", String.valueOf(ScreenUtils.getScreenWidth(AHBaseApplication.getContext())));
        params.put("screenheight", String.valueOf(ScreenUtils.getScreenHeight(AHBaseApplication.getContext())));
        params.put("sdkversion", "1.0.0");
        return params;
    }
}
