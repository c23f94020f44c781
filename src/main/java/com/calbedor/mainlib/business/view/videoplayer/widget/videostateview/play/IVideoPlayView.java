package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

/**
 * 业务播放器的状态视图, 即播放器库的 IVideoPlayView.
 */
public interface IVideoPlayView extends IVideoStateView,
        com.calbedor.common.player.widget.videostateview.play.IVideoPlayView {
}
