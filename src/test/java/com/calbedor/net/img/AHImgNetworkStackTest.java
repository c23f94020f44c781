package com.calbedor.net.img;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.logsystem.img.AHNet4ImgLogSystem;
import com.calbedor.net.dns.DNSConfigs;
import com.calbedor.net.dns.DNSManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AHImgNetworkStackTest {
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
    private HttpServer mServer;
    /** The status each request gets in turn; the last one repeats. */
    private final List<Integer> mStatuses = new ArrayList<>();
    /** "rt|X-Img" of each request the server saw. */
    private final List<String> mSeen = new ArrayList<>();
    private final List<AHImgRequestStrategy> mStrategies = new ArrayList<>();
    private String mUrl;
    private String mBackend;
    private final BlockingQueue<String> mLogs = new LinkedBlockingQueue<>();
    private OverallRequestMonitor mMonitor;

    @Before
    public void setUp() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // the image host: HTTP DNS queries go on to the replacement back end
        mBackend = BackendServer.start().url();
        mServer.createContext("/d", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                HttpURLConnection conn = (HttpURLConnection) new URL(mBackend + exchange.getRequestURI()).openConnection();
                byte[] body = read(conn.getInputStream());
                exchange.sendResponseHeaders(conn.getResponseCode(), body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        mServer.createContext("/pic.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mSeen.add(exchange.getRequestHeaders().getFirst("rt") + "|" + exchange.getRequestHeaders().getFirst("X-Img"));
                int status = mStatuses.get(Math.min(mSeen.size(), mStatuses.size()) - 1);
                byte[] body = status == 200 ? PNG : "no".getBytes();
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        mServer.createContext("/imgapp/imgerrorlog", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mLogs.add(new String(read(exchange.getRequestBody()), "UTF-8"));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        mServer.start();
        System.setProperty("speed.backend", "http://127.0.0.1:" + mServer.getAddress().getPort());
        mUrl = "http://localhost:" + mServer.getAddress().getPort() + "/pic.png";
        DNSConfigs.setDNSEnable(true);
        DNSManager.getInstance().init(RuntimeEnvironment.getApplication());
        clearConfigs();
        AHImgNetworkConfigs.getInstance().addOverallStartRequestInterceptor(new StartRequestInterceptor() {
            @Override
            public AHImgInterceptRequest intercept(AHImgInterceptRequest request) {
                return request.url().contains("cancel") ? request.cancel() : request.header(new AHImgHeader("X-Img", "start"));
            }
        });
        AHImgNetworkConfigs.getInstance().addOverallRetryRequestInterceptor(new RetryRequestInterceptor() {
            @Override
            public AHImgInterceptRequest intercept(AHImgInterceptRequest request) {
                return request.header(new AHImgHeader("X-Img", "retry"));
            }
        });
        mMonitor = new OverallRequestMonitor() {
            @Override
            public void onReq(ReqInfo reqInfo) {
                mStrategies.add(reqInfo.strategy());
            }
        };
        AHImgNetworkConfigs.getInstance().addOverallRequestMonitor(mMonitor);
    }

    private static void clearConfigs() {
        AHImgNetworkConfigs.getInstance().getOverallStartRequestInterceptors().clear();
        AHImgNetworkConfigs.getInstance().getOverallRetryRequestInterceptors().clear();
    }

    @After
    public void tearDown() {
        clearConfigs();
        AHImgNetworkConfigs.getInstance().getOverallRequestMonitors().remove(mMonitor);
        System.setProperty("speed.backend", mBackend);
        mServer.stop(0);
    }

    @Test
    public void loadsBytesThroughInterceptorsAndRetry() throws IOException {
        mStatuses.add(404);
        mStatuses.add(200);
        AHImgResponse response = AHImgNetworkStack.getInstance().performRequest(new AHImgRequest(mUrl));

        assertEquals(200, response.code());
        assertArrayEquals(PNG, read(response.stream()));
        assertEquals("[0|start, r|retry]", mSeen.toString());
        assertTrue(mStrategies.get(0) instanceof HttpDNSStrategy);
        assertEquals(AHImgNetworkStack.Error.ERROR_STATUS, mStrategies.get(0).error());
    }

    @Test
    public void suspendedIPFallsBackToDirect() throws IOException {
        mStatuses.add(200);
        DNSManager.getInstance().getIP("localhost").markSuspended();
        AHImgResponse response = AHImgNetworkStack.getInstance().performRequest(new AHImgRequest(mUrl));

        assertEquals(200, response.code());
        assertTrue(mStrategies.get(0) instanceof DirectStrategy);
    }

    @Test
    public void stopsOnServerErrorCancelAndUsedUpRetries() throws IOException {
        mStatuses.add(503);
        assertEquals(503, AHImgNetworkStack.getInstance().performRequest(new AHImgRequest(mUrl)).code());
        assertEquals(1, mSeen.size());

        assertEquals(0, AHImgNetworkStack.getInstance().performRequest(new AHImgRequest(mUrl + "?cancel")).code());
        assertEquals(1, mSeen.size());

        mSeen.clear();
        mStatuses.set(0, 404);
        assertEquals(404, AHImgNetworkStack.getInstance().performRequest(new AHImgRequest(mUrl)).code());
        assertEquals(3, mSeen.size());
    }

    @Test
    public void failedAttemptIsReportedAsAnImageErrorLog() throws Exception {
        mStatuses.add(404);
        mStatuses.add(200);
        AHNet4ImgLogSystem.getInstance().init(RuntimeEnvironment.getApplication(), "dev1", true, false, false);
        AHImgNetworkStack.getInstance().performRequest(new AHImgRequest(mUrl).module("m1"));

        JSONObject log = new JSONObject(mLogs.poll(10, TimeUnit.SECONDS));
        assertEquals(110007, log.getInt("subcode"));
        assertEquals(mUrl, log.getString("url"));
        assertEquals("m1", log.getString("module"));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
