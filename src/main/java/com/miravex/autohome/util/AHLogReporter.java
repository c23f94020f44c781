package com.miravex.autohome.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.ahcrashanalysis.AHCrashService;
import com.miravex.autohome.logsystem.AHLogSystem;
import com.miravex.autohome.logsystem.utils.CrashHelper;

/**
 * Reports what the last run left for the log system once it is ready: the crash codes kept by
 * CrashHelper, checked against the local crash copy that the crash handler writes to "sp_crash".
 * A kept crash copy starts the crash library's upload process, which sends it.
 */
public class AHLogReporter {
    private static final String CRASH_PREFS = "sp_crash";
    private static final String JAVA_CRASH_KEY = "sp_j_c_i";
    private static final String NATIVE_CRASH_KEY = "sp_n_c_i";

    public static void onLogSystemInit() {
        Context context = AHLogSystem.getInstance().getContext();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(CRASH_PREFS, Context.MODE_PRIVATE);
        boolean javaCrash = !TextUtils.isEmpty(sp.getString(JAVA_CRASH_KEY, null));
        boolean nativeCrash = !TextUtils.isEmpty(sp.getString(NATIVE_CRASH_KEY, null));
        CrashHelper.checkCrashCache(AHLogSystem.LogType.CRASH, javaCrash);
        CrashHelper.checkCrashCache(AHLogSystem.LogType.NATIVECRASH, nativeCrash);
        if (javaCrash || nativeCrash) {
            AHCrashService.start(context);
        }
    }
}
