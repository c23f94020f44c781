package com.calbedor.mainlib.business.view.videoplayer.model;

import com.calbedor.platform.player.model.MediaModel;

/**
 * 业务播放器要播的内容: 视频id(按它取地址)或直接的播放地址, 即平台播放器的媒体信息.
 */
public class MediaInfo extends MediaModel {
    public MediaInfo() {
    }

    public MediaInfo(String vid) {
        super(vid);
    }
}
