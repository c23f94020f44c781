package com.calbedor.mainlib.business.view.videoplayer.model;

/**
 * 业务播放器要播的内容, 即播放器库的媒体信息(地址, 或按视频id取地址的请求).
 */
public class MediaInfo extends com.calbedor.common.player.model.MediaInfo {
    public MediaInfo() {
    }

    public MediaInfo(String url) {
        super(url);
    }
}
