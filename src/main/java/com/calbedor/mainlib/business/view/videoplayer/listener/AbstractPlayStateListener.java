package com.calbedor.mainlib.business.view.videoplayer.listener;

import com.calbedor.common.player.listener.AbsPlayStateListener;

/**
 * 业务播放器播放状态监听的适配类: 子类只覆写关心的回调.
 */
public abstract class AbstractPlayStateListener extends AbsPlayStateListener implements IPlayStateListener {
}
