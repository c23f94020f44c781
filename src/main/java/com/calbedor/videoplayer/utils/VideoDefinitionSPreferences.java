package com.calbedor.videoplayer.utils;

/**
 * 播放器的本地设置(清晰度、列表视频自动播放方式), 即业务播放器的 VideoDefinitionSPreferences.
 */
public class VideoDefinitionSPreferences extends com.calbedor.mainlib.business.view.videoplayer.utils.VideoDefinitionSPreferences {
}
