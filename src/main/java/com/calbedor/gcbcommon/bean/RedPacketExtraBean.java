package com.calbedor.gcbcommon.bean;

/**
 * Kept as JSON in a chat message's extra: the packet's state for this user (3 taken, 1 all taken,
 * 2 expired).
 */
public class RedPacketExtraBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
