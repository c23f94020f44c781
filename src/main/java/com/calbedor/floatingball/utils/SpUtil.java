package com.calbedor.floatingball.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.floatingball.FloatWindowInfo;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * What the floating ball keeps across starts: its entries by kind (notices, chats, pages kept for
 * later, car series), its position, and the guide tip still to show beside it.
 */
public class SpUtil {
    private static final String PREFS = "ah_floating_ball";
    public static final String TYPE_NOTICE = "notice";
    public static final String TYPE_CHAT = "chat";
    public static final String TYPE_FAVORITE = "favorite";
    public static final String TYPE_CAR = "car";
    private static final String KEY_POSITION_X = "position_x";
    private static final String KEY_POSITION_Y = "position_y";
    private static final String KEY_SHOW_GUIDE_TIP = "show_guide_tip";
    private static final String KEY_GUIDE_TIPS = "guide_tips";

    private static SharedPreferences prefs() {
        return AHBaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static List<FloatWindowInfo> getNoticeWindowInfos() {
        return getWindowInfos(TYPE_NOTICE);
    }

    public static List<FloatWindowInfo> getChatWindowInfos() {
        return getWindowInfos(TYPE_CHAT);
    }

    public static List<FloatWindowInfo> getFavoriteWindowInfos() {
        return getWindowInfos(TYPE_FAVORITE);
    }

    public static List<FloatWindowInfo> getCarWindowInfos() {
        return getWindowInfos(TYPE_CAR);
    }

    /** All entries of every kind. */
    public static int getWindowInfosCount() {
        return getNoticeWindowInfos().size() + getChatWindowInfos().size() + getFavoriteWindowInfos().size()
                + getCarWindowInfos().size();
    }

    public static List<FloatWindowInfo> getWindowInfos(String type) {
        String json = prefs().getString(type, null);
        List<FloatWindowInfo> list = TextUtils.isEmpty(json) ? null
                : new Gson().<List<FloatWindowInfo>>fromJson(json, new TypeToken<List<FloatWindowInfo>>() {
        }.getType());
        return list == null ? new ArrayList<FloatWindowInfo>() : list;
    }

    public static void saveWindowInfos(String type, List<FloatWindowInfo> list) {
        prefs().edit().putString(type, new Gson().toJson(list)).apply();
    }

    public static int getPositionX() {
        return prefs().getInt(KEY_POSITION_X, 0);
    }

    public static int getPositionY() {
        return prefs().getInt(KEY_POSITION_Y, 0);
    }

    public static void setPosition(int x, int y) {
        prefs().edit().putInt(KEY_POSITION_X, x).putInt(KEY_POSITION_Y, y).apply();
    }

    /** Whether a guide tip waits to be shown beside the ball. */
    public static boolean getShowGuideTipFlag() {
        return prefs().getBoolean(KEY_SHOW_GUIDE_TIP, false);
    }

    /** The user closed the tip: nothing waits any more, the tip text goes. */
    public static void setShowGuideTipFlag() {
        prefs().edit().putBoolean(KEY_SHOW_GUIDE_TIP, false).remove(KEY_GUIDE_TIPS).apply();
    }

    /** The tip is being shown: it no longer waits, its text stays while it shows. */
    public static void setShowGuideTipFlagButNotCleanTips() {
        prefs().edit().putBoolean(KEY_SHOW_GUIDE_TIP, false).apply();
    }

    public static String getGuideTips() {
        return prefs().getString(KEY_GUIDE_TIPS, "");
    }

    /** A new tip waits to be shown; an empty one clears it. */
    public static void setGuideTips(String tips) {
        prefs().edit().putString(KEY_GUIDE_TIPS, tips).putBoolean(KEY_SHOW_GUIDE_TIP, !TextUtils.isEmpty(tips)).apply();
    }
}
