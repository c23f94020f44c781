package com.calbedor.mainlib.common.bean;

/**
 * 接口的通用结果：returncode（0成功）和失败时的message
 */
public class CommonResultEntity {

    private int returnCode;
    private String message;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
