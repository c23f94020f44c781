package com.calbedor.mainlib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's built-in browser pages that are open, oldest first, so that a flow spread over several
 * of them (e.g. a cashier) can be closed at once.
 */
public class BuiltinBrowserActivityStack {

    private static final BuiltinBrowserActivityStack INSTANCE = new BuiltinBrowserActivityStack();

    private final List<Activity> mActivities = new ArrayList<>();

    public static BuiltinBrowserActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void pushActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * Closes every open browser page.
     */
    public void popActivity() {
        List<Activity> all;
        synchronized (this) {
            all = new ArrayList<>(mActivities);
            mActivities.clear();
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            if (!all.get(i).isFinishing()) {
                all.get(i).finish();
            }
        }
    }

    /**
     * Closes the given page.
     */
    public void popActivity(Activity activity) {
        synchronized (this) {
            mActivities.remove(activity);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
