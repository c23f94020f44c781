package com.calbedor.mainlib.business.view.videoplayer.utils;

import android.content.Context;

/**
 * 业务播放器的本地设置: 播放器库的清晰度设置, 加上列表视频的自动播放方式.
 */
public class VideoDefinitionSPreferences extends com.calbedor.common.player.utils.VideoDefinitionSPreferences {
    private static final String SP_NAME = "ahlib_video_play_setting";
    private static final String KEY_VIDEO_PLAY_TYPE = "video_play_type";
    /** 仅WiFi下自动播放. */
    private static final int DEFAULT_PLAY_TYPE = 1;

    /**
     * @return 自动播放方式: 0 有网即播, 1 仅WiFi, 2 不自动播放
     */
    public static int getVideoPlayType(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(KEY_VIDEO_PLAY_TYPE, DEFAULT_PLAY_TYPE);
    }
}
