package com.calbedor.common.player.widget.videostateview.loading;

import com.calbedor.common.player.imageview.AHVideoImageView;
import com.calbedor.common.player.widget.videostateview.IVideoStateView;

/**
 * 加载状态视图: 首次加载与缓冲两种样式, 以及背景图.
 */
public interface IVideoLoadingView extends IVideoStateView {
    AHVideoImageView getAHPictureView();

    void initialLoadingStyle();

    void bufferLoadingStyle();
}
