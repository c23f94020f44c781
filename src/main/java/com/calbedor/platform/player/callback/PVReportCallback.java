/*
 * Contract through which PvReportManager gets the entity for each playback report: start, autoplay
 * start, pause, play duration and end. The manager sends each returned entity with
 * reportPV(context), and a null return skips that report.
 */
package com.calbedor.platform.player.callback;

import com.calbedor.platform.player.pv.VideoPlayAutoPlyPvEntity;
import com.calbedor.platform.player.pv.VideoPlayEndPvEntity;
import com.calbedor.platform.player.pv.VideoPlayPausePvEntity;
import com.calbedor.platform.player.pv.VideoPlayPvEntity;
import com.calbedor.platform.player.pv.VideoPlayTimePvEntity;

public interface PVReportCallback {

    /**视频开始播放pv*/
    VideoPlayPvEntity onVideoPlayStart();

    /**视频自动播放pv*/
    VideoPlayAutoPlyPvEntity onVideoPlayAutoPlyStart();

    /**视频暂停播放pv*/
    VideoPlayPausePvEntity onVideoPlayPause();

    /**视频播放时长pv*/
    VideoPlayTimePvEntity onVideoPlayTime();

    /**视频播放结束pv*/
    VideoPlayEndPvEntity onVideoPlayEnd();
}
