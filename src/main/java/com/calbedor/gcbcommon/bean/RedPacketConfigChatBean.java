package com.calbedor.gcbcommon.bean;

import com.calbedor.imlib.message.Message;

/**
 * 群聊红包: the packet a chat message carries, with the message (its extra records whether the
 * packet was taken) and the group it was sent in.
 */
public class RedPacketConfigChatBean {
    public long redPacketId;
    public String targetId;
    public Message message;
}
