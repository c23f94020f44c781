package com.calbedor.gcbcommon.bean;

/**
 * 拆红包接口的响应: returncode 0 with the amount this user got, or the refusal's code and message.
 */
public class RedPacketBean {
    private int returncode;
    private String message;
    private Result result;

    public int getReturncode() {
        return returncode;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String realsendamount;

        public String getRealSendAmount() {
            return realsendamount;
        }
    }
}
