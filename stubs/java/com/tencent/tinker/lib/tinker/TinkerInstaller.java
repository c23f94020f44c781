/*
 * Stand-in for Tinker's com.tencent.tinker.lib.tinker.TinkerInstaller (hot-fix framework, not
 * served here): a received patch is kept as the pending patch; nothing merges or loads it.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerInstaller {
    private static final String PREFS = "tinker_standin";

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("pending_patch", patchLocation).apply();
        TinkerLog.i("Tinker.TinkerInstaller", "patch received, kept pending: %s", patchLocation);
    }
}
