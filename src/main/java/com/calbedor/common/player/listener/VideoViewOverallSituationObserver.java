package com.calbedor.common.player.listener;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程内所有播放器的全局事件: 某个播放器将要切换大小屏时通知登记的观察者(比如暂停其它播放、隐藏悬浮窗).
 */
public class VideoViewOverallSituationObserver {
    public interface Observer {
        void onChangedScreenSizeBefore(Activity activity, boolean isFullScreen);
    }

    private static final VideoViewOverallSituationObserver INSTANCE = new VideoViewOverallSituationObserver();
    private final List<Observer> mObservers = new ArrayList<>();

    protected VideoViewOverallSituationObserver() {
    }

    public static VideoViewOverallSituationObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void registerObserver(Observer observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void unregisterObserver(Observer observer) {
        mObservers.remove(observer);
    }

    public void onChangedScreenSizeBefore(Activity activity, boolean isFullScreen) {
        List<Observer> observers;
        synchronized (this) {
            observers = new ArrayList<>(mObservers);
        }
        for (Observer observer : observers) {
            observer.onChangedScreenSizeBefore(activity, isFullScreen);
        }
    }
}
