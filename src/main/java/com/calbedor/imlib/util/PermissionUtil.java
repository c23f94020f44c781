package com.calbedor.imlib.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检查.
 */
public class PermissionUtil {

    /** 是否已获得全部权限. */
    public static boolean checkPermission(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
