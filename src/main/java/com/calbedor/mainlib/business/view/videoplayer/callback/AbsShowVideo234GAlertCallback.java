package com.calbedor.mainlib.business.view.videoplayer.callback;

import com.calbedor.common.player.callback.IShowVideo234GAlertCallback;

/**
 * 移动网络播放提示回调的适配类: 子类只覆写关心的回调, 默认不拦截提示.
 */
public abstract class AbsShowVideo234GAlertCallback implements IShowVideo234GAlertCallback {
    @Override
    public void confirm() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean onInterceptAlert() {
        return false;
    }
}
