// Replacement back end: the H5 check tool's service (/PluginCheckProject/h5tool/) that
// H5PerformanceManager drives a check run with: getCheckH5?id= gives the run's pages with their
// level (data h5tool.json, runs by id; an unknown run has none), progressInfo keeps how far a run
// got (id, index, size), checkResult keeps a run's results (id, platform, appversion, data, crashData).
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class H5ToolHandler implements Handler {
    private static final Map<String, JSONObject> RUNS = new ConcurrentHashMap<>();

    /** What a run reported: its last progress and its results, or null. */
    public static JSONObject run(String id) {
        return RUNS.get(id);
    }

    @Override
    public Reply handle(Exchange ex) throws Exception {
        String id = ex.param("id", "");
        String name = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        if (id.isEmpty()) {
            return Reply.status(400, "no run id");
        }
        if ("getCheckH5".equals(name)) {
            JSONArray pages = Data.object("h5tool.json").getJSONObject("runs").optJSONArray(id);
            return Reply.json(new JSONObject().put("data", pages == null ? new JSONArray() : pages));
        }
        JSONObject run = RUNS.computeIfAbsent(id, k -> new JSONObject());
        synchronized (run) {
            if ("progressInfo".equals(name)) {
                run.put("index", Integer.parseInt(ex.param("index", "0"))).put("size", Integer.parseInt(ex.param("size", "0")));
            } else if ("checkResult".equals(name)) {
                run.put("platform", ex.param("platform", "")).put("appversion", ex.param("appversion", ""))
                        .put("data", new JSONArray(ex.param("data", "[]"))).put("crashData", ex.param("crashData", ""));
            } else {
                return Reply.status(404, "no route " + ex.path);
            }
        }
        return Reply.ok(null);
    }
}
