package com.calbedor.business.devicetools;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id the app reports: the IMEI where the phone permission allows it, else the Android
 * id, else a random id made once and kept.
 */
public class AHDeviceUtils {

    /** Authority under which the app shares the device id between its processes. */
    public static String AUTHORITY = "com.calbedor.business.devicetools";

    private static final String SP_NAME = "ah_device";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String sDeviceId;

    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = readImei(context);
            if (TextUtils.isEmpty(id)) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        sDeviceId = id;
        return id;
    }

    @SuppressWarnings("deprecation")
    private static String readImei(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (RuntimeException e) {
            // Newer systems refuse the IMEI to apps even with the permission.
            return null;
        }
    }
}
