package com.calbedor.platform.player.model;

/**
 * 播放中贴片广告: 文字、跳转地址, 从第几秒开始显示、显示几秒.
 */
public class VideoADEntity {
    public String text;
    public String linkUrl;
    public int startTime;
    public int showTime;

    public VideoADEntity(String text, String linkUrl, int startTime, int showTime) {
        this.text = text;
        this.linkUrl = linkUrl;
        this.startTime = startTime;
        this.showTime = showTime;
    }

    /** 播放到 positionMs 时是否在显示时段内. */
    public boolean isShowAt(int positionMs) {
        return positionMs >= startTime * 1000 && positionMs < (startTime + showTime) * 1000;
    }
}
