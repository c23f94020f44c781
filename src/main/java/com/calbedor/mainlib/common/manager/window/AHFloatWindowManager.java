package com.calbedor.mainlib.common.manager.window;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calbedor.mainlib.core.ActivityLifecycleCallback;

import java.lang.ref.WeakReference;

/**
 * Floating windows follow the screen in front: the manager keeps the activity last resumed, whose
 * window a floating view attaches to, until it pauses.
 */
public class AHFloatWindowManager {
    private static final AHFloatWindowManager INSTANCE = new AHFloatWindowManager();
    private WeakReference<Activity> mCurrent = new WeakReference<>(null);
    private boolean mInited;

    public static AHFloatWindowManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (mInited) {
            return;
        }
        mInited = true;
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback() {
            @Override
            public void onActivityResumed(Activity activity) {
                mCurrent = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (mCurrent.get() == activity) {
                    mCurrent = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * The screen floating windows attach to now; null while none is in front.
     */
    public Activity getCurrentActivity() {
        return mCurrent.get();
    }
}
