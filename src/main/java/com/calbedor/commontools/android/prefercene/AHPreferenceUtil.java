package com.calbedor.commontools.android.prefercene;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named preference files of the app.
 */
public class AHPreferenceUtil {

    /** Authority under which the app shares its preference files between its processes. */
    public static String AUTHORITY = "com.calbedor.commontools.preference";

    public static SharedPreferences getSharedPreference(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
