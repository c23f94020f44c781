package com.calbedor.mainlib.business.view.videoplayer.model;

/**
 * 业务播放器使用的视频信息, 即播放器库的视频信息(清晰度、描述、地址、id).
 */
public class VideoInfo extends com.calbedor.common.player.model.VideoInfo {
}
