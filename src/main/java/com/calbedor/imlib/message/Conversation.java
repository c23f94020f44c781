package com.calbedor.imlib.message;

/**
 * IM 会话.
 */
public class Conversation {

    /** 会话的消息提醒状态. */
    public enum NotificationStatus {
        /** 免打扰. */
        DO_NOT_DISTURB,
        /** 提醒. */
        NOTIFY
    }
}
