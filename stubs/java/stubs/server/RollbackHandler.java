// Replacement back end: crash roll-back queries (rollback.json). A crash report whose traceMd5
// matches its trace is counted; when the client reports fast crashes at or above the version's
// threshold, the plugins it runs (pdata "pkg_vX|...") are to be rolled back.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class RollbackHandler implements Handler {
    private final Map<String, Integer> reports = new HashMap<>();

    @Override
    public Reply handle(Exchange ex) throws Exception {
        String trace = ex.param("crashTrace", "");
        if (!Md5.hex(trace).equalsIgnoreCase(ex.param("traceMd5", ""))) {
            return Reply.error(102, "traceMd5 does not match crashTrace");
        }
        int seen;
        synchronized (reports) {
            seen = reports.containsKey(trace) ? reports.get(trace) + 1 : 1;
            reports.put(trace, seen);
        }
        JSONObject rule = Data.object("rollback.json").optJSONObject(ex.param("appversion", ""));
        int fastCrashes = Integer.parseInt(ex.param("fastCrashCount", "0"));
        boolean rollback = rule != null && fastCrashes >= rule.getInt("fastCrashCount");
        JSONArray plugins = new JSONArray();
        if (rollback) {
            for (String plugin : ex.param("pdata", "").split("\\|")) {
                if (!plugin.isEmpty()) {
                    plugins.put(plugin);
                }
            }
        }
        return Reply.ok(new JSONObject().put("rollback", rollback).put("plugins", plugins).put("reports", seen));
    }
}
