package com.calbedor.mainlib.utils.abtest;

import static org.junit.Assert.assertEquals;

import com.calbedor.abtest.ABLoadDataObserver;
import com.calbedor.abtest.ABTestConfig;
import com.calbedor.abtest.AHABTesting;
import com.calbedor.abtest.ApiListener;
import com.calbedor.abtest.IABParamsGetter;
import com.calbedor.abtest.entity.TestItem;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.net.core.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AHABNetworkClientTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", Const.APP_KEY_VALUE);
        params.put("deviceid", "device-1");
        return params;
    }

    @Test
    public void theServersAssignmentsReachABTesting() throws Exception {
        AHABTesting.get().init(new ABTestConfig.Builder(RuntimeEnvironment.getApplication())
                .setAppKey(Const.APP_KEY_VALUE)
                .setParamsGetter(new IABParamsGetter() {
                    @Override
                    public Map<String, String> getParams() {
                        return params();
                    }
                })
                .setNetworkClient(AHABNetworkClient.create())
                .build());
        final AtomicInteger loaded = new AtomicInteger();
        AHABTesting.get().registLoadObserver(new ABLoadDataObserver() {
            @Override
            public void onSuccess() {
                loaded.set(1);
            }

            @Override
            public void onFailed() {
                loaded.set(-1);
            }
        });
        AHABTesting.get().requestConfig();
        Await.until("AB load", () -> loaded.get() != 0);

        assertEquals(1, loaded.get());
        assertEquals("A", AHABTesting.get().getTestVersionWithVariable("host_proxy_switch_engine"));
        assertEquals("B", AHABTesting.get().getTestVersionWithVariable("common_new_navigation_bar"));
    }

    @Test
    public void anHttpErrorReachesTheListenersFailure() throws Exception {
        final AtomicInteger outcome = new AtomicInteger();
        AHABNetworkClient.create().getABTestApi("https://ab.api-host.example/abapi/none", params(), new ApiListener() {
            @Override
            public void success(List<TestItem> items) {
                outcome.set(1);
            }

            @Override
            public void failure() {
                outcome.set(-1);
            }
        });
        Await.until("AB reply", () -> outcome.get() != 0);
        assertEquals(-1, outcome.get());
    }
}
