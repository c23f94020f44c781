package com.calbedor.platform.player.pv;

import com.calbedor.platform.player.ums.UmsParams;

/**
 * 视频播放结束的统计.
 */
public class VideoPlayEndPvEntity extends VideoPvEntity {
    public VideoPlayEndPvEntity(UmsParams params) {
        super("video_play_end", params);
    }
}
