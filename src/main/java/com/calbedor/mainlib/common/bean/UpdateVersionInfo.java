package com.calbedor.mainlib.common.bean;

/**
 * 检查更新的结果: isupdate 1 表示有新版本, 以及新版本号, 提示标题, 内容和下载地址.
 */
public class UpdateVersionInfo {
    private int isUpdate;
    private String newversion;
    private String title;
    private String content;
    private String downloadurl;

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getNewversion() {
        return newversion;
    }

    public void setNewversion(String newversion) {
        this.newversion = newversion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }
}
