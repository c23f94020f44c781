package com.calbedor.mainlib.business.view.videoplayer.listener;

/**
 * 业务播放器的播放状态监听, 即播放器库的 IPlayStateListener.
 */
public interface IPlayStateListener extends com.calbedor.common.player.listener.IPlayStateListener {
}
