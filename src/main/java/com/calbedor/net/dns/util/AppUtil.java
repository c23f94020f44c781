package com.calbedor.net.dns.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtil {
    private static final String TAG = "AppUtil";

    /**
     * Returns the versionName of the running package, or null when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            LogUtil.w(TAG, null, e);
            return null;
        }
    }
}
