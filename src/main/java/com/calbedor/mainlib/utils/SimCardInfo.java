/*
 * Wraps the TelephonyManager fetched once in the constructor. It reads the line-1 number and sorts
 * the SIM's subscriber ID into a string code by prefix.
 */
package com.calbedor.mainlib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calbedor.mainlib.core.AHBaseApplication;

public class SimCardInfo {

    private TelephonyManager telephonyManager;
    /**
     * Kept between calls to getProvidersName rather than read fresh each time.
     */
    private String IMSI;

    public SimCardInfo(Context context) {

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取手机本号
     */
    public String getNativePhoneNumber() {
        // Stays the empty string only when the read throws SecurityException; otherwise the
        // manager's return value is passed through unchanged.
        String NativePhoneNumber = "";
        try {
            NativePhoneNumber = telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return NativePhoneNumber;
    }

    /**
     * 获取当前手机卡所属运营商
     */
    public String getProvidersName() {
        // 返回唯一的用户ID;就是这张卡的编号神马的
        try {
            // On API 23 and later the IMSI is read only with READ_PHONE_STATE granted. Otherwise
            // the field keeps its earlier value, which starts as null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AHBaseApplication.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    IMSI = telephonyManager.getSubscriberId();
                }
            } else {
                IMSI = telephonyManager.getSubscriberId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // "-1" covers both a missing ID and an unmatched prefix, so callers cannot tell these
        // cases apart.
        if (TextUtils.isEmpty(IMSI)) {
            return "-1";
        }
        // Prefixes are tested with startsWith, and two of them map to "0". For example, an ID
        // beginning "46001" returns "1".
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            return "0";
        } else if (IMSI.startsWith("46001")) {
            return "1";
        } else if (IMSI.startsWith("46003")) {
            return "2";
        }
        return "-1";
    }
}
