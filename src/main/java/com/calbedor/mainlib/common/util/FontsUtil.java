package com.calbedor.mainlib.common.util;

import android.graphics.Typeface;

import com.calbedor.framework.core.PluginContext;

/**
 * The app's own fonts, loaded from its assets once.
 */
public class FontsUtil {

    public static final String ALTERNATE_BOLD = "fonts/AlternateBold.ttf";

    private static Typeface sAlternateBold;

    public static synchronized Typeface getAlternateBoldFont() {
        if (sAlternateBold == null) {
            sAlternateBold = Typeface.createFromAsset(PluginContext.getInstance().getContext().getAssets(), ALTERNATE_BOLD);
        }
        return sAlternateBold;
    }
}
