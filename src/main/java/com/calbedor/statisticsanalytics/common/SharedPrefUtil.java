package com.calbedor.statisticsanalytics.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The pages being timed, kept on disk too, so that a run killed before the pages were paused can
 * still report them later.
 */
public class SharedPrefUtil {

    private static final String SP_TRAC_PAGE = "ums_trac_page";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(SP_TRAC_PAGE, Context.MODE_PRIVATE);
    }

    public static void putTrackPageInfo(Context ctx, String activityName, String startTime) {
        prefs(ctx).edit().putString(activityName, startTime).apply();
    }

    public static void removeTrackPageInfo(Context ctx, String activityName) {
        prefs(ctx).edit().remove(activityName).apply();
    }

    public static void clearTracPageInfos(Context ctx) {
        prefs(ctx).edit().clear().apply();
    }

    public static Map<String, String> getTracPageInfos(Context ctx) {
        Map<String, String> pages = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(ctx).getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                pages.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return pages;
    }
}
