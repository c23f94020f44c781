// Replacement back end: the clipboard invite code (clipboard.json, by code). A known code gives
// its campaign, its inviter and how the app opens it (openstatus 1: dialog, 2: straight to the
// page); a code the same device has already redeemed, or an unknown one, gives returncode 102.
package stubs.server;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ClipboardCommandHandler implements Handler {
    private final Set<String> redeemed = ConcurrentHashMap.newKeySet();

    @Override
    public Reply handle(Exchange ex) throws Exception {
        String command = ex.param("command", "");
        JSONObject code = Data.object("clipboard.json").optJSONObject(command);
        if (code == null || !redeemed.add(ex.param("deviceid", "") + "/" + command)) {
            return Reply.error(102, "command not found");
        }
        return Reply.ok(code);
    }
}
