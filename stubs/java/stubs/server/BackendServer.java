// Replacement of the app's back-end server (the API hosts under *.example and the few real-looking
// hosts the servants name). A JDK HttpServer on this machine answers the paths listed in Routes
// with the logic of its handlers, over the data files in stubs/server-data and the state they
// keep. start() points the app at it: it sets the system property "speed.backend", which the
// transport (okhttp3 stand-in, RealCall) reads to send every request here, path unchanged, and
// which Redirect applies to the app's own HttpURLConnection calls.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static BackendServer sRunning;

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<Exchange> received = new CopyOnWriteArrayList<>();

    private BackendServer(int port) throws IOException {
        Routes.register(routes);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange httpExchange) throws IOException {
                serve(httpExchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server once per process on a free port; (re)points the app's requests at it. */
    public static synchronized BackendServer start() throws IOException {
        if (sRunning == null) {
            sRunning = new BackendServer(Integer.getInteger("speed.backend.port", 0));
            Redirect.install();
        }
        System.setProperty("speed.backend", sRunning.url());
        return sRunning;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL of the server. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The requests received so far on the path, oldest first. */
    public List<Exchange> received(String path) {
        List<Exchange> list = new ArrayList<>();
        for (Exchange exchange : received) {
            if (exchange.path.equals(path)) {
                list.add(exchange);
            }
        }
        return list;
    }

    /** The handler of the path; a route ending in '/' serves every path under it. */
    private Handler route(String path) {
        Handler handler = routes.get(path);
        for (int i = path.lastIndexOf('/'); handler == null && i > 0; i = path.lastIndexOf('/', i - 1)) {
            handler = routes.get(path.substring(0, i + 1));
        }
        return handler;
    }

    private void serve(HttpExchange httpExchange) throws IOException {
        Reply reply;
        try {
            Exchange exchange = new Exchange(httpExchange);
            received.add(exchange);
            Handler handler = route(exchange.path);
            reply = handler != null ? handler.handle(exchange) : Reply.status(404, "no route " + exchange.path);
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        httpExchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            httpExchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        httpExchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = httpExchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
