package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

/**
 * 业务播放器的状态视图, 即播放器库的 IVideoInitialView.
 */
public interface IVideoInitialView extends IVideoStateView,
        com.calbedor.common.player.widget.videostateview.initial.IVideoInitialView {
}
