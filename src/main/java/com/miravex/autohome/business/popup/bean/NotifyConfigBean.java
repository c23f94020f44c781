package com.miravex.autohome.business.popup.bean;

/**
 * 通知开启引导弹窗配置: 背景图, 展示后多少天内不再展示, 多少天未打开应用后展示.
 */
public class NotifyConfigBean {
    private String backgroundimage;
    private int notshownday;
    private int notrunday;

    public String getBackgroundimage() {
        return backgroundimage;
    }

    public void setBackgroundimage(String backgroundimage) {
        this.backgroundimage = backgroundimage;
    }

    public int getNotshownday() {
        return notshownday;
    }

    public void setNotshownday(int notshownday) {
        this.notshownday = notshownday;
    }

    public int getNotrunday() {
        return notrunday;
    }

    public void setNotrunday(int notrunday) {
        this.notrunday = notrunday;
    }
}
