package com.calbedor.mainlib.business.ui.miniprogramsbrowser.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Turns the page's screen as its link asks ("_ahrotate").
 */
public class OrientationUtil {
    public static void setScreenOrientationPortrait(Activity activity) {
        setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setScreenOrientationSensor(Activity activity) {
        setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public static void setScreenOrientationSensorLandscape(Activity activity) {
        setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private static void setOrientation(Activity activity, int orientation) {
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
