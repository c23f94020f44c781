package com.calbedor.imlib.core;

/**
 * 消息来源: 离线消息或拉取的服务端历史消息.
 */
public enum SourceType {
    OFFLINE, REMOTE
}
