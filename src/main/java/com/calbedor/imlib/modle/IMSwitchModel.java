/*
 * Holds three integer fields, channelType, connectType and isReport, each exposed through a plain
 * getter and setter on top of BaseModel; no values are checked or converted.
 */
package com.calbedor.imlib.modle;

public class IMSwitchModel extends BaseModel {

    private int channelType;
    private int connectType;
    private int isReport;

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }
}
