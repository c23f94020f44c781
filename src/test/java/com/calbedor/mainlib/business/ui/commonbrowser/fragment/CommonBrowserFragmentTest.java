package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.ui.commonbrowser.view.CommonBrowserWebView;
import com.calbedor.mainlib.business.ttssdk.VoicePlayHolder;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.X5JSCallJavaProtocol;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class CommonBrowserFragmentTest {
    private static final String URL = "https://m.carportal.example/news/1.html";
    private CommonBrowserWebView webView;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityStack.add(activity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET);
        CommonBrowserFragment fragment = new CommonBrowserFragment();
        fragment.setLoadUrl(URL);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        webView = fragment.getBrowserWebView();
    }

    @After
    public void tearDown() {
        VoicePlayHolder.getInstance().onDestroy();
        ActivityStack.pop(activity);
    }

    private void jsCall(String name, String args, String callbackId) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(AHJsBridgeWebViewClient.JS_INTERFACE_NAME);
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, name, args, callbackId);
    }

    private String lastScript() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** A page's read-aloud call reaches the TTS manager; its play states come back to the page's callback. */
    @Test
    public void readAloudCallAnswersPage() throws Exception {
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastScript(), lastScript().contains("_ready()"));

        jsCall("ttsplay", "{\"content\":\"你好。\"}", "cb1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(lastScript(), lastScript().startsWith("AHJavascriptBridge._callback(\"cb1\"") && lastScript().contains("开始语音播放"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(lastScript(), lastScript().contains("\"cb1\"") && lastScript().contains("\"returncode\":0,\"message\":\"ok\""));
    }

    /** A call the page makes to a name no protocol tags is answered with an error. */
    @Test
    public void unknownCallAnswersError() throws Exception {
        jsCall("nosuch", "{}", "cb2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastScript(), lastScript().contains("\"cb2\"") && lastScript().contains("\"returncode\":1"));
    }

    /** An X5 page protocol, whose methods take the X5 callback. */
    public static class EchoProtocol extends X5JSCallJavaProtocol {
        @Override
        public List<JSCallJavaMethodInfo> getMethodTags() {
            return Collections.singletonList(new JSCallJavaMethodInfo("echo", "echo"));
        }

        public void echo(JSONObject params, JsCallJavaCallback callback) throws Exception {
            callback.onCallback(new JSONObject().put("returncode", 0).put("result", params));
        }
    }

    /** A page's call of an X5 protocol's method reaches it and gets its answer. */
    @Test
    public void x5ProtocolCallIsAnswered() throws Exception {
        webView.addJSCallJavaProtocol(new EchoProtocol());
        jsCall("echo", "{\"a\":1}", "cb3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastScript(), lastScript().contains("\"cb3\"") && lastScript().contains("\"returncode\":0"));
    }
}
