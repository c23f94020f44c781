package com.calbedor.mainlib.business.ui.miniprogramsbrowser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.fragment.MiniProgramsBrowserFragment;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class MiniProgramsWebViewTest {

    /** The mini-program page hosts its web view, whose bridge gives the page's url, and a car-comparison link opens the comparison with the spec list. */
    @Test
    public void bridgeAndCarCompareLink() throws Exception {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        AHClientConfig.getInstance().setExportScheme("autospeed");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MiniProgramsBrowserFragment fragment = new MiniProgramsBrowserFragment();
        fragment.setLoadUrl("https://m.carportal.example/h5/news1001.html");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        MiniProgramsWebView webView = (MiniProgramsWebView) fragment.getView();
        assertEquals("https://m.carportal.example/h5/news1001.html", shadowOf(webView).getLastLoadedUrl());
        String url = "https://m.carportal.example/h5/news1001.html?page=2";
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();

        Object bridge = shadowOf(webView).getJavascriptInterface(AHJsBridgeWebViewClient.JS_INTERFACE_NAME);
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, "visitinfo", "{}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb1\"") && answer.contains(url.replace("/", "\\/")));

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "autospeed://carcompare?specids=1,2"));
        Intent compare = shadowOf(activity).getNextStartedActivity();
        assertEquals("[{\"specid\":\"1\"},{\"specid\":\"2\"}]", compare.getData().getQueryParameter("speclist"));
    }
}
