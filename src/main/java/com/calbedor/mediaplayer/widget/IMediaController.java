package com.calbedor.mediaplayer.widget;

import android.os.Bundle;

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

    /** 播放状态变化: 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 暂停, 5 播放完成, -1 出错. */
    interface IPlayStateChangeListener {
        void onPlayStateChange(AHMediaInfo mediaInfo, int playerState, int extra, Bundle extraBundle);
    }

    /** 播放中的进度(毫秒). */
    interface IProgressChangeListener {
        void onProgressChange(AHMediaInfo mediaInfo, int progress, int duration);
    }

    /**
     * 静音播放
     */
    void setQuietPlayMode(boolean quiet);

    void setVideoPath(String path);

    /** 下一个地址的清晰度与取到它的请求耗时(毫秒), 记进播放日志. */
    void setVideoLogInfo(int quality, long requestUrlCost);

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
