// Stand-in for okhttp3.Cache: the callers only ever pass null (no response cache), so it has no members.
package okhttp3;

public final class Cache {
    private Cache() {
    }
}
