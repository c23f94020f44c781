package com.calbedor.mainlib.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabConfigServantTest {
    private final AtomicReference<MainTabConfigServant.MainTabConfig> received = new AtomicReference<>();
    private final AtomicReference<AHError> failed = new AtomicReference<>();
    private final ResponseListener<MainTabConfigServant.MainTabConfig> listener =
            new ResponseListener<MainTabConfigServant.MainTabConfig>() {
                @Override
                public void onReceiveData(MainTabConfigServant.MainTabConfig data, EDataFrom from, Object tag) {
                    received.set(data);
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    failed.set(error);
                }
            };

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("speed.server.data");
    }

    @Test
    public void fetchesParsesAndStoresTheRunningCampaign() throws Exception {
        new MainTabConfigServant().getTabConfig(false, listener);
        Await.until("tab config", () -> received.get() != null || failed.get() != null);

        assertNotNull(String.valueOf(failed.get()), received.get());
        assertEquals("Car fest", received.get().name);
        assertTrue(received.get().isRequestFromInit);
        assertEquals("autospeedinside://rn/activity?id=carfest", received.get().scheme);
        assertEquals("Car fest", SpHelper.getTabConfigName());
        assertEquals("https://img.carportal.example/tab/fest.json", SpHelper.getTabConfigJsonIcon());
    }

    @Test
    public void aReplyWithoutResultFailsAndKeepsTheStoredConfig() throws Exception {
        File data = Files.createTempDirectory("server-data").toFile();
        Files.write(new File(data, "tabmenu.json").toPath(), ("[{\"protocol\": \"autospeed://x\", \"name\": \"Over\","
                + " \"normal\": \"n\", \"starttime\": \"2020/01/01 00:00:00\", \"endtime\": \"2020/02/01 00:00:00\"}]")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("speed.server.data", data.getPath());
        SpHelper.setTabConfigName("Stored");

        new MainTabConfigServant().getTabConfig(true, listener);
        Await.until("tab config", () -> received.get() != null || failed.get() != null);

        assertNotNull(failed.get());
        assertEquals(AHError.PARSE_ERROR, failed.get().errorcode);
        assertEquals("Stored", SpHelper.getTabConfigName());
    }
}
