package com.miravex.autohome;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * One callback registered with the host application that hands every activity event on to the
 * callbacks registered with MyApplication, in the order they were added.
 */
public class AutoActivityLifecyleCallbacks implements Application.ActivityLifecycleCallbacks {
    final List<Application.ActivityLifecycleCallbacks> callbackses = new ArrayList<>();

    private Application.ActivityLifecycleCallbacks[] snapshot() {
        synchronized (callbackses) {
            return callbackses.toArray(new Application.ActivityLifecycleCallbacks[0]);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
            callback.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : snapshot()) {
            callback.onActivityDestroyed(activity);
        }
    }
}
