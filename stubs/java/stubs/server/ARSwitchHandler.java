// Replacement back end: the AR switch of an app version (arswitch.json), off for the device models
// it lists. A version with no entry gets a reply without result.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class ARSwitchHandler implements Handler {
    @Override
    public Reply handle(Exchange ex) throws Exception {
        if (ex.param("appid") == null || ex.param("version") == null) {
            return Reply.error(101, "appid and version are required");
        }
        JSONObject entry = Data.object("arswitch.json").optJSONObject(ex.param("version"));
        if (entry == null) {
            return Reply.ok(null);
        }
        String value = entry.getString("arswitch");
        JSONArray offModels = entry.optJSONArray("offmodels");
        for (int i = 0; offModels != null && i < offModels.length(); i++) {
            if (offModels.getString(i).equalsIgnoreCase(ex.param("devicemodel", ""))) {
                value = "0";
            }
        }
        return Reply.ok(new JSONObject().put("arswitch", value));
    }
}
