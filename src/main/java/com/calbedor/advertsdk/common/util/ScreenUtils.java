package com.calbedor.advertsdk.common.util;

import android.content.Context;

public class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
