package com.calbedor.mainlib.common.util;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.calbedor.mainlib.business.db.SpHelper;

/**
 * Server time in seconds. The startup servant stores the server clock's offset against the device
 * clock; {@link #updateTimeStamp} turns it into a server time, and from then on the time runs on
 * the monotonic clock, so changing the device clock does not move it.
 */
public class TimeStampHelper {

    public static final String KEY_STARTUP_TIME = "app_startup_time";

    private static long sBaseServerSeconds = -1;
    private static long sBaseElapsed;
    private static final SharedPreferences.OnSharedPreferenceChangeListener MONITOR =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    if (SpHelper.KEY_CLUB_SUB_TIME_STAMP.equals(key)) {
                        updateTimeStamp();
                    }
                }
            };

    /**
     * Records when this run started (device clock, milliseconds).
     */
    public static void updateStartupTime() {
        SpHelper.commitLong(KEY_STARTUP_TIME, System.currentTimeMillis());
    }

    /**
     * Recomputes the server time whenever a new offset is stored.
     */
    public static synchronized void initUpdateMonitor() {
        // Registering the same listener again on the same preferences changes nothing.
        SpHelper.registerCommonPrefChangeListener(MONITOR);
    }

    /**
     * Takes the server time now from the device clock plus the stored offset, and keeps it.
     */
    public static synchronized void updateTimeStamp() {
        long serverSeconds = System.currentTimeMillis() / 1000 + SpHelper.getClubSubTimeStamp();
        sBaseServerSeconds = serverSeconds;
        sBaseElapsed = SystemClock.elapsedRealtime();
        SpHelper.setCurrentServerTimeStamp(serverSeconds);
    }

    /**
     * The server time in seconds, as a decimal string.
     */
    public static synchronized String getTimeStamp() {
        if (sBaseServerSeconds < 0) {
            updateTimeStamp();
        }
        long elapsed = (SystemClock.elapsedRealtime() - sBaseElapsed) / 1000;
        return String.valueOf(sBaseServerSeconds + elapsed);
    }
}
