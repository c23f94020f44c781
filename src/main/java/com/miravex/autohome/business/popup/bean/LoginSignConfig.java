package com.miravex.autohome.business.popup.bean;

/**
 * 登录签到引导弹窗配置: 图片、跳转地址、不再展示的天数和最多展示次数(均按接口原样保存为字符串).
 */
public class LoginSignConfig {
    private String imageurl;
    private String jumpurl;
    private String notshownday;
    private String maxdisplay;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getNotshownday() {
        return notshownday;
    }

    public void setNotshownday(String notshownday) {
        this.notshownday = notshownday;
    }

    public String getMaxdisplay() {
        return maxdisplay;
    }

    public void setMaxdisplay(String maxdisplay) {
        this.maxdisplay = maxdisplay;
    }
}
