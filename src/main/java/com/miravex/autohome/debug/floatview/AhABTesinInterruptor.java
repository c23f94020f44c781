package com.miravex.autohome.debug.floatview;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.framework.core.Globals;
import com.calbedor.mainlib.common.constant.AHClientConfig;

/**
 * Debug tool: a tester forces an A/B variable to a version (kept in the preferences
 * "ab_interrupt"); in a debug build the A/B lookups then answer that version. Release builds
 * always get the assigned version.
 */
public class AhABTesinInterruptor implements AHABTesting.OnInterruptListener {
    static final String PREFS = "ab_interrupt";

    public static AhABTesinInterruptor create() {
        return new AhABTesinInterruptor();
    }

    public static void setForcedVersion(Context context, String variable, String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (version == null) {
            editor.remove(variable);
        } else {
            editor.putString(variable, version);
        }
        editor.apply();
    }

    @Override
    public String onInterrupt(String variable, String version) {
        Context context = Globals.getApplication();
        if (context == null || !AHClientConfig.getInstance().isDebug() || variable == null) {
            return version;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(variable, version);
    }
}
