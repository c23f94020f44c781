package com.calbedor.mainlib.pay.rn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.net.core.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AHPayManagerTest {
    private final List<String> results = new ArrayList<>();
    private AHPayManager manager;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        manager = new AHPayManager(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private void pay(String orderId, int payType) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("jumpurl", "https://mall.carportal.example/mall/pay/wxorderinfo?orderid=" + orderId);
        manager.execute(params, payType, new PayResultListener() {
            @Override
            public void onPaySuccess(String code) {
                results.add(code);
            }

            @Override
            public void onPayFailure(String code, String msg) {
                results.add(code);
            }
        });
    }

    /** A WeChat order's pay parameters come from the server and go to WeChat, which is not installed here. */
    @Test
    public void weChatOrderReachesWeChat() throws Exception {
        pay("1001", 2);
        Await.until("pay result", () -> !results.isEmpty());
        assertEquals("FAILURE_WECHAT_UNINSTALLED_ERROR", results.get(0));
    }

    /** An order the server refuses fails with the parse code; an unknown host fails as a request error. */
    @Test
    public void refusedOrFailedOrderIsReported() throws Exception {
        pay("9999", 2);
        Await.until("refused", () -> !results.isEmpty());
        assertEquals("FAILURE_API_JSON_PARSE_ERROR", results.get(0));

        Map<String, String> params = new HashMap<>();
        params.put("jumpurl", "https://mall.carportal.example/mall/pay/none");
        manager.execute(params, 2, new PayResultListener() {
            @Override
            public void onPaySuccess(String code) {
                results.add(code);
            }

            @Override
            public void onPayFailure(String code, String msg) {
                results.add(code);
            }
        });
        Await.until("failed", () -> results.size() > 1);
        assertEquals("FAILURE_API_RESULT_ERROR", results.get(1));
    }

    /** A new order cancels the pending one: only the new order's outcome is reported. */
    @Test
    public void replacedOrderIsDropped() throws Exception {
        pay("9999", 2);
        pay("1001", 2);
        Await.until("pay result", () -> !results.isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("FAILURE_WECHAT_UNINSTALLED_ERROR"), results);
    }
}
