// Replacement back end: the app log service's analysis endpoint (/app/analyze/sendlog): each post
// is one JSON log record, kept per log name (logenname); a body that is not a JSON object is
// refused (400), so the app keeps it for a later retry.
package stubs.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AnalyzeLogHandler implements Handler {
    private static final Map<String, List<JSONObject>> LOGS = new ConcurrentHashMap<>();

    /** The records received so far under a log name, oldest first. */
    public static List<JSONObject> received(String logName) {
        List<JSONObject> logs = LOGS.get(logName);
        if (logs == null) {
            return new ArrayList<>();
        }
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    @Override
    public Reply handle(Exchange ex) throws Exception {
        String name = ex.param("logenname", "");
        JSONObject record;
        try {
            record = new JSONObject(new String(ex.body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return Reply.status(400, "a log record is a JSON object");
        }
        List<JSONObject> logs = LOGS.computeIfAbsent(name, k -> new ArrayList<JSONObject>());
        synchronized (logs) {
            logs.add(record);
        }
        return Reply.ok(null);
    }
}
