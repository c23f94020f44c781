package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's black box: it remembers the last pages the user went through and, once armed with
 * {@link #boom}, reports them with the stack trace when the app crashes, before the crash goes on
 * to the previous handler. {@link #cancelBoom} switches it off for this run.
 */
public class BlackBox {

    public static final int LEVEL = 138500;
    public static final int CODE_CRASH = 138690;

    private static final int MAX_PAGES = 10;
    private static final BlackBox INSTANCE = new BlackBox();

    private final Deque<String> mPages = new ArrayDeque<>();
    private boolean mInited;
    private boolean mArmed;
    private boolean mCanceled;

    public static BlackBox getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (mInited) {
            return;
        }
        mInited = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                record(activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    synchronized void record(String page) {
        if (mPages.size() == MAX_PAGES) {
            mPages.removeFirst();
        }
        mPages.addLast(page);
    }

    /**
     * Arms the crash report, once per run; nothing after {@link #cancelBoom}.
     */
    public synchronized void boom() {
        if (mArmed || mCanceled) {
            return;
        }
        mArmed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                if (!isCanceled()) {
                    AHBBLogReporter.reportAHSystemLog(LEVEL, CODE_CRASH,
                            "pages:" + trail() + "\n" + Log.getStackTraceString(error));
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    public synchronized void cancelBoom() {
        mCanceled = true;
    }

    private synchronized boolean isCanceled() {
        return mCanceled;
    }

    private synchronized String trail() {
        return mPages.toString();
    }
}
