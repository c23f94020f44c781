package com.calbedor.mainlib.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities in creation order and, once the recycle watch is on, finishes the
 * ones buried under the top MAX_KEPT when the system runs low on memory.
 */
public class AHActivityRecycleMananger {
    private static final String TAG = "AHActivityRecycle";
    static final int MAX_KEPT = 5;
    private static final AHActivityRecycleMananger INSTANCE = new AHActivityRecycleMananger();

    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;
    private boolean mWatching;

    public static AHActivityRecycleMananger getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (mApplication != null) {
            return;
        }
        mApplication = application;
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (mActivities) {
                    mActivities.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (mActivities) {
                    mActivities.remove(activity);
                }
            }
        });
    }

    public synchronized void enableActivityRecycleWatch() {
        if (mApplication == null || mWatching) {
            return;
        }
        mWatching = true;
        mApplication.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                if (level >= TRIM_MEMORY_RUNNING_LOW && level != TRIM_MEMORY_UI_HIDDEN) {
                    recycle(MAX_KEPT);
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                recycle(MAX_KEPT);
            }
        });
    }

    /**
     * Debug: finishes every activity but the top one.
     */
    public void testRecycleAllActivity() {
        recycle(1);
    }

    /**
     * Finishes the oldest activities until at most keep remain.
     */
    void recycle(int keep) {
        List<Activity> victims = new ArrayList<>();
        synchronized (mActivities) {
            int excess = mActivities.size() - keep;
            for (int i = 0; i < excess; i++) {
                victims.add(mActivities.get(i));
            }
        }
        for (Activity activity : victims) {
            if (!activity.isFinishing()) {
                LogUtil.i(TAG, "recycle " + activity.getClass().getSimpleName());
                activity.finish();
            }
        }
    }
}
