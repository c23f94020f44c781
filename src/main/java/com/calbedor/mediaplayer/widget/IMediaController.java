package com.calbedor.mediaplayer.widget;

import com.calbedor.mediaplayer.widget.player.IMediaPlayer;

/**
 * 播放控制
 */
public interface IMediaController {

    /** 播放内核的状态回调, 都在主线程. */
    interface PlayerListener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);

        void onBufferingUpdate(int percent);

        /** 缓冲开始(true)/结束(false). */
        void onBuffering(boolean start);

        void onSeekComplete();
    }

    /**
     * 静音播放
     */
    void setQuietPlayMode(boolean quiet);

    void setVideoPath(String path);

    void start();

    void pause();

    void seekTo(int msec);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    void setSpeed(float speed);

    void setLooping(boolean looping);

    /** 当前的播放内核, 未设置地址时为null. */
    IMediaPlayer getMediaPlayer();

    /**
     * 停止播放并释放播放器
     */
    void release();

    void setOnCompletionListener(Runnable listener);

    void setPlayerListener(PlayerListener listener);
}
