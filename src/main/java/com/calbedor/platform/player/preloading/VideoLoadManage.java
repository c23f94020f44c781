package com.calbedor.platform.player.preloading;

import android.content.Context;

import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.platform.player.model.MediaModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    private final Map<String, MediaInfoCache> mCaches = new HashMap<>();

    /**
     * Keeps the copies fetched for a vid and preloads the start of the one at index, so a later
     * play of the vid needs no address request and picks that copy.
     */
    public synchronized void preloadMediaInfo(String vid, List<VideoInfo> videoInfos, int index) {
        if (vid == null || videoInfos == null || index < 0 || index >= videoInfos.size()) {
            return;
        }
        String url = videoInfos.get(index).getPlayurl();
        mCaches.put(vid, new MediaInfoCache(videoInfos, url));
        preload(url);
    }

    public synchronized MediaInfoCache findCacheByMediaInfo(String vid) {
        return vid == null ? null : mCaches.get(vid);
    }

    /** Stops the preload of this model's video: its address is about to be played. */
    public synchronized void stopPreloadingVideo(MediaModel model) {
        MediaInfoCache cache = model == null ? null : mCaches.get(model.getVid());
        if (cache != null) {
            stop(cache.getPreloadUrl());
        }
    }
}
