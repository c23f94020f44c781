package com.calbedor.imlib.system;

/**
 * 长连接建立时服务器的应答: 结果码 (0 成功, 1 参数错误, 2 token 无效), 用户 id, 通道 id 和服务器时间.
 */
public class ConnectResponseMessage {
    private int code;
    private String message;
    private int userId;
    private int channelId;
    private long timestamp;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getUserId() {
        return userId;
    }

    public int getChannelId() {
        return channelId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "ConnectResponseMessage{" + "code=" + code + ", message=" + message + ", userId=" + userId + ", channelId=" + channelId + ", timestamp=" + timestamp + "}";
    }
}
