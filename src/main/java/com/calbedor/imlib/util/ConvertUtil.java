package com.calbedor.imlib.util;

import com.calbedor.imlib.core.ConversationType;
import com.calbedor.imlib.core.MessageDirection;
import com.calbedor.imlib.message.Conversation;
import com.calbedor.imlib.message.Message;
import com.calbedor.imlib.message.MessageContent;
import com.calbedor.imlib.message.RecallMessage;

import java.util.ArrayList;
import java.util.List;

import io.rong.message.RecallNotificationMessage;

/**
 * 自有 IM (AH) 与融云 (RC) 之间的类型转换: 会话类型, 消息, 会话, 状态与撤回通知. 期刊对应融云的公众号会话.
 */
public class ConvertUtil {

    public static io.rong.imlib.model.Conversation.ConversationType convertConversationTypeAHtoRC(ConversationType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case GROUP:
                return io.rong.imlib.model.Conversation.ConversationType.GROUP;
            case PERIODICAL:
                return io.rong.imlib.model.Conversation.ConversationType.PUBLIC_SERVICE;
            default:
                return io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
        }
    }

    private static ConversationType convertConversationTypeRCtoAH(io.rong.imlib.model.Conversation.ConversationType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case GROUP:
                return ConversationType.GROUP;
            case PUBLIC_SERVICE:
                return ConversationType.PERIODICAL;
            default:
                return ConversationType.PRIVATE;
        }
    }

    /** 自有消息内容即融云消息内容的子类. */
    public static io.rong.imlib.model.MessageContent convertMessageContentAHtoRC(MessageContent content) {
        return content;
    }

    public static io.rong.imlib.model.Message.SentStatus convertSentStatusAHtoRC(Message.SentStatus status) {
        if (status == null) {
            return null;
        }
        switch (status) {
            case SUCCESS:
                return io.rong.imlib.model.Message.SentStatus.SENT;
            case FAILED:
                return io.rong.imlib.model.Message.SentStatus.FAILED;
            case CANCEL:
                return io.rong.imlib.model.Message.SentStatus.CANCELED;
            default:
                return io.rong.imlib.model.Message.SentStatus.SENDING;
        }
    }

    private static Message.SentStatus convertSentStatusRCtoAH(io.rong.imlib.model.Message.SentStatus status) {
        if (status == null) {
            return null;
        }
        switch (status) {
            case SENDING:
                return Message.SentStatus.SENDING;
            case FAILED:
                return Message.SentStatus.FAILED;
            case CANCELED:
                return Message.SentStatus.CANCEL;
            default:
                return Message.SentStatus.SUCCESS;
        }
    }

    public static io.rong.imlib.model.Message.ReceivedStatus convertReceivedStatusAHtoRC(Message.ReceivedStatus status) {
        if (status == null) {
            return null;
        }
        return status == Message.ReceivedStatus.READ ? io.rong.imlib.model.Message.ReceivedStatus.READ
                : io.rong.imlib.model.Message.ReceivedStatus.UNREAD;
    }

    public static io.rong.imlib.model.Conversation.ConversationNotificationStatus parseNotificationStatusAHtoRC(
            Conversation.NotificationStatus status) {
        if (status == null) {
            return null;
        }
        return status == Conversation.NotificationStatus.DO_NOT_DISTURB
                ? io.rong.imlib.model.Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                : io.rong.imlib.model.Conversation.ConversationNotificationStatus.NOTIFY;
    }

    public static Conversation.NotificationStatus convertNotificationStatusRCtoAH(
            io.rong.imlib.model.Conversation.ConversationNotificationStatus status) {
        if (status == null) {
            return null;
        }
        return status == io.rong.imlib.model.Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                ? Conversation.NotificationStatus.DO_NOT_DISTURB : Conversation.NotificationStatus.NOTIFY;
    }

    /** 融云消息转为自有消息; 内容不是自有消息类型 (撤回通知除外) 的返回 null. */
    public static Message parseMessageRCtoAH(io.rong.imlib.model.Message rc) {
        if (rc == null) {
            return null;
        }
        MessageContent content;
        String objectName = rc.getObjectName();
        if (rc.getContent() instanceof RecallNotificationMessage) {
            content = parseRecallMessageRCtoAH((RecallNotificationMessage) rc.getContent());
            objectName = "ac_recallMessage";
        } else if (rc.getContent() instanceof MessageContent) {
            content = (MessageContent) rc.getContent();
        } else {
            return null;
        }
        Message message = Message.obtain(convertConversationTypeRCtoAH(rc.getConversationType()), rc.getTargetId(),
                content, null);
        message.setObjectName(objectName);
        message.setMessageId(rc.getMessageId());
        message.setMessageUId(rc.getUId());
        message.setSenderUserId(rc.getSenderUserId());
        message.setMessageDirection(rc.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection.RECEIVE
                ? MessageDirection.RECEIVE : MessageDirection.SEND);
        message.setSentStatus(convertSentStatusRCtoAH(rc.getSentStatus()));
        message.setReceivedStatus(rc.getReceivedStatus() == io.rong.imlib.model.Message.ReceivedStatus.UNREAD
                ? Message.ReceivedStatus.UNREAD : Message.ReceivedStatus.READ);
        message.setSentTime(rc.getSentTime());
        message.setReceivedTime(rc.getReceivedTime());
        message.setExtra(rc.getExtra());
        return message;
    }

    public static List<Message> parseMessageListRCtoAH(List<io.rong.imlib.model.Message> list) {
        List<Message> messages = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            Message message = parseMessageRCtoAH(list.get(i));
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /** 自有消息转为融云消息 (本地 id 为融云的 int id). */
    public static io.rong.imlib.model.Message parseMessageAHtoRC(Message message) {
        if (message == null) {
            return null;
        }
        io.rong.imlib.model.Message rc = io.rong.imlib.model.Message.obtain(message.getTargetId(),
                convertConversationTypeAHtoRC(message.getConversationType()), message.getContent());
        rc.setMessageId((int) message.getMessageId());
        rc.setUId(message.getMessageUId());
        rc.setSenderUserId(message.getSenderUserId());
        rc.setMessageDirection(message.getMessageDirection() == MessageDirection.RECEIVE
                ? io.rong.imlib.model.Message.MessageDirection.RECEIVE : io.rong.imlib.model.Message.MessageDirection.SEND);
        rc.setSentStatus(convertSentStatusAHtoRC(message.getSentStatus()));
        rc.setReceivedStatus(convertReceivedStatusAHtoRC(message.getReceivedStatus()));
        rc.setSentTime(message.getSentTime());
        rc.setReceivedTime(message.getReceivedTime());
        rc.setExtra(message.getExtra());
        return rc;
    }

    public static Conversation parseConversationRCtoAH(io.rong.imlib.model.Conversation rc) {
        if (rc == null) {
            return null;
        }
        Conversation conversation = new Conversation();
        conversation.setConversationType(convertConversationTypeRCtoAH(rc.getConversationType()));
        conversation.setTargetId(rc.getTargetId());
        conversation.setUnreadMessageCount(rc.getUnreadMessageCount());
        conversation.setMentionedCount(rc.getMentionedCount());
        conversation.setTop(rc.isTop());
        conversation.setNotificationStatus(convertNotificationStatusRCtoAH(rc.getNotificationStatus()));
        conversation.setDraft(rc.getDraft());
        Message latest = parseMessageRCtoAH(rc.getLatestMessage());
        if (latest != null) {
            conversation.setLatestMessage(latest);
            conversation.setLatestMessageId(latest.getMessageId());
            conversation.setObjectName(latest.getObjectName());
            conversation.setSenderUserId(latest.getSenderUserId());
            conversation.setSentTime(latest.getSentTime());
            conversation.setReceivedTime(latest.getReceivedTime());
        }
        return conversation;
    }

    public static List<Conversation> parseConversationListRCtoAH(List<io.rong.imlib.model.Conversation> list) {
        List<Conversation> conversations = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            conversations.add(parseConversationRCtoAH(list.get(i)));
        }
        return conversations;
    }

    public static RecallMessage parseRecallMessageRCtoAH(RecallNotificationMessage notification) {
        if (notification == null) {
            return null;
        }
        RecallMessage recallMessage = new RecallMessage();
        recallMessage.setOperatorId(notification.getOperatorId());
        recallMessage.setRecallTime(notification.getRecallTime());
        recallMessage.setOriginalMsgType(notification.getOriginalObjectName());
        return recallMessage;
    }
}
