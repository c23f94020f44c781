package com.calbedor.commonlib.tools;

import android.os.SystemClock;

/**
 * Tells a second click that follows the last one too closely. The static check is shared by the
 * whole app; an instance keeps its own last click.
 */
public class ClickUtil {

    private static final long DEFAULT_INTERVAL = 500;
    private static long sLastClickTime;

    private long mLastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime != 0 && now - sLastClickTime < DEFAULT_INTERVAL;
        sLastClickTime = now;
        return fast;
    }

    public boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = mLastClickTime != 0 && now - mLastClickTime < interval;
        mLastClickTime = now;
        return fast;
    }
}
