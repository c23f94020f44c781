/*
 * Models one chat message: routing data (conversation type, target, sender, direction),
 * identifiers, send and receive times, a MessageContent payload and two status enums. Callers
 * assemble it with the setters, use obtain to build an outgoing message from a payload, or rebuild
 * it from a Parcel through CREATOR. writeToParcel and the Parcel constructor form one pair and
 * must agree field by field, in order. The nested status enums map between constants and stored
 * integers, falling back to a default for unknown numbers.
 */
package com.calbedor.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.core.ConversationType;
import com.calbedor.imlib.core.MessageDirection;

import io.rong.imlib.MessageTag;

public class Message implements Parcelable {
    private ConversationType conversationType;
    private MessageDirection messageDirection;
    private String senderUserId;
    private String targetId;
    private long messageId;
    private String messageUId;
    private String objectName;

    private long receivedTime;
    private long sentTime;
    private MessageContent content;
    private ReceivedStatus receivedStatus;
    private SentStatus sentStatus;
    private int channelId;
    private String source;
    private String marker;
    private String extra;

    public Message() {
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getMessageUId() {
        return messageUId;
    }

    public void setMessageUId(String messageUId) {
        this.messageUId = messageUId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Builds a message for sending: only conversation type, target, content, marker and a fixed
     * source of Android are set, so ids, times, direction and statuses keep their defaults (0 or
     * null). With non-null content, the MessageTag annotation on the content's concrete class, if
     * present, supplies objectName, and the bytes from content.encode() are turned into a String
     * and cached on the content as rawJSONData. A null content leaves objectName unset and touches
     * nothing else.
     */
    public static Message obtain(ConversationType conversationType, String targetId, MessageContent content, String marker) {
        Message message = new Message();
        message.setConversationType(conversationType);
        message.setTargetId(targetId);
        message.setContent(content);
        message.setSource("Android");
        message.setMarker(marker);
        if (content != null) {
            MessageTag messageTag = content.getClass().getAnnotation(MessageTag.class);
            if (messageTag != null) {
                message.setObjectName(messageTag.value());
            }

            byte[] data = content.encode();
            if (data != null) {
                // No charset is passed, so the bytes are decoded with the platform default
                // charset.
                content.setRawJSONData(new String(data));
            }

        }
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: the Parcel constructor reads the same sixteen fields in
     * exactly this sequence, so adding, removing or reordering a field here needs the same change
     * there, or every later field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(senderUserId);
        dest.writeString(targetId);
        dest.writeLong(messageId);
        dest.writeString(messageUId);
        dest.writeString(objectName);
        dest.writeParcelable(content, flags);
        dest.writeLong(receivedTime);
        dest.writeLong(sentTime);
        dest.writeInt(channelId);
        dest.writeString(source);
        dest.writeString(marker);
        dest.writeString(extra);
        // writeValue records a type tag before each value so readValue can rebuild it; the two
        // nested status enums go through as Serializable, and a null value is also accepted.
        dest.writeValue(conversationType);
        dest.writeValue(messageDirection);
        dest.writeValue(receivedStatus);
        dest.writeValue(sentStatus);
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {

        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    protected Message(Parcel in) {
        senderUserId = in.readString();
        targetId = in.readString();
        messageId = in.readLong();
        messageUId = in.readString();
        objectName = in.readString();
        // Content is read with the class loader of MessageContent so the concrete payload subclass
        // recorded in the parcel can be resolved.
        ClassLoader contentLoader = MessageContent.class.getClassLoader();
        content = in.readParcelable(contentLoader);
        receivedTime = in.readLong();
        sentTime = in.readLong();
        channelId = in.readInt();
        source = in.readString();
        marker = in.readString();
        extra = in.readString();
        // readValue needs a loader to resolve the classes written by writeValue; the casts rely on
        // the values coming back in the order they were written.
        ClassLoader messageLoader = Message.class.getClassLoader();
        conversationType = (ConversationType) in.readValue(messageLoader);
        messageDirection = (MessageDirection) in.readValue(messageLoader);
        receivedStatus = (ReceivedStatus) in.readValue(messageLoader);
        sentStatus = (SentStatus) in.readValue(messageLoader);
    }

    /**
     * Send state of an outgoing message, each constant tied to a fixed integer from 1 to 4.
     */
    public enum SentStatus {
        SENDING(1), SUCCESS(2), FAILED(3), CANCEL(4);
        private int value = 0;

        SentStatus(int value) {

            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Finds the constant whose integer matches by scanning values(); a number with no match
         * yields SENDING, e.g. 3 gives FAILED but 0 or 7 gives SENDING.
         */
        public static SentStatus setValue(int value) {

            for (SentStatus c : values()) {
                if (value == c.getValue()) {
                    return c;
                }
            }
            return SENDING;
        }
    }

    public enum ReceivedStatus {
        UNREAD(1), READ(2);


        private int value = 0;

        ReceivedStatus(int value) {

            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Same linear lookup as SentStatus.setValue, but unmatched numbers map to READ: 1 gives
         * UNREAD, while 0 or 5 gives READ.
         */
        public static ReceivedStatus setValue(int value) {

            for (ReceivedStatus c : values()) {
                if (value == c.getValue()) {
                    return c;
                }
            }
            return READ;
        }

    }
}
