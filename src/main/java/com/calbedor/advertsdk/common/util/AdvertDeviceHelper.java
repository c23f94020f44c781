package com.calbedor.advertsdk.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.calbedor.framework.core.PluginContext;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 广告请求使用的设备信息
 */
public class AdvertDeviceHelper {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOS_VER() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroid_ID() {
        Context context = PluginContext.getInstance().getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMAC() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
