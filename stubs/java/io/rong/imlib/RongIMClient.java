// Stand-in for the RongCloud IM SDK (io.rong.*): the client, as far as the app's IM facade calls
// it. An in-process replacement of the service: tokens issued by the app's IM back end name their
// user ("<userId>:<random>"); each user has a local store (messages with int ids, conversations with
// unread and mention counts, top, notification status, drafts); a message sent to a user who is not
// connected waits in the service and is delivered as an offline batch at that user's next connect,
// as are the others' messages of the groups and periodicals the user is a member of (as the app's
// back end names them in stubs/server-data/imgroups.json); the service keeps
// every conversation's history for remote history; an image message's local file is uploaded to
// the back end's media upload, which serves it under the URL set on the content; a recalled message
// becomes its recall notification for the receivers, in the batch or in place of the copy they
// hold. Callbacks run on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        PARAMETER_ERROR(33003, "parameter error"),
        RC_NET_UNAVAILABLE(30002, "not connected"),
        RC_MSG_NOT_FOUND(20604, "message not found"),
        RECALL_NOT_SENDER(20605, "only the sender can recall");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTING, CONNECTED, DISCONNECTED, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public static abstract class ConnectCallbackEx {
        public abstract void OnDatabaseOpened(DatabaseOpenStatus code);

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    /** A user's local store. */
    private static final class Store {
        final List<Message> messages = new ArrayList<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final List<Integer> mentioned = new ArrayList<>();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<String, List<Message>> INBOX = new HashMap<>();
    private static final List<Message> HISTORY = new ArrayList<>();
    /** Per user, how much of HISTORY its group and periodical messages have been delivered from. */
    private static final Map<String, Integer> SEEN = new HashMap<>();
    private static int sNextId = 1;
    private static String sAppKey;
    private static ConnectionStatusListener sStatusListener;
    private static OnReceiveMessageWrapperListener sReceiveListener;
    private static OnRecallMessageListener sRecallListener;

    private ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String mUserId;
    private String mToken;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        sAppKey = appKey;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
        synchronized (TYPES) {
            TYPES.put(tag.value(), type);
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        sReceiveListener = listener;
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        sRecallListener = listener;
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        mStatus = status;
        if (sStatusListener != null) {
            sStatusListener.onChanged(status);
        }
    }

    /** Connects the token's user; an unknown app or a token not issued for a user is refused. */
    public static void connect(final String token, final ConnectCallbackEx callback) {
        post(new Runnable() {
            @Override
            public void run() {
                INSTANCE.connectNow(token, callback);
            }
        });
    }

    private void connectNow(String token, ConnectCallbackEx callback) {
        int colon = token == null ? -1 : token.indexOf(':');
        if (sAppKey == null || colon <= 0 || !token.substring(0, colon).matches("[0-9]+")) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        mUserId = token.substring(0, colon);
        mToken = token;
        if (callback != null) {
            callback.OnDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(mUserId);
        }
        List<Message> offline = new ArrayList<>();
        synchronized (INBOX) {
            offline.addAll(inbox(mUserId));
            INBOX.remove(mUserId);
        }
        synchronized (HISTORY) {
            Integer seen = SEEN.put(mUserId, HISTORY.size());
            for (int i = seen == null ? 0 : seen; i < HISTORY.size(); i++) {
                if (HISTORY.get(i).getConversationType() != Conversation.ConversationType.PRIVATE
                        && !mUserId.equals(HISTORY.get(i).getSenderUserId()) && member(HISTORY.get(i), mUserId)) {
                    offline.add(received(HISTORY.get(i)));
                }
            }
        }
        Collections.sort(offline, (a, b) -> Long.compare(a.getSentTime(), b.getSentTime()));
        for (int i = 0; i < offline.size(); i++) {
            Message held = offline.get(i).getContent() instanceof RecallNotificationMessage
                    ? holding(storeOf(mUserId), offline.get(i).getUId()) : null;
            if (held != null) {
                // Recalled after delivery: the copy it holds becomes the recall notification.
                held.setContent(offline.get(i).getContent());
                if (sRecallListener != null) {
                    sRecallListener.onMessageRecalled(held.copy(), (RecallNotificationMessage) held.getContent());
                }
                continue;
            }
            Message stored = store(mUserId, offline.get(i));
            if (stored.getContent() instanceof RecallNotificationMessage) {
                // Recalled while waiting: it arrives as the recall notification.
                if (sRecallListener != null) {
                    sRecallListener.onMessageRecalled(stored.copy(), (RecallNotificationMessage) stored.getContent());
                }
            } else if (sReceiveListener != null) {
                sReceiveListener.onReceived(stored.copy(), offline.size() - 1 - i, false, true);
            }
        }
    }

    public void disconnect() {
        mUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    public String getCurrentUserId() {
        return mUserId;
    }

    /** The local clock is the service's clock here. */
    public long getDeltaTime() {
        return 0;
    }

    // ------------------------------------------------------------------ store

    private static Store storeOf(String userId) {
        synchronized (STORES) {
            Store store = STORES.get(userId);
            if (store == null) {
                store = new Store();
                STORES.put(userId, store);
            }
            return store;
        }
    }

    private Store mine() {
        return mUserId == null ? null : storeOf(mUserId);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static Conversation conversation(Store store, Conversation.ConversationType type, String targetId) {
        Conversation conversation = store.conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            store.conversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    /** Adds a copy of the message to the user's store under a new id and updates its conversation. */
    private static Message store(String userId, Message message) {
        Store store = storeOf(userId);
        synchronized (store) {
            Message stored = message.copy();
            synchronized (RongIMClient.class) {
                stored.setMessageId(sNextId++);
            }
            store.messages.add(stored);
            Conversation conversation = conversation(store, stored.getConversationType(), stored.getTargetId());
            conversation.setLatestMessage(stored);
            if (stored.getMessageDirection() == Message.MessageDirection.RECEIVE
                    && stored.getReceivedStatus() == Message.ReceivedStatus.UNREAD) {
                conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
                if (mentions(stored, userId)) {
                    store.mentioned.add(stored.getMessageId());
                    conversation.setMentionedCount(conversation.getMentionedCount() + 1);
                }
            }
            return stored;
        }
    }

    /** Whether the content's "at" names everyone (type 1) or the user. */
    private static boolean mentions(Message message, String userId) {
        try {
            org.json.JSONObject at = new org.json.JSONObject(new String(message.getContent().encode(), "UTF-8"))
                    .optJSONObject("at");
            if (at == null) {
                return false;
            }
            org.json.JSONArray ids = at.optJSONArray("userIds");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (userId.equals(ids.optString(i))) {
                    return true;
                }
            }
            return at.optInt("type") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the back end's data names the user a member of the message's group or periodical. */
    private static boolean member(Message message, String userId) {
        try {
            return stubs.server.Data.member(message.getConversationType() == Conversation.ConversationType.GROUP
                    ? "group" : "periodical", message.getTargetId(), userId);
        } catch (Exception e) {
            return false;
        }
    }

    /** The message of the store with the service's id uId, or null. */
    private static Message holding(Store store, String uId) {
        synchronized (store) {
            for (Message message : store.messages) {
                if (uId != null && uId.equals(message.getUId())) {
                    return message;
                }
            }
        }
        return null;
    }

    /** The messages waiting for the user (call under the INBOX lock). */
    private static List<Message> inbox(String userId) {
        List<Message> inbox = INBOX.get(userId);
        if (inbox == null) {
            inbox = new ArrayList<>();
            INBOX.put(userId, inbox);
        }
        return inbox;
    }

    /** A receiver's copy of a sent message. */
    private static Message received(Message sent) {
        Message delivered = sent.copy();
        delivered.setMessageDirection(Message.MessageDirection.RECEIVE);
        delivered.setReceivedStatus(Message.ReceivedStatus.UNREAD);
        delivered.setReceivedTime(System.currentTimeMillis());
        return delivered;
    }

    private Message find(int messageId) {
        Store store = mine();
        if (store != null) {
            synchronized (store) {
                for (Message message : store.messages) {
                    if (message.getMessageId() == messageId) {
                        return message;
                    }
                }
            }
        }
        return null;
    }

    private List<Message> conversationMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        Store store = mine();
        if (store != null) {
            synchronized (store) {
                for (Message message : store.messages) {
                    if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)) {
                        list.add(message.copy());
                    }
                }
            }
        }
        return list;
    }

    private static <T> void answer(final ResultCallback<T> callback, final T value, final ErrorCode error) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(value);
                }
            }
        });
    }

    private <T> boolean connected(ResultCallback<T> callback) {
        if (mUserId == null) {
            answer(callback, null, ErrorCode.RC_NET_UNAVAILABLE);
            return false;
        }
        return true;
    }

    // ------------------------------------------------------------------ send

    private Message outgoing(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(mUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        return message;
    }

    /** Sends: stores the message (attached), then delivers it to the private target and archives it (groups read the archive). */
    private void send(Message message, final IRongCallback.ISendMessageCallback callback,
                      final SendImageMessageCallback imageCallback) {
        if (mUserId == null || message.getContent() == null || TextUtils.isEmpty(message.getTargetId())) {
            final Message failed = message;
            failed.setSentStatus(Message.SentStatus.FAILED);
            final ErrorCode error = mUserId == null ? ErrorCode.RC_NET_UNAVAILABLE : ErrorCode.PARAMETER_ERROR;
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(failed, error);
                    if (imageCallback != null) imageCallback.onError(failed, error);
                }
            });
            return;
        }
        final Message stored = store(mUserId, message);
        final Message attached = stored.copy();
        synchronized (stored) {
            stored.setSentStatus(Message.SentStatus.SENT);
            stored.setUId(UUID.randomUUID().toString());
        }
        final Message sent = stored.copy();
        Message delivered = received(sent);
        synchronized (HISTORY) {
            HISTORY.add(sent.copy());
        }
        if (sent.getConversationType() == Conversation.ConversationType.PRIVATE && !sent.getTargetId().equals(mUserId)) {
            delivered.setTargetId(mUserId);
            synchronized (INBOX) {
                inbox(sent.getTargetId()).add(delivered);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(attached);
                    callback.onSuccess(sent);
                }
                if (imageCallback != null) {
                    imageCallback.onAttached(attached);
                    imageCallback.onProgress(attached, 100);
                    imageCallback.onSuccess(sent);
                }
            }
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        send(outgoing(type, targetId, content), callback, null);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Message copy = outgoing(message.getConversationType(), message.getTargetId(), message.getContent());
        copy.setExtra(message.getExtra());
        send(copy, callback, null);
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                                 String pushData, SendImageMessageCallback callback) {
        upload(outgoing(type, targetId, content), callback);
    }

    public void sendImageMessage(Message message, String pushContent, String pushData, SendImageMessageCallback callback) {
        upload(outgoing(message.getConversationType(), message.getTargetId(), message.getContent()), callback);
    }

    /**
     * Uploads the local file of the image content (the app's image message: getLocalPath, a path or
     * file:// URI, and setImageUri) to the media upload, sets the URL it answers, then sends.
     */
    private void upload(final Message message, final SendImageMessageCallback callback) {
        final String token = mToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MessageContent content = message.getContent();
                    String path = Uri.parse((String) content.getClass().getMethod("getLocalPath").invoke(content)).getPath();
                    String reply = new OkHttpClient().newCall(new Request.Builder()
                            .url("https://up.rongcloud.example/rongcloud/media/upload?token=" + Uri.encode(token))
                            .post(RequestBody.create(MediaType.parse("image/jpeg"), new File(path))).build())
                            .execute().body().string();
                    content.getClass().getMethod("setImageUri", String.class)
                            .invoke(content, new org.json.JSONObject(reply).getString("result"));
                } catch (Exception e) {
                    message.setSentStatus(Message.SentStatus.FAILED);
                    post(() -> callback.onError(message, ErrorCode.UNKNOWN));
                    return;
                }
                post(() -> send(message, null, callback));
            }
        }).start();
    }

    /**
     * The sender recalls: its copy and every copy in the service become the recall notification, and
     * every other user holding the message gets the notification at its next connect.
     */
    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        if (!connected(callback)) {
            return;
        }
        Message own = message == null ? null : find(message.getMessageId());
        if (own == null || own.getUId() == null) {
            answer(callback, null, ErrorCode.RC_MSG_NOT_FOUND);
            return;
        }
        if (!mUserId.equals(own.getSenderUserId())) {
            answer(callback, null, ErrorCode.RECALL_NOT_SENDER);
            return;
        }
        RecallNotificationMessage notification = new RecallNotificationMessage(mUserId, System.currentTimeMillis(),
                own.getObjectName());
        own.setContent(notification);
        synchronized (INBOX) {
            for (List<Message> inbox : INBOX.values()) {
                for (Message waiting : inbox) {
                    if (own.getUId().equals(waiting.getUId())) {
                        waiting.setContent(notification);
                    }
                }
            }
        }
        synchronized (HISTORY) {
            for (Message archived : HISTORY) {
                if (own.getUId().equals(archived.getUId())) {
                    archived.setContent(notification);
                }
            }
        }
        synchronized (STORES) {
            for (Map.Entry<String, Store> user : STORES.entrySet()) {
                Message held = user.getKey().equals(mUserId) ? null : holding(user.getValue(), own.getUId());
                if (held != null) {
                    Message recalled = held.copy();
                    recalled.setContent(notification);
                    synchronized (INBOX) {
                        inbox(user.getKey()).add(recalled);
                    }
                }
            }
        }
        answer(callback, notification, null);
    }

    // ------------------------------------------------------------------ local insert

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, ResultCallback<Message> callback) {
        insertOutgoingMessage(type, targetId, sentStatus, content, System.currentTimeMillis(), callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        if (!connected(callback)) {
            return;
        }
        Message message = outgoing(type, targetId, content);
        message.setSentStatus(sentStatus);
        message.setSentTime(sentTime);
        answer(callback, store(mUserId, message).copy(), null);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      ResultCallback<Message> callback) {
        insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, System.currentTimeMillis(), callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        if (!connected(callback)) {
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setReceivedStatus(receivedStatus);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        answer(callback, store(mUserId, message).copy(), null);
    }

    // ------------------------------------------------------------------ reads

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        if (connected(callback)) {
            Message message = find(messageId);
            answer(callback, message == null ? null : message.copy(), null);
        }
    }

    /** The newest count messages, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        if (connected(callback)) {
            List<Message> list = conversationMessages(type, targetId);
            Collections.reverse(list);
            answer(callback, new ArrayList<>(list.subList(0, Math.min(count, list.size()))), null);
        }
    }

    /** count messages older than the message oldestMessageId (-1 or 0: from the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        if (connected(callback)) {
            List<Message> list = new ArrayList<>();
            List<Message> all = conversationMessages(type, targetId);
            for (int i = all.size() - 1; i >= 0 && list.size() < count; i--) {
                if (oldestMessageId <= 0 || all.get(i).getMessageId() < oldestMessageId) {
                    list.add(all.get(i));
                }
            }
            answer(callback, list, null);
        }
    }

    /** Up to before messages sent before sentTime and after messages sent after it, oldest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, long sentTime, int before, int after,
                                   ResultCallback<List<Message>> callback) {
        if (connected(callback)) {
            List<Message> older = new ArrayList<>();
            List<Message> newer = new ArrayList<>();
            List<Message> all = conversationMessages(type, targetId);
            for (int i = all.size() - 1; i >= 0 && older.size() < before; i--) {
                if (all.get(i).getSentTime() < sentTime) {
                    older.add(0, all.get(i));
                }
            }
            for (int i = 0; i < all.size() && newer.size() < after; i++) {
                if (all.get(i).getSentTime() > sentTime) {
                    newer.add(all.get(i));
                }
            }
            older.addAll(newer);
            answer(callback, older, null);
        }
    }

    /** The service's history of the conversation before dateTime (0: from now), newest first. */
    public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long dateTime, int count,
                                         ResultCallback<List<Message>> callback) {
        if (!connected(callback)) {
            return;
        }
        List<Message> list = new ArrayList<>();
        synchronized (HISTORY) {
            for (int i = HISTORY.size() - 1; i >= 0 && list.size() < count; i--) {
                Message message = HISTORY.get(i);
                boolean mine = message.getConversationType() == type && (type != Conversation.ConversationType.PRIVATE
                        ? targetId.equals(message.getTargetId())
                        : targetId.equals(message.getTargetId()) && mUserId.equals(message.getSenderUserId())
                        || targetId.equals(message.getSenderUserId()) && mUserId.equals(message.getTargetId()));
                if (mine && (dateTime <= 0 || message.getSentTime() < dateTime)) {
                    Message copy = message.copy();
                    if (!mUserId.equals(copy.getSenderUserId())) {
                        copy.setMessageDirection(Message.MessageDirection.RECEIVE);
                        copy.setTargetId(copy.getConversationType() == Conversation.ConversationType.PRIVATE
                                ? copy.getSenderUserId() : copy.getTargetId());
                    }
                    list.add(copy);
                }
            }
        }
        answer(callback, list, null);
    }

    public void getTheFirstUnreadMessage(Conversation.ConversationType type, String targetId, ResultCallback<Message> callback) {
        if (connected(callback)) {
            for (Message message : conversationMessages(type, targetId)) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                        && message.getReceivedStatus() == Message.ReceivedStatus.UNREAD) {
                    answer(callback, message, null);
                    return;
                }
            }
            answer(callback, null, null);
        }
    }

    public void getUnreadMentionedMessages(Conversation.ConversationType type, String targetId,
                                           ResultCallback<List<Message>> callback) {
        if (connected(callback)) {
            List<Message> list = new ArrayList<>();
            Store store = mine();
            for (Message message : conversationMessages(type, targetId)) {
                synchronized (store) {
                    if (store.mentioned.contains(message.getMessageId())
                            && message.getReceivedStatus() == Message.ReceivedStatus.UNREAD) {
                        list.add(message);
                    }
                }
            }
            answer(callback, list, null);
        }
    }

    // ------------------------------------------------------------------ local writes

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        if (!connected(callback)) {
            return;
        }
        Store store = mine();
        boolean deleted = false;
        synchronized (store) {
            for (int id : messageIds) {
                for (Iterator<Message> it = store.messages.iterator(); it.hasNext(); ) {
                    if (it.next().getMessageId() == id) {
                        it.remove();
                        deleted = true;
                    }
                }
            }
        }
        answer(callback, deleted, null);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (!connected(callback)) {
            return;
        }
        Store store = mine();
        synchronized (store) {
            for (Iterator<Message> it = store.messages.iterator(); it.hasNext(); ) {
                Message message = it.next();
                if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)) {
                    it.remove();
                }
            }
            Conversation conversation = store.conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setLatestMessage(null);
                conversation.setUnreadMessageCount(0);
                conversation.setMentionedCount(0);
            }
        }
        answer(callback, true, null);
    }

    public void setMessageExtra(int messageId, String value, ResultCallback<Boolean> callback) {
        if (connected(callback)) {
            Message message = find(messageId);
            if (message != null) {
                message.setExtra(value);
            }
            answer(callback, message != null, null);
        }
    }

    public void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String content,
                                     ResultCallback<Boolean> callback) {
        if (connected(callback)) {
            Store store = mine();
            synchronized (store) {
                conversation(store, type, targetId).setDraft(content);
            }
            answer(callback, true, null);
        }
    }

    public void getTextMessageDraft(Conversation.ConversationType type, String targetId, ResultCallback<String> callback) {
        if (connected(callback)) {
            Store store = mine();
            synchronized (store) {
                Conversation conversation = store.conversations.get(key(type, targetId));
                answer(callback, conversation == null ? null : conversation.getDraft(), null);
            }
        }
    }

    public void clearTextMessageDraft(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        saveTextMessageDraft(type, targetId, null, callback);
    }

    // ------------------------------------------------------------------ conversations

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        if (connected(callback)) {
            Store store = mine();
            synchronized (store) {
                answer(callback, store.conversations.get(key(type, targetId)), null);
            }
        }
    }

    /** The conversations, top first, then by their latest message, newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        if (connected(callback)) {
            Store store = mine();
            List<Conversation> list;
            synchronized (store) {
                list = new ArrayList<>(store.conversations.values());
            }
            Collections.sort(list, (a, b) -> {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                long ta = a.getLatestMessage() == null ? 0 : a.getLatestMessage().getSentTime();
                long tb = b.getLatestMessage() == null ? 0 : b.getLatestMessage().getSentTime();
                return Long.compare(tb, ta);
            });
            answer(callback, list, null);
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (connected(callback)) {
            Store store = mine();
            synchronized (store) {
                answer(callback, store.conversations.remove(key(type, targetId)) != null, null);
            }
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        if (connected(callback)) {
            Store store = mine();
            synchronized (store) {
                conversation(store, type, targetId).setTop(isTop);
            }
            answer(callback, true, null);
        }
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        if (connected(callback)) {
            Store store = mine();
            synchronized (store) {
                Conversation conversation = store.conversations.get(key(type, targetId));
                answer(callback, conversation == null ? 0 : conversation.getUnreadMessageCount(), null);
            }
        }
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        if (connected(callback)) {
            int total = 0;
            Store store = mine();
            synchronized (store) {
                for (Conversation conversation : store.conversations.values()) {
                    if (conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.NOTIFY) {
                        total += conversation.getUnreadMessageCount();
                    }
                }
            }
            answer(callback, total, null);
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (connected(callback)) {
            Store store = mine();
            synchronized (store) {
                for (Message message : store.messages) {
                    if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)) {
                        message.setReceivedStatus(Message.ReceivedStatus.READ);
                    }
                }
                Conversation conversation = store.conversations.get(key(type, targetId));
                if (conversation != null) {
                    conversation.setUnreadMessageCount(0);
                    conversation.setMentionedCount(0);
                }
            }
            answer(callback, true, null);
        }
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (connected(callback)) {
            Store store = mine();
            synchronized (store) {
                conversation(store, type, targetId).setNotificationStatus(status);
            }
            answer(callback, status, null);
        }
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (connected(callback)) {
            Store store = mine();
            synchronized (store) {
                Conversation conversation = store.conversations.get(key(type, targetId));
                answer(callback, conversation == null ? Conversation.ConversationNotificationStatus.NOTIFY
                        : conversation.getNotificationStatus(), null);
            }
        }
    }
}
