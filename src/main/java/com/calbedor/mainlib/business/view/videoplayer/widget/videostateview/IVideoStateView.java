package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview;

/**
 * 业务播放器上的状态视图, 即播放器库的状态视图.
 */
public interface IVideoStateView extends com.calbedor.common.player.widget.videostateview.IVideoStateView {
}
