// Replacement back end: the in-app browser's black and white host lists (browserlists.json); an
// app version may add hosts to the black list of all versions.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class BrowserListHandler implements Handler {
    @Override
    public Reply handle(Exchange ex) throws Exception {
        JSONObject data = Data.object("browserlists.json");
        JSONArray black = new JSONArray(data.getJSONArray("blacklist").toString());
        JSONObject byVersion = data.optJSONObject("versionblacklist");
        JSONArray extra = byVersion == null ? null : byVersion.optJSONArray(ex.param("version", ""));
        for (int i = 0; extra != null && i < extra.length(); i++) {
            black.put(extra.getString(i));
        }
        return Reply.ok(new JSONObject().put("blacklist", black).put("whitelist", data.getJSONArray("whitelist")));
    }
}
