// Stand-in for the forked OkHttp's call: runs one request over the JDK's HttpURLConnection and
// reports every phase to the client's EventListener and the request's APMRecord.
// The system property "speed.backend" (e.g. http://127.0.0.1:18080), when set, sends every
// request to that server instead of the host its URL names (see README, "Back end").
package okhttp3;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

final class RealCall implements Call {
    public static final String BACKEND_PROPERTY = "speed.backend";

    private final OkHttpClient client;
    private final Request request;

    RealCall(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public void enqueue(final Callback callback) {
        OkHttpClient.DISPATCHER.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(RealCall.this, e);
                    return;
                }
                try {
                    callback.onResponse(RealCall.this, response);
                } catch (IOException e) {
                    callback.onFailure(RealCall.this, e);
                }
            }
        });
    }

    /** The URL actually connected: the backend's scheme, host and port with the request's path. */
    static URL target(String url) throws IOException {
        URL original = new URL(url);
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.isEmpty()) {
            return original;
        }
        URL base = new URL(backend);
        String file = original.getFile().isEmpty() ? "/" : original.getFile();
        return new URL(base.getProtocol(), base.getHost(), base.getPort(), file);
    }

    @Override
    public Response execute() throws IOException {
        EventListener listener = client.eventListener;
        APMRecord apm = request.getAPMRecord();
        listener.callStart(this);
        try {
            Response response;
            try {
                response = executeOnce(listener, apm);
            } catch (java.net.ConnectException e) {
                if (!client.retryOnConnectionFailure) {
                    throw e;
                }
                response = executeOnce(listener, apm);
            }
            if (apm != null) {
                apm.protocol(Protocol.HTTP_1_1.toString());
            }
            return response;
        } catch (IOException e) {
            if (apm != null) {
                apm.timeRequestFailed(System.currentTimeMillis());
            }
            listener.callFailed(this, e);
            throw e;
        }
    }

    private Response executeOnce(final EventListener listener, APMRecord apm) throws IOException {
        URL original = new URL(request.url());
        URL url = target(request.url());
        String host = url.getHost();
        int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        if (apm != null) {
            apm.hostName(original.getHost());
            apm.hostPort(String.valueOf(original.getPort() != -1 ? original.getPort() : original.getDefaultPort()));
        }
        listener.dnsStart(this, host);
        InetAddress[] addresses = InetAddress.getAllByName(host);
        listener.dnsEnd(this, host, Arrays.asList(addresses));
        InetSocketAddress socketAddress = new InetSocketAddress(addresses[0], port);
        if (apm != null) {
            apm.hostIP(addresses[0].getHostAddress());
            apm.directHostIP(addresses[0].getHostAddress());
            apm.directHostPort(String.valueOf(port));
        }

        listener.connectStart(this, socketAddress, Proxy.NO_PROXY);
        final HttpURLConnection connection;
        RequestBody body = request.body();
        long length = -1;
        try {
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            connection.setConnectTimeout(client.connectTimeoutMillis);
            connection.setReadTimeout(client.readTimeoutMillis);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(client.followRedirects);
            String method = request.method();
            if ("PATCH".equals(method)) {
                // HttpURLConnection has no PATCH; the method travels in the override header.
                connection.setRequestMethod("POST");
                connection.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            } else {
                connection.setRequestMethod(method);
            }
            if (!url.toString().equals(original.toString())) {
                connection.setRequestProperty("X-Original-Host", original.getHost());
                connection.setRequestProperty("X-Original-Scheme", original.getProtocol());
            }
            Headers headers = request.headers();
            for (int i = 0; i < headers.size(); i++) {
                connection.addRequestProperty(headers.name(i), headers.value(i));
            }
            if (body != null) {
                if (body.contentType() != null && request.header("Content-Type") == null) {
                    connection.setRequestProperty("Content-Type", body.contentType().toString());
                }
                connection.setDoOutput(true);
                length = body.contentLength();
                if (length >= 0) {
                    connection.setFixedLengthStreamingMode(length);
                } else {
                    connection.setChunkedStreamingMode(8192);
                }
            }
            if (connection instanceof HttpsURLConnection) {
                listener.secureConnectStart(this);
            }
            connection.connect();
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                List<Certificate> certificates = Arrays.asList(https.getServerCertificates());
                if (apm != null) {
                    apm.peerCertificates(certificates);
                }
                listener.secureConnectEnd(this, new Handshake(https.getCipherSuite(), certificates));
            }
        } catch (IOException e) {
            listener.connectFailed(this, socketAddress, Proxy.NO_PROXY, Protocol.HTTP_1_1, e);
            throw e;
        }
        listener.connectEnd(this, socketAddress, Proxy.NO_PROXY, Protocol.HTTP_1_1);
        final Connection conn = new Connection() {
            @Override
            public Protocol protocol() {
                return Protocol.HTTP_1_1;
            }
        };
        listener.connectionAcquired(this, conn);

        listener.requestHeadersStart(this);
        listener.requestHeadersEnd(this, request);
        if (body != null) {
            listener.requestBodyStart(this);
            try (OutputStream out = connection.getOutputStream()) {
                body.writeTo(out);
            }
            listener.requestBodyEnd(this, length);
        }

        listener.responseHeadersStart(this);
        int code = connection.getResponseCode();
        String message = connection.getResponseMessage();
        List<String> namesAndValues = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                namesAndValues.add(entry.getKey());
                namesAndValues.add(value);
            }
        }
        Headers responseHeaders = new Headers(namesAndValues);
        InputStream raw = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (raw == null) {
            raw = new java.io.ByteArrayInputStream(new byte[0]);
        }
        final long[] read = {0};
        final RealCall call = this;
        InputStream stream = new FilterInputStream(raw) {
            private boolean closed;

            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b != -1) {
                    read[0]++;
                }
                return b;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                if (n > 0) {
                    read[0] += n;
                }
                return n;
            }

            @Override
            public void close() throws IOException {
                if (closed) {
                    return;
                }
                closed = true;
                super.close();
                listener.responseBodyEnd(call, read[0]);
                listener.connectionReleased(call, conn);
                listener.callEnd(call);
            }
        };
        ResponseBody responseBody = new ResponseBody(MediaType.parse(connection.getContentType()),
                connection.getContentLengthLong(), stream);
        Response response = new Response(request, Protocol.HTTP_1_1, code, message == null ? "" : message,
                responseHeaders, responseBody);
        listener.responseHeadersEnd(this, response);
        listener.responseBodyStart(this);
        return response;
    }
}
