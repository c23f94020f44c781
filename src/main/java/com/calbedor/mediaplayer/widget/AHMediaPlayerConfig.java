package com.calbedor.mediaplayer.widget;

import android.content.Context;

import com.calbedor.tv.danmaku.ijk.media.player.cache.VideoCacheConfig;
import com.calbedor.tv.danmaku.ijk.media.player.cache.VideoCacheManager;

/**
 * The players' settings: debug, hardware decoding (the app's choice and the server's switch and
 * supported types), high quality, the feedback entry, and the video cache.
 */
public class AHMediaPlayerConfig {
    private static final AHMediaPlayerConfig INSTANCE = new AHMediaPlayerConfig();

    private Context mContext;
    private boolean mDebug;
    private boolean mEnableMediaCodec;
    private boolean mEnableHighQuality;
    private boolean mIsServerOpenMediacodec;
    private String mServerMediacodecSupportType;
    private String[] mFeedBackShowName;
    private String[] mFeedBackType;
    private VideoCacheConfig mCacheConfig;

    public static AHMediaPlayerConfig getInstance() {
        return INSTANCE;
    }

    public AHMediaPlayerConfig debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public AHMediaPlayerConfig enableMediaCodec(boolean enable) {
        mEnableMediaCodec = enable;
        return this;
    }

    public AHMediaPlayerConfig init(Context context) {
        mContext = context;
        return this;
    }

    /**
     * The video cache's settings; the cache index works under them from now on.
     */
    public AHMediaPlayerConfig setCacheConfig(VideoCacheConfig config) {
        mCacheConfig = config;
        VideoCacheManager.getInstance().setConfig(config);
        return this;
    }

    public void setEnableHighQuality(boolean enable) { mEnableHighQuality = enable; }
    public void setmIsServerOpenMediacodec(boolean open) { mIsServerOpenMediacodec = open; }
    public void setmServerMediacodecSupportType(String types) { mServerMediacodecSupportType = types; }
    public void setmFeedBackShowName(String[] name) { mFeedBackShowName = name; }
    public void setmFeedBackType(String[] type) { mFeedBackType = type; }

    public Context getContext() { return mContext; }
    public boolean isDebug() { return mDebug; }
    public boolean isEnableHighQuality() { return mEnableHighQuality; }
    public String[] getFeedBackShowName() { return mFeedBackShowName; }
    public String[] getFeedBackType() { return mFeedBackType; }
    public VideoCacheConfig getCacheConfig() { return mCacheConfig; }

    /**
     * Hardware decoding is used when the app turned it on, or when the server's switch is on and
     * lists the given codec type.
     */
    public boolean useMediaCodec(String type) {
        return mEnableMediaCodec || (mIsServerOpenMediacodec && mServerMediacodecSupportType != null
                && type != null && mServerMediacodecSupportType.contains(type));
    }
}
