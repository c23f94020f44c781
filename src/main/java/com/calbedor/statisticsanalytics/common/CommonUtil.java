package com.calbedor.statisticsanalytics.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Session and binding state of the statistics agent, kept in its preferences: the session id and
 * the time the app was last paused, and the user, channel, outer reference and plan bound to the
 * records.
 */
public class CommonUtil {

    private static final String SP_NAME = "ums_agent";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_SESSION_TIME = "session_time";
    private static final String KEY_IDENTIFIER = "user_identifier";
    private static final String KEY_USER_VARS = "user_vars";
    private static final String KEY_CHANNEL = "channel_id";
    private static final String KEY_OUT_REF = "out_ref";
    private static final String KEY_AUTO_PLAN_ID = "auto_plan_id";

    /** Returned by the bind calls when the value was stored. */
    public static final String BIND_OK = "1";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String generateInfoId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static synchronized String getSessionID(Context ctx) {
        String id = prefs(ctx).getString(KEY_SESSION_ID, "");
        if (id.isEmpty()) {
            id = generateInfoId();
            prefs(ctx).edit().putString(KEY_SESSION_ID, id).apply();
        }
        return id;
    }

    /**
     * True, and a new session id, when the app was never paused or was paused longer than the
     * session timeout.
     */
    public static synchronized boolean isNewSession(Context ctx) {
        long last = prefs(ctx).getLong(KEY_SESSION_TIME, 0L);
        boolean isNew = last == 0L || System.currentTimeMillis() - last > UmsConstants.SESSION_TIMEOUT_MILLIS;
        if (isNew) {
            prefs(ctx).edit().putString(KEY_SESSION_ID, generateInfoId())
                    .putLong(KEY_SESSION_TIME, System.currentTimeMillis()).apply();
        }
        return isNew;
    }

    public static void saveSessionTime(Context ctx, long time) {
        prefs(ctx).edit().putLong(KEY_SESSION_TIME, time).apply();
    }

    public static String bindUserVars(Context ctx, String varsJson) {
        prefs(ctx).edit().putString(KEY_USER_VARS, varsJson).apply();
        return BIND_OK;
    }

    public static String bindUserIdentifier(Context ctx, String identifier) {
        prefs(ctx).edit().putString(KEY_IDENTIFIER, identifier).apply();
        return BIND_OK;
    }

    public static String getUserIdentifier(Context ctx) {
        return prefs(ctx).getString(KEY_IDENTIFIER, "");
    }

    public static String getUserVars(Context ctx) {
        return prefs(ctx).getString(KEY_USER_VARS, "{}");
    }

    public static String bindChannelId(Context ctx, String channelId) {
        prefs(ctx).edit().putString(KEY_CHANNEL, channelId).apply();
        return BIND_OK;
    }

    public static String getChannelId(Context ctx) {
        return prefs(ctx).getString(KEY_CHANNEL, "");
    }

    public static String bindOutRefUrl(Context ctx, String outerRef) {
        prefs(ctx).edit().putString(KEY_OUT_REF, outerRef == null ? "" : outerRef).apply();
        return BIND_OK;
    }

    public static String getOutRefUrl(Context ctx) {
        return prefs(ctx).getString(KEY_OUT_REF, "");
    }

    public static String bindAutoPlanId(Context ctx, String planId) {
        prefs(ctx).edit().putString(KEY_AUTO_PLAN_ID, planId == null ? "" : planId).apply();
        return BIND_OK;
    }

    public static String getAutoPlanId(Context ctx) {
        return prefs(ctx).getString(KEY_AUTO_PLAN_ID, "");
    }
}
