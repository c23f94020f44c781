package com.miravex.autohome.safeguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calbedor.abtest.AHABTesting;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

/**
 * The start guard. Every start is counted as failed until it reaches the splash
 * (updateElapsedTime); a run of failed starts as long as the limit means the app keeps dying while
 * starting, and the splash then enters safe mode. The limit comes from the AB variable
 * "safeguard_crash_times". The crash process uploads the crash texts the crash handlers kept.
 */
public class SafeGuardManager {
    static final String PREFS = "safeguard";
    static final String KEY_FAILED_STARTS = "failed_starts";
    static final String KEY_ELAPSED = "start_elapsed";
    static final int DEFAULT_LIMIT = 3;
    private static final String CRASH_PREFS = "sp_crash";
    private static final String[] CRASH_KEYS = {"sp_j_c_i", "sp_n_c_i"};

    private static Context sContext;
    private static String sChannel;
    private static boolean sDebug;
    private static long sStartElapsed;
    private static int sFailedStarts;
    private static volatile int sLimit = DEFAULT_LIMIT;

    public static void init(Context context, String channel, boolean debug) {
        sContext = context;
        sChannel = channel;
        sDebug = debug;
        sStartElapsed = SystemClock.elapsedRealtime();
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        // The failed starts before this one; this start counts as failed until it reaches the splash.
        sFailedStarts = prefs.getInt(KEY_FAILED_STARTS, 0);
        prefs.edit().putInt(KEY_FAILED_STARTS, sFailedStarts + 1).commit();
    }

    private static SharedPreferences prefs() {
        Context context = sContext;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The start reached the splash: it no longer counts as failed; the time it took is kept.
     */
    public static void updateElapsedTime() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt(KEY_FAILED_STARTS, 0)
                .putLong(KEY_ELAPSED, SystemClock.elapsedRealtime() - sStartElapsed).apply();
    }

    /**
     * Whether the starts before this one failed often enough in a row for safe mode.
     */
    public static boolean isSafeMode() {
        return sFailedStarts >= sLimit;
    }

    public static int getFailedStarts() {
        return sFailedStarts;
    }

    /**
     * Reads the failed-start limit from the AB test; a missing or bad value keeps the default.
     */
    public static void fetchABTestingData() {
        String value = AHABTesting.get().getTestVersionWithVariable("safeguard_crash_times");
        if (!TextUtils.isEmpty(value)) {
            try {
                sLimit = Math.max(1, Integer.parseInt(value.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Sends the crash texts kept by the crash handlers; each is dropped once its post went through
     * (unless a newer crash replaced it meanwhile).
     */
    public static void startUploadLog(Context context) {
        final SharedPreferences crash = context.getSharedPreferences(CRASH_PREFS, Context.MODE_PRIVATE);
        for (final String key : CRASH_KEYS) {
            final String text = crash.getString(key, null);
            if (!TextUtils.isEmpty(text)) {
                TemplateReport.generalTempReportLog(120000, 120004, key + " channel:" + sChannel, text, new Runnable() {
                    @Override
                    public void run() {
                        if (text.equals(crash.getString(key, null))) {
                            crash.edit().remove(key).commit();
                        }
                    }
                });
            }
        }
    }

    /**
     * The crash text the crash handlers kept last (Java, else native), or "" when none is kept.
     */
    public static String getKeptCrash(Context context) {
        SharedPreferences crash = context.getSharedPreferences(CRASH_PREFS, Context.MODE_PRIVATE);
        for (String key : CRASH_KEYS) {
            String text = crash.getString(key, null);
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return "";
    }
}
