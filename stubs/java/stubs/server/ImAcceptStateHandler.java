// Replacement back end: the IM conversation accept state (/api/conversation/tokenSetAcceptState):
// keeps, per token user and conversation, whether its messages are notified (1) or muted (2).
package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ImAcceptStateHandler implements Handler {
    static final Map<String, Integer> STATES = new ConcurrentHashMap<>();

    @Override
    public Reply handle(Exchange ex) throws Exception {
        if (!ImMessageHandler.signed(ex)) {
            return Reply.error(103, "bad sign");
        }
        Integer me = ImMessageHandler.user(ex);
        if (me == null) {
            return Reply.error(401, "token invalid");
        }
        String type = ex.param("conversationType", "");
        String id = ex.param("conversationId", "");
        String state = ex.param("acceptState", "");
        if (!type.matches("user|group|periodical") || id.isEmpty() || !state.matches("[12]")) {
            return Reply.error(101, "conversationType, conversationId and acceptState (1 or 2) are required");
        }
        STATES.put(me + "/" + type + "/" + id, Integer.parseInt(state));
        return Reply.ok(null);
    }
}
