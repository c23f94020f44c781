package com.calbedor.mainlib.business.ui.commonbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.mainlib.pay.CarMallPayHelper;
import com.calbedor.mainlib.pay.rn.AHPayUtils;
import com.calbedor.mainlib.pay.rn.PayResultListener;
import com.calbedor.speed.wxapi.WXPayEntryActivity;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.jsoup.Jsoup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class CommBrowserActivityTest {
    private static final String PAGE = "https://m.carportal.example/h5/news1001.html";

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
    }

    /** The browser opens the link's page and shows the title the page has (the web engine's part done by the test). */
    @Test
    public void opensUrlAndShowsPageTitle() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommBrowserActivity.invoke(caller, PAGE);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<CommBrowserActivity> controller = Robolectric.buildActivity(CommBrowserActivity.class, intent).setup();
        CommBrowserActivity browser = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView webView = browser.getBrowserFragment().getBrowserWebView();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        String html = Jsoup.connect(System.getProperty("speed.backend") + new URL(PAGE).getPath()).get().title();
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, html);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新车上市：城市SUV实拍", ((TextView) browser.findViewById(R.id.ahlib_navigation_title_TextView)).getText().toString());
        controller.destroy();
    }

    /** Each page files its own address: A opens B, A moves on, B opens D with B's page; after B closes, A opens E with A's current page. */
    @Test
    public void eachPageGivesItsOwnAddressAsReferer() {
        String first = PAGE + "?n=" + System.nanoTime();
        String moved = PAGE + "?moved=" + System.nanoTime();
        ActivityController<CommBrowserActivity> page1 = Robolectric.buildActivity(CommBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommBrowserActivity.class).putExtra(CommBrowserActivity.M_URL_KEY, first)).setup();
        android.webkit.WebView view1 = page1.get().getBrowserFragment().getBrowserWebView();
        shadowOf(view1).getWebViewClient().onPageStarted(view1, first, null);
        CommBrowserActivity.invoke(page1.get(), PAGE);
        Intent second = shadowOf(page1.get()).getNextStartedActivity();
        assertEquals(first, second.getStringExtra(CommBrowserActivity.M_REFERER_KEY));

        ActivityController<CommBrowserActivity> page2 = Robolectric.buildActivity(CommBrowserActivity.class, second).setup();
        android.webkit.WebView view2 = page2.get().getBrowserFragment().getBrowserWebView();
        shadowOf(view2).getWebViewClient().onPageStarted(view2, PAGE, null);
        shadowOf(view1).getWebViewClient().onPageStarted(view1, moved, null);
        CommBrowserActivity.invoke(page2.get(), PAGE + "?d");
        assertEquals(PAGE, shadowOf(page2.get()).getNextStartedActivity().getStringExtra(CommBrowserActivity.M_REFERER_KEY));
        page2.get().finish();
        page2.pause().stop().destroy();

        CommBrowserActivity.invoke(page1.get(), PAGE);
        assertEquals(moved, shadowOf(page1.get()).getNextStartedActivity().getStringExtra(CommBrowserActivity.M_REFERER_KEY));
        page1.get().finish();
        page1.pause().stop().destroy();
    }

    /** WeChat's success opens the order's success page in the browser; a cancel just closes. */
    @Test
    public void weChatPayResultIsHandedOn() {
        CarMallPayHelper.successUrl = "https%3A%2F%2Fm.carportal.example%2Fh5%2Fpaysuccess.html";
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp success = new PayResp();
        success.errCode = 0;
        entry.onResp(success);
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(CommBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.carportal.example/h5/paysuccess.html", next.getStringExtra(CommBrowserActivity.M_URL_KEY));
        assertTrue(entry.isFinishing());

        WXPayEntryActivity canceled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancel = new PayResp();
        cancel.errCode = -2;
        canceled.onResp(cancel);
        assertEquals(null, shadowOf(canceled).getNextStartedActivity());
        assertTrue(canceled.isFinishing());
    }

    /** Any other WeChat error closes the page and tells the waiting payment it failed. */
    @Test
    public void otherWeChatPayErrorIsAFailure() {
        final List<String> heard = new ArrayList<>();
        ReflectionHelpers.callStaticMethod(AHPayUtils.class, "setRNListener",
                ReflectionHelpers.ClassParameter.from(PayResultListener.class, new PayResultListener() {
                    @Override
                    public void onPaySuccess(String code) {
                        heard.add(code);
                    }

                    @Override
                    public void onPayFailure(String code, String msg) {
                        heard.add(code);
                    }
                }));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp sentFailed = new PayResp();
        sentFailed.errCode = -3;
        entry.onResp(sentFailed);
        assertTrue(entry.isFinishing());
        assertEquals("[FAILURE_PAY_RESULT_ERROR]", heard.toString());
    }

    /** A page's QQ share: the loading dialog stays until QQ's answer comes back to the browser; the page hears success, and a cancelled QZone share as not done. */
    @Test
    public void qqShareAnswerReachesThePage() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommBrowserActivity.class).putExtra(CommBrowserActivity.M_URL_KEY, PAGE);
        ActivityController<CommBrowserActivity> controller = Robolectric.buildActivity(CommBrowserActivity.class, intent).setup();
        CommBrowserActivity browser = controller.get();
        android.webkit.WebView webView = browser.getBrowserFragment().getBrowserWebView();
        Object bridge = shadowOf(webView).getJavascriptInterface(AHJsBridgeWebViewClient.JS_INTERFACE_NAME);
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, "h5share", "{\"platform\":\"qq\",\"title\":\"新车\",\"url\":\"" + PAGE + "\"}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();

        Intent toQQ = shadowOf(browser).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", toQQ.getPackage());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(browser).receiveResult(toQQ, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb1\"") && answer.contains("\"returncode\":0"));

        invoke.invoke(bridge, "h5share", "{\"platform\":\"qqzone\",\"title\":\"新车\",\"url\":\"" + PAGE + "\"}", "cb2");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb2\"") && answer.contains("\"returncode\":1"));
        controller.destroy();
    }

    /** A page's own icon in the title bar runs the page's method on the first tap. */
    @Test
    public void dynamicIconRunsPageMethodOnFirstTap() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        ActivityController<CommBrowserActivity> controller = Robolectric.buildActivity(CommBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommBrowserActivity.class).putExtra(CommBrowserActivity.M_URL_KEY, PAGE)).setup();
        CommBrowserActivity browser = controller.get();
        browser.setDynamicPic("https://img.carportal.example/limit.png", "onIconTap");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup icons = browser.findViewById(R.id.nav_fuc_layout);
        icons.getChildAt(icons.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String call = shadowOf(browser.getBrowserFragment().getBrowserWebView()).getLastEvaluatedJavascript();
        assertTrue(call, call != null && call.contains("\"onIconTap\""));
        controller.destroy();
    }

    /** Closing a page that leaves the close to the app starts the back scheme once. */
    @Test
    public void closeLeftToTheAppStartsBackSchemeOnce() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommBrowserActivity.invoke(caller, PAGE, Uri.parse("autospeed://main"));
        ActivityController<CommBrowserActivity> controller = Robolectric.buildActivity(CommBrowserActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        CommBrowserActivity browser = controller.get();
        android.webkit.WebView webView = browser.getBrowserFragment().getBrowserWebView();
        browser.findViewById(R.id.ahlib_close_activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String ask = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(ask, ask.contains("interceptH5ClickEvent"));
        Object bridge = shadowOf(webView).getJavascriptInterface(AHJsBridgeWebViewClient.JS_INTERFACE_NAME);
        Method callback = bridge.getClass().getMethod("callback", String.class, String.class);
        callback.setAccessible(true);
        callback.invoke(bridge, ask.substring(ask.lastIndexOf(",\"") + 2, ask.length() - 2), "null");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("autospeedinside://main", shadowOf(browser).getNextStartedActivity().getDataString());
        assertNull(shadowOf(browser).getNextStartedActivity());
        controller.destroy();
    }
}
