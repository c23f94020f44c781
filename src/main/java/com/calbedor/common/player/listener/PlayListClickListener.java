package com.calbedor.common.player.listener;

/**
 * 打开播放列表.
 */
public interface PlayListClickListener {
    void onPlayListClick();
}
