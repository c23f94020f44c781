package com.calbedor.business.rnupdate.entity;

/**
 * 一个待更新的 RN 模块: 下载地址(全量或差分), 版本, md5 和下载优先级.
 */
public class RNUpdateBundleEntity {
    /** 由服务端下发, 仅在上报中带出. */
    public boolean isDJ;

    private String downloadUrl;
    private int updateType;
    private String module;
    private boolean isPatch;
    private String md5;
    private String rnVersion;
    private String downloadFullUrl;
    private String downloadPatchUrl;
    private int priority;
    private boolean isCommon;
    private long downloadFullSize;
    private long downloadPatchSize;
    private int isNowDownload;
    private String basemd5;
    private String patchmd5;
    /** 差分包不可用, 改用全量地址下载时为 true. */
    private boolean standbyFileUrl;

    public RNUpdateBundleEntity(String downloadUrl, int updateType, String module, boolean isPatch, String md5, String rnVersion) {
        this.downloadUrl = downloadUrl;
        this.updateType = updateType;
        this.module = module;
        this.isPatch = isPatch;
        this.md5 = md5;
        this.rnVersion = rnVersion;
    }

    /**
     * 服务端版本是否比本地新: 按 "." 分段逐段比数字, 缺的段按 0; 无法解析时按字符串比.
     */
    public static boolean compareIsUpdate(String localVersion, String serverVersion) {
        if (serverVersion == null || serverVersion.length() == 0) {
            return false;
        }
        if (localVersion == null || localVersion.length() == 0) {
            return true;
        }
        String[] local = localVersion.split("\\.");
        String[] server = serverVersion.split("\\.");
        try {
            for (int i = 0; i < Math.max(local.length, server.length); i++) {
                long l = i < local.length ? Long.parseLong(local[i].trim()) : 0;
                long s = i < server.length ? Long.parseLong(server[i].trim()) : 0;
                if (s != l) {
                    return s > l;
                }
            }
            return false;
        } catch (NumberFormatException e) {
            return serverVersion.compareTo(localVersion) > 0;
        }
    }

    /** 改用全量包下载. */
    public void useFullFile() {
        isPatch = false;
        standbyFileUrl = true;
        downloadUrl = downloadFullUrl;
    }

    public boolean isStandbyFileUrl() {
        return standbyFileUrl;
    }

    public String getModule() {
        return module;
    }

    public String getRnVersion() {
        return rnVersion;
    }

    public boolean isPatch() {
        return isPatch;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getMd5() {
        return md5;
    }

    public long getDownloadSize() {
        return isPatch ? downloadPatchSize : downloadFullSize;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isCommon() {
        return isCommon;
    }

    public int getIsNowDownload() {
        return isNowDownload;
    }

    public String getPatchmd5() {
        return patchmd5;
    }

    public void setDownloadFullUrl(String downloadFullUrl) {
        this.downloadFullUrl = downloadFullUrl;
    }

    public void setDownloadPatchUrl(String downloadPatchUrl) {
        this.downloadPatchUrl = downloadPatchUrl;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setIsCommon(boolean isCommon) {
        this.isCommon = isCommon;
    }

    public void setDownloadFullSize(long downloadFullSize) {
        this.downloadFullSize = downloadFullSize;
    }

    public void setDownloadPatchSize(long downloadPatchSize) {
        this.downloadPatchSize = downloadPatchSize;
    }

    public void setIsNowDownload(int isNowDownload) {
        this.isNowDownload = isNowDownload;
    }

    public void setBasemd5(String basemd5) {
        this.basemd5 = basemd5;
    }

    public void setPatchmd5(String patchmd5) {
        this.patchmd5 = patchmd5;
    }
}
