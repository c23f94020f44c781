// Stand-in for okhttp3.Response (forked: carries the call's APMRecord).
package okhttp3;

import java.io.Closeable;

public final class Response implements Closeable {
    private final Request request;
    private final Protocol protocol;
    private final int code;
    private final String message;
    private final Headers headers;
    private final ResponseBody body;

    Response(Request request, Protocol protocol, int code, String message, Headers headers, ResponseBody body) {
        this.request = request;
        this.protocol = protocol;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    public Request request() {
        return request;
    }

    public Protocol protocol() {
        return protocol;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public Headers headers() {
        return headers;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public ResponseBody body() {
        return body;
    }

    public APMRecord getAPMRecord() {
        return request.getAPMRecord();
    }

    @Override
    public void close() {
        body.close();
    }
}
