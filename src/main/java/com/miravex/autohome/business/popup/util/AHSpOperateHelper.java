/*
 * Static helpers over private SharedPreferences files, opened once at class load from
 * PluginContext's context, so that context must exist before the class is first used. All reads
 * come from the "operate" file, where AHOperateDialogManager keeps per-message records keyed by
 * msgid with suffixes such as "_show", "time" and "_clicked". Other helpers write to the banner,
 * bubble, float and float-url files. Single-key writes use commit, which blocks and returns
 * whether the write succeeded, while the clear methods use apply and return at once.
 */
package com.miravex.autohome.business.popup.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.framework.core.PluginContext;

public class AHSpOperateHelper {
  private static final String OPERAT = "operate";
    private static final String OPERAT_float = "operate_float";

    private static final String OPERAT_float_url = "operate_float_url";

    private static final String OPERAT_H5 = "operate_H5";
    private static final String OPERAT_BANNER = "operate_Banner";


    private static final String OPERAT_BUBBLE = "operate_Bubble";

    /**
     * Each name opens a separate file, and MODE_PRIVATE keeps it to this app.
     */
    private static SharedPreferences mySharedPreferences = PluginContext.getInstance().getContext().getSharedPreferences(OPERAT, Context.MODE_PRIVATE);
    private static SharedPreferences mySharedPreferences_float = PluginContext.getInstance().getContext().getSharedPreferences(OPERAT_float, Context.MODE_PRIVATE);
    private static SharedPreferences mySharedPreferences_float_url = PluginContext.getInstance().getContext().getSharedPreferences(OPERAT_float_url, Context.MODE_PRIVATE);

    private static SharedPreferences mySharedPreferences_H5 = PluginContext.getInstance().getContext().getSharedPreferences(OPERAT_H5, Context.MODE_PRIVATE);



    private static SharedPreferences mySharedPreferences_BANNER = PluginContext.getInstance().getContext().getSharedPreferences(OPERAT_BANNER, Context.MODE_PRIVATE);

    private static SharedPreferences mySharedPreferences_BUBBLE = PluginContext.getInstance().getContext().getSharedPreferences(OPERAT_BUBBLE, Context.MODE_PRIVATE);



    public static int getInt(String key, int value) {
        return mySharedPreferences.getInt(key, value);
    }

    /**
     * -1 stands for a missing key, so a stored -1 cannot be told apart from an absent one.
     */
    public static int getInt(String key) {
        return mySharedPreferences.getInt(key, -1);
    }

    /**
     * A missing key reads as "", which the manager treats as "never shown" for showtype 1.
     */
    public static String getString(String key) {
        return mySharedPreferences.getString(key, "");
    }


    /**
     * Boolean flag stored under key + "_n_day" in the operate file. It is not the SpHelper long
     * value the manager writes under msgid + "_n_day".
     */
    public static boolean commitShowNDay(String key, boolean value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(key + "_n_day", value);
        return editor.commit();
    }

    public static boolean getShowNDay(String key) {
        return mySharedPreferences.getBoolean(key + "_n_day", false);
    }

    public static String getString(String key, String defaultValue) {
        return mySharedPreferences.getString(key, defaultValue);
    }

    /**
     * getClick_AD reads the same key + "_clicked" entry. A true value stops showtype 4, and
     * clearData erases it.
     */
    public static boolean commitClick_AD(String key, boolean value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(key + "_clicked", value);
        return editor.commit();
    }

    public static boolean getClick_AD(String key) {
        return mySharedPreferences.getBoolean(key + "_clicked", false);
    }


    /**
     * commit writes synchronously, so a caller on the main thread waits for the disk write.
     */
    public static boolean commitString(String key, String value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean commitInt(String key, int value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean commitBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }



    public static boolean getBoolean(String key) {
        return mySharedPreferences.getBoolean(key, false);
    }


    /**
     * Removes every key in the operate file, including all messages' records. apply writes in the
     * background, but readers of this same SharedPreferences instance see the clear at once.
     */
    public static void clearData() {
        mySharedPreferences.edit().clear().apply();
    }



    /**
     * The float and float-url helpers only write; nothing in this class reads those files.
     */
    public static boolean commitUrl(String key, String value) {
        SharedPreferences.Editor editor =mySharedPreferences_float_url.edit();
        editor.putString(key, value);
        return editor.commit();
    }


    public static boolean commitClose_FloatView(String key, int value) {
        SharedPreferences.Editor editor =mySharedPreferences_float.edit();
        editor.putInt(key, value);
        return editor.commit();
    }



    public static boolean commitString_Banner(String key, String value) {
        SharedPreferences.Editor editor = mySharedPreferences_BANNER.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean commitInt_Banner(String key, int value) {
        SharedPreferences.Editor editor = mySharedPreferences_BANNER.edit();
        editor.putInt(key, value);
        return editor.commit();
    }



    /**
     * Clears only the banner file, so the operate records are left intact.
     */
    public static void clearData_Banner() {
        mySharedPreferences_BANNER.edit().clear().apply();
    }

    public static boolean commitClick_Banner(String key, boolean value) {
        SharedPreferences.Editor editor = mySharedPreferences_BANNER.edit();
        editor.putBoolean(key + "_clicked", value);
        return editor.commit();
    }



    /**
     * 是否点击 关闭
     * @param key
     * @param value
     * @return
     */
    public static boolean commitClick_Bubble(String key, boolean value) {
        SharedPreferences.Editor editor = mySharedPreferences_BUBBLE.edit();
        editor.putBoolean(key + "_clicked", value);
        return editor.commit();
    }

    /**
     * Plain key names; this class neither reads nor writes them itself.
     */
    public static final String USER_GROWTH_CLICK_RECORD = "user_growth_click_record";
    public static final String USER_GROWTH_LOGIN_RECORD = "user_growth_login_record";
    public static final String USER_GROWTH_OPENAPPTIME_RECORD = "user_growth_lastopenapptime_record";
    public static final String USER_GROWTH_CLIPBOARD_RECORD = "user_growth_clipboard_record";
    public static final String USER_GROWTH_NOTIFICATION_RECORD = "user_growth_notification_record";



}
