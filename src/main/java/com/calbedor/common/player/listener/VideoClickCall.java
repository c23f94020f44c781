package com.calbedor.common.player.listener;

import com.calbedor.common.player.model.VideoInfo;

/**
 * 点击播放画面(设置后点击交给业务方).
 */
public interface VideoClickCall {
    void onClickCall(VideoInfo info);
}
