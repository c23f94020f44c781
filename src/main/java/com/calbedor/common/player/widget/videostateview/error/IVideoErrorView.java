package com.calbedor.common.player.widget.videostateview.error;

import android.view.View;

import com.calbedor.common.player.imageview.AHVideoImageView;
import com.calbedor.common.player.widget.videostateview.IVideoStateView;

/**
 * 播放出错状态视图: 重试按钮与背景图.
 */
public interface IVideoErrorView extends IVideoStateView {
    View getReplayView();

    AHVideoImageView getAHPictureView();
}
