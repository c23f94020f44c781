package com.calbedor.mainlib.utils.statusbar;

import android.app.Activity;
import android.view.View;

/**
 * The status bar icon colour alone: dark icons (for a light bar) or light ones.
 */
class StatusBarCompatOther {

    static void setStatusBarDarkMode(Activity activity, boolean darkIcons) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(StatusBarCompatLollipop.icons(decor.getSystemUiVisibility(), darkIcons));
    }
}
