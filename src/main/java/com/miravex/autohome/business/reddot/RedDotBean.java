package com.miravex.autohome.business.reddot;

/**
 * 一次底部Tab角标请求: 目标tab, 类型(1 红点, 2 数字, 3 带箭头文字), 内容, 是否弹跳.
 */
public class RedDotBean {
    private String tab;
    private boolean duang;
    private String content;
    private int type;

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public boolean isDuang() {
        return duang;
    }

    public void setDuang(boolean duang) {
        this.duang = duang;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
