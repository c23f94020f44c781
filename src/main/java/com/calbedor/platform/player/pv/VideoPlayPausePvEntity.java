package com.calbedor.platform.player.pv;

import com.calbedor.platform.player.ums.UmsParams;

/**
 * 视频暂停的统计.
 */
public class VideoPlayPausePvEntity extends VideoPvEntity {
    public VideoPlayPausePvEntity(UmsParams params) {
        super("video_play_pause", params);
    }
}
