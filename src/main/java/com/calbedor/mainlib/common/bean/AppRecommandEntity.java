package com.calbedor.mainlib.common.bean;

/**
 * 要下载或打开的应用: 名称, 下载地址, 包名 (appUrlScheme) 和版本名.
 */
public class AppRecommandEntity {
    private String name;
    private String downUrl;
    private String versionName;
    private String appUrlScheme;

    public AppRecommandEntity(String name, String downUrl) {
        this(name, downUrl, null);
    }

    public AppRecommandEntity(String name, String downUrl, String versionName) {
        this.name = name;
        this.downUrl = downUrl;
        this.versionName = versionName;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppUrlScheme() {
        return appUrlScheme;
    }

    public void setAppUrlScheme(String appUrlScheme) {
        this.appUrlScheme = appUrlScheme;
    }
}
