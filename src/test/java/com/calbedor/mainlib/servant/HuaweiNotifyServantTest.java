package com.calbedor.mainlib.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.bean.NotificatiionToolEntity;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HuaweiNotifyServantTest {

    private static NotificatiionToolEntity request() throws Exception {
        final AtomicReference<NotificatiionToolEntity> received = new AtomicReference<>();
        new HuaweiNotifyServant().requestNotify(new ResponseListener<NotificatiionToolEntity>() {
            @Override
            public void onReceiveData(NotificatiionToolEntity data, EDataFrom from, Object tag) {
                received.set(data);
            }
        });
        Await.until("notify tool", () -> received.get() != null);
        return received.get();
    }

    @Test
    public void eachRequestBringsTheCitysLimitAndTheNextNews() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        SpHelper.commitString(LocationHelper.KEY_CURRENT_CITY_ID, "110100");

        // A device of its own: the starts of other tests take the news of theirs.
        java.lang.reflect.Field deviceId = AHDeviceUtils.class.getDeclaredField("sDeviceId");
        deviceId.setAccessible(true);
        Object kept = deviceId.get(null);
        deviceId.set(null, "notify-tool-test-device");
        NotificatiionToolEntity first;
        NotificatiionToolEntity second;
        try {
            first = request();
            second = request();
        } finally {
            deviceId.set(null, kept);
        }

        assertEquals(2, first.getShowType());
        assertNotNull(first.getLimitInfo());
        assertEquals("1,6", first.getLimitInfo().getLimit());
        assertEquals("n1001", first.getOutReachNews().getNewsId());
        assertEquals(692L, first.getSeriesInfo().getId());
        assertEquals("n1002", second.getOutReachNews().getNewsId());
    }
}
