package com.calbedor.commonlib.view.alert;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.calbedor.uikit.toast.AHUIToast;

import java.lang.ref.WeakReference;

/**
 * Short toasts of the app: type 0 a plain text, 1 to 3 a text under a success, failure or warning
 * mark. Without a context the activity in front shows it.
 */
public class AHCustomToast {
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

    public static void setCurrentActivity(Activity activity) {
        sCurrentActivity = new WeakReference<>(activity);
    }

    public static Toast makeTextShow(Context context, int type, String text) {
        Context target = context != null ? context : sCurrentActivity.get();
        if (target == null || text == null) {
            return null;
        }
        Toast toast = type >= AHUIToast.ICON_SUCCESS && type <= AHUIToast.ICON_WARNING
                ? AHUIToast.makeTopIconText(target, type, text, null, Toast.LENGTH_SHORT)
                : AHUIToast.makeNormalText(target, text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
