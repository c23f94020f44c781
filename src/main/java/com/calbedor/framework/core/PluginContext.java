package com.calbedor.framework.core;

import android.content.Context;

/**
 * The context plugins run with. Until one is set it falls back to the context the host gave
 * Optimus through its context listener.
 */
public class PluginContext {
    private static final PluginContext INSTANCE = new PluginContext();
    private volatile Context mContext;

    public static PluginContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        Context context = mContext;
        if (context == null) {
            Optimus.IContextIsNullListener listener = Optimus.getContextIsNullListener();
            if (listener != null) {
                context = listener.getNewApplicationContext();
            }
        }
        return context;
    }

    public void setContext(Context context) {
        mContext = context;
    }
}
