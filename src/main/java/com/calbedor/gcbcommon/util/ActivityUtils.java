package com.calbedor.gcbcommon.util;

import android.app.Activity;

/**
 * Whether a host activity can still show anything.
 */
public class ActivityUtils {
    /** True for no activity, or one finishing or destroyed. */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
