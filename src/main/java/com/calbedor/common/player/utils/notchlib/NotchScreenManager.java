package com.calbedor.common.player.utils.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * 刘海屏信息: Android P 起从窗口的 DisplayCutout 读出刘海区域; 窗口还没有 insets 时等它附着后再读.
 */
public class NotchScreenManager implements INotchScreen {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void getNotchInfo(final Activity activity, final NotchScreenCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            callback.onResult(read(insets));
        } else {
            decor.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(read(decor.getRootWindowInsets()));
                }
            });
        }
    }

    /** 让窗口内容画进刘海区域(短边的刘海). */
    public void setDisplayInNotch(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }

    private static NotchScreenInfo read(WindowInsets insets) {
        NotchScreenInfo info = new NotchScreenInfo();
        info.notchRects = new ArrayList<>();
        if (insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                for (Rect rect : cutout.getBoundingRects()) {
                    info.notchRects.add(rect);
                }
            }
        }
        info.hasNotch = !info.notchRects.isEmpty();
        return info;
    }
}
