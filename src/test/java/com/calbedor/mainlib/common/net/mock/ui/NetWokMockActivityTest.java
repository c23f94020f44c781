package com.calbedor.mainlib.common.net.mock.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.mock.manager.MockDataManager;
import com.calbedor.mainlib.servant.MainTabConfigServant;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.BackendServer;
import stubs.server.Exchange;

@RunWith(RobolectricTestRunner.class)
public class NetWokMockActivityTest {

    @Test
    public void aScannedMockIsListedKeptAndRedirectsMatchingRequests() throws Exception {
        final BackendServer server = BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        AHClientConfig.getInstance().setDebug(true);
        NetWokMockActivity activity = Robolectric.buildActivity(NetWokMockActivity.class).setup().get();

        activity.findViewById(R.id.img_scan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result",
                "{\"action\":\"_mock_\",\"data\":{\"identify\":\"tab\",\"remark\":\"tab menu on the mock host\","
                        + "\"condition\":\"/baseservice/tab/menu\",\"forward\":\"https://mock.carportal.example\",\"type\":\"host\"}}"));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, MockDataManager.getInstance().getMockData().size());

        final AtomicBoolean done = new AtomicBoolean();
        new MainTabConfigServant().getTabConfig(true, new ResponseListener<MainTabConfigServant.MainTabConfig>() {
            @Override
            public void onReceiveData(MainTabConfigServant.MainTabConfig data, EDataFrom from, Object tag) {
                done.set(true);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                done.set(true);
            }
        });
        Await.until("tab menu", done::get);
        List<Exchange> sent = server.received("/baseservice/tab/menu");
        assertEquals("mock.carportal.example", sent.get(sent.size() - 1).header("X-Original-Host"));
    }
}
