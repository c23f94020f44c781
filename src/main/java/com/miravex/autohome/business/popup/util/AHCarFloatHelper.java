package com.miravex.autohome.business.popup.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.ActivityStack;
import com.miravex.autohome.MainActivity;

import java.util.Calendar;

/**
 * 车型浮层的本地记录(展示次数、上次展示时间、展示时的版本、缓存的配置)与 PV 上报.
 */
public class AHCarFloatHelper {
    private static final String SP_NAME = "car_float";
    private static final String KEY_SHOWN_TIMES = "car_float_shown_times";
    private static final String KEY_LAST_SHOW_TIME = "car_float_last_show_time";
    private static final String KEY_SHOWN_VERSION = "car_float_shown_version";
    /** 每个版本最多展示的次数 */
    private static final int MAX_SHOW_TIMES = 3;
    private static final String PV_NAME = "car_brandlist_sales_inquiry_popups";

    private static SharedPreferences sp() {
        return PluginContext.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static long getLastShowTime() {
        return sp().getLong(KEY_LAST_SHOW_TIME, 0);
    }

    public static String getShownVersion() {
        return sp().getString(KEY_SHOWN_VERSION, "");
    }

    /** 记一次展示: 次数加一, 记下时间和当前版本. */
    public static void setCarFloatShownTimes() {
        sp().edit().putInt(KEY_SHOWN_TIMES, sp().getInt(KEY_SHOWN_TIMES, 0) + 1)
                .putLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis())
                .putString(KEY_SHOWN_VERSION, AHClientConfig.getInstance().getAhClientVersion())
                .apply();
    }

    public static void clearShownTimes() {
        sp().edit().remove(KEY_SHOWN_TIMES).apply();
    }

    public static boolean isReachMaxShowTime() {
        return sp().getInt(KEY_SHOWN_TIMES, 0) >= MAX_SHOW_TIMES;
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** 主页面是否在栈顶且仍在显示. */
    public static boolean isMainActivityTop(Activity activity) {
        return activity instanceof MainActivity && !activity.isFinishing()
                && ActivityStack.getStackTop() == activity;
    }

    public static void startPV(int type) {
        UmsParams params = new UmsParams();
        params.put("type", String.valueOf(type));
        UmsAnalytics.pvBegin(PV_NAME, params);
    }

    public static void endPV() {
        UmsAnalytics.pvEnd(PV_NAME);
    }

    public static void clickPV(String pageId, int type, String seriesid, String specid) {
        UmsParams params = new UmsParams();
        params.put("type", String.valueOf(type));
        params.put("seriesid", seriesid);
        params.put("specid", specid);
        UmsAnalytics.postEventWithParams(pageId, params);
    }
}
