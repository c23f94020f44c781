// Replacement back end: the red packets of live and chat rooms (redpackets.json): the packet a room
// has (bonusconfig), a packet's state for a user (bonusinfo), opening it (receiveRedpacket: POST,
// logged in) and the room reply after opening (sendRedpacketReply). A packet opens "opendelay"
// seconds after the server started and is gone after "hidetimestamp" (seconds, 0 never); its
// amount is shared out evenly, the last one taking what is left; each user gets one share.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RedPacketHandler implements Handler {
    static final int NOT_FOUND = 7000801;
    static final int NOT_OPEN = 7000803;
    static final int EXPIRED = 7000804;
    static final int ALL_TAKEN = 7000805;

    private static final long START = System.currentTimeMillis() / 1000;
    private static final Map<Integer, Map<String, String>> RECEIVED = new ConcurrentHashMap<>();
    private static final List<JSONObject> REPLIES = new ArrayList<>();

    private final String mode;

    RedPacketHandler(String mode) {
        this.mode = mode;
    }

    @Override
    public Reply handle(Exchange ex) throws Exception {
        if ("config".equals(mode)) {
            JSONArray packets = Data.array("redpackets.json");
            for (int i = 0; i < packets.length(); i++) {
                JSONObject p = packets.getJSONObject(i);
                if (p.optString("biztype").equals(ex.param("biztype")) && p.optString("bizid").equals(ex.param("bizid"))
                        && !expired(p)) {
                    return Reply.ok(new JSONObject().put("redpackettype", p.getInt("redpackettype"))
                            .put("redpacketid", p.getInt("redpacketid")).put("lefttime", leftTime(p))
                            .put("opentimestamp", String.valueOf(START + p.optLong("opendelay")))
                            .put("hidetimestamp", p.optString("hidetimestamp")).put("extendinfo", p.optJSONObject("extendinfo")));
                }
            }
            return Reply.ok(null);
        }
        String user = ex.param("userid", "0");
        JSONObject packet = find(ex.param("redpacketid", ""));
        if ("reply".equals(mode)) {
            if ("0".equals(user) || ex.param("uc_ticket", "").isEmpty()) {
                return Reply.error(401, "not logged in");
            }
            synchronized (REPLIES) {
                REPLIES.add(new JSONObject().put("redpacketid", ex.param("redpacketid")).put("targetid", ex.param("targetid"))
                        .put("userid", user).put("status", ex.param("status")));
                return Reply.ok(new JSONObject().put("count", REPLIES.size()));
            }
        }
        if (packet == null) {
            return Reply.error(NOT_FOUND, "红包不存在");
        }
        int id = packet.getInt("redpacketid");
        Map<String, String> received = RECEIVED.computeIfAbsent(id, k -> new LinkedHashMap<>());
        synchronized (received) {
            int count = packet.getInt("redpacketcount");
            if ("info".equals(mode)) {
                int status = expired(packet) ? 2 : received.size() >= count ? 1 : leftTime(packet) > 0 ? 0 : 3;
                JSONArray list = new JSONArray();
                int pageSize = Integer.parseInt(ex.param("pagesize", "20"));
                for (Map.Entry<String, String> e : received.entrySet()) {
                    if (list.length() < pageSize) {
                        list.put(new JSONObject().put("userid", Integer.parseInt(e.getKey()))
                                .put("nickname", "用户" + e.getKey()).put("receiveamount", e.getValue()));
                    }
                }
                return Reply.ok(new JSONObject().put("redpacketid", id).put("redpackettype", packet.getInt("redpackettype"))
                        .put("status", status).put("redpacketcount", count).put("residuecount", count - received.size())
                        .put("redpacketamount", packet.getString("redpacketamount")).put("lefttime", leftTime(packet))
                        .put("receivestate", received.containsKey(user) ? 1 : 0).put("bonusmoney", received.getOrDefault(user, ""))
                        .put("opentimestamp", String.valueOf(START + packet.optLong("opendelay")))
                        .put("hidetimestamp", packet.optString("hidetimestamp"))
                        .put("extendinfo", packet.optJSONObject("extendinfo")).put("receivelist", list));
            }
            if ("0".equals(user) || ex.param("uc_ticket", "").isEmpty()) {
                return Reply.error(401, "not logged in");
            }
            if (received.containsKey(user)) {
                return Reply.ok(new JSONObject().put("realsendamount", received.get(user)));
            }
            if (expired(packet)) {
                return Reply.error(EXPIRED, "红包已过期");
            }
            if (received.size() >= count) {
                return Reply.error(ALL_TAKEN, "红包已被抢完");
            }
            if (leftTime(packet) > 0) {
                return Reply.error(NOT_OPEN, "红包还未到开抢时间");
            }
            BigDecimal left = new BigDecimal(packet.getString("redpacketamount"));
            for (String got : received.values()) {
                left = left.subtract(new BigDecimal(got));
            }
            int remaining = count - received.size();
            BigDecimal share = remaining == 1 ? left : left.divide(BigDecimal.valueOf(remaining), 2, BigDecimal.ROUND_DOWN);
            received.put(user, share.setScale(2).toPlainString());
            return Reply.ok(new JSONObject().put("realsendamount", received.get(user)));
        }
    }

    private static JSONObject find(String id) throws Exception {
        JSONArray packets = Data.array("redpackets.json");
        for (int i = 0; i < packets.length(); i++) {
            if (String.valueOf(packets.getJSONObject(i).getInt("redpacketid")).equals(id)) {
                return packets.getJSONObject(i);
            }
        }
        return null;
    }

    private static long leftTime(JSONObject packet) {
        return Math.max(0, START + packet.optLong("opendelay") - System.currentTimeMillis() / 1000);
    }

    private static boolean expired(JSONObject packet) {
        long hide = packet.optLong("hidetimestamp");
        return hide > 0 && System.currentTimeMillis() / 1000 >= hide;
    }
}
