/*
 * Detects when the app comes back from the background by counting activities that have started but
 * not yet stopped, and then calls DNSManager.onAppSwitchToForeground. init registers the callbacks
 * on the Application reached through the given context. Only the start and stop callbacks do any
 * work.
 */
package com.calbedor.net.dns;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class DNSUIAnalysis {
    /**
     * Number of starts minus number of stops, which is the count of activities currently started.
     */
    private int countActivity = 0;
    private boolean isBackground = false;

    public void init(Context context){
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStarted(Activity activity) {

                countActivity++;
                // isBackground starts as false, so the first activity start after init is not
                // reported as a return to the foreground.
                if (countActivity >= 1 && isBackground) {
                    isBackground = false;
                    DNSManager.getInstance().onAppSwitchToForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                --countActivity;
                // A stop caused by a configuration change such as rotation leaves the flag unset,
                // so the recreated activity's start does not report a foreground switch.
                if ((countActivity <= 0)
                        && !isBackground && !activity.isChangingConfigurations()) {
                    isBackground =true;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }
        });
    }

}
