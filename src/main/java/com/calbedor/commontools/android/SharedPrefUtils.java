package com.calbedor.commontools.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in a named preference file.
 */
public class SharedPrefUtils {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String file, String key, long defValue) {
        return prefs(context, file).getLong(key, defValue);
    }

    public static boolean putLong(Context context, String file, String key, long value) {
        return prefs(context, file).edit().putLong(key, value).commit();
    }

    /**
     * The stored string, "" when there is none.
     */
    public static String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, "");
    }

    public static void putStringApply(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }
}
