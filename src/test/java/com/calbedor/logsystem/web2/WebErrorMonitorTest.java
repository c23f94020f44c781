package com.calbedor.logsystem.web2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebErrorMonitorTest {
    private final List<String> mReports = new ArrayList<>();

    @After
    public void tearDown() {
        WebErrorMonitor.getInstance().setMonitorHelper(null);
    }

    private void load(WebView webView, String url) {
        Factory factory = new Factory("WebErrorMonitorTest.java", WebErrorMonitorTest.class);
        JoinPoint.StaticPart sjp = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "loadUrl", "android.webkit.WebView", "java.lang.String", "url", "", "void"), 1);
        WebAspecter.aspectOf().onLoadUrlBefore(Factory.makeJP(sjp, this, webView, url));
    }

    /**
     * The monitor skips a callback within 5 ms of the last one it saw, and the test clock starts
     * anew in each test: forget the times an earlier test left.
     */
    public static void forgetEarlierCallbackTimes() {
        for (String field : new String[]{"pageStartTime", "receiveErrorTime", "pageFinishedTime"}) {
            ReflectionHelpers.setField(WebAspecter.aspectOf(), field, 0L);
        }
    }

    /** A woven loadUrl starts tracking; the page's client errors and JS data reach the helper, and the activity's end drops the record. */
    @Test
    public void loadErrorJsDataAndActivityDestroy() {
        forgetEarlierCallbackTimes();
        WebErrorMonitor.getInstance().setMonitorHelper(new WebErrorMonitor.MonitorHelper() {
            @Override
            public void onWebError(WebViewInfo info, int errorCode, String description) {
                mReports.add(info.webViewLoadUrl + "|" + errorCode + "|" + description);
            }

            @Override
            public void onJsMonitorData(WebViewInfo info, String data) {
                mReports.add("js|" + data);
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        WebView webView = new WebView(controller.get());
        final List<String> original = new ArrayList<>();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                original.add(url);
            }
        });

        load(webView, "https://m.example/page");
        WebViewClient packed = webView.getWebViewClient();
        packed.onPageStarted(webView, "https://m.example/page", null);
        packed.onReceivedError(webView, -2, "net down", "https://m.example/page");
        packed.onPageFinished(webView, "https://m.example/page");
        new JsMonitorBridge(webView).postMessage("{\"type\":\"js\"}");

        assertEquals("https://m.example/page", original.get(0));
        assertEquals("https://m.example/page|-2|Error:net down", mReports.get(0));
        assertEquals("js|{\"type\":\"js\"}", mReports.get(1));
        WebViewInfo info = WebErrorMonitor.getInstance().getWebViewInfo(webView.hashCode());
        assertTrue(info.isFinished);
        assertEquals(WebViewInfo.CALLBACK_LOAD, info.callbackMethods.get(0));
        assertTrue(info.callbackMethods.get(2).endsWith(WebViewInfo.CALLBACK_ON_RECEIVED_ERROR));

        controller.pause().stop().destroy();
        assertNull(WebErrorMonitor.getInstance().getWebViewInfo(webView.hashCode()));
    }

    /** Non-page URLs such as injected scripts are not tracked. */
    @Test
    public void ignoresScripts() {
        WebErrorMonitor.getInstance().setMonitorHelper(new WebErrorMonitor.MonitorHelper() {
            @Override
            public void onWebError(WebViewInfo info, int errorCode, String description) {
            }

            @Override
            public void onJsMonitorData(WebViewInfo info, String data) {
            }
        });
        WebView webView = new WebView(Robolectric.buildActivity(Activity.class).setup().get());
        // Records are kept by the view's hash: one of an earlier test's view may stand under it.
        WebViewInfo before = WebErrorMonitor.getInstance().getWebViewInfo(webView.hashCode());
        load(webView, "javascript:alert(1)");
        assertSame(before, WebErrorMonitor.getInstance().getWebViewInfo(webView.hashCode()));
    }
}
