package com.calbedor.common.player.widget.videostateview.initial;

import android.view.View;
import android.widget.ImageView;

import com.calbedor.common.player.widget.videostateview.IVideoStateView;

/**
 * 初始状态视图: 封面图与开始按钮.
 */
public interface IVideoInitialView extends IVideoStateView {
    ImageView getThumbImageView();

    View getPlayButtonView();
}
