package com.calbedor.imlib.core;

/**
 * IM 会话类型: 单聊、群聊、公众号.
 */
public enum ConversationType {
    PRIVATE,
    GROUP,
    PERIODICAL
}
