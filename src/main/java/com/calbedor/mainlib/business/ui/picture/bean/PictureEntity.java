package com.calbedor.mainlib.business.ui.picture.bean;

/**
 * One page of the picture viewer: the big image is shown, the small one stands in until it loads.
 */
public class PictureEntity {
    private String smallImageUrl;
    private String bigImageUrl;

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
