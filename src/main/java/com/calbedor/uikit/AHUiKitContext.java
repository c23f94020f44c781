package com.calbedor.uikit;

import android.content.Context;

/**
 * What the shared UI components take from the app: its context and the corner radius (dp) of the
 * toast background.
 */
public class AHUiKitContext {
    private static final AHUiKitContext INSTANCE = new AHUiKitContext();
    private Context mContext;
    private int mToastBgRadius = 8;

    public static AHUiKitContext getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setToastBgRadius(int radiusDp) {
        mToastBgRadius = radiusDp;
    }

    public int getToastBgRadius() {
        return mToastBgRadius;
    }
}
