package com.calbedor.ahshare;

import java.io.Serializable;

/**
 * 一次分享的内容: 标题, 描述, 链接和图片地址. intentUrl 是某个平台专用的链接 (如车友圈的 scheme,
 * 小程序路径), type 6 表示以微信小程序分享.
 */
public class ShareInfoBean implements Cloneable, Serializable {
    public static final int TYPE_WEBPAGE = 0;
    public static final int TYPE_MINI_PROGRAM = 6;

    public String title;
    public String content;
    public String contentUrl;
    public String imageUrl;
    public String intentUrl;
    private int type = TYPE_WEBPAGE;

    public ShareInfoBean(String title, String content, String contentUrl, String imageUrl) {
        this.title = title;
        this.content = content;
        this.contentUrl = contentUrl;
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public ShareInfoBean clone() throws CloneNotSupportedException {
        return (ShareInfoBean) super.clone();
    }

    @Override
    public String toString() {
        return "ShareInfoBean{title='" + title + "', contentUrl='" + contentUrl + "', imageUrl='" + imageUrl
                + "', intentUrl='" + intentUrl + "', type=" + type + "}";
    }
}
