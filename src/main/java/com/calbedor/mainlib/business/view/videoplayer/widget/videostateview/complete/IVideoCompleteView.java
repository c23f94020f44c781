package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

/**
 * 业务播放器的状态视图, 即播放器库的 IVideoCompleteView.
 */
public interface IVideoCompleteView extends IVideoStateView,
        com.calbedor.common.player.widget.videostateview.complete.IVideoCompleteView {
}
