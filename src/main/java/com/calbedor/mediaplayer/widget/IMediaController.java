package com.calbedor.mediaplayer.widget;

/**
 * 播放控制
 */
public interface IMediaController {

    /**
     * 静音播放
     */
    void setQuietPlayMode(boolean quiet);

    void setVideoPath(String path);

    void start();

    /**
     * 停止播放并释放播放器
     */
    void release();

    void setOnCompletionListener(Runnable listener);
}
