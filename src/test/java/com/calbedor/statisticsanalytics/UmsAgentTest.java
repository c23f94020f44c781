package com.calbedor.statisticsanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.net.core.Await;
import com.calbedor.statisticsanalytics.common.UmsCache;
import com.calbedor.ums.common.AHASActivityLifecycleCallbacks;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UmsAgentTest {

    private HttpServer mServer;
    private final List<JSONArray> mUploads = new CopyOnWriteArrayList<>();
    private volatile int mReturnCode;
    private String mBackend;

    @Before
    public void setUp() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/ums/postlogs", (HttpExchange exchange) -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                mUploads.add(new JSONArray(body.toString("UTF-8")));
                byte[] reply = ("{\"returncode\":" + mReturnCode + "}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        mServer.start();
        mBackend = System.getProperty("speed.backend", "");
        System.setProperty("speed.backend", "http://127.0.0.1:" + mServer.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.setProperty("speed.backend", mBackend);
        mServer.stop(0);
    }

    private JSONObject recordOf(JSONArray records, String type) throws Exception {
        for (int i = 0; i < records.length(); i++) {
            if (type.equals(records.getJSONObject(i).getString("type"))) {
                return records.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + type + " record in " + records);
    }

    @Test
    public void pagesViewsAndEventsAreRecordedAndUploadedOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Bound first: initSDK's base-info record is built on a worker thread.
        com.calbedor.ums.UmsAgent.bindUserIdentifier(app, "42", null);
        com.calbedor.ums.UmsAgent.initSDK(app);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new AHASActivityLifecycleCallbacks());
        Robolectric.buildActivity(Activity.class).setup().pause();

        UmsParams umsParams = new UmsParams();
        umsParams.put("objectid", "7", 1);
        HashMap<String, String> params = umsParams.getHashMap();
        com.calbedor.ums.UmsAgent.postPVBegin(app, "article_pv", "article", null, params);
        com.calbedor.ums.UmsAgent.postEvent(app, "article", "share_click", params, null);
        com.calbedor.ums.UmsAgent.postPVEnd(app, "article_pv", "article");

        // The server refuses the first upload: everything stays cached for the next one.
        mReturnCode = 1;
        com.calbedor.ums.UmsAgent.uploadLog(app);
        Await.until("refused upload", () -> mUploads.size() == 1);
        mReturnCode = 0;
        com.calbedor.ums.UmsAgent.uploadLog(app);
        Await.until("upload", () -> mUploads.size() == 2);

        JSONArray records = mUploads.get(1);
        assertEquals(mUploads.get(0).length(), records.length());
        assertEquals("42", recordOf(records, "baseinfo").getString("useridentifier"));
        assertEquals("Activity", recordOf(records, "tracpage").getString("activity"));
        JSONObject pv = recordOf(records, "pv");
        assertEquals("article", pv.getString("eventid"));
        assertEquals("7", pv.getJSONObject("params").getString("objectid#1"));
        assertEquals("share_click", recordOf(records, "event").getString("eventid"));

        Await.until("cache emptied", () -> UmsCache.readLines(app).isEmpty());
        com.calbedor.ums.UmsAgent.uploadLog(app);
        Thread.sleep(200);
        assertTrue("nothing is sent twice", mUploads.size() == 2);
    }
}
