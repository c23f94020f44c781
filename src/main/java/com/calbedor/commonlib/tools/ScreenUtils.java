package com.calbedor.commonlib.tools;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The common library's name for the shared {@link com.calbedor.commontools.android.ScreenUtils}.
 */
public class ScreenUtils extends com.calbedor.commontools.android.ScreenUtils {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
