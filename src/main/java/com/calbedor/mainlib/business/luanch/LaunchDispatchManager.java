/*
 * Process-wide singleton that relays launch events to listeners. There is a single business
 * listener, which each set replaces, and any number of platform listeners. Setting and notifying
 * the business listener are serialized on the singleton's monitor. Platform listeners live in a
 * copy-on-write list, so they can be added or removed while a notification is in progress.
 */
package com.calbedor.mainlib.business.luanch;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LaunchDispatchManager {

    /**
     * Eager initialization relies on class loading, so get never returns null and needs no
     * locking.
     */
    private static LaunchDispatchManager sLaunchDispatchManager = new LaunchDispatchManager();
    //处理业务启动事件
    private BusinessEventListener mBusinessEventListener;
    //处理通用启动事件
    private List<PlatformEventListener> mPlatformEventListeners = new CopyOnWriteArrayList<PlatformEventListener>();


    private LaunchDispatchManager() {

    }

    public static final String EVENT_ARTICLE_LOAD_ADVET = "EVENT_ARTICLE_LOAD_ADVET";//广告
    public static final String EVENT_ARTICLE_LOAD_CACHE = "EVENT_ARTICLE_LOAD_CACHE";//缓存
    public static final String EVENT_JUMP_TO_MAIN = "EVENT_JUMP_TO_MAIN";//跳转主页
    public static final String EVENT_MAIN_REALLY_RESUME = "EVENT_MAIN_REALLY_RESUME";//主页真正显示到前台
    public static LaunchDispatchManager get() {
        return sLaunchDispatchManager;
    }

    public void setBusinessEventListener(BusinessEventListener listener) {
        // Locks on the instance itself, the same monitor that notifyBusinessEvent uses.
        synchronized (sLaunchDispatchManager) {
            mBusinessEventListener = listener;
        }
    }

    public void notifyBusinessEvent(String eventName, Map<String, String> data) {
        synchronized (sLaunchDispatchManager) {
            if (mBusinessEventListener != null) {
                // The callback runs while the lock is held, so a concurrent
                // setBusinessEventListener waits until it returns.
                mBusinessEventListener.onNotifyBusinessEvent(eventName, data);
            }
        }
    }

    public void remPlatformEventListener(PlatformEventListener listener) {
        mPlatformEventListeners.remove(listener);
    }

    public void addPlatformEventListener(PlatformEventListener listener) {
        // Duplicates are allowed: a listener added twice is called twice per event, and each
        // remove drops only one occurrence.
        mPlatformEventListeners.add(listener);
    }

    public void notifyPlatformEvent(String eventName, Map<String, String> data) {
        // Iterates a snapshot, so listeners added or removed during this loop do not change who is
        // called in this round.
        for (PlatformEventListener listener : mPlatformEventListeners) {
            listener.onNotifyPlatformEvent(eventName, data);
        }
    }

    public interface BusinessEventListener {
        void onNotifyBusinessEvent(String eventName, Map<String, String> data);
    }

    public interface PlatformEventListener {
        void onNotifyPlatformEvent(String eventName, Map<String, String> data);
    }

}
