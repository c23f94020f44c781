// Replacement back end: the IM long connection (the app's own IM service). /im/connect answers the
// connect result for the token's user (code 2 for an unknown token) with the messages sent to the
// user after its last message id as one offline batch; /im/poll holds up to two seconds for newer
// messages and answers them as push frames. A user gets the single messages sent to it and the
// others' messages of the groups and periodicals stubs/server-data/imgroups.json makes it a member
// of; a recalled message is replaced by its recall command.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ImPushHandler implements Handler {
    private static final List<JSONObject> SENT = new ArrayList<>();
    private static final long HOLD_MS = 2000;

    private final boolean connect;

    ImPushHandler(boolean connect) {
        this.connect = connect;
    }

    /** A message sent through the IM service, to be pushed to its receivers. */
    static void publish(JSONObject message) {
        synchronized (SENT) {
            SENT.add(message);
            SENT.notifyAll();
        }
    }

    /** A recalled message: it is no longer pushed, its receivers get the recall command instead. */
    static void recall(long msgId, JSONObject command) {
        synchronized (SENT) {
            for (int i = SENT.size() - 1; i >= 0; i--) {
                if (SENT.get(i).optLong("msgId") == msgId) {
                    SENT.remove(i);
                }
            }
        }
        publish(command);
    }

    private static boolean receives(JSONObject message, int user) throws Exception {
        if (message.optInt("fromUserId") == user) {
            return false;
        }
        String kind = message.optString("type").replace("Message", "");
        return "user".equals(kind) ? message.optInt("userId") == user
                : Data.member(kind, message.optString(kind + "Id"), String.valueOf(user));
    }

    private static List<JSONObject> pending(int user, long after) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject message : SENT) {
            if (message.optLong("msgId") > after && receives(message, user)) {
                list.add(message);
            }
        }
        return list;
    }

    private static long lastId(Exchange ex) {
        String last = ex.param("lastMsgId", "");
        return last.matches("[0-9]+") ? Long.parseLong(last) : 0;
    }

    @Override
    public Reply handle(Exchange ex) throws Exception {
        Integer me = ImMessageHandler.user(ex);
        if (connect) {
            if (me == null) {
                return Reply.json(new JSONObject().put("code", 2).put("message", "token invalid"));
            }
            JSONObject reply = new JSONObject().put("code", 0).put("message", "")
                    .put("userId", me).put("channelId", 1).put("timestamp", System.currentTimeMillis());
            List<JSONObject> offline;
            synchronized (SENT) {
                offline = pending(me, lastId(ex));
            }
            if (!offline.isEmpty()) {
                JSONArray models = new JSONArray();
                for (JSONObject message : offline) {
                    String type = message.getString("type");
                    models.put(new JSONObject()
                            .put("targetType", "userMessage".equals(type) ? 1 : "groupMessage".equals(type) ? 2 : 3)
                            .put("targetId", message.optString("userMessage".equals(type) ? "userId"
                                    : "groupMessage".equals(type) ? "groupId" : "periodicalId"))
                            .put("fromUserId", message.get("fromUserId")).put("msgId", message.get("msgId"))
                            .put("msgType", message.get("msgType")).put("msgContent", message.get("msgContent"))
                            .put("msgTimestamp", message.get("msgTimestamp")).put("source", message.get("source"))
                            .put("marker", message.get("marker")));
                }
                reply.put("offline", new JSONObject().put("messages", models.toString()).put("flag", 0).put("compress", ""));
            }
            return Reply.json(reply);
        }
        if (me == null) {
            return Reply.json(new JSONObject().put("code", 401).put("message", "token invalid"));
        }
        long after = lastId(ex);
        List<JSONObject> frames;
        synchronized (SENT) {
            long end = System.currentTimeMillis() + HOLD_MS;
            frames = pending(me, after);
            while (frames.isEmpty() && System.currentTimeMillis() < end) {
                SENT.wait(Math.max(1, end - System.currentTimeMillis()));
                frames = pending(me, after);
            }
        }
        return Reply.json(new JSONObject().put("code", 0).put("frames", new JSONArray(frames)));
    }
}
