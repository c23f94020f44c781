package com.calbedor.mainlib.common.skin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered screens that the skin changed. Observers are told on the main thread, in
 * the order they registered.
 */
public class AtSkinObserable {
    private static final AtSkinObserable INSTANCE = new AtSkinObserable();
    private final List<ISkinUIObserver> mObservers = new ArrayList<>();

    public static AtSkinObserable getInstance() {
        return INSTANCE;
    }

    public void registered(ISkinUIObserver observer) {
        synchronized (mObservers) {
            if (observer != null && !mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void unregistered(ISkinUIObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    public void notifySkinChange() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifySkinChange();
                }
            });
            return;
        }
        List<ISkinUIObserver> observers;
        synchronized (mObservers) {
            observers = new ArrayList<>(mObservers);
        }
        for (ISkinUIObserver observer : observers) {
            observer.onSkinChanged();
        }
    }
}
