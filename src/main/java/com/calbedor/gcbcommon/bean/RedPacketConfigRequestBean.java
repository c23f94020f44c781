package com.calbedor.gcbcommon.bean;

/**
 * What the host app asks the red-packet config for: the business (a live room, a club floor...)
 * whose packet is shown, by type and id.
 */
public class RedPacketConfigRequestBean {
    public String bizType;
    public String bizId;
}
