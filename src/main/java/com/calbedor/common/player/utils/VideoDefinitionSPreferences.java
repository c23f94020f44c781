package com.calbedor.common.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 播放器清晰度与手势提示的本地存储. 未保存过的清晰度为 -1.
 */
public class VideoDefinitionSPreferences {
    private static final String SP_NAME = "ahlib_video_definition";
    private static final String KEY_DEFINITION = "video_source_definition";
    private static final String KEY_DEFINITION_WIFI = "video_source_definition_wifi";
    private static final String KEY_DEFINITION_4G = "video_source_definition_4g";
    private static final String KEY_GESTURE_TIP = "video_gesture_tip";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setVideoPlayerSourceDefinition(Context context, int definition) {
        sp(context).edit().putInt(KEY_DEFINITION, definition).apply();
    }

    public static int getVideoPlayerSourceDefinitionWifi(Context context) {
        return sp(context).getInt(KEY_DEFINITION_WIFI, -1);
    }

    public static void setVideoPlayerSourceDefinitionWifi(Context context, int definition) {
        sp(context).edit().putInt(KEY_DEFINITION_WIFI, definition).apply();
    }

    public static int getVideoPlayerSourceDefinition4G(Context context) {
        return sp(context).getInt(KEY_DEFINITION_4G, -1);
    }

    public static void setVideoPlayerSourceDefinition4G(Context context, int definition) {
        sp(context).edit().putInt(KEY_DEFINITION_4G, definition).apply();
    }

    /** 手势提示是否已展示过. */
    public static boolean getVideoPlayerGestureTip(Context context) {
        return sp(context).getBoolean(KEY_GESTURE_TIP, false);
    }

    public static void setVideoPlayerGestureTip(Context context, boolean shown) {
        sp(context).edit().putBoolean(KEY_GESTURE_TIP, shown).apply();
    }
}
