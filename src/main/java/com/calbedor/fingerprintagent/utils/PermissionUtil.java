package com.calbedor.fingerprintagent.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检查.
 */
public class PermissionUtil {

    /**
     * @return 全部权限都已授予时为true
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        if (context == null || permissions == null) return false;
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
