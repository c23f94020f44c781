package com.calbedor.platform.player.model;

import com.calbedor.common.player.model.MediaInfo;

/**
 * 平台播放器要播的内容: 视频id, 播放器按它向视频服务取各清晰度的地址.
 */
public class MediaModel extends MediaInfo {
    public MediaModel() {
    }

    public MediaModel(String vid) {
        this.mVId = vid;
    }

    public String getVid() {
        return mVId;
    }

    public void setVid(String vid) {
        this.mVId = vid;
    }
}
