package com.calbedor.mainlib.business.view.videoplayer.model;

/**
 * 播放器问题反馈的一项：展示名与类型
 */
public class FeedBackNameTypeInfo {

    private String name;
    private String type;

    public FeedBackNameTypeInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
