package com.calbedor.mainlib.utils;

import org.junit.rules.ExternalResource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Lets the work a test's start posted to ColdStartupUtil's thread (AHApplication's main-process
 * environment among it) finish before the test ends: run after the test's environment is torn
 * down, it throws and kills the thread's looper for the next test.
 */
public final class ColdStartupWork extends ExternalResource {
    @Override
    protected void after() {
        CountDownLatch done = new CountDownLatch(1);
        ColdStartupUtil.post(done::countDown);
        try {
            if (!done.await(60, TimeUnit.SECONDS)) {
                throw new AssertionError("the start's ColdStartup work did not finish");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
