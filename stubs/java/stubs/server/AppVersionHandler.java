// Replacement back end: the version check (/set_v7.5.0/mobile/checkupdate) and the start-up alerts
// (/set_v7.5.0/mobile/alertlist), from stubs/server-data/appversion.json. An app older than the
// latest version gets isupdate 1 with the latest version's text and download address, and the
// alerts marked "upgrade" (as isupdate 1); every app gets the other alerts.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class AppVersionHandler implements Handler {
    private final boolean mAlerts;

    AppVersionHandler(boolean alerts) {
        mAlerts = alerts;
    }

    @Override
    public Reply handle(Exchange ex) throws Exception {
        String version = ex.param("version", "");
        if (!version.matches("\\d+(\\.\\d+)*")) {
            return Reply.error(101, "version is required");
        }
        JSONObject data = Data.object("appversion.json");
        JSONObject latest = data.getJSONObject("latest");
        boolean older = compare(version, latest.getString("version")) < 0;
        if (!mAlerts) {
            JSONObject result = new JSONObject().put("isupdate", older ? 1 : 0);
            if (older) {
                result.put("newversion", latest.getString("version"))
                        .put("title", latest.getString("title"))
                        .put("content", latest.getString("content"))
                        .put("downloadurl", latest.getString("downloadurl"));
            }
            return Reply.ok(result);
        }
        JSONArray alerts = data.getJSONArray("alerts");
        JSONArray list = new JSONArray();
        for (int i = 0; i < alerts.length(); i++) {
            JSONObject alert = new JSONObject(alerts.getJSONObject(i).toString());
            boolean upgrade = alert.optBoolean("upgrade");
            alert.remove("upgrade");
            if (!upgrade || older) {
                list.put(alert.put("isupdate", upgrade ? 1 : 0));
            }
        }
        return Reply.ok(new JSONObject().put("list", list));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
