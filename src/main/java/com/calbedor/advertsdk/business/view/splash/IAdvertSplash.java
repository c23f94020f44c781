package com.calbedor.advertsdk.business.view.splash;

/**
 * 开屏广告宿主
 */
public interface IAdvertSplash {

    /**
     * 宿主启动流程是否完成（完成后才可跳过广告）
     */
    boolean isAppReady();

    void onAdvertClick();

    void onAdvertShowStart();

    void onAdvertFinish();
}
