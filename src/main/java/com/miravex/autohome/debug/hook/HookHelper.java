package com.miravex.autohome.debug.hook;

import android.app.Application;
import android.os.StrictMode;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.miravex.autohome.debug.SharedPreferencesHelper;

/**
 * Debug hooks a tester turns on from the debug settings: StrictMode, which logs disk and network
 * use on the main thread and leaked closeables. Release builds get none.
 */
public class HookHelper {
    private static boolean sHooked;

    public static synchronized void hookInit(Application application) {
        if (sHooked || !AHClientConfig.getInstance().isDebug()) {
            return;
        }
        sHooked = true;
        if (SharedPreferencesHelper.getStrictModeInject()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
                    .detectNetwork().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedClosableObjects()
                    .detectLeakedSqlLiteObjects().penaltyLog().build());
        }
    }
}
