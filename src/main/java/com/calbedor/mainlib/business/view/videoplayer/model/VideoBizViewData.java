package com.calbedor.mainlib.business.view.videoplayer.model;

/**
 * 业务播放器的视频数据(封面、标题、各清晰度), 即播放器库的 VideoBizViewData.
 */
public class VideoBizViewData extends com.calbedor.common.player.model.VideoBizViewData {
}
