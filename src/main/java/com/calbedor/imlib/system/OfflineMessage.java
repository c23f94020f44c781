package com.calbedor.imlib.system;

/**
 * 离线消息包: 离线消息 JSON 的一段 (flag 为 0 是最后一段), 整体可能 gzip 压缩 (compress).
 */
public class OfflineMessage {
    private String messages;
    private int flag;
    private String compress;

    public String getMessages() {
        return messages;
    }

    public int getFlag() {
        return flag;
    }

    public String getCompress() {
        return compress;
    }

    @Override
    public String toString() {
        return "OfflineMessage{" + "messages=" + messages + ", flag=" + flag + ", compress=" + compress + "}";
    }
}
