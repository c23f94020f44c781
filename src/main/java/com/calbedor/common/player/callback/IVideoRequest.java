package com.calbedor.common.player.callback;

/**
 * 按需请求视频播放数据(各清晰度地址)的方式, 由媒体信息带给播放器.
 */
public interface IVideoRequest {
    void startVideoServant(IRequestPlayDataCallback requestPlayDataCallback);

    void cancelVideoServant();
}
