package com.calbedor.net;

import android.os.SystemClock;

import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.OkHttpStack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A pool of worker threads that send requests through an OkHttpStack. A request added while the
 * queue is held (AHRequestOptimizeControl) waits until the hold ends.
 */
public class AHRequestQueue {
    /** The work of one request, run on a queue thread. */
    public interface Job {
        void run(HttpStack stack);
    }

    private final ExecutorService mExecutor;
    private final AtomicInteger mInFlight = new AtomicInteger();
    private HttpStack mStack;
    private volatile long mHoldUntilUptime;

    public AHRequestQueue(final String name, int threads) {
        mExecutor = Executors.newFixedThreadPool(Math.max(1, threads), new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + mCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    private synchronized HttpStack stack() {
        if (mStack == null) {
            mStack = new OkHttpStack();
        }
        return mStack;
    }

    /** Requests added until this uptime (ms) wait for it before they go out. */
    public void holdUntil(long uptimeMillis) {
        mHoldUntilUptime = uptimeMillis;
    }

    public void add(Request<?> request, final Job job) {
        request.markEnQueue(mInFlight.getAndIncrement(), System.currentTimeMillis());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checks the clock again every step, so a hold that is moved or lifted counts at once.
                    while (SystemClock.uptimeMillis() < mHoldUntilUptime) {
                        Thread.sleep(50);
                    }
                    job.run(stack());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } finally {
                    mInFlight.decrementAndGet();
                }
            }
        });
    }
}
