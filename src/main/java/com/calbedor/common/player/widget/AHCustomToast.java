package com.calbedor.common.player.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 播放器上居中的提示(比如"播放失败"、倍速切换).
 */
public class AHCustomToast {
    public static void makeTextShow(Context context, int duration, String msg) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
