package com.miravex.autohome.business.popup.bean;

/**
 * 运营H5离线包: 下载地址和校验用的MD5.
 */
public class OperateH5DownloadBean {
    public int returncode;
    public String message;
    private String zipMd5;
    private String zipUrl;

    public String getZipMd5() {
        return zipMd5;
    }

    public void setZipMd5(String zipMd5) {
        this.zipMd5 = zipMd5;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
