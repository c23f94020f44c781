// Replacement back end: push settings of a device (push.app.example). batchsave keeps the device's
// switches and quiet hours under its device type and token (with the user, if any); unreg drops
// the device (returncode 102 when it has none). Both need a valid _sign over all other params.
package stubs.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PushDeviceHandler implements Handler {
    static final Map<String, JSONObject> DEVICES = new ConcurrentHashMap<>();

    @Override
    public Reply handle(Exchange ex) throws Exception {
        Reply refused = check(ex);
        if (refused != null) {
            return refused;
        }
        JSONObject settings = new JSONObject();
        for (String key : new String[]{"AllowSystem", "AllowPerson", "StartTime", "EndTime", "euserId", "softVersion"}) {
            settings.put(key, ex.param(key, ""));
        }
        DEVICES.put(key(ex), settings);
        return Reply.ok(null);
    }

    static Reply check(Exchange ex) throws Exception {
        if (!Md5.signed(ex)) {
            return Reply.error(103, "bad sign");
        }
        if (ex.param("deviceToken", "").isEmpty()) {
            return Reply.error(101, "deviceToken is required");
        }
        return null;
    }

    static String key(Exchange ex) {
        return ex.param("deviceType", "") + "/" + ex.param("deviceToken", "");
    }

    static final class Unregister implements Handler {
        @Override
        public Reply handle(Exchange ex) throws Exception {
            Reply refused = check(ex);
            if (refused != null) {
                return refused;
            }
            return DEVICES.remove(key(ex)) != null ? Reply.ok(null) : Reply.error(102, "device not registered");
        }
    }
}
