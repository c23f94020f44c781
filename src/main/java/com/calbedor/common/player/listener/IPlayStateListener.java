package com.calbedor.common.player.listener;

/**
 * 播放器的播放状态监听: 播放、暂停、停止、完成、进度、UI状态、音频焦点与音量.
 */
public interface IPlayStateListener {
    void onPlay();

    void onPause();

    void onStop();

    void playComplete();

    void onChangeProgressBarProgress(int progress);

    void onChangeUiStateType(int state);

    void onAudioFocusLoss();

    void onVideoVolumeChange(int percentage);
}
