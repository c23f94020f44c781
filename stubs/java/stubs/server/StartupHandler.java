// Replacement back end: the start-up settings (startup.json): domains, cookie lists, the server's
// clock (timespan, seconds), the current version and upgrade address, and the review ("audit")
// flag, set for the versions under review.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class StartupHandler implements Handler {
    @Override
    public Reply handle(Exchange ex) throws Exception {
        if (ex.param("deviceid") == null || ex.param("version") == null) {
            return Reply.error(101, "deviceid and version are required");
        }
        JSONObject data = Data.object("startup.json");
        JSONObject startup = new JSONObject()
                .put("configs", data.getJSONObject("configs"))
                .put("isgetbiclubdata", data.getInt("isgetbiclubdata"))
                .put("timespan", String.valueOf(System.currentTimeMillis() / 1000))
                .put("upgradeaddress", data.getString("upgradeaddress"))
                .put("version", data.getString("version"));
        JSONArray review = data.getJSONArray("auditversions");
        int audit = 0;
        for (int i = 0; i < review.length(); i++) {
            if (review.getString(i).equals(ex.param("version"))) {
                audit = 1;
            }
        }
        startup.put("audit", audit);
        return Reply.ok(new JSONObject().put("domain", data.getJSONObject("domain")).put("startup", startup)
                .put("cookieControl", data.getJSONObject("cookieControl")));
    }
}
