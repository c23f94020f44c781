package com.calbedor.common.player.rlist;

/**
 * 右侧面板数据回调.
 */
public interface CommRightListCall {
    /**
     * @param where "definition" 清晰度, "speed" 倍速, "playlist" 播放列表
     */
    void showRightList(String where);
}
