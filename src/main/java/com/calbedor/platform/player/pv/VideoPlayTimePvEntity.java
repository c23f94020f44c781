package com.calbedor.platform.player.pv;

import com.calbedor.platform.player.ums.UmsParams;

/**
 * 一段播放时长的统计, 时长(毫秒)放在参数 times 里.
 */
public class VideoPlayTimePvEntity extends VideoPvEntity {
    public VideoPlayTimePvEntity(UmsParams params) {
        super("video_play_time", params);
    }

    public void setTimes(long times) {
        mParams.put("times", String.valueOf(times));
    }
}
