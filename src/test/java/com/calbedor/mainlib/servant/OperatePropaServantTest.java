package com.calbedor.mainlib.servant;

import static org.junit.Assert.assertEquals;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OperatePropaServantTest {

    private static JSONArray cells(String cityId) throws Exception {
        final AtomicReference<String> received = new AtomicReference<>();
        new OperatePropaServant().getOperatePropaConfigInfo("speed_home_float", cityId, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String data, EDataFrom from, Object tag) {
                received.set(data);
            }
        });
        Await.until("page cards", () -> received.get() != null);
        return new JSONObject(received.get()).getJSONObject("result").getJSONArray("cards")
                .getJSONObject(0).getJSONArray("cells");
    }

    @Test
    public void theCardsOfThePageFollowTheCity() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());

        assertEquals(2, cells("110100").length());
        assertEquals(1, cells("310100").length());
    }
}
