package com.calbedor.webview.meta;

import java.util.Collections;
import java.util.List;

/**
 * The host lists a web view checks before loading: black-listed hosts are blocked, white-listed
 * ones are the only IP hosts let through. A list not given is empty.
 */
public class BlackWhiteListPack {
    private List<String> mBlackList;
    private List<String> mWhiteList;

    public List<String> getmBlackList() {
        return mBlackList != null ? mBlackList : Collections.<String>emptyList();
    }

    public void setmBlackList(List<String> blackList) {
        mBlackList = blackList;
    }

    public List<String> getmWhiteList() {
        return mWhiteList != null ? mWhiteList : Collections.<String>emptyList();
    }

    public void setmWhiteList(List<String> whiteList) {
        mWhiteList = whiteList;
    }
}
