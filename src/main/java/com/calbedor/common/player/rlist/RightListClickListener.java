package com.calbedor.common.player.rlist;

/**
 * 右侧列表(倍速、清晰度、播放列表)的条目点击.
 */
public interface RightListClickListener {
    void onClick(RightBean bean);
}
