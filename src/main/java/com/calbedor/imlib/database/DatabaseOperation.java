package com.calbedor.imlib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.imlib.core.ConversationType;
import com.calbedor.imlib.core.GetMessageDirection;
import com.calbedor.imlib.core.MessageDirection;
import com.calbedor.imlib.core.MessageFactory;
import com.calbedor.imlib.core.SourceType;
import com.calbedor.imlib.database.table.ConversationTable;
import com.calbedor.imlib.database.table.GroupMessageTable;
import com.calbedor.imlib.database.table.MentionedMessageTable;
import com.calbedor.imlib.database.table.PeriodicalMessageTable;
import com.calbedor.imlib.database.table.SingleMessageTable;
import com.calbedor.imlib.message.Conversation;
import com.calbedor.imlib.message.MentionedInfo;
import com.calbedor.imlib.message.Message;
import com.calbedor.imlib.message.MessageContent;
import com.calbedor.imlib.util.IMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户 IM 数据库的读写: 三类会话的消息表, 会话表 (最新一条, 未读数, 置顶, 免打扰, 草稿) 和 @我 的消息表.
 * 数据库未打开时读返回空值, 写返回 false/null.
 */
public class DatabaseOperation {
    private static final String TAG = "DatabaseOperation";
    private static final String MESSAGE_COLUMNS = "id, messageUId, targetId, senderUserId, objectName, content, "
            + "messageDirection, sentStatus, receivedStatus, sentTime, receivedTime, source, marker, extra";
    private static final String CONVERSATION_COLUMNS = "conversationType, targetId, conversationTitle, portraitUrl, "
            + "unreadCount, isTop, notificationStatus, draft, sentTime, receivedTime, lastMessageId, objectName, "
            + "senderUserId, mentionedCount";

    public static void open(Context context, int userId) {
        DatabaseHelper.openDatabase(context, userId);
    }

    public static void close() {
        DatabaseHelper.closeDatabase();
    }

    private static String table(ConversationType type) {
        switch (type) {
            case GROUP:
                return GroupMessageTable.TABLE_NAME;
            case PERIODICAL:
                return PeriodicalMessageTable.TABLE_NAME;
            default:
                return SingleMessageTable.TABLE_NAME;
        }
    }

    // ---------------------------------------------------------------- messages

    private static ContentValues values(Message message) {
        ContentValues values = new ContentValues();
        values.put("messageUId", message.getMessageUId());
        values.put("targetId", message.getTargetId());
        values.put("senderUserId", message.getSenderUserId());
        values.put("objectName", message.getObjectName());
        values.put("content", message.getContent() == null ? "" : message.getContent().toJsonString());
        values.put("messageDirection", message.getMessageDirection() == null ? MessageDirection.SEND.ordinal()
                : message.getMessageDirection().ordinal());
        values.put("sentStatus", message.getSentStatus() == null ? Message.SentStatus.SENDING.getValue()
                : message.getSentStatus().getValue());
        values.put("receivedStatus", message.getReceivedStatus() == null ? Message.ReceivedStatus.READ.getValue()
                : message.getReceivedStatus().getValue());
        values.put("sentTime", message.getSentTime());
        values.put("receivedTime", message.getReceivedTime());
        values.put("source", message.getSource());
        values.put("marker", message.getMarker());
        values.put("extra", message.getExtra());
        return values;
    }

    private static Message readMessage(ConversationType type, Cursor c) {
        Message message = new Message();
        message.setConversationType(type);
        message.setMessageId(c.getLong(0));
        message.setMessageUId(c.getString(1));
        message.setTargetId(c.getString(2));
        message.setSenderUserId(c.getString(3));
        message.setObjectName(c.getString(4));
        MessageContent content = MessageFactory.decodeContent(c.getString(4), c.getString(5));
        message.setContent(content);
        message.setMessageDirection(MessageDirection.values()[c.getInt(6)]);
        message.setSentStatus(Message.SentStatus.setValue(c.getInt(7)));
        message.setReceivedStatus(Message.ReceivedStatus.setValue(c.getInt(8)));
        message.setSentTime(c.getLong(9));
        message.setReceivedTime(c.getLong(10));
        message.setSource(c.getString(11));
        message.setMarker(c.getString(12));
        message.setExtra(c.getString(13));
        return message;
    }

