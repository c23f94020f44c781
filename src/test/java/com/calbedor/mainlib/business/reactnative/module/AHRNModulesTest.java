package com.calbedor.mainlib.business.reactnative.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calbedor.mainlib.business.reactnative.module.pop.AHRNLocalPromptModule;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.onekeylogin.AHOenKeyLogin;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The app's RN modules called as the bridge calls them: JavaOnlyMap arguments, a recording Promise/Callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class AHRNModulesTest {
    private final List<String> results = new ArrayList<>();
    private Application app;
    private ReactApplicationContext ctx;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ctx = new ReactApplicationContext(app);
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", app);
        PluginContext.getInstance().setContext(app);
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

    private Callback callback() {
        return new Callback() {
            @Override public void invoke(Object... args) { results.add(String.valueOf(args[0])); }
        };
    }

    /** apiSign answers the interface sign of the map; an empty map gets no answer. */
    @Test
    public void encryptSignsParams() throws Exception {
        AHRNEncryptModule module = new AHRNEncryptModule(ctx);
        module.apiSign(JavaOnlyMap.of("a", "1", "b", "2"), callback());
        HashMap<String, Object> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "2");
        assertEquals(SignHelper.getInterfaceSign(expected), results.get(0));
        module.apiSign(new JavaOnlyMap(), callback());
        assertEquals(1, results.size());
    }

    /** switchMainTab sends the tab-switch link for the car tab; an index past 4 is refused. */
    @Test
    public void businessToolsSwitchesTab() {
        AHRNBusinessToolsModule module = new AHRNBusinessToolsModule(ctx);
        module.switchMainTab(2, promise());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.getDataString(), started.getDataString().contains("://apptabswitch?tab=car&scheme="));
        module.switchMainTab(5, promise());
        assertEquals("fail:-1:index越界", results.get(1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** invoke opens the scan page from the current activity; another scheme is not opened. */
    @Test
    public void scanOpensOnlyScanSchemes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ctx.onHostResume(activity);
        AHRNScanModule module = new AHRNScanModule(ctx);
        String scan = (String) module.getConstants().get("scan");
        module.invoke(scan + "?from=rn");
        assertEquals(scan + "?from=rn", shadowOf(activity).getNextStartedActivity().getDataString());
        module.invoke("http://other.example/openscan");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** fetch answers the SIM's masked number and carrier; without a SIM it rejects with the reason. */
    @Test
    public void oneKeyLoginFetchesPhone() {
        AHOenKeyLogin.init(app, "app", "android", "rn");
        AHRNOneKeyLoginModule module = new AHRNOneKeyLoginModule(ctx);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        module.fetch(promise());
        assertTrue(results.get(0), results.get(0).startsWith("fail:-1:") && results.get(0).contains("未检测到SIM卡"));

        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46001");
        shadowOf(tm).setLine1Number("+8613812345678");
        module.fetch(promise());
        assertTrue(results.get(1), results.get(1).contains("\"returncode\":0")
                && results.get(1).contains("138****5678") && results.get(1).contains("中国联通"));
    }

    /** prompt queues a popup for the page; without a priority it is refused. */
    @Test
    public void localPromptQueuesPopup() {
        AHRNLocalPromptModule module = new AHRNLocalPromptModule(ctx, null);
        module.prompt(JavaOnlyMap.of("page_scheme", "autospeed://article/home", "priority", 1), promise());
        assertEquals("ok:成功加入队列", results.get(0));
        module.prompt(JavaOnlyMap.of("page_scheme", "autospeed://article/home"), promise());
        assertTrue(results.get(1).startsWith("fail:参数错误"));
    }

    /** getDeviceInfo answers the device's attributes with returncode 0, its carrier named from the SIM's IMSI. */
    @Test
    public void deviceInfoDescribesDevice() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(tm).setSubscriberId("460001234567890");
        new AHRNDeviceInfoModule(ctx).getDeviceInfo(callback());
        org.json.JSONObject reply = new org.json.JSONObject(results.get(0));
        assertEquals(reply.toString(), 0, reply.getInt("returncode"));
        org.json.JSONObject info = reply.getJSONObject("result");
        assertEquals("46000", info.getString("carrierCode"));
        assertEquals("中国移动", info.getString("serviceProvider"));
        assertEquals("android", info.getString("systemName"));
    }
}
