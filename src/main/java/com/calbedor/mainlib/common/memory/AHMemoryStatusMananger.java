package com.calbedor.mainlib.common.memory;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners about memory pressure: the system's trim and low-memory calls once init has
 * registered with the application, and, once the watch runs, every WATCH_INTERVAL_MS a heap use
 * at or above APP_LOW_MEMORY_PERCENT of the maximum heap.
 */
public class AHMemoryStatusMananger {
    static final int APP_LOW_MEMORY_PERCENT = 80;
    static final long WATCH_INTERVAL_MS = 30 * 1000;
    private static final AHMemoryStatusMananger INSTANCE = new AHMemoryStatusMananger();

    private final List<AHMemoryStatusListener> mListeners = new ArrayList<>();
    private boolean mInited;
    private Handler mWatchHandler;

    public static AHMemoryStatusMananger getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (mInited) {
            return;
        }
        mInited = true;
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                dispatchTrimMemory(level);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                dispatchLowMemory();
            }
        });
    }

    public synchronized void startWatch() {
        if (mWatchHandler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("AHMemoryWatch");
        thread.setDaemon(true);
        thread.start();
        mWatchHandler = new Handler(thread.getLooper());
        mWatchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkHeap();
                mWatchHandler.postDelayed(this, WATCH_INTERVAL_MS);
            }
        }, WATCH_INTERVAL_MS);
    }

    void checkHeap() {
        Runtime runtime = Runtime.getRuntime();
        int used = (int) ((runtime.totalMemory() - runtime.freeMemory()) * 100 / runtime.maxMemory());
        if (used >= APP_LOW_MEMORY_PERCENT) {
            dispatchAppLowMemory(used);
        }
    }

    public void registerMemoryStatusListener(AHMemoryStatusListener listener) {
        synchronized (mListeners) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void unregisterMemoryStatusListener(AHMemoryStatusListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    private AHMemoryStatusListener[] listeners() {
        synchronized (mListeners) {
            return mListeners.toArray(new AHMemoryStatusListener[0]);
        }
    }

    private void dispatchTrimMemory(int level) {
        for (AHMemoryStatusListener listener : listeners()) {
            listener.onTrimMemory(level);
        }
    }

    private void dispatchLowMemory() {
        for (AHMemoryStatusListener listener : listeners()) {
            listener.onLowMemory();
        }
    }

    private void dispatchAppLowMemory(int usedPercent) {
        for (AHMemoryStatusListener listener : listeners()) {
            listener.onAppLowMemory(usedPercent);
        }
    }

    /** Debug: acts as if the system called onLowMemory. */
    public void testOnLowMemory() {
        dispatchLowMemory();
    }

    /** Debug: acts as if the system trimmed memory at this level. */
    public void testOnTrimMemory(int level) {
        dispatchTrimMemory(level);
    }

    /** Debug: acts as if the watch found this heap use. */
    public void testOnAppLowMemory(int usedPercent) {
        dispatchAppLowMemory(usedPercent);
    }
}
