package com.miravex.autohome.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.framework.core.PluginContext;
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
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OperateSplashRequestTest {

    private final AtomicReference<Object> mOutcome = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("speed.server.data");
    }

    private Object request() throws Exception {
        new OperateSplashRequest().getAdvertData(new ResponseListener<AdvertResultBean>() {
            @Override
            public void onReceiveData(AdvertResultBean data, EDataFrom from, Object tag) {
                mOutcome.set(data);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                mOutcome.set(error == null ? "timeout" : error);
            }
        }, 0);
        Await.until("splash card", () -> mOutcome.get() != null);
        return mOutcome.get();
    }

    @Test
    public void theServersSplashCardBecomesTheAdvertItem() throws Exception {
        AdvertItemBean item = ((AdvertResultBean) request()).list.get(0);
        assertTrue(item.addata.img.src.endsWith("/splash/1.png"));
        assertEquals("autospeed://article?id=1001", item.land);
        assertEquals(3, item.addata.info.showtime);
        assertEquals(1, item.addata.info.skipbtn);
    }

    @Test
    public void aPageWithoutASplashCardFails() throws Exception {
        Path data = Files.createTempDirectory("server-data");
        Files.write(data.resolve("pagecards.json"), "{}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("speed.server.data", data.toString());
        assertTrue(request() instanceof AHError);
    }
}
