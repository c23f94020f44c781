package com.calbedor.mainlib.business.ui.selectimg.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片（本地路径）。
 */
public class Image implements Serializable {
    private String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
