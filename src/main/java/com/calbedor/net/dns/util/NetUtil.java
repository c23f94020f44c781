package com.calbedor.net.dns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtil {
    private static final String TAG = "NetUtil";

    /**
     * One of WIFI, 4G, 3G, 2G, UNKNOWN and UNCONNECTED.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "UNCONNECTED";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return "UNKNOWN";
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    return "UNKNOWN";
            }
        } catch (Exception e) {
            LogUtil.w(TAG, null, e);
            return "UNKNOWN";
        }
    }

    /**
     * The carrier of the SIM: CHINAMOBILE, UNICOM or TELCOM from its MCC+MNC, "" for any other.
     */
    public static String getSP(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getSimOperator();
            if (operator == null) {
                return "";
            }
            switch (operator) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return "CHINAMOBILE";
                case "46001":
                case "46006":
                case "46009":
                    return "UNICOM";
                case "46003":
                case "46005":
                case "46011":
                    return "TELCOM";
                default:
                    return "";
            }
        } catch (Exception e) {
            LogUtil.w(TAG, null, e);
            return "";
        }
    }
}
