package com.calbedor.platform.player.preloading;

import android.content.Context;

/**
 * The platform player's preloader: the feed preloader's work in a folder of its own. Going to the
 * background stops what is still being fetched.
 */
public class VideoLoadManage extends com.calbedor.mainlib.business.view.videoplayer.preloading.VideoLoadManage {
    private static VideoLoadManage sInstance;

    public static synchronized VideoLoadManage getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoLoadManage();
        }
        return sInstance;
    }

    @Override
    protected String dirName() {
        return "platform_video_preload";
    }

    /**
     * Stops every preload still running.
     */
    public void stopAllMediaInfoCache() {
        stopAll();
    }
}
