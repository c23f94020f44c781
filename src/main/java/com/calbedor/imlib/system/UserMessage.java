package com.calbedor.imlib.system;

/**
 * 单聊消息: userId 为接收方.
 */
public class UserMessage extends BaseMessage {
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
