package com.calbedor.mainlib.business.ui.commonbrowser.bean;

/**
 * One image of the browser's big-image viewer: its URL and caption.
 */
public class BigImgEntity {
    private String smallImageUrl;
    private String title;

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
