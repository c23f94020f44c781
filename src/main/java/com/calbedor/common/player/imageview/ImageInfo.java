package com.calbedor.common.player.imageview;

/**
 * 封面图请求的统计信息, 即图片库的 ImageInfo (extrainfo 与原始地址).
 */
public class ImageInfo extends com.calbedor.commonlib.view.imageview.ImageInfo {
    public ImageInfo(String extraInfo, String sourceUrl) {
        super(extraInfo, sourceUrl);
    }
}
