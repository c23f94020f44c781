package com.calbedor.commonlib.view.imageview;

/**
 * 随图片请求上报的统计信息: extrainfo(JSON) 与原始地址 sourceurl, 由图片网络层按请求读出.
 */
public class ImageInfo {
    final String extraInfo;
    final String sourceUrl;

    public ImageInfo(String extraInfo, String sourceUrl) {
        this.extraInfo = extraInfo;
        this.sourceUrl = sourceUrl;
    }
}
