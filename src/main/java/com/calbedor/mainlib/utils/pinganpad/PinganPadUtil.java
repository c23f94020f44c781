/*
 * Provides event and lifecycle hooks for a statistics component. After its argument checks, each
 * hook only reads the "new_pad_statistics_switch" A/B test variable and logs whether it is "off".
 * The shorter onEvent overloads forward to the four-argument form, with an empty label and a null
 * map as defaults. getDefaultMapParam builds a user id and phone map whenever a user can be read.
 */
package com.calbedor.mainlib.utils.pinganpad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.miravex.autohome.logsystem.AHLogSystemGetter;

import java.util.HashMap;
import java.util.Map;

public class PinganPadUtil implements PinganPadConst {
    private static final String TAG = PinganPadUtil.class.getSimpleName() + " dynamic";

    public static boolean flag_pingan_pad_init_success = false;//是否初始化成功

    public static void onEvent(Context context, String id) {
        onEvent(context, id, "", null);
    }

    public static void onEvent(Context context, String id, String mId) {
        onEvent(context, id, mId, null);
    }

    public static void onEvent(Context context, String id, String mId, Map<String, Object> map) {
        // Logging comes before the null check, so even rejected calls are logged.
        LogUtil.i(TAG, "onEvent id = " + id + " label = " + mId + " map = " + map);
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }
        // only the switch is checked and logged; no statistics are sent
        isABTestClose();
    }

    public static void onResume(Activity activity) {
        if (activity == null) {
            return;
        }
        isABTestClose();
    }

    public static void onPause(Activity activity) {
        if (activity == null) {
            return;
        }
        isABTestClose();
    }

    /**
     * Passing false to Class.forName tests whether the class loads through the given loader
     * without running its static initialisers. Any Throwable, including linkage errors, counts as
     * absent.
     */
    private static boolean hasClass(ClassLoader classLoader, String className) {
        try {
            Class.forName(className, false, classLoader);
            LogUtil.i(TAG, className + " load success");
            return true;
        } catch (Throwable e) {
            LogUtil.i(TAG, className + " load failure");
            return false;
        }
    }

    public static HashMap<String, Object> getDefaultMapParam() {
        HashMap<String, Object> map = new HashMap<>();
        User user = getUserId();
        // With no user, an empty map is returned rather than null, so callers can always add to
        // it.
        if (user == null) {
            return map;
        }
        map.put("userid", user.getUserId());
        map.put("mno", SpHelper.getLoginUserPhone());
        return map;
    }

    private static User getUserId() {
        User user = null;
        try {
            // The user is read only once the plugin framework reports that it is initialised; any
            // Throwable from either call is swallowed and yields null.
            if (PluginsInfo.getInstance().isInited()) {
                user = UserHelper.getUser();
            }
        } catch (Throwable throwable) {
        }
        return user;
    }

    private static void reportAHSystemLog(int code, String msg) {
        try {
            // Only code and msg vary; the other arguments are fixed. Exceptions are logged and not
            // rethrown, while Errors still propagate.
            AHLogSystemGetter.reportErrorLog(null, null, null, 0, null, null, 138500, code, msg, "");
        } catch (Exception e) {
            LogUtil.e(TAG, "reportAHSystemLog", e);
        }
    }

    public static boolean isABTestClose() {
        String variable = AHABTesting.get().getTestVersionWithVariableSync("new_pad_statistics_switch");
        // The constant comes first, so a null variable gives false; any value other than exactly
        // "off" counts as the switch being open.
        boolean isClose = "off".equals(variable);
        LogUtil.i(TAG, "isABTestClose = " + isClose);
        return isClose;
    }
}
