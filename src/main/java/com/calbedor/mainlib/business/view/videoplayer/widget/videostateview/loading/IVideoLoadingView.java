package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

/**
 * 业务播放器的状态视图, 即播放器库的 IVideoLoadingView.
 */
public interface IVideoLoadingView extends IVideoStateView,
        com.calbedor.common.player.widget.videostateview.loading.IVideoLoadingView {
}
