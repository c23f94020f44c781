// Stand-in for the forked OkHttp client (okhttp3.OkHttpClient): same builder surface, calls run by
// RealCall over the JDK's HttpURLConnection. setEnableHttp2 and the Context constructor are fork
// additions; the JDK transport speaks HTTP/1.1 only, so HTTP/2 stays a listed protocol.
package okhttp3;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class OkHttpClient {
    private static volatile boolean sEnableHttp2 = true;
    static final ExecutorService DISPATCHER = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "OkHttp Dispatcher");
            t.setDaemon(true);
            return t;
        }
    });

    final int connectTimeoutMillis;
    final int readTimeoutMillis;
    final int writeTimeoutMillis;
    final boolean followRedirects;
    final boolean followSslRedirects;
    final boolean retryOnConnectionFailure;
    final EventListener eventListener;
    final List<Protocol> protocols;
    final Context context;

    public OkHttpClient() {
        this(new Builder());
    }

    public OkHttpClient(Context context) {
        this(new Builder().context(context));
    }

    OkHttpClient(Builder b) {
        connectTimeoutMillis = b.connectTimeoutMillis;
        readTimeoutMillis = b.readTimeoutMillis;
        writeTimeoutMillis = b.writeTimeoutMillis;
        followRedirects = b.followRedirects;
        followSslRedirects = b.followSslRedirects;
        retryOnConnectionFailure = b.retryOnConnectionFailure;
        eventListener = b.eventListener;
        protocols = b.protocols;
        context = b.context;
    }

    /** Whether new clients list HTTP/2 among their protocols. */
    public static void setEnableHttp2(boolean enable) {
        sEnableHttp2 = enable;
    }

    public List<Protocol> protocols() {
        return protocols;
    }

    public Call newCall(Request request) {
        return new RealCall(this, request);
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        int connectTimeoutMillis = 10_000;
        int readTimeoutMillis = 10_000;
        int writeTimeoutMillis = 10_000;
        boolean followRedirects = true;
        boolean followSslRedirects = true;
        boolean retryOnConnectionFailure = true;
        EventListener eventListener = EventListener.NONE;
        List<Protocol> protocols;
        Context context;

        public Builder() {
            List<Protocol> list = new ArrayList<>();
            if (sEnableHttp2) {
                list.add(Protocol.HTTP_2);
            }
            list.add(Protocol.HTTP_1_1);
            protocols = Collections.unmodifiableList(list);
        }

        Builder(OkHttpClient c) {
            connectTimeoutMillis = c.connectTimeoutMillis;
            readTimeoutMillis = c.readTimeoutMillis;
            writeTimeoutMillis = c.writeTimeoutMillis;
            followRedirects = c.followRedirects;
            followSslRedirects = c.followSslRedirects;
            retryOnConnectionFailure = c.retryOnConnectionFailure;
            eventListener = c.eventListener;
            protocols = c.protocols;
            context = c.context;
        }

        Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            connectTimeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            readTimeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            writeTimeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        /** No response cache exists in this transport; null keeps it that way. */
        public Builder cache(Cache cache) {
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retry) {
            retryOnConnectionFailure = retry;
            return this;
        }

        public Builder followRedirects(boolean follow) {
            followRedirects = follow;
            return this;
        }

        public Builder followSslRedirects(boolean follow) {
            followSslRedirects = follow;
            return this;
        }

        public Builder eventListener(EventListener listener) {
            eventListener = listener;
            return this;
        }

        public Builder protocols(List<Protocol> protocols) {
            if (!protocols.contains(Protocol.HTTP_1_1)) {
                throw new IllegalArgumentException("protocols must contain http/1.1: " + protocols);
            }
            this.protocols = Collections.unmodifiableList(new ArrayList<>(protocols));
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(this);
        }
    }
}
