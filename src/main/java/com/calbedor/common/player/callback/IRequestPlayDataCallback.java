package com.calbedor.common.player.callback;

import com.calbedor.common.player.model.VideoInfo;

import java.util.List;

/**
 * 播放数据请求的结果.
 */
public interface IRequestPlayDataCallback {
    void onSuccess(List<VideoInfo> videoInfos);

    void onError(String message);
}
