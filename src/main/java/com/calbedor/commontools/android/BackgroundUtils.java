package com.calbedor.commontools.android;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app is in the foreground: asked of the application itself when it keeps count of its
 * visible activities ({@link IBackgroundMonitor}), else read from the system's process list.
 */
public class BackgroundUtils {

    public interface IBackgroundMonitor {
        boolean isForeground();
    }

    public static boolean isForeground(Context context, String packageName) {
        Context app = context.getApplicationContext();
        if (app instanceof IBackgroundMonitor) {
            return ((IBackgroundMonitor) app).isForeground();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(packageName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
