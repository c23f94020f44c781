package com.calbedor.net.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Waits for a request's outcome, running the main looper where servants deliver it. */
public final class Await {
    private Await() {
    }

    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lets the requests a screen's start sent (the version check among them) land, and what their
     * replies send in turn, before the test ends: a reply delivered after it reaches the next test.
     */
    public static void requestsLanded() throws Exception {
        AtomicInteger inFlight = ReflectionHelpers.getField(AHReqQueueFactory.getDefaultReqQueue(), "mInFlight");
        do {
            until("the requests in flight", () -> inFlight.get() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (inFlight.get() > 0);
    }
}
