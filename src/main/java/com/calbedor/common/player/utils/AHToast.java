package com.calbedor.common.player.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 播放器的提示: 屏幕底部的短提示.
 */
public class AHToast {
    public static void showBottomToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.show();
    }
}
