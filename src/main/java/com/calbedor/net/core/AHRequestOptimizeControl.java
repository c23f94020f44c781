package com.calbedor.net.core;

import android.content.Context;
import android.os.SystemClock;

/**
 * Keeps background requests (the extra queue) back for the first moments after start, so that
 * the requests of the start itself go first.
 */
public class AHRequestOptimizeControl {
    /** holdMillis: how long after now the extra queue's requests wait. */
    public static void init(Context context, int holdMillis) {
        AHReqQueueFactory.getExtraReqQueue().holdUntil(SystemClock.uptimeMillis() + holdMillis);
    }
}
