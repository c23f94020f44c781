package com.calbedor.mainlib.business.ttssdk.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 摘要/全文切换的新手引导气泡：只出现一次，贴在浮窗按钮上方
 */
public class GuideTtsWindowManager {
    private static final String SP_NAME = "tts_guide";
    private static final String KEY_SHOWN = "has_show_guide";

    public static boolean getHasShowGuide(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOWN, false);
    }

    public static void setHasShowTip(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, true).apply();
    }

    public static WindowManager.LayoutParams getTtsGuideParams(Context context, View anchor) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.START | Gravity.TOP;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        params.x = location[0];
        params.y = Math.max(0, location[1] - anchor.getHeight());
        return params;
    }

    public static void showVoiceTips(Context context, View tips) {
        tips.setVisibility(View.VISIBLE);
    }

    public static void hideVoiceTips(Context context, View tips) {
        if (tips != null) {
            tips.setVisibility(View.GONE);
        }
    }
}
