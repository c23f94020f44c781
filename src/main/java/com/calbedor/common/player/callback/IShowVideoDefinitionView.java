package com.calbedor.common.player.callback;

/**
 * 播放器外部的清晰度下拉视图: 打开右侧清晰度列表时切换它的显示.
 */
public interface IShowVideoDefinitionView {
    void changeVisibility();
}
