package com.calbedor.mainlib.business.setting;

/**
 * 隐私协议更新信息
 */
public class PrivacyPolicyEntity {

    private String updateVersion;
    private String updateUrl;
    private String updateMd5;
    private boolean initNotify;

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateMd5() {
        return updateMd5;
    }

    public void setUpdateMd5(String updateMd5) {
        this.updateMd5 = updateMd5;
    }

    /**
     * 更新后是否需要在启动时再次提示用户
     */
    public boolean isInitNotify() {
        return initNotify;
    }

    public void setInitNotify(boolean initNotify) {
        this.initNotify = initNotify;
    }
}
