package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

/**
 * 业务播放器的状态视图, 即播放器库的 IVideoErrorView.
 */
public interface IVideoErrorView extends IVideoStateView,
        com.calbedor.common.player.widget.videostateview.error.IVideoErrorView {
}
