package com.calbedor.mainlib.littleVideo.utils.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calbedor.mainlib.core.ActivityLifecycleCallback;
import com.calbedor.mainlib.littleVideo.utils.LittleVideoRecordActivityStackMgr;
import com.calbedor.mainlib.littleVideo.utils.LvPageControllConstants;

/**
 * Host support of the little-video plugin: its record and edit screens are kept on the little
 * video stack while they live, so the host can close them all at once.
 */
public class LvSupport {
    private static boolean sInited;

    public static synchronized void init(Application application) {
        if (sInited) {
            return;
        }
        sInited = true;
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (isLittleVideoPage(activity)) {
                    LittleVideoRecordActivityStackMgr.popInActivity(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (isLittleVideoPage(activity)) {
                    LittleVideoRecordActivityStackMgr.popUpActivity(activity);
                }
            }
        });
    }

    static boolean isLittleVideoPage(Activity activity) {
        return activity.getClass().getName().startsWith(LvPageControllConstants.LV_PLUGIN_NAME + ".");
    }
}
