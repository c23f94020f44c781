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
}
