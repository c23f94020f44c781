package com.calbedor.common.player.rlist;

import com.calbedor.common.player.model.VideoInfo;

/**
 * 右侧列表的一项: 显示文字、选中、下标, 清晰度项带它的视频信息与清晰度说明.
 */
public class RightBean {
    private String showText;
    private boolean selected;
    private int index;
    private String distinction;
    private VideoInfo tag;

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDistinction() {
        return distinction;
    }

    public void setDistinction(String distinction) {
        this.distinction = distinction;
    }

    public VideoInfo getTag() {
        return tag;
    }

    public void setTag(VideoInfo tag) {
        this.tag = tag;
    }
}
