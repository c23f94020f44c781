package com.calbedor.imlib.core;

import com.calbedor.imlib.database.DatabaseHelper;
import com.calbedor.imlib.message.Message;
import com.calbedor.imlib.message.MessageContent;
import com.calbedor.imlib.system.BaseMessage;
import com.calbedor.imlib.system.GroupMessage;
import com.calbedor.imlib.system.PeriodicalMessage;
import com.calbedor.imlib.system.UserMessage;
import com.calbedor.imlib.util.IMLog;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.MessageTag;

/**
 * 消息类型注册表: 按 @MessageTag 的 value 找到内容类, 把服务端消息转成 Message.
 */
public class MessageFactory {
    private static final String TAG = "MessageFactory";
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();

    /**
     * 注册消息类型; 没有 @MessageTag 的类不注册, 不能以无参构造实例化的类抛出异常.
     */
    public static void registerMessageType(Class<? extends MessageContent> messageContentClass)
            throws InstantiationException, IllegalAccessException {
        MessageTag tag = messageContentClass.getAnnotation(MessageTag.class);
        if (tag == null) {
            IMLog.e(TAG, "registerMessageType no MessageTag: " + messageContentClass.getName());
            return;
        }
        messageContentClass.newInstance();
        TYPES.put(tag.value(), messageContentClass);
    }

    /**
     * 该类型的消息是否存库: 已注册且 flag 含 ISPERSISTED.
     */
    public static boolean isSaveDB(String msgType) {
        Class<? extends MessageContent> cls = msgType == null ? null : TYPES.get(msgType);
        return cls != null && (cls.getAnnotation(MessageTag.class).flag() & MessageTag.ISPERSISTED) != 0;
    }

    public static boolean isSaveDB(Message message) {
        return message != null && isSaveDB(message.getObjectName());
    }

    /**
     * 按消息类型解析存下的内容 JSON; 未注册的类型或解析失败返回 null.
     */
    public static MessageContent decodeContent(String msgType, String json) {
        Class<? extends MessageContent> cls = msgType == null ? null : TYPES.get(msgType);
        if (cls == null) {
            return null;
        }
        try {
            String raw = json == null ? "" : json;
            MessageContent content = cls.getConstructor(byte[].class).newInstance((Object) raw.getBytes(StandardCharsets.UTF_8));
            content.setRawJSONData(raw);
            return content;
        } catch (Exception e) {
            IMLog.e(TAG, "decodeContent " + msgType + " " + e);
            return null;
        }
    }

    /**
     * 服务端消息转为 Message; 未注册的类型或内容解析失败返回 null.
     */
    public static Message convertMessage(ConversationType type, BaseMessage item) {
        Class<? extends MessageContent> cls = item == null ? null : TYPES.get(String.valueOf(item.getMsgType()));
        if (cls == null) {
            return null;
        }
        MessageContent content;
        try {
            Constructor<? extends MessageContent> constructor = cls.getConstructor(byte[].class);
            String raw = item.getMsgContent() == null ? "" : item.getMsgContent();
            content = constructor.newInstance((Object) raw.getBytes(StandardCharsets.UTF_8));
            content.setRawJSONData(raw);
        } catch (Exception e) {
            IMLog.e(TAG, "convertMessage " + item.getMsgType() + " " + e);
            return null;
        }
        String targetId;
        if (item instanceof UserMessage) {
            // 单聊的目标是对方: 收到的消息为发送者, 发出的为接收者 (当前用户即打开数据库的用户).
            int userId = ((UserMessage) item).getUserId();
            targetId = String.valueOf(userId == DatabaseHelper.getUserId() ? item.getFromUserId() : userId);
        } else if (item instanceof GroupMessage) {
            targetId = ((GroupMessage) item).getGroupId();
        } else {
            targetId = ((PeriodicalMessage) item).getPeriodicalId();
        }
        Message message = Message.obtain(type, targetId, content, item.getMarker());
        message.setObjectName(item.getMsgType());
        message.setSenderUserId(String.valueOf(item.getFromUserId()));
        message.setMessageUId(String.valueOf(item.getMsgId()));
        message.setSentTime(item.getMsgTimestamp());
        message.setSource(item.getSource());
        return message;
    }
}
