package com.calbedor.uikit.share;

import android.graphics.drawable.Drawable;

/**
 * 分享面板上的一个条目: 类型, 文字, 图标 (Drawable / 资源 id / 图片地址, 依次优先) 和角标文字.
 */
public class ShareItemBean {
    private int type;
    private String text;
    private int resIcon;
    private Drawable icon;
    private String iconUri;
    private String redTip;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public String getRedTip() {
        return redTip;
    }

    public void setRedTip(String redTip) {
        this.redTip = redTip;
    }

    @Override
    public String toString() {
        return "ShareItemBean{type=" + type + ", text='" + text + "', redTip='" + redTip + "'}";
    }
}
