package com.calbedor.livelib.listener;

/**
 * 直播视图的操作: 开始、暂停、停止, 进入和退出全屏.
 */
public interface IAHPLVideoListener {
    void start();

    void pause();

    void stopPlayback();

    void enterFullScreen();

    void exitFullScreen();
}
