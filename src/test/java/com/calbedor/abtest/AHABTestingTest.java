package com.calbedor.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calbedor.mainlib.utils.abtest.AHABNetworkClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AHABTestingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    private static ABTestConfig config(Context context, final String deviceId) {
        return new ABTestConfig.Builder(context)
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

    private static void waitFor(boolean[] flag) throws InterruptedException {
        for (int i = 0; i < 500 && !flag[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the A/B server", flag[0]);
    }

    @Test
    public void fetchedAssignmentsAreLookedUpAndKeptForTheNextRun() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AHABTesting ab = AHABTesting.get();
        ab.init(config(context, "device-1"));
        assertNull(ab.getTestVersionWithVariable("1080_NETWORK_IPV6_APPLY"));

        final boolean[] loaded = {false};
        ab.registLoadObserver(new ABLoadDataObserver() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onFailed() {
            }
        });
        ab.requestConfig();
        waitFor(loaded);

        assertEquals("A", ab.getTestVersionWithVariable("1080_NETWORK_IPV6_APPLY"));
        assertEquals("B", ab.getTestVersionWithVariableSync("common_new_navigation_bar"));
        assertNull(ab.getTestVersionWithVariable("not_a_test"));

        // A new run reads the stored assignments before any request.
        ab.init(config(context, "device-1"));
        assertEquals("A", ab.getTestVersionWithVariable("1080_NETWORK_IPV6_APPLY"));

        ab.setOnInterruptListener(new AHABTesting.OnInterruptListener() {
            @Override
            public String onInterrupt(String variable, String version) {
                return "video_high_quality".equals(variable) ? "X" : version;
            }
        });
        assertEquals("X", ab.getTestVersionWithVariable("video_high_quality"));
        assertEquals("A", ab.getTestVersionWithVariable("1080_NETWORK_IPV6_APPLY"));
        ab.setOnInterruptListener(null);
    }

    @Test
    public void aRefusedRequestKeepsTheStoredAssignmentsAndTellsObservers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AHABTesting ab = AHABTesting.get();
        context.getSharedPreferences(AHABTesting.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString("video_high_quality", "B").commit();
        // No device id: the server refuses with an error code.
        ab.init(config(context, ""));
        final boolean[] done = {false};
        ab.registLoadObserver(new ABLoadDataObserver() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailed() {
                done[0] = true;
            }
        });
        ab.requestConfig();
        waitFor(done);
        assertEquals("B", ab.getTestVersionWithVariable("video_high_quality"));
    }
}
