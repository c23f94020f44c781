package com.calbedor.common.player.widget.videostateview.play;

import com.calbedor.common.player.widget.videostateview.IVideoStateView;

/**
 * 播放中状态视图: 播放与停止两种样式.
 */
public interface IVideoPlayView extends IVideoStateView {
    void playingStyle();

    void stopStyle();
}
