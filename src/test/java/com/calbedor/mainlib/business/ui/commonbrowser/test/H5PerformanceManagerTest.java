package com.calbedor.mainlib.business.ui.commonbrowser.test;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.mainlib.core.AttachedApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubs.server.BackendServer;
import stubs.server.H5ToolHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class H5PerformanceManagerTest {
    private HttpServer mServer;

    @After
    public void tearDown() {
        H5PerformanceManager.get().onClose();
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    /** An automatic run gets its pages with their levels from the check tool's back end and reports its progress there. */
    @Test
    public void autoRunGetsItsPagesAndReportsProgress() throws Exception {
        BackendServer.start();
        Map<String, Integer> urls = new HashMap<>();
        H5PerformanceManager manager = H5PerformanceManager.get();
        manager.init(new Intent(Intent.ACTION_VIEW, Uri.parse("app://h5test?id=run1")), urls, new Handler(Looper.getMainLooper()));
        assertEquals(Integer.valueOf(0), urls.get("https://m.carportal.example/h5/news1001.html"));
        assertEquals(Integer.valueOf(1), urls.get("https://m.carportal.example/h5/news1002.html"));
        manager.progress(2);
        assertEquals(2, H5ToolHandler.run("run1").getInt("index"));
    }

    @Test
    public void manualRunFollowsRedirectAndParsesThePageItLandsOn() throws Exception {
        String page = "<html><head><title>Check</title>"
                + "<link rel=\"dns-prefetch\" href=\"//dns.example\">"
                + "<link rel=\"icon\" href=\"http://img.example/f.ico\">"
                + "<link rel=\"stylesheet\" href=\"//cdn.example/s.css\">"
                + "<script src=\"//cdn.example/a.js\"></script><script>var x;</script></head><body>"
                + "<a href=\"http://m.example/p?x=1\">1</a><a href=\"http://m.example/p?x=2\">2</a>"
                + "<img data-src=\"http://img.example/l.png\"></body></html>";
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mServer.createContext("/a", exchange -> {
            exchange.getResponseHeaders().set("Location", base + "/b");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        mServer.createContext("/b", exchange -> {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        mServer.start();

        // id -1 is a manual run: no URL queue is fetched from the test server
        H5PerformanceManager manager = H5PerformanceManager.get();
        manager.init(new Intent(Intent.ACTION_VIEW, Uri.parse("app://h5test?id=-1")),
                new HashMap<>(), new Handler(Looper.getMainLooper()));
        manager.addEntry(base + "/a", base + "/a", 0, base + "/a");
        manager.parseHtml(base + "/a");

        H5PerformanceManager.Entry entry = manager.getEntry(base + "/a");
        assertEquals(base + "/b", entry.m302Url);
        assertEquals("text/html", entry.mTextHtml);
        assertEquals("Check", entry.mHtmlEntry.mTitle);
        assertEquals(Arrays.asList("http://m.example/p?x=1", "http://m.example/p?x=2"), entry.mHtmlEntry.mAHerf);
        assertEquals(Arrays.asList("http://m.example/p?x=1"), entry.mHtmlEntry.mCleanAHerf);
        assertEquals(Arrays.asList("http://img.example/f.ico"), entry.mHtmlEntry.mIcon);
        assertEquals(Arrays.asList("http://cdn.example/s.css"), entry.mHtmlEntry.mLinkHerf);
        assertEquals(Arrays.asList("http://cdn.example/a.js"), entry.mHtmlEntry.mScriptSrc);
        assertEquals(Arrays.asList("http://img.example/l.png"), entry.mHtmlEntry.mImgHerf);
    }
}
