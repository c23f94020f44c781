package com.miravex.autohome.bean;

/**
 * The bottom-bar skin of a campaign: its zip, the zip's and the URL's MD5, and its dates.
 */
public class ActivityIconEntity {
    private int returnCode;
    private String message;
    private String pathUrl;
    private String pathmd5;
    private String filemd5;
    private String starttime;
    private String endtime;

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

    public String getPathUrl() {
        return pathUrl;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public String getPathmd5() {
        return pathmd5;
    }

    public void setPathmd5(String pathmd5) {
        this.pathmd5 = pathmd5;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
