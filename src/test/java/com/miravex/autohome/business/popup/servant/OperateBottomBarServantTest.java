package com.miravex.autohome.business.popup.servant;

import static org.junit.Assert.assertEquals;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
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
public class OperateBottomBarServantTest {

    private static String request() throws Exception {
        final AtomicReference<String> received = new AtomicReference<>();
        new OperateBottomBarServant().getBottomBarOperate(new ResponseListener<String>() {
            @Override
            public void onReceiveData(String mark, EDataFrom from, Object tag) {
                received.set(mark);
            }
        });
        Await.until("corner mark", () -> received.get() != null);
        return received.get();
    }

    /**
     * The signed request gets the city's corner mark, once a day per device (here a device of
     * its own: the main screens of other tests take the day's mark of theirs).
     */
    @Test
    public void signedRequestGetsTheCitysMarkOncePerDay() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        SpHelper.commitString(LocationHelper.KEY_CURRENT_CITY_ID, "110100");
        java.lang.reflect.Field deviceId = AHDeviceUtils.class.getDeclaredField("sDeviceId");
        deviceId.setAccessible(true);
        Object kept = deviceId.get(null);
        deviceId.set(null, "bottom-bar-test-device");
        try {
            assertEquals("北京车展", request());
            assertEquals("", request());
        } finally {
            deviceId.set(null, kept);
        }
    }
}
