package com.calbedor.common.player.widget.videostateview.complete;

import android.view.View;
import android.widget.ImageView;

import com.calbedor.common.player.widget.videostateview.IVideoStateView;

/**
 * 播放完成状态视图: 封面图与重播按钮.
 */
public interface IVideoCompleteView extends IVideoStateView {
    ImageView getThumbImageView();

    View getPlayButtonView();
}
