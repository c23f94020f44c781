package com.calbedor.mainlib.business.ttssdk.manager;

import android.content.Context;

/**
 * 朗读方式：0 摘要，1 全文，保存在偏好里
 */
public class TtsPlayTypeManager {
    private static final String SP_NAME = "tts_play_type";
    private static final String KEY_PLAY_TYPE = "play_type";

    public static int getPlayType(Context context) {
        if (context == null) return 0;
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(KEY_PLAY_TYPE, 0);
    }

    public static void setPlayType(Context context, int type) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_PLAY_TYPE, type).apply();
    }
}
