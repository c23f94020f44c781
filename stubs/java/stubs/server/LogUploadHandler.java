// Replacement back end: the log uploads (statistics records /ums/postlogs, template log
// /app/templatelog, H5 error and performance logs /imgapp/h5errorlog and h5perflog, device
// fingerprint /app_device_fingerprint_android). Each accepted upload is kept per path. A log post
// is one JSON record, or with header mode=multiple a JSON array of records (a retried batch); the
// statistics upload is a JSON array of records, each with its type, answered with returncode 0;
// a fingerprint carries content, key and the MD5 of the content as checksum. Anything else is
// refused (400), so the app keeps it for a later upload.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LogUploadHandler implements Handler {
    private static final Map<String, List<String>> RECEIVED = new ConcurrentHashMap<>();
    private final String mKind;

    LogUploadHandler(String kind) {
        mKind = kind;
    }

    /** The records accepted so far under a path, oldest first (for a fingerprint, its content). */
    public static List<String> received(String path) {
        List<String> records = RECEIVED.get(path);
        if (records == null) {
            return new ArrayList<>();
        }
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    @Override
    public Reply handle(Exchange ex) throws Exception {
        String body = new String(ex.body, StandardCharsets.UTF_8);
        List<String> records = new ArrayList<>();
        try {
            if ("ums".equals(mKind)) {
                JSONArray array = new JSONArray(body);
                for (int i = 0; i < array.length(); i++) {
                    if (array.getJSONObject(i).optString("type").isEmpty()) {
                        return Reply.status(400, "a record without type");
                    }
                    records.add(array.getJSONObject(i).toString());
                }
            } else if ("fingerprint".equals(mKind)) {
                String content = ex.param("content", "");
                if (content.isEmpty() || ex.param("key", "").isEmpty() || !Md5.hex(content).equals(ex.param("checksum"))) {
                    return Reply.status(400, "content, key and its checksum expected");
                }
                records.add(content);
            } else if ("multiple".equals(ex.header("mode"))) {
                JSONArray array = new JSONArray(body);
                for (int i = 0; i < array.length(); i++) {
                    records.add(new JSONObject(array.getString(i)).toString());
                }
            } else {
                records.add(new JSONObject(body).toString());
            }
        } catch (Exception e) {
            return Reply.status(400, "not a log record: " + e.getMessage());
        }
        List<String> kept = RECEIVED.computeIfAbsent(ex.path, k -> new ArrayList<String>());
        synchronized (kept) {
            kept.addAll(records);
        }
        return "ums".equals(mKind) ? Reply.ok(null) : Reply.status(200, "ok");
    }
}
