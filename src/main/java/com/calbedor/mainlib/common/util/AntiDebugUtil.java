package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Process;

/**
 * Ends the app when a debugger is attached to a build that is not debuggable.
 */
public class AntiDebugUtil {

    public static void runAntiDebugCheck(Context context, String packageName) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (!debuggable && Debug.isDebuggerConnected()) {
            LogUtil.e("AntiDebugUtil", "debugger attached to " + packageName);
            Process.killProcess(Process.myPid());
        }
    }
}
