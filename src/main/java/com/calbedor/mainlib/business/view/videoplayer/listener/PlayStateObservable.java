package com.calbedor.mainlib.business.view.videoplayer.listener;

/**
 * 业务播放器的播放状态分发者, 即播放器库的 PlayStateObservable.
 */
public class PlayStateObservable extends com.calbedor.common.player.listener.PlayStateObservable implements IPlayStateListener {
}
