package com.calbedor.imlib.core;

/**
 * 消息方向: 发出或收到.
 */
public enum MessageDirection {
    SEND, RECEIVE
}
