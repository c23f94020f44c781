package com.calbedor.mainlib.common.memory;

/**
 * Hears memory pressure: the system's trim and low-memory calls, and the app's own watch when its
 * heap use passes a threshold (percent of the maximum heap).
 */
public interface AHMemoryStatusListener {
    void onTrimMemory(int level);

    void onLowMemory();

    void onAppLowMemory(int usedPercent);
}
