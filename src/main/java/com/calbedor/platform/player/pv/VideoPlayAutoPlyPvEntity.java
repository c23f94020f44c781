package com.calbedor.platform.player.pv;

import com.calbedor.platform.player.ums.UmsParams;

/**
 * 视频自动播放的统计.
 */
public class VideoPlayAutoPlyPvEntity extends VideoPvEntity {
    public VideoPlayAutoPlyPvEntity(UmsParams params) {
        super("video_play_autoplay", params);
    }
}
