/*
 * Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushMessage (push service, not served here):
 * a message the push service delivered.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String messageId;
    private String content;

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", content=" + content + "}";
    }
}
