package com.calbedor.imlib.core;

/**
 * 获取历史消息的方向: 给定时间之前 (FRONT) 或之后 (BEHIND).
 */
public enum GetMessageDirection {
    FRONT, BEHIND
}
