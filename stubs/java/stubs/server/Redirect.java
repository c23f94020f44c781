// Replacement back end (see BackendServer): the same setting, "speed.backend", for the app code
// that opens HttpURLConnection itself (skin and push image downloads, the video cache, the
// fingerprint agent...). A URL handler factory sends its http and https connections to the
// backend, path and query unchanged, the original host in X-Original-Host; loopback URLs and
// every connection while the property is unset go out as written.
package stubs.server;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

final class Redirect implements URLStreamHandlerFactory {
    private static boolean sInstalled;

    /** Made before the factory is set, so they hold the JDK's own handlers (a URL built on a base
     * of the same protocol takes the base's handler). */
    private final URL mHttpBase;
    private final URL mHttpsBase;

    private Redirect() throws IOException {
        mHttpBase = new URL("http://127.0.0.1/");
        mHttpsBase = new URL("https://127.0.0.1/");
    }

    static synchronized void install() throws IOException {
        if (!sInstalled) {
            try {
                URL.setURLStreamHandlerFactory(new Redirect());
            } catch (Error alreadySet) {
                // Set by an earlier sandbox of this JVM: it reads the same property.
            }
            sInstalled = true;
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!"http".equals(protocol) && !"https".equals(protocol)) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return openConnection(url, null);
            }

            @Override
            protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                String backend = System.getProperty("speed.backend");
                String target = url.toString();
                boolean redirected = backend != null && !backend.isEmpty() && !isLoopback(url.getHost());
                if (redirected) {
                    String file = url.getFile().isEmpty() ? "/" : url.getFile();
                    target = (backend.endsWith("/") ? backend.substring(0, backend.length() - 1) : backend) + file;
                }
                URL direct = new URL(target.startsWith("https:") ? mHttpsBase : mHttpBase, target);
                URLConnection connection = proxy == null ? direct.openConnection() : direct.openConnection(proxy);
                if (redirected) {
                    connection.setRequestProperty("X-Original-Host", url.getHost());
                }
                return connection;
            }
        };
    }

    private static boolean isLoopback(String host) {
        return host.isEmpty() || "localhost".equals(host) || host.startsWith("127.") || "[::1]".equals(host)
                || "::1".equals(host);
    }
}
