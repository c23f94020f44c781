// Stand-in for okhttp3.Connection: the connection a call ran on (HttpURLConnection here).
package okhttp3;

public interface Connection {
    Protocol protocol();
}
