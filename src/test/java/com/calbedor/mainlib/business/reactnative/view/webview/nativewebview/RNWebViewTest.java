package com.calbedor.mainlib.business.reactnative.view.webview.nativewebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class RNWebViewTest {

    /** An RN page's "appbrowser" call opens the in-app browser and answers the page's callback; without a url it answers an error. */
    @Test
    public void appBrowserCallOpensBrowser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RNWebView webView = new RNWebView(activity);
        Object bridge = shadowOf(webView).getJavascriptInterface(AHJsBridgeWebViewClient.JS_INTERFACE_NAME);
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);

        invoke.invoke(bridge, "appbrowser", "{\"url\":\"https://m.carportal.example/h5/news1001.html\"}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.carportal.example/h5/news1001.html", started.getStringExtra(CommBrowserActivity.M_URL_KEY));
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb1\"") && answer.contains("\"returncode\":0"));

        invoke.invoke(bridge, "appbrowser", "{}", "cb2");
        shadowOf(Looper.getMainLooper()).idle();
        answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb2\"") && answer.contains("\"returncode\":1") && answer.contains("no url"));
    }
}
