/*
 * Sets the status bar colour and its light or dark content mode, passing the work to
 * StatusBarCompatLollipop and StatusBarCompatOther. Every public setter does nothing below API 23.
 * The overloads that take an alpha first darken the colour toward black with
 * calculateStatusBarColor. isXiaoMi caches its check in a static flag, while isMeiZu and isVivo
 * read the Build fields on every call.
 */
package com.calbedor.mainlib.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.calbedor.mainlib.common.util.MIUIUtils;

public class StatusBarUtils {

    /**
     * 一键进入沉浸模式的alpha
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;
    /**
     * Read and written only by isXiaoMi; once set to 1 or 2, it stays fixed for the rest of the
     * process.
     */
    private static int flag_xiaomi = 0;//0:未初始化;1:是小米;2:否小米

    /**
     * 设置状态栏颜色，状态栏深色模式不变
     *
     * @param activity
     * @param color
     * @param statusBarAlpha
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color,
                                         int statusBarAlpha) {
        // The blended colour is opaque, so the status bar shows a darkened solid colour and not a
        // transparent one.
        setStatusBarColor(activity, calculateStatusBarColor(color, statusBarAlpha));
    }

    /**
     * 设置状态栏颜色，状态栏深色模式不变
     *
     * @param activity
     * @param color
     */
    public static void setStatusBarColor(@NonNull Activity activity,
                                         @ColorInt int color) {
        // Below API 23 this call is ignored entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompatLollipop.setStatusBarColor(activity, color, false);
        }
    }

    /**
     * 设置状态栏颜色(透明),状态栏深色模式不变
     *
     * @param activity
     * @param lightStatusBar true 为浅色状态栏，false为深色状态栏
     */
    public static void translucentStatusBar(@NonNull Activity activity, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompatLollipop.translucentStatusBar(activity, lightStatusBar, false);
        }
    }

    /**
     * 设置状态栏(透明)，状态栏深色模式改变
     *
     * @param activity
     * @param color
     * @param statusBarAlpha
     * @param lightStatusBar 是否为浅色状态栏(深色模式)
     */
    public static void setStatusBarColorDarkMode(@NonNull Activity activity,
                                                 @ColorInt int color, int statusBarAlpha, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompatLollipop.setStatusBarColor(activity, calculateStatusBarColor(color, statusBarAlpha), lightStatusBar);
        }
        // The colour is set first and the content mode second; both steps run only on API 23 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompatOther.setStatusBarDarkMode(activity, lightStatusBar);
        }
    }

    /**
     * 设置状态栏颜色，状态栏深色模式改变
     *
     * @param activity
     * @param color
     * @param lightStatusBar 是否为浅色状态栏(深色模式)
     */
    public static void setStatusBarColorDarkMode(@NonNull Activity activity,
                                                 @ColorInt int color, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompatLollipop.setStatusBarColor(activity, color, lightStatusBar);
        }
        // The same lightStatusBar value drives both the colour call and the content-mode call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompatOther.setStatusBarDarkMode(activity, lightStatusBar);
        }
    }

    /**
     * 设置状态栏颜色(透明)，状态栏深色模式改变
     *
     * @param activity
     * @param lightStatusBar true 为浅色状态栏(深色模式)，false为深色状态栏(深色模式)
     * @param darkColorStatusBar 是否为浅色状态栏
     */
    public static void translucentStatusBarDarkMode(@NonNull Activity activity, boolean lightStatusBar, boolean darkColorStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // lightStatusBar goes only to the translucency call, while darkColorStatusBar drives
            // both that call's third argument and the content-mode call below.
            StatusBarCompatLollipop.translucentStatusBar(activity, lightStatusBar, darkColorStatusBar);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompatOther.setStatusBarDarkMode(activity, darkColorStatusBar);
        }
    }

    /**
     * 判断是否是MIUI系统
     */
    public static synchronized boolean isXiaoMi() {
        // The method is synchronized, so concurrent first callers run the check once and all see
        // the same cached flag.
        if (flag_xiaomi == 0) {
            if (MIUIUtils.isMIUI()) {
                flag_xiaomi = 1;
            } else {
                flag_xiaomi = 2;
            }
        }
        return flag_xiaomi == 1;
    }

    /**
     * 判断是否是魅族系统
     */
    static boolean isMeiZu() {
        String display = Build.DISPLAY;
        // Matches brand or manufacturer ignoring case, or a display string containing "Flyme" in
        // either of the two casings checked; a null DISPLAY is guarded.
        return "meizu".equalsIgnoreCase(Build.BRAND) || (display != null && (display.contains("Flyme") || display.contains("flyme")))
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 判断是否是vivo系统
     */
    static boolean isVivo() {
        // Only brand and manufacturer are checked, ignoring case.
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 计算状态栏在透明色下的颜色
     *
     * @param color          颜色色值
     * @param statusBarAlpha 透明度
     * @return 计算结果
     */
    private static int calculateStatusBarColor(@ColorInt int color, int statusBarAlpha) {
        // Gives the factor each channel keeps: an alpha of 112 gives 1 - 112/255 ≈ 0.561, 0 keeps
        // the colour unchanged, and 255 gives black.
        float alpha = 1 - statusBarAlpha / 255f;
        // Each channel is scaled, and adding 0.5 before truncation rounds it; for example, 200 ×
        // 0.561 ≈ 112.16, plus 0.5 gives 112.66, which truncates to 112.
        int blue = (int) ((color & 0xff) * alpha + 0.5);
        int green = (int) (((color >> 8) & 0xff) * alpha + 0.5);
        int red = (int) (((color >> 16) & 0xff) * alpha + 0.5);
        // The input's alpha byte is dropped and the result is fully opaque; for example, white
        // with alpha 112 gives 143 per channel, so 0xFF8F8F8F.
        return 0xff << 24 | (red << 16) | green << 8 | blue;
    }

}
