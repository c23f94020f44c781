// Replacement back end: the debug float panel's lists (floatdebug.json): the PV events, the A/B
// tests a tester may watch and each test's page paths; test metrics a tester creates are kept per
// test (a metric name once per test).
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class FloatDebugHandler implements Handler {
    private final String kind;
    private static final Map<String, Set<String>> norms = new HashMap<>();

    FloatDebugHandler(String kind) {
        this.kind = kind;
    }

    @Override
    public Reply handle(Exchange ex) throws Exception {
        JSONObject data = Data.object("floatdebug.json");
        if ("pvlist".equals(kind)) {
            return Reply.ok(new JSONObject().put("pvlist", data.getJSONArray("pvs").toString()));
        }
        JSONArray tests = data.getJSONArray("abtests");
        if ("ablist".equals(kind)) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < tests.length(); i++) {
                JSONObject test = new JSONObject(tests.getJSONObject(i).toString());
                test.remove("paths");
                list.put(test);
            }
            return Reply.ok(new JSONObject().put("ablist", list.toString()));
        }
        JSONObject test = null;
        String abid = ex.param("abid");
        for (int i = 0; i < tests.length(); i++) {
            if (tests.getJSONObject(i).getString("abid").equals(abid)) {
                test = tests.getJSONObject(i);
            }
        }
        if (test == null) {
            return Reply.error(2003, "unknown abid");
        }
        if ("pathlist".equals(kind)) {
            return Reply.ok(new JSONObject().put("pathlist", test.getJSONArray("paths").toString()));
        }
        String name = ex.param("normname");
        if (name == null || name.isEmpty()) {
            return Reply.error(2004, "normname is required");
        }
        synchronized (norms) {
            Set<String> names = norms.computeIfAbsent(abid, k -> new HashSet<>());
            if (!names.add(name)) {
                return Reply.error(2005, "norm exists");
            }
        }
        return Reply.ok(null);
    }
}
