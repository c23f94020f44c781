package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.widget.Toast;

import com.calbedor.uikit.toast.AHUIToast;

/**
 * Builds (without showing) the app's toasts: type 0 plain text, the icon types of AHUIToast with
 * their icon.
 */
public class AHToastUtil {
    public static Toast makeText(Context context, int type, String text) {
        return type >= AHUIToast.ICON_SUCCESS && type <= AHUIToast.ICON_WARNING
                ? AHUIToast.makeTopIconText(context, type, text, null, Toast.LENGTH_SHORT)
                : AHUIToast.makeNormalText(context, text, Toast.LENGTH_SHORT);
    }
}
