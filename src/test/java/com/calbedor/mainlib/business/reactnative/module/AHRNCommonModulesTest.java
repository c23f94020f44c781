package com.calbedor.mainlib.business.reactnative.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.ahshare.wechart.WechatShareManager;
import com.calbedor.mainlib.business.reactnative.RNBridge;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventDispatcherModule;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.Await;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/** The common RN modules of AHCommonReactPackage, called as the bridge calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RNBridge.JavaMaps.class, RNBridge.NoJniArray.class}, instrumentedPackages = "com.facebook.react.bridge")
public class AHRNCommonModulesTest {
    private final List<String> results = new ArrayList<>();
    private RNBridge bridge;

    @Before
    public void setUp() {
        bridge = new RNBridge(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", RuntimeEnvironment.getApplication());
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private Promise promise() {
        return new Promise() {
            @Override public void resolve(Object value) { results.add("ok:" + value); }
            @Override public void reject(String code, String message) { results.add("fail:" + code + ":" + message); }
            @Override public void reject(String code, Throwable e) { results.add("fail:" + code); }
            @Override public void reject(String code, String message, Throwable e) { results.add("fail:" + code); }
            @Override public void reject(String message) { results.add("fail:" + message); }
            @Override public void reject(Throwable e) { results.add("fail"); }
        };
    }

    /** Values are kept per file; a missing key reads as "", an empty key is refused. */
    @Test
    public void preferencesAreKeptPerFile() {
        AHRNPreferenceModule module = new AHRNPreferenceModule(bridge.context, null);
        module.putString("a", "city", "110100", promise());
        module.getString("a", "city", promise());
        module.getString("b", "city", promise());
        module.getString(null, "", promise());
        assertEquals("[ok:true, ok:110100, ok:, fail:-1:key为空]", results.toString());
    }

    /** Statements take bound values (JS numbers as written); a query answers its rows, a bad statement rejects. */
    @Test
    public void databaseRunsBoundSql() throws Exception {
        AHRNDatabaseModule module = new AHRNDatabaseModule(bridge.context, null);
        module.executeSql("fav", "CREATE TABLE car (id TEXT, name TEXT)", null, promise());
        module.executeSql("fav", "INSERT INTO car VALUES (?, ?)", JavaOnlyArray.of("7", "it's"), promise());
        module.executeSql("fav", "SELECT * FROM car WHERE id = ?", JavaOnlyArray.of(7.0), promise());
        module.executeSql("fav", "SELECT * FROM nothing", null, promise());
        assertEquals("ok:true", results.get(1));
        JSONObject row = new JSONArray(results.get(2).substring(3)).getJSONObject(0);
        assertEquals("7", row.getString("id"));
        assertEquals("it's", row.getString("name"));
        assertTrue(results.get(3).startsWith("fail:-1"));
    }

    /** An event sent from JS reaches the page that registered its module name, and no other. */
    @Test
    public void eventsReachTheRegisteredModuleOnly() {
        AHRNEventDispatcherModule page = new AHRNEventDispatcherModule(bridge.context, null);
        page.registerEvent("monolayer_handle", "PopPage");
        AHRNEventDispatcherModule sender = new AHRNEventDispatcherModule(new RNBridge(RuntimeEnvironment.getApplication()).context, null);
        sender.sendEvent("monolayer_handle", "OtherPage", JavaOnlyMap.of("handletag", 1.0));
        sender.sendEvent("monolayer_handle", "PopPage", JavaOnlyMap.of("handletag", 1.0));
        page.onCatalystInstanceDestroy();
        sender.sendEvent("monolayer_handle", "PopPage", JavaOnlyMap.of("handletag", 0.0));

        assertEquals(1, bridge.jsCalls.size());
        assertEquals("monolayer_handle", bridge.jsCalls.get(0).get(1));
        assertEquals(1.0, ((ReadableMap) bridge.jsCalls.get(0).get(2)).getDouble("handletag"), 0);
    }

    /** Requests go out through the app's net layer, POST params in the body, GET params (JS numbers as written) in the query. */
    @Test
    public void networkSendsParamsThroughTheAppNetLayer() throws Exception {
        BackendServer.start();
        AHRNNetworkModule module = new AHRNNetworkModule(bridge.context, null);
        module.request(JavaOnlyMap.of("url", "https://ab.api-host.example/abapi/testversions",
                "method", "POST", "params", JavaOnlyMap.of("appkey", "autospeed_android", "deviceid", "rn-1")), promise());
        Await.until("reply", () -> results.size() == 1);
        module.request(JavaOnlyMap.of("url", "https://mall.carportal.example/mall/pay/wxorderinfo",
                "params", JavaOnlyMap.of("orderid", 1002.0)), promise());
        Await.until("reply", () -> results.size() == 2);

        assertTrue(new JSONObject(results.get(0).substring(3)).getJSONArray("resultlist").length() > 0);
        JSONObject order = new JSONObject(results.get(1).substring(3));
        assertEquals("车品商城订单 1002", new JSONObject(order.getString("result")).getString("title"));
    }

    /** A scheme opens the page it names from the RN page's activity (export schemes go inside). */
    @Test
    public void routeOpensScheme() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge.context.onHostResume(activity);
        new AHRNRouteModule(bridge.context, null).openScheme("autospeed://article/detail?id=9", promise());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AHClientConfig.getInstance().getInsideScheme() + "://article/detail?id=9", started.getDataString());
        assertEquals("[ok:true]", results.toString());
    }

    /** Share: one drawer serves every call; its promise settles when a newer share replaces it, on failure (no WeChat), WeChat's answer and cancel. */
    @Test
    public void shareSettlesItsPromiseWithOneDrawer() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        bridge.context.onHostResume(activity);
        AHRNShareModule module = new AHRNShareModule(bridge.context);
        ReadableMap info = JavaOnlyMap.of("title", "标题", "url", "https://m.example/a");
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);

        module.share(info, promise());
        module.share(info, promise());
        shadowOf(Looper.getMainLooper()).idle();
        AHShareDrawer drawer = (AHShareDrawer) content.getChildAt(content.getChildCount() - 1);
        ArrayList<View> wechatItem = new ArrayList<>();
        drawer.findViewsWithText(wechatItem, "微信", View.FIND_VIEWS_WITH_TEXT);
        ((View) wechatItem.get(0).getParent()).performClick();

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        module.share(info, promise());
        shadowOf(Looper.getMainLooper()).idle();
        wechatItem.clear();
        drawer.findViewsWithText(wechatItem, "微信", View.FIND_VIEWS_WITH_TEXT);
        ((View) wechatItem.get(0).getParent()).performClick();
        final Intent[] sent = new Intent[1];
        Await.until("WeChat request", () -> (sent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = sent[0].getStringExtra("_wxapi_basereq_transaction");
        WechatShareManager.onResp(resp);

        module.share(info, promise());
        shadowOf(Looper.getMainLooper()).idle();
        drawer.performClick();
        assertEquals(4, results.size());
        assertEquals("fail:-1:被新的分享取代", results.get(0));
        assertTrue(results.get(1), results.get(1).startsWith("fail:-1:"));
        assertEquals("[ok:Wechat, fail:-1:取消分享]", results.subList(2, 4).toString());
        int drawers = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            drawers += content.getChildAt(i) instanceof AHShareDrawer ? 1 : 0;
        }
        assertEquals(1, drawers);
        controller.destroy();
    }
}
