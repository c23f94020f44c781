// Stand-in for okhttp3.Request (forked: carries an APMRecord that the call fills with its timings).
package okhttp3;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class Request {
    private final String url;
    private final String method;
    private final Headers headers;
    private final RequestBody body;
    private volatile APMRecord apmRecord;

    private Request(Builder b) {
        url = b.url;
        method = b.method;
        headers = new Headers(b.headers);
        body = b.body;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Headers headers() {
        return headers;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public RequestBody body() {
        return body;
    }

    public APMRecord getAPMRecord() {
        return apmRecord;
    }

    public void setAPMRecord(APMRecord apmRecord) {
        this.apmRecord = apmRecord;
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + "}";
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private final List<String> headers = new ArrayList<>();
        private RequestBody body;

        /** Throws IllegalArgumentException when the URL is not http or https. */
        public Builder url(String url) {
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            try {
                String protocol = new URL(url).getProtocol();
                if (!"http".equals(protocol) && !"https".equals(protocol)) {
                    throw new IllegalArgumentException("unexpected url: " + url);
                }
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("unexpected url: " + url, e);
            }
            this.url = url;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(name);
            headers.add(value);
            return this;
        }

        public Builder get() {
            return method("GET", null);
        }

        public Builder head() {
            return method("HEAD", null);
        }

        public Builder post(RequestBody body) {
            return method("POST", body);
        }

        public Builder put(RequestBody body) {
            return method("PUT", body);
        }

        public Builder delete(RequestBody body) {
            return method("DELETE", body);
        }

        public Builder delete() {
            return method("DELETE", null);
        }

        public Builder patch(RequestBody body) {
            return method("PATCH", body);
        }

        public Builder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
