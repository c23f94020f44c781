package com.calbedor.common.player.callback;

import com.calbedor.common.player.model.VideoInfo;

import java.util.List;

/**
 * 拿到清晰度列表后由业务方决定播放哪一个.
 */
public interface IVideoInfoListModifyListener {
    /**
     * @return 要播放的清晰度在列表中的下标
     */
    int getVideoIndex(List<VideoInfo> videoDefinitionList);
}
