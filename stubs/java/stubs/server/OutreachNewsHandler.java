// Replacement back end: the push tool's outreach news (outreach.json). Each device gets the next
// news it has not been sent yet, the traffic-limit info of its city and the featured series.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class OutreachNewsHandler implements Handler {
    private final Map<String, Set<String>> sent = new HashMap<>();

    @Override
    public Reply handle(Exchange ex) throws Exception {
        String device = ex.param("DeviceId");
        if (device == null || device.isEmpty()) {
            return Reply.error(101, "DeviceId is required");
        }
        JSONObject data = Data.object("outreach.json");
        JSONObject result = new JSONObject().put("showType", data.getInt("showType"));
        JSONObject limit = data.getJSONObject("limits").optJSONObject(ex.param("City", ""));
        if (limit != null) {
            result.put("limitInfo", limit);
        }
        JSONArray news = data.getJSONArray("news");
        synchronized (sent) {
            Set<String> done = sent.get(device);
            if (done == null) {
                done = new HashSet<>();
                sent.put(device, done);
            }
            for (int i = 0; i < news.length(); i++) {
                JSONObject item = news.getJSONObject(i);
                if (done.add(item.getString("newsId"))) {
                    result.put("outReachNews", item);
                    break;
                }
            }
        }
        result.put("seriesInfo", data.getJSONObject("seriesInfo"));
        return Reply.ok(result);
    }
}
