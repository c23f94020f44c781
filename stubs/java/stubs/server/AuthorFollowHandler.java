// Replacement back end: following an author (/speed/author/follow, POST userid, uc_ticket, authorid).
// A request without a logged-in user (no user id or ticket) is refused; each user's followed
// authors are kept, and following one already followed is refused.
package stubs.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class AuthorFollowHandler implements Handler {
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();

    @Override
    public Reply handle(Exchange ex) throws Exception {
        String user = ex.param("userid", "");
        String author = ex.param("authorid", "");
        if (user.isEmpty() || "0".equals(user) || ex.param("uc_ticket", "").isEmpty()) {
            return Reply.error(401, "not logged in");
        }
        if (author.isEmpty()) {
            return Reply.error(102, "no author");
        }
        Set<String> followed = follows.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
        if (!followed.add(author)) {
            return Reply.error(2, "already followed");
        }
        return Reply.ok(new JSONObject().put("isfollow", 1).put("count", followed.size()));
    }
}
