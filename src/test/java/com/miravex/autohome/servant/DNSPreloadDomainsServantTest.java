package com.miravex.autohome.servant;

import static org.junit.Assert.assertEquals;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DNSPreloadDomainsServantTest {

    @Test
    public void fetchesTheHostsToPreload() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        final AtomicReference<List<String>> received = new AtomicReference<>();
        new DNSPreloadDomainsServant().getDNSPreloadDomains(new ResponseListener<List<String>>() {
            @Override
            public void onReceiveData(List<String> data, EDataFrom from, Object tag) {
                received.compareAndSet(null, data);
            }
        });
        Await.until("domains", () -> received.get() != null);

        assertEquals(Arrays.asList("comm.app.carportal.example", "mobile.app.carportal.example",
                "cars.app.carportal.example", "news.app.example"), received.get());
    }
}
