package com.calbedor.common.ahfloat.utils;

import android.content.Context;

/**
 * Whether the tester switched the debug float panel on; kept across starts.
 */
public class FloatSettings {
    private static final String PREFS = "ah_float_settings";
    private static final String KEY_FLOAT_FLAG = "float_flag";

    public static void setFloatFlag(Context context, boolean open) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_FLOAT_FLAG, open).apply();
    }

    public static boolean getFloatFlag(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_FLOAT_FLAG, false);
    }
}
