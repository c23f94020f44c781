package com.calbedor.net.core;

import static org.junit.Assert.assertEquals;

import com.calbedor.abtest.entity.TestItem;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.utils.abtest.ABTestServant;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.datachecker.JsonDataChecker;
import com.calbedor.net.error.AHError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;
import stubs.server.Exchange;

@RunWith(RobolectricTestRunner.class)
public class AHBaseServantTest {
    private static final String NOT_JSON = "https://ab.api-host.example/skin/bottomstyle.zip";

    @After
    public void tearDown() {
        AHNetConfigs.getInstance().setAntiHijackEnable(false);
        AHNetConfigs.getInstance().setHttpDNSEnable(false);
    }

    @Test
    public void withHttpDnsTheRequestGoesToTheResolvedAddress() throws Exception {
        BackendServer server = BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        AHNetConfigs.getInstance().init(RuntimeEnvironment.getApplication(), "device-1");
        AHNetConfigs.getInstance().setHttpDNSEnable(true);
        Map<String, String> params = new HashMap<>();
        params.put("appkey", "autospeed_android");
        params.put("deviceid", "device-1");
        final AtomicReference<ArrayList<TestItem>> received = new AtomicReference<>();

        new ABTestServant("https://localhost/abapi/testversions", params).requestPatch(new ResponseListener<ArrayList<TestItem>>() {
            @Override
            public void onReceiveData(ArrayList<TestItem> data, EDataFrom from, Object tag) {
                received.set(data);
            }
        });
        Await.until("A/B answer", () -> received.get() != null);

        List<Exchange> sent = server.received("/abapi/testversions");
        assertEquals("127.0.0.1", sent.get(sent.size() - 1).header("X-Original-Host"));
    }

    @Test
    public void aReplyThatIsNotJsonFailsAfterOneAntiHijackResend() throws Exception {
        BackendServer server = BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        AHNetConfigs.getInstance().setAntiHijackEnable(true);
        int before = server.received("/skin/bottomstyle.zip").size();
        final AtomicReference<AHError> failed = new AtomicReference<>();

        new ABTestServant(NOT_JSON, null).requestPatch(new ResponseListener<ArrayList<TestItem>>() {
            @Override
            public void onReceiveData(ArrayList<TestItem> data, EDataFrom from, Object tag) {
                throw new AssertionError("a zip is no A/B answer");
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                failed.set(error);
            }
        });
        Await.until("failure", () -> failed.get() != null);

        assertEquals(JsonDataChecker.CHECK_FAILED, failed.get().errorcode);
        assertEquals(2, server.received("/skin/bottomstyle.zip").size() - before);
    }
}
