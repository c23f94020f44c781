package com.calbedor.ums.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Phone facts the statistics agent may read.
 */
public class PhoneUtil {

    /**
     * Whether the app may read the phone state (device id).
     */
    public static boolean checkPhoneState(Context context) {
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
