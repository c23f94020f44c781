package com.calbedor.ahshare.bean;

import android.graphics.drawable.Drawable;

/**
 * 组件外扩展的分享平台 (如保存图片 50, 举报 51), value 从 20 起; 同一 value 视为同一平台.
 */
public class ExSharePlatform {
    public int value;
    public String text;
    public Drawable icon;
    public int iconid;
    public String iconUri;

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExSharePlatform && ((ExSharePlatform) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "ExSharePlatform{value=" + value + ", text='" + text + "', iconUri='" + iconUri + "'}";
    }
}
