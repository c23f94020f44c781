package com.calbedor.platform.player.callback;

import com.calbedor.platform.player.model.VideoADEntity;

/**
 * 播放中贴片广告的展示、点击与关闭.
 */
public interface IVideoAdCallback {
    void onADShow(VideoADEntity entity);

    void onADClick(VideoADEntity entity);

    void onADClose(VideoADEntity entity);
}
