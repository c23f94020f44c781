package com.calbedor.floatingball.bean;

import com.calbedor.floatingball.FloatWindowInfo;

import java.util.List;

/**
 * The floating notices the server has for the user: a tip (text and icon) and the notice cells.
 */
public class NoticeFloatBean {
    private String tips;
    private String tipIcon;
    private List<FloatWindowInfo> list;

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTipIcon(String tipIcon) {
        this.tipIcon = tipIcon;
    }

    public void setList(List<FloatWindowInfo> list) {
        this.list = list;
    }
}
