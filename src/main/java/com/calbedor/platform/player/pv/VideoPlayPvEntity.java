package com.calbedor.platform.player.pv;

import com.calbedor.platform.player.ums.UmsParams;

/**
 * 视频开始播放的统计.
 */
public class VideoPlayPvEntity extends VideoPvEntity {
    public VideoPlayPvEntity(UmsParams params) {
        super("video_play_start", params);
    }
}
