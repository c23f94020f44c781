package com.calbedor.common.player.config;

import android.content.Context;

/**
 * What the player's UI kit takes from the app: the application context its views and resources
 * resolve against.
 */
public class VideoPlayerUIKitConfig {
    private static final VideoPlayerUIKitConfig INSTANCE = new VideoPlayerUIKitConfig();
    private Context mContext;

    public static VideoPlayerUIKitConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }
}
