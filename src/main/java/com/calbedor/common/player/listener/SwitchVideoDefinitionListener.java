package com.calbedor.common.player.listener;

import com.calbedor.common.player.model.VideoInfo;

/**
 * 在清晰度切换提示上选择了清晰度.
 */
public interface SwitchVideoDefinitionListener {
    void onSwitchListener(boolean isFullMode, VideoInfo info);

    /** 切换提示上的返回. */
    void onBackView();
}
