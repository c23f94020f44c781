// Replacement back end: the domains the app preloads through HTTP DNS (appdomains.json).
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class AppDomainsHandler implements Handler {
    @Override
    public Reply handle(Exchange ex) throws Exception {
        JSONObject data = Data.object("appdomains.json");
        JSONArray list = new JSONArray();
        JSONArray hosts = data.getJSONArray("hosts");
        for (int i = 0; i < hosts.length(); i++) {
            list.put(new JSONObject().put("host", hosts.getString(i)));
        }
        return Reply.ok(new JSONObject().put("outtime", data.getInt("outtime")).put("intime", data.getInt("intime"))
                .put("list", list));
    }
}
