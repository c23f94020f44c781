package com.calbedor.mainlib.business.ui.commonbrowser.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's black and white host lists, fetched once and kept by the application.
 */
public class BlackWhitleListEntity {
    private List<String> blackList = new ArrayList<>();
    private List<String> whiteList = new ArrayList<>();

    public List<String> getBlackList() {
        return blackList;
    }

    public void setBlackList(List<String> blackList) {
        this.blackList = blackList;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }
}
