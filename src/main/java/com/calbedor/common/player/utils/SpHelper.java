package com.calbedor.common.player.utils;

import android.content.Context;

/**
 * 播放器记住的设置: 手势调节后的屏幕亮度(0-255, 未调过为-1).
 */
public class SpHelper {
    private static final String SP_NAME = "ahlib_video_player";
    private static final String KEY_BRIGHTNESS = "screen_brightness";

    public static int getScreenBrightnessValue(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(KEY_BRIGHTNESS, -1);
    }

    public static void saveScreenBrightnessValue(Context context, int value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_BRIGHTNESS, value).apply();
    }
}
