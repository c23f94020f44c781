package com.calbedor.commonlib.tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Screens with a notch (display cutout): whether there is one, how tall it is, and letting
 * portrait pages draw beside it.
 */
public class AppNotchHelper {

    private static DisplayCutout cutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public static boolean hasNotch(Activity activity) {
        return cutout(activity) != null;
    }

    /**
     * Height the notch takes from the top of the screen, 0 without one.
     */
    public static int getSafeInsetTop(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    /**
     * In portrait the page may draw into the notch area; in other orientations it stays clear of it.
     */
    public static void applyOfficialNotchStyle(Activity activity, int orientation) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = orientation == Configuration.ORIENTATION_LANDSCAPE
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }
}
