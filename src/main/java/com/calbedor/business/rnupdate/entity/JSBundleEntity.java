package com.calbedor.business.rnupdate.entity;

/**
 * 本地已安装的一个 RN 模块: 名称, 版本, 最近使用时间; 由 bundle 路径解析时还带文件路径和文件名.
 */
public class JSBundleEntity {
    public String moduleName;
    public String version;
    public long lastUsedTime;
    public String bundleFilePath;
    public String bundleFileName;

    public JSBundleEntity() {
    }

    public JSBundleEntity(String moduleName, String version, long lastUsedTime) {
        this.moduleName = moduleName;
        this.version = version;
        this.lastUsedTime = lastUsedTime;
    }
}
