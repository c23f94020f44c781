/*
 * Logs every activity lifecycle transition except instance-state saves at verbose level under one
 * tag, by registering a single callback set on the application. Each call to init registers
 * another set, so calling it twice logs every event twice; a null application is ignored.
 */
package com.miravex.autohome.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleUtil {

    private static final String TAG = "AHLifecycle";

    /**
     * The callbacks fire for every activity of the process from registration onward, so activities
     * created before init are only logged from their next transition.
     */
    public static void init(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtil.v(TAG, "onActivityCreated -> " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtil.v(TAG, "onActivityStarted -> " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtil.v(TAG, "onActivityResumed -> " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtil.v(TAG, "onActivityPaused -> " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.v(TAG, "onActivityStopped -> " + activity.getClass().getSimpleName());
            }

            // Left empty, so saving instance state is the one lifecycle event that produces no log
            // line.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtil.v(TAG, "onActivityDestroyed -> " + activity.getClass().getSimpleName());
            }
        });
    }

}
