// Replacement back end: A/B test assignments (abtest.json, by app key). Each device is put in one
// version of every test of its app, by a stable hash of device and variable, and keeps it.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class ABTestHandler implements Handler {
    private final Map<String, String> assigned = new HashMap<>();

    @Override
    public Reply handle(Exchange ex) throws Exception {
        String device = ex.param("deviceid");
        JSONArray tests = Data.object("abtest.json").optJSONArray(ex.param("appkey", ""));
        if (tests == null) {
            return Reply.error(2001, "unknown appkey");
        }
        if (device == null || device.isEmpty()) {
            return Reply.error(2002, "deviceid is required");
        }
        JSONArray list = new JSONArray();
        synchronized (assigned) {
            for (int i = 0; i < tests.length(); i++) {
                JSONObject test = tests.getJSONObject(i);
                String variable = test.getString("variable");
                JSONArray versions = test.getJSONArray("versions");
                String key = device + "/" + variable;
                String version = assigned.get(key);
                if (version == null) {
                    version = versions.getString(Math.floorMod(key.hashCode(), versions.length()));
                    assigned.put(key, version);
                }
                list.put(new JSONObject().put("variable", variable).put("version", version));
            }
        }
        return Reply.json(new JSONObject().put("returncode", 0).put("message", "").put("resultlist", list));
    }
}
