package com.calbedor.mainlib.business.ttssdk.base;

/**
 * 浮窗按钮点击回调
 */
public interface UIOptionListener {
    void clickStart();

    void clickPause();

    void clickResume();

    void clickNext();

    void clickStop();

    void clickMinimized();

    void clickMaximize();

    void clickTitlebar();
}
