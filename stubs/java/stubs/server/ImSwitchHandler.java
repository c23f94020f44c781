// Replacement back end: the IM switch (/api/sys/imswitch): which IM back ends a user's app starts
// (connectType) and which one answers (channelType), from stubs/server-data/imswitch.json: a
// user's own entry, else the first version rule the app's version reaches, else the default.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class ImSwitchHandler implements Handler {
    @Override
    public Reply handle(Exchange ex) throws Exception {
        if (!ImMessageHandler.signed(ex)) {
            return Reply.error(103, "bad sign");
        }
        JSONObject data = Data.object("imswitch.json");
        JSONObject chosen = data.getJSONObject("users").optJSONObject(ex.param("userId", ""));
        JSONArray versions = data.getJSONArray("versions");
        String version = ex.param("version", "0");
        for (int i = 0; chosen == null && i < versions.length(); i++) {
            if (compare(version, versions.getJSONObject(i).getString("from")) >= 0) {
                chosen = versions.getJSONObject(i);
            }
        }
        if (chosen == null) {
            chosen = data.getJSONObject("default");
        }
        return Reply.ok(new JSONObject()
                .put("channelType", chosen.getInt("channelType"))
                .put("connectType", chosen.getInt("connectType"))
                .put("isReport", chosen.optInt("isReport")));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
