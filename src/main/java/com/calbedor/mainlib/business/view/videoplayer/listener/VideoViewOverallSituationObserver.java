package com.calbedor.mainlib.business.view.videoplayer.listener;

/**
 * 业务播放器的全局事件, 即播放器库的 VideoViewOverallSituationObserver(同一个实例).
 */
public class VideoViewOverallSituationObserver extends com.calbedor.common.player.listener.VideoViewOverallSituationObserver {
}
