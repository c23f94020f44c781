// Stand-in for the RongCloud IM SDK (io.rong.*): a message of the local store: int id, server
// UId, conversation, sender, direction, send and read status, times, object name, content, extra.
package io.rong.imlib.model;

public class Message {
    public enum MessageDirection {
        SEND, RECEIVE
    }

    public enum SentStatus {
        SENDING, FAILED, SENT, RECEIVED, READ, CANCELED
    }

    public enum ReceivedStatus {
        UNREAD, READ
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private String uId;
    private String senderUserId;
    private MessageDirection messageDirection = MessageDirection.SEND;
    private SentStatus sentStatus = SentStatus.SENDING;
    private ReceivedStatus receivedStatus = ReceivedStatus.READ;
    private long sentTime;
    private long receivedTime;
    private String objectName;
    private MessageContent content;
    private String extra;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.setContent(content);
        return message;
    }

    /** A copy, so the store's messages are not changed through what callers hold. */
    public Message copy() {
        Message copy = new Message();
        copy.conversationType = conversationType;
        copy.targetId = targetId;
        copy.messageId = messageId;
        copy.uId = uId;
        copy.senderUserId = senderUserId;
        copy.messageDirection = messageDirection;
        copy.sentStatus = sentStatus;
        copy.receivedStatus = receivedStatus;
        copy.sentTime = sentTime;
        copy.receivedTime = receivedTime;
        copy.objectName = objectName;
        copy.content = content;
        copy.extra = extra;
        return copy;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    /** Sets the content and, from its @MessageTag, the object name. */
    public void setContent(MessageContent content) {
        this.content = content;
        io.rong.imlib.MessageTag tag = content == null ? null : content.getClass().getAnnotation(io.rong.imlib.MessageTag.class);
        if (tag != null) {
            objectName = tag.value();
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
