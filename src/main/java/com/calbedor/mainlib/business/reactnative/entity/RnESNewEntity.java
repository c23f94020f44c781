package com.calbedor.mainlib.business.reactnative.entity;

/**
 * RN 页面加载链路的一次 ES 上报: bundle 信息, 各阶段起止时间 (毫秒时间戳字符串) 与错误信息.
 */
public class RnESNewEntity {
    private String bundleVersion;
    private String bundleName;
    private String moduleName;
    private String bundleDownloadStartTime;
    private String bundleDownloadEndTime;
    private String bundleUnzipStartTime;
    private String bundleUnzipEndTime;
    private String bundleLoadStartTime;
    private String bundleLoadEndTime;
    private String renderStartTime;
    private String renderEndTime;
    private String bundleCommonLoadStartTime;
    private String bundleCommonLoadEndTime;
    private String bundleCommonPathStartTime;
    private String bundleCommonPathEndTime;
    private String bundlePathStartTime;
    private String bundlePathEndTime;
    private String bundleCommonDownloadStartTime;
    private String bundleCommonDownloadEndTime;
    private String bundleCommonUnzipStartTime;
    private String bundleCommonUnzipEndTime;
    private String errorInfo;
    private String md5_errorInfo;

    public String getBundleVersion() {
        return bundleVersion;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getBundleDownloadStartTime() {
        return bundleDownloadStartTime;
    }

    public String getBundleDownloadEndTime() {
        return bundleDownloadEndTime;
    }

    public String getBundleUnzipStartTime() {
        return bundleUnzipStartTime;
    }

    public String getBundleUnzipEndTime() {
        return bundleUnzipEndTime;
    }

    public String getBundleLoadStartTime() {
        return bundleLoadStartTime;
    }

    public String getBundleLoadEndTime() {
        return bundleLoadEndTime;
    }

    public String getRenderStartTime() {
        return renderStartTime;
    }

    public String getRenderEndTime() {
        return renderEndTime;
    }

    public String getBundleCommonLoadStartTime() {
        return bundleCommonLoadStartTime;
    }

    public String getBundleCommonLoadEndTime() {
        return bundleCommonLoadEndTime;
    }

    public String getBundleCommonPathStartTime() {
        return bundleCommonPathStartTime;
    }

    public String getBundleCommonPathEndTime() {
        return bundleCommonPathEndTime;
    }

    public String getBundlePathStartTime() {
        return bundlePathStartTime;
    }

    public String getBundlePathEndTime() {
        return bundlePathEndTime;
    }

    public String getBundleCommonDownloadStartTime() {
        return bundleCommonDownloadStartTime;
    }

    public String getBundleCommonDownloadEndTime() {
        return bundleCommonDownloadEndTime;
    }

    public String getBundleCommonUnzipStartTime() {
        return bundleCommonUnzipStartTime;
    }

    public String getBundleCommonUnzipEndTime() {
        return bundleCommonUnzipEndTime;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getMd5_errorInfo() {
        return md5_errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setMd5_errorInfo(String md5_errorInfo) {
        this.md5_errorInfo = md5_errorInfo;
    }
}
