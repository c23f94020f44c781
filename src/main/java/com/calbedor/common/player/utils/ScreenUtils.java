package com.calbedor.common.player.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 播放器屏幕尺寸与亮度工具.
 */
public class ScreenUtils {

    public static int dpToPxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 设置当前Activity窗口亮度.
     * @param brightness 1..255
     */
    public static void setActivityScreenBrightness(Activity activity, int brightness) {
        if (activity == null) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
