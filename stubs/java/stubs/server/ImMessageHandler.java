// Replacement back end: the app's own IM service (msg.api.imservice.example). It issues IM tokens
// for users (the app's own and the RongCloud one), keeps the messages sent in single, group and
// periodical conversations, pages their history (newest first, before a timestamp) and recalls a
// sender's message (the receivers get a recall command in its place). Every request must carry a
// valid _sign (the app's signature, see UploadImageHandler); the sender is the token's user.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class ImMessageHandler implements Handler {
    private static final Map<String, Integer> TOKENS = new ConcurrentHashMap<>();
    private static final List<JSONObject> MESSAGES = new ArrayList<>();
    private static final AtomicLong IDS = new AtomicLong(1000);

    /** "user", "group" or "periodical"; null for the token path. */
    private final String kind;
    /** "token", "rongtoken", "send", "history" or "recall". */
    private final String op;

    ImMessageHandler(String kind, String op) {
        this.kind = kind;
        this.op = op;
    }

    private String targetKey() {
        return "user".equals(kind) ? "userId" : kind + "Id";
    }

    /** Whether the request carries the app's signature over all its other fields. */
    static boolean signed(Exchange ex) throws Exception {
        return Md5.signed(ex);
    }

    /** The user of the request's IM token, or null. */
    static Integer user(Exchange ex) {
        return TOKENS.get(ex.param("token", ""));
    }

    @Override
    public Reply handle(Exchange ex) throws Exception {
        if (!signed(ex)) {
            return Reply.error(103, "bad sign");
        }
        if ("token".equals(op) || "rongtoken".equals(op)) {
            String userId = ex.param("userId");
            if (userId == null || !userId.matches("[1-9][0-9]*") || ex.param("uc_ticket", "").isEmpty()) {
                return Reply.error(101, "userId and uc_ticket are required");
            }
            // A RongCloud token names its user, as the RongCloud client stand-in reads it.
            String token = ("rongtoken".equals(op) ? userId + ":" : "") + UUID.randomUUID().toString().replace("-", "");
            TOKENS.put(token, Integer.parseInt(userId));
            return Reply.ok(new JSONObject().put("token", token).put("host", "msg.api.imservice.example"));
        }
        Integer me = user(ex);
        if (me == null) {
            return Reply.error(401, "token invalid");
        }
        synchronized (MESSAGES) {
            if ("send".equals(op)) {
                return send(ex, me);
            } else if ("history".equals(op)) {
                return history(ex, me);
            }
            return recall(ex, me);
        }
    }

    private Reply send(Exchange ex, int me) throws Exception {
        String target = ex.param(targetKey(), "");
        String msgType = ex.param("msgType", "");
        if (target.isEmpty() || msgType.isEmpty()) {
            return Reply.error(101, targetKey() + " and msgType are required");
        }
        JSONObject message = new JSONObject()
                .put("type", kind + "Message")
                .put("fromUserId", me)
                .put(targetKey(), "user".equals(kind) ? Integer.parseInt(target) : target)
                .put("msgId", IDS.incrementAndGet())
                .put("msgType", msgType)
                .put("msgContent", ex.param("msgContent", ""))
                .put("msgTimestamp", System.currentTimeMillis())
                .put("source", ex.param("source", ""))
                .put("marker", ex.param("marker", ""));
        if ("1".equals(ex.param("isPersisted"))) {
            MESSAGES.add(message);
        }
        ImPushHandler.publish(message);
        return Reply.ok(message);
    }

    private boolean inConversation(JSONObject message, String target, int me) {
        if (!message.optString("type").equals(kind + "Message")) {
            return false;
        }
        if (!"user".equals(kind)) {
            return message.optString(targetKey()).equals(target);
        }
        String from = message.optString("fromUserId");
        String to = message.optString("userId");
        String self = String.valueOf(me);
        return from.equals(self) && to.equals(target) || from.equals(target) && to.equals(self);
    }

    private Reply history(Exchange ex, int me) throws Exception {
        String target = ex.param(targetKey(), "");
        long before = Long.parseLong(ex.param("firstMsgTimestamp", "0"));
        int size = Integer.parseInt(ex.param("size", "20"));
        JSONArray list = new JSONArray();
        for (int i = MESSAGES.size() - 1; i >= 0 && list.length() < size; i--) {
            JSONObject message = MESSAGES.get(i);
            if (inConversation(message, target, me) && (before <= 0 || message.getLong("msgTimestamp") < before)) {
                list.put(message);
            }
        }
        return Reply.ok(new JSONObject().put("list", list));
    }

    private Reply recall(Exchange ex, int me) throws Exception {
        String msgId = ex.param("msgId", "");
        for (int i = 0; i < MESSAGES.size(); i++) {
            JSONObject message = MESSAGES.get(i);
            if (message.optString("msgId").equals(msgId) && message.optString("type").equals(kind + "Message")) {
                if (message.getInt("fromUserId") != me) {
                    return Reply.error(403, "only the sender can recall");
                }
                MESSAGES.remove(i);
                JSONObject command = new JSONObject(message.toString()).put("msgId", IDS.incrementAndGet())
                        .put("msgType", "ac_recall").put("msgContent", new JSONObject().put("msgId", msgId).toString())
                        .put("msgTimestamp", System.currentTimeMillis());
                ImPushHandler.recall(message.getLong("msgId"), command);
                return Reply.ok(command);
            }
        }
        return Reply.error(404, "no such message");
    }
}
