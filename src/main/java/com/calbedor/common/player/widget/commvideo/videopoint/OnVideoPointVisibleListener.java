package com.calbedor.common.player.widget.commvideo.videopoint;

/**
 * 视频打点列表显示或隐藏.
 */
public interface OnVideoPointVisibleListener {
    void onVideoPointVisible(boolean visible);
}
