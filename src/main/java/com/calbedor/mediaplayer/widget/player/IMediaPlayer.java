package com.calbedor.mediaplayer.widget.player;

/**
 * 播放内核对外可读的信息.
 */
public interface IMediaPlayer {
    int getVideoWidth();

    int getVideoHeight();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    /** 返回 true 表示错误已处理. */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
}
