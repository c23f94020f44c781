/*
 * Loads the bold Gilroy typeface from the asset path fonts/Gilroy-Bold.ttf through the given
 * context's assets.
 */
package com.calbedor.commonlib.tools;

import android.content.Context;
import android.graphics.Typeface;

public class AHFontsUtil {
    private static final String FONT_GILROY_BOLD = "fonts/Gilroy-Bold.ttf";

    public static Typeface getGilRoyBoldFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), FONT_GILROY_BOLD);
    }
}