    private static List<Message> queryMessages(ConversationType type, String where, String[] args, String order, int limit) {
        List<Message> list = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDatabase(false);
        if (db == null) {
            return list;
        }
        Cursor c = db.query(table(type), MESSAGE_COLUMNS.split(", "), where, args, null, null, order,
                limit > 0 ? String.valueOf(limit) : null);
        try {
            while (c.moveToNext()) {
                list.add(readMessage(type, c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static Message first(List<Message> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 存一条消息 (不存库的类型原样返回), 更新会话; 返回带本地 id 的消息, 失败为 null.
     */
    public static Message insertMessage(ConversationType type, Message message) {
        List<Message> one = new ArrayList<>();
        one.add(message);
        List<Message> inserted = insertMessage(type, one, null, true);
        return inserted == null || inserted.isEmpty() ? null : inserted.get(0);
    }

    /**
     * 存多条消息; 已有同一服务端 id 的消息不再存 (离线与实时重复). 返回存下 (或不需存库) 的消息,
     * 远程历史还带上已存的那些 (用服务端的时间, 下一页从它往前取).
     */
    public static synchronized List<Message> insertMessage(ConversationType type, List<Message> messages,
                                                           SourceType sourceType, boolean isUpdateConversation) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(true);
        if (db == null || messages == null) {
            return null;
        }
        List<Message> inserted = new ArrayList<>();
        db.beginTransaction();
        try {
            for (Message message : messages) {
                message.setConversationType(type);
                if (!MessageFactory.isSaveDB(message)) {
                    inserted.add(message);
                    continue;
                }
                Message stored = TextUtils.isEmpty(message.getMessageUId()) ? null
                        : getMessageForMessageUId(type, message.getMessageUId());
                if (stored != null) {
                    IMLog.i(TAG, "insertMessage exists " + message.getMessageUId());
                    if (sourceType == SourceType.REMOTE) {
                        stored.setSentTime(message.getSentTime());
                        inserted.add(stored);
                    }
                    continue;
                }
                long id = db.insert(table(type), null, values(message));
                if (id < 0) {
                    continue;
                }
                message.setMessageId(id);
                insertMentioned(db, type, message);
                if (isUpdateConversation) {
                    updateConversationFor(db, message, true);
                }
                inserted.add(message);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    /**
     * 本地插入一条消息 (不经服务端), 同样更新会话.
     */
    public static Message insertNativeMessage(ConversationType type, Message message) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(true);
        if (db == null || message == null) {
            return null;
        }
        message.setConversationType(type);
        long id = db.insert(table(type), null, values(message));
        if (id < 0) {
            return null;
        }
        message.setMessageId(id);
        updateConversationFor(db, message, true);
        return message;
    }

    private static void insertMentioned(SQLiteDatabase db, ConversationType type, Message message) {
        MessageContent content = message.getContent();
        MentionedInfo at = content == null ? null : content.getAt();
        if (at == null || message.getMessageDirection() == MessageDirection.SEND) {
            return;
        }
        boolean me = at.getType() == 1;
        int userId = DatabaseHelper.getUserId();
        for (int i = 0; !me && at.getUserIds() != null && i < at.getUserIds().length; i++) {
            me = at.getUserIds()[i] == userId;
        }
        if (me) {
            ContentValues values = new ContentValues();
            values.put("conversationType", type.ordinal());
            values.put("targetId", message.getTargetId());
            values.put("messageId", message.getMessageId());
            values.put("isRead", 0);
            db.insert(MentionedMessageTable.TABLE_NAME, null, values);
        }
    }

    public static Message getMessage(ConversationType type, long messageId) {
        return first(queryMessages(type, "id = ?", new String[]{String.valueOf(messageId)}, null, 1));
    }

    public static Message getMessageForMessageUId(ConversationType type, String messageUId) {
        return first(queryMessages(type, "messageUId = ?", new String[]{messageUId}, null, 1));
    }

    /** 会话中最新的 count 条, 新的在前. */
    public static List<Message> getLatestMessages(ConversationType type, String targetId, int count) {
        return queryMessages(type, "targetId = ?", new String[]{targetId}, "sentTime desc, id desc", count);
    }

    /** 本地 id 小于 startMessageId 的 count 条 (startMessageId 不大于 0 时从最新开始), 新的在前. */
    public static List<Message> getHistoryMessages(ConversationType type, String targetId, long startMessageId, int count) {
        if (startMessageId <= 0) {
            return getLatestMessages(type, targetId, count);
        }
        return queryMessages(type, "targetId = ? and id < ?", new String[]{targetId, String.valueOf(startMessageId)},
                "id desc", count);
    }

    /** 早于 (FRONT, 新的在前) 或晚于 (BEHIND, 旧的在前) sentTime 的 count 条. */
    public static List<Message> getHistoryMessages(ConversationType type, String targetId, long sentTime, int count,
                                                   GetMessageDirection direction) {
        if (direction == GetMessageDirection.BEHIND) {
            return queryMessages(type, "targetId = ? and sentTime > ?", new String[]{targetId, String.valueOf(sentTime)},
                    "sentTime asc, id asc", count);
        }
        return queryMessages(type, "targetId = ? and sentTime < ?", new String[]{targetId, String.valueOf(sentTime)},
                "sentTime desc, id desc", count);
    }

    public static Message getFirstUnreadMessage(ConversationType type, String targetId) {
        return first(queryMessages(type, "targetId = ? and messageDirection = ? and receivedStatus = ?",
                new String[]{targetId, String.valueOf(MessageDirection.RECEIVE.ordinal()),
                        String.valueOf(Message.ReceivedStatus.UNREAD.getValue())}, "sentTime asc, id asc", 1));
    }

    /** 会话中未读的 @我 的消息, 旧的在前. */
    public static List<Message> getUnreadMentionedMessages(ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDatabase(false);
        if (db == null) {
            return list;
        }
        Cursor c = db.query(MentionedMessageTable.TABLE_NAME, new String[]{"messageId"},
                "conversationType = ? and targetId = ? and isRead = 0",
                new String[]{String.valueOf(type.ordinal()), targetId}, null, null, "messageId asc");
        try {
            while (c.moveToNext()) {
                Message message = getMessage(type, c.getLong(0));
                if (message != null) {
                    list.add(message);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** 群聊中是否有未读的 @我 的消息. */
    public static boolean isHasAtMessage(String targetId) {
        return !getUnreadMentionedMessages(ConversationType.GROUP, targetId).isEmpty();
    }

    private static boolean update(ConversationType type, long messageId, ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(true);
        return db != null && db.update(table(type), values, "id = ?", new String[]{String.valueOf(messageId)}) > 0;
    }

    /** 以 message 的内容改写本地消息; isUpdateConversation 时会话的最新一条随之更新. */
    public static synchronized boolean updateMessageForMessageId(ConversationType type, long messageId, Message message,
                                                                 boolean isUpdateConversation) {
        boolean updated = update(type, messageId, values(message));
        if (updated && isUpdateConversation) {
            message.setConversationType(type);
            message.setMessageId(messageId);
            updateConversationFor(DatabaseHelper.getDatabase(true), message, false);
        }
        return updated;
    }

    public static boolean updateSentStatusForMessageId(ConversationType type, long messageId, Message.SentStatus sentStatus) {
        ContentValues values = new ContentValues();
        values.put("sentStatus", sentStatus.getValue());
        return update(type, messageId, values);
    }

    public static boolean updateContentForMessageId(ConversationType type, long messageId, MessageContent content) {
        ContentValues values = new ContentValues();
        values.put("content", content == null ? "" : content.toJsonString());
        return update(type, messageId, values);
    }

    public static boolean setMessageExtra(ConversationType type, int messageId, String value) {
        ContentValues values = new ContentValues();
        values.put("extra", value);
        return update(type, messageId, values);
    }

    public static boolean deleteMessageForMessageId(ConversationType type, long messageId) {
        return deleteMessageForMessageId(type, new long[]{messageId});
    }

    public static synchronized boolean deleteMessageForMessageId(ConversationType type, long[] messageIds) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(true);
        if (db == null || messageIds == null) {
            return false;
        }
        int deleted = 0;
        for (long id : messageIds) {
            deleted += db.delete(table(type), "id = ?", new String[]{String.valueOf(id)});
            db.delete(MentionedMessageTable.TABLE_NAME, "conversationType = ? and messageId = ?",
                    new String[]{String.valueOf(type.ordinal()), String.valueOf(id)});
        }
        return deleted > 0;
    }

    /** 删除会话的全部消息与会话的最新一条. */
    public static synchronized boolean deleteMessagesForTargetId(ConversationType type, String targetId) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(true);
        if (db == null) {
            return false;
        }
        db.delete(table(type), "targetId = ?", new String[]{targetId});
        db.delete(MentionedMessageTable.TABLE_NAME, "conversationType = ? and targetId = ?",
                new String[]{String.valueOf(type.ordinal()), targetId});
        ContentValues values = new ContentValues();
        values.put("lastMessageId", 0);
        values.put("objectName", (String) null);
        values.put("unreadCount", 0);
        values.put("mentionedCount", 0);
        db.update(ConversationTable.TABLE_NAME, values, "conversationType = ? and targetId = ?",
                new String[]{String.valueOf(type.ordinal()), targetId});
        return true;
    }

    public static boolean clearMessagesForTargetId(ConversationType type, String targetId) {
        return deleteMessagesForTargetId(type, targetId);
    }

    /** 会话内收到的消息全部标为已读, 未读数与 @我 清零. */
    public static synchronized boolean updateMessageReadState(ConversationType type, String targetId) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(true);
        if (db == null) {
            return false;
        }
        ContentValues read = new ContentValues();
        read.put("receivedStatus", Message.ReceivedStatus.READ.getValue());
        db.update(table(type), read, "targetId = ? and messageDirection = ?",
                new String[]{targetId, String.valueOf(MessageDirection.RECEIVE.ordinal())});
        ContentValues mentioned = new ContentValues();
        mentioned.put("isRead", 1);
        db.update(MentionedMessageTable.TABLE_NAME, mentioned, "conversationType = ? and targetId = ?",
                new String[]{String.valueOf(type.ordinal()), targetId});
        ContentValues conversation = new ContentValues();
        conversation.put("unreadCount", 0);
        conversation.put("mentionedCount", 0);
        db.update(ConversationTable.TABLE_NAME, conversation, "conversationType = ? and targetId = ?",
                new String[]{String.valueOf(type.ordinal()), targetId});
        return true;
    }

    // ---------------------------------------------------------------- conversations

    private static String[] key(ConversationType type, String targetId) {
        return new String[]{String.valueOf(type.ordinal()), targetId};
    }

    private static void ensureConversation(SQLiteDatabase db, ConversationType type, String targetId) {
        ContentValues values = new ContentValues();
        values.put("conversationType", type.ordinal());
        values.put("targetId", targetId);
        values.put("unreadCount", 0);
        values.put("isTop", 0);
        values.put("notificationStatus", Conversation.NotificationStatus.NOTIFY.ordinal());
        values.put("mentionedCount", 0);
        db.insertWithOnConflict(ConversationTable.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** 消息成为会话的最新一条 (若不早于现有的); counts 时收到的未读消息计入未读数. */
    private static void updateConversationFor(SQLiteDatabase db, Message message, boolean counts) {
        if (db == null || message.getTargetId() == null) {
            return;
        }
        ConversationType type = message.getConversationType();
        ensureConversation(db, type, message.getTargetId());
        boolean unread = counts && message.getMessageDirection() == MessageDirection.RECEIVE
                && message.getReceivedStatus() == Message.ReceivedStatus.UNREAD;
        db.execSQL("update " + ConversationTable.TABLE_NAME + " set unreadCount = unreadCount + ?"
                        + " where conversationType = ? and targetId = ?",
                new Object[]{unread ? 1 : 0, type.ordinal(), message.getTargetId()});
        ContentValues values = new ContentValues();
        values.put("lastMessageId", message.getMessageId());
        values.put("objectName", message.getObjectName());
        values.put("latestContent", message.getContent() == null ? "" : message.getContent().toJsonString());
        values.put("senderUserId", message.getSenderUserId());
        values.put("sentTime", message.getSentTime());
        values.put("receivedTime", message.getReceivedTime());
        values.put("sentStatus", message.getSentStatus() == null ? 0 : message.getSentStatus().getValue());
        values.put("receivedStatus", message.getReceivedStatus() == null ? 0 : message.getReceivedStatus().getValue());
        db.update(ConversationTable.TABLE_NAME, values,
                "conversationType = ? and targetId = ? and (lastMessageId is null or lastMessageId = ? or sentTime <= ?)",
                new String[]{String.valueOf(type.ordinal()), message.getTargetId(),
                        String.valueOf(message.getMessageId()), String.valueOf(message.getSentTime())});
    }

    private static Conversation readConversation(Cursor c) {
        Conversation conversation = new Conversation();
        conversation.setConversationType(ConversationType.values()[c.getInt(0)]);
        conversation.setTargetId(c.getString(1));
        conversation.setConversationTitle(c.getString(2));
        conversation.setPortraitUrl(c.getString(3));
        conversation.setUnreadMessageCount(c.getInt(4));
        conversation.setTop(c.getInt(5) == 1);
        conversation.setNotificationStatus(Conversation.NotificationStatus.values()[c.getInt(6)]);
        conversation.setDraft(c.getString(7));
        conversation.setSentTime(c.getLong(8));
        conversation.setReceivedTime(c.getLong(9));
        conversation.setLatestMessageId(c.getLong(10));
        conversation.setObjectName(c.getString(11));
        conversation.setSenderUserId(c.getString(12));
        conversation.setMentionedCount(c.getInt(13));
        return conversation;
    }

    private static List<Conversation> queryConversations(String where, String[] args) {
        List<Conversation> list = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDatabase(false);
        if (db == null) {
            return list;
        }
        Cursor c = db.query(ConversationTable.TABLE_NAME, CONVERSATION_COLUMNS.split(", "), where, args, null, null,
                "isTop desc, sentTime desc");
        try {
            while (c.moveToNext()) {
                Conversation conversation = readConversation(c);
                if (conversation.getLatestMessageId() > 0) {
                    conversation.setLatestMessage(getMessage(conversation.getConversationType(), conversation.getLatestMessageId()));
                }
                list.add(conversation);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static Conversation getConversation(ConversationType type, String targetId) {
        List<Conversation> list = queryConversations("conversationType = ? and targetId = ?", key(type, targetId));
        return list.isEmpty() ? null : list.get(0);
    }

    /** 全部会话, 置顶的在前, 其余按最新消息时间. */
    public static List<Conversation> getConversationList() {
        return queryConversations(null, null);
    }

    private static ContentValues values(Conversation conversation) {
        ContentValues values = new ContentValues();
        values.put("conversationTitle", conversation.getConversationTitle());
        values.put("portraitUrl", conversation.getPortraitUrl());
        values.put("unreadCount", conversation.getUnreadMessageCount());
        values.put("isTop", conversation.isTop() ? 1 : 0);
        if (conversation.getNotificationStatus() != null) {
            values.put("notificationStatus", conversation.getNotificationStatus().ordinal());
        }
        values.put("sentTime", conversation.getSentTime());
        values.put("receivedTime", conversation.getReceivedTime());
        return values;
    }

    /** 以同步来的会话信息新建或改写会话 (标题, 头像, 未读数, 置顶, 提醒, 时间). */
    public static synchronized boolean insertOrUpdateConversationList(List<Conversation> conversationList) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(true);
        if (db == null || conversationList == null) {
            return false;
        }
        db.beginTransaction();
        try {
            for (Conversation conversation : conversationList) {
                ensureConversation(db, conversation.getConversationType(), conversation.getTargetId());
                db.update(ConversationTable.TABLE_NAME, values(conversation), "conversationType = ? and targetId = ?",
                        key(conversation.getConversationType(), conversation.getTargetId()));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /** 首次同步: 只新建本地没有的会话. */
    public static synchronized boolean initConversationList(List<Conversation> conversationList) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(true);
        if (db == null || conversationList == null) {
            return false;
        }
        List<Conversation> missing = new ArrayList<>();
        for (Conversation conversation : conversationList) {
            if (getConversation(conversation.getConversationType(), conversation.getTargetId()) == null) {
                missing.add(conversation);
            }
        }
        return insertOrUpdateConversationList(missing);
    }

    public static boolean removeConversation(ConversationType type, String targetId) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(true);
        return db != null && db.delete(ConversationTable.TABLE_NAME, "conversationType = ? and targetId = ?",
                key(type, targetId)) > 0;
    }

    private static boolean updateConversation(ConversationType type, String targetId, ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(true);
        if (db == null) {
            return false;
        }
        ensureConversation(db, type, targetId);
        return db.update(ConversationTable.TABLE_NAME, values, "conversationType = ? and targetId = ?",
                key(type, targetId)) > 0;
    }

    public static boolean setConversationTopStatus(ConversationType type, String targetId, boolean isTop) {
        ContentValues values = new ContentValues();
        values.put("isTop", isTop ? 1 : 0);
        return updateConversation(type, targetId, values);
    }

    public static boolean updateNotificationStatus(ConversationType type, String targetId,
                                                   Conversation.NotificationStatus status) {
        ContentValues values = new ContentValues();
        values.put("notificationStatus", status.ordinal());
        return updateConversation(type, targetId, values);
    }

    public static Conversation.NotificationStatus getConversationNotificationStatus(ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        return conversation == null ? Conversation.NotificationStatus.NOTIFY : conversation.getNotificationStatus();
    }

    public static boolean saveTextMessageDraft(ConversationType type, String targetId, String content) {
        ContentValues values = new ContentValues();
        values.put("draft", content);
        return updateConversation(type, targetId, values);
    }

    public static String getTextMessageDraft(ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        return conversation == null ? "" : conversation.getDraft();
    }

    public static int getConversationUnreadCount(ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        return conversation == null ? 0 : conversation.getUnreadMessageCount();
    }

    /** 全部会话的未读数之和 (免打扰的不计). */
    public static int getConversationUnreadTotalCount() {
        SQLiteDatabase db = DatabaseHelper.getDatabase(false);
        if (db == null) {
            return 0;
        }
        Cursor c = db.rawQuery("select sum(unreadCount) from " + ConversationTable.TABLE_NAME
                + " where notificationStatus = ?", new String[]{String.valueOf(Conversation.NotificationStatus.NOTIFY.ordinal())});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
