package com.calbedor.common.player.listener;

import java.util.ArrayList;

/**
 * 播放状态的分发者: 播放器只持有它, 每个回调按注册顺序转给所有注册的监听.
 */
public class PlayStateObservable implements IPlayStateListener {
    private final ArrayList<IPlayStateListener> mObservers = new ArrayList<>();

    public synchronized void registerObserver(IPlayStateListener observer) {
        if (observer != null && observer != this && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void unregisterObserver(IPlayStateListener observer) {
        mObservers.remove(observer);
    }

    public synchronized void unregisterAll() {
        mObservers.clear();
    }

    public synchronized boolean isRegisterListener(IPlayStateListener observer) {
        return mObservers.contains(observer);
    }

    public synchronized boolean isRegisterListener() {
        return !mObservers.isEmpty();
    }

    public synchronized ArrayList<IPlayStateListener> getRegisterListeners() {
        return new ArrayList<>(mObservers);
    }

    @Override
    public void onPlay() {
        for (IPlayStateListener l : getRegisterListeners()) {
            l.onPlay();
        }
    }

    @Override
    public void onPause() {
        for (IPlayStateListener l : getRegisterListeners()) {
            l.onPause();
        }
    }

    @Override
    public void onStop() {
        for (IPlayStateListener l : getRegisterListeners()) {
            l.onStop();
        }
    }

    @Override
    public void playComplete() {
        for (IPlayStateListener l : getRegisterListeners()) {
            l.playComplete();
        }
    }

    @Override
    public void onChangeProgressBarProgress(int progress) {
        for (IPlayStateListener l : getRegisterListeners()) {
            l.onChangeProgressBarProgress(progress);
        }
    }

    @Override
    public void onChangeUiStateType(int state) {
        for (IPlayStateListener l : getRegisterListeners()) {
            l.onChangeUiStateType(state);
        }
    }

    @Override
    public void onAudioFocusLoss() {
        for (IPlayStateListener l : getRegisterListeners()) {
            l.onAudioFocusLoss();
        }
    }

    @Override
    public void onVideoVolumeChange(int percentage) {
        for (IPlayStateListener l : getRegisterListeners()) {
            l.onVideoVolumeChange(percentage);
        }
    }
}
