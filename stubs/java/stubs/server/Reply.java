// Replacement back end (see BackendServer): an HTTP reply.
package stubs.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    final int status;
    final String contentType;
    final byte[] body;
    /** Further response headers. */
    final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(JSONObject json) {
        return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The API envelope: returncode 0, message "", and the result (left out when null). */
    public static Reply ok(Object result) throws Exception {
        JSONObject json = new JSONObject().put("returncode", 0).put("message", "");
        if (result != null) {
            json.put("result", result);
        }
        return json(json);
    }

    /** The API envelope of a refused request: its returncode and message, no result. */
    public static Reply error(int returncode, String message) throws Exception {
        return json(new JSONObject().put("returncode", returncode).put("message", message));
    }

    public static Reply status(int status, String message) {
        return new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }
}
