package com.calbedor.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.utils.abtest.AHABNetworkClient;
import com.calbedor.net.core.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AHABTestingTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private static ABTestConfig config(final String deviceId) {
        return new ABTestConfig.Builder(RuntimeEnvironment.getApplication())
                .setAppKey("autospeed_android")
                .setParamsGetter(new IABParamsGetter() {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("deviceid", deviceId);
                        return params;
                    }
                })
                .setNetworkClient(AHABNetworkClient.create())
                .build();
    }

    private static void load(AHABTesting ab) throws Exception {
        final AtomicInteger done = new AtomicInteger();
        ab.registLoadObserver(new ABLoadDataObserver() {
            @Override
            public void onSuccess() {
                done.set(1);
            }

            @Override
            public void onFailed() {
                done.set(-1);
            }
        });
        ab.requestConfig();
        Await.until("AB load", () -> done.get() != 0);
    }

    @Test
    public void fetchedAssignmentsAreKeptForTheNextRunAndARefusedRequestKeepsThem() throws Exception {
        AHABTesting ab = AHABTesting.get();
        ab.init(config("device-1"));
        assertNull(ab.getTestVersionWithVariable("1080_NETWORK_IPV6_APPLY"));
        load(ab);
        assertEquals("A", ab.getTestVersionWithVariable("1080_NETWORK_IPV6_APPLY"));

        // A new run reads the stored assignments before any request, in any process.
        ab.init(config("device-1"));
        assertEquals("A", ab.getTestVersionWithVariable("1080_NETWORK_IPV6_APPLY"));
        assertEquals("B", ab.getTestVersionWithVariableSync("common_new_navigation_bar"));

        // Without a device id the server refuses; what was stored stays.
        ab.init(config(""));
        load(ab);
        assertEquals("A", ab.getTestVersionWithVariable("1080_NETWORK_IPV6_APPLY"));
        assertEquals("B", ab.getTestVersionWithVariableSync("common_new_navigation_bar"));
    }
}
