package com.calbedor.imlib.modle;

/**
 * 离线消息列表的一项: 目标类型 (1 单聊, 2 群聊, 3 期刊) 与目标 id, 发送者, 消息 id/类型/内容/时间, 来源和标记.
 */
public class OfflineMessageModel {
    private int targetType;
    private String targetId;
    private int fromUserId;
    private long msgId;
    private String msgType;
    private String msgContent;
    private long msgTimestamp;
    private String source;
    private String marker;

    public int getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public long getMsgTimestamp() {
        return msgTimestamp;
    }

    public String getSource() {
        return source;
    }

    public String getMarker() {
        return marker;
    }

    @Override
    public String toString() {
        return "OfflineMessageModel{" + "targetType=" + targetType + ", targetId=" + targetId + ", fromUserId=" + fromUserId + ", msgId=" + msgId + ", msgType=" + msgType + ", msgContent=" + msgContent + ", msgTimestamp=" + msgTimestamp + ", source=" + source + ", marker=" + marker + "}";
    }
}
