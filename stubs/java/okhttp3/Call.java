// Stand-in for okhttp3.Call (forked OkHttp), run by RealCall over HttpURLConnection.
package okhttp3;

import java.io.IOException;

public interface Call {
    Request request();

    Response execute() throws IOException;

    void enqueue(Callback responseCallback);
}
