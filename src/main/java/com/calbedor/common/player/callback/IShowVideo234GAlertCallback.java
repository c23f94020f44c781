package com.calbedor.common.player.callback;

/**
 * 移动网络播放提示的回调: 确认继续、取消, 以及是否由调用方拦截提示.
 */
public interface IShowVideo234GAlertCallback {
    void confirm();

    void cancel();

    /**
     * @return true 不弹出提示
     */
    boolean onInterceptAlert();
}
