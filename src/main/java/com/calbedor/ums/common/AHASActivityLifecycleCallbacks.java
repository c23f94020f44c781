package com.calbedor.ums.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calbedor.ums.UmsAgent;

/**
 * Times every activity of the app as a page for the statistics agent: resumed starts it, paused
 * ends it.
 */
public class AHASActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        UmsAgent.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        UmsAgent.onPause(activity);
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
}
