package com.calbedor.emoj.entity;

import java.util.List;

/**
 * 表情配置: 版本、表情包下载地址和表情列表.
 */
public class ApiResultEntity {
    private String newversion;
    private String emojiszip;
    private List<ApiItemEntity> emoticons;

    public void setNewversion(String newversion) {
        this.newversion = newversion;
    }

    public void setEmojiszip(String emojiszip) {
        this.emojiszip = emojiszip;
    }

    public void setEmoticons(List<ApiItemEntity> emoticons) {
        this.emoticons = emoticons;
    }
}
