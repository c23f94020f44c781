package com.calbedor.common.reactnative.preload.entity;

/**
 * 一个 RN 实例加载的 bundle: 模块名, 版本与 bundle 文件.
 */
public class AHRNBundleInfo {
    private final String moduleName;
    private final String moduleVersion;
    private final String filePath;

    public AHRNBundleInfo(String moduleName, String moduleVersion, String filePath) {
        this.moduleName = moduleName;
        this.moduleVersion = moduleVersion;
        this.filePath = filePath;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return moduleName + "@" + moduleVersion + " " + filePath;
    }
}
