package com.calbedor.common.player.model;

import com.calbedor.common.player.callback.IVideoRequest;

/**
 * 播放器要播的内容: 直接的播放地址, 或者按视频id取地址的请求方式.
 */
public class MediaInfo {
    /** 视频id. */
    public String mVId;
    /** 播放地址(直接播放时). */
    public String mUrl;
    /** 地址的id(直接播放时作为清晰度条目的id). */
    public String mId;
    private IVideoRequest mVideoRequestCallback;

    public MediaInfo() {
    }

    public MediaInfo(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public IVideoRequest getVideoRequestCallback() {
        return mVideoRequestCallback;
    }

    public void setVideoRequestCallback(IVideoRequest videoRequestCallback) {
        this.mVideoRequestCallback = videoRequestCallback;
    }
}
