package com.calbedor.mainlib.business.reactnative.entity;

/**
 * RN 接口请求失败的事件: 接口地址和错误信息.
 */
public class RnAPIErrorEntity {
    private String apiUrl;
    private String errorMsg;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
