/*
 * Wraps SharedPreferences access and keeps two crash counters, one for Java crashes and one for
 * native crashes, stored as decimal strings in the "crash_test" preference file. The counters work
 * only while LogUtil.sLogEnable is set. When it is not, the getters return "-1" and the increment
 * methods return false without writing.
 */
package com.miravex.autohome.logsystem.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.commontools.android.prefercene.AHPreferenceUtil;

public class LogSpUtils {
    public static final String AUTOHOME = "autohome";

    private static final String CRASH_TEST_SP_FILE = "crash_test";

    public static SharedPreferences getSharedPreference(Context context,
                                                        String preferenceName) {
        return AHPreferenceUtil.getSharedPreference(context, preferenceName);
    }

    /**
     * commit writes synchronously and returns whether it succeeded; false is also returned when no
     * preferences object could be obtained.
     */
    public static boolean commitString(Context context, String spName,
                                       String key, String value) {
        SharedPreferences sharedPreReferences = getSharedPreference(context, spName);
        if (sharedPreReferences != null) {
            SharedPreferences.Editor edit = sharedPreReferences.edit();
            edit.putString(key, value);
            return edit.commit();
        }
        return false;
    }

    public static String getString(Context context, String spName, String key,
                                   String def) {
        // A null context or a missing preferences object yields the caller's default instead of
        // throwing.
        if (context == null) {
            return def;
        }
        SharedPreferences pre = getSharedPreference(context, spName);
        if (pre == null) {
            return def;
        }
        return pre.getString(key, def);
    }

    public static String getCrashCnt(Context context) {
        if (!LogUtil.sLogEnable) {
            return "-1";
        }
        // A missing key reads as "0", so the first increment stores "1".
        String value = getString(context, CRASH_TEST_SP_FILE, "crashCnt", "0");
        LogUtil.w("LogSpUtils", "getCrashCnt:" + value);

        return value;
    }

    public static boolean addCrashCnt(Context context) {
        if (!LogUtil.sLogEnable) {
            return false;
        }
        // Read-increment-write, e.g. stored "4" is parsed, becomes 5 and is committed as "5";
        // Long.parseLong throws NumberFormatException if the stored string is not a decimal
        // number.
        long crashCnt = Long.parseLong(getCrashCnt(context));
        crashCnt++;
        LogUtil.w("LogSpUtils", "addCrashCnt:" + crashCnt);
        return commitString(context, CRASH_TEST_SP_FILE, "crashCnt", crashCnt + "");
    }

    public static String getNaviteCrashCnt(Context context) {
        if (!LogUtil.sLogEnable) {
            return "-1";
        }
        String value = getString(context, CRASH_TEST_SP_FILE, "nativeCrashCnt", "0");
        LogUtil.w("LogSpUtils", "getNaviteCrashCnt:" + value);
        return value;
    }

    public static boolean addNativeCrashCnt(Context context) {
        if (!LogUtil.sLogEnable) {
            return false;
        }
        // Same read-increment-write as addCrashCnt, applied to the separate nativeCrashCnt key.
        long crashCnt = Long.parseLong(getNaviteCrashCnt(context));
        crashCnt++;
        LogUtil.w("LogSpUtils", "addNativeCrashCnt:" + crashCnt);
        return commitString(context, CRASH_TEST_SP_FILE, "nativeCrashCnt", crashCnt + "");
    }
}
