package com.calbedor.common.player.listener;

/**
 * 播放状态监听的适配类: 子类只覆写关心的回调.
 */
public abstract class AbsPlayStateListener implements IPlayStateListener {
    @Override
    public void onPlay() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void playComplete() {
    }

    @Override
    public void onChangeProgressBarProgress(int progress) {
    }

    @Override
    public void onChangeUiStateType(int state) {
    }

    @Override
    public void onAudioFocusLoss() {
    }

    @Override
    public void onVideoVolumeChange(int percentage) {
    }
}
