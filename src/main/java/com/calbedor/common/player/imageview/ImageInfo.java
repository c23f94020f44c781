package com.calbedor.common.player.imageview;

/**
 * 封面图请求的统计信息: 应用图片库的 ImageInfo(extrainfo 与原始地址), 随封面地址交给播放器保存.
 */
public class ImageInfo {
    private final com.calbedor.commonlib.view.imageview.ImageInfo mInfo;

    public ImageInfo(com.calbedor.commonlib.view.imageview.ImageInfo info) {
        mInfo = info;
    }

    public com.calbedor.commonlib.view.imageview.ImageInfo getInfo() {
        return mInfo;
    }
}
