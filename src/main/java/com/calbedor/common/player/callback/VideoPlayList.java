package com.calbedor.common.player.callback;

import com.calbedor.common.player.rlist.RightBean;

import java.util.List;

/**
 * 全屏右侧的播放列表: 列表数据与点击.
 */
public interface VideoPlayList {
    List<RightBean> getPlayList();

    void onClick(RightBean bean);
}
