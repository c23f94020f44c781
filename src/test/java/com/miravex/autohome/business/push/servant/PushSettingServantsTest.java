package com.miravex.autohome.business.push.servant;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.business.push.bean.GenxinSettingEntity;
import com.miravex.autohome.business.push.service.PushServiceModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PushSettingServantsTest {

    private static ResponseListener<CommonResultEntity> into(final AtomicReference<CommonResultEntity> result) {
        return new ResponseListener<CommonResultEntity>() {
            @Override
            public void onReceiveData(CommonResultEntity data, EDataFrom from, Object tag) {
                result.set(data);
            }
        };
    }

    /** The channel's token (kept by the push dispatch) is saved with its settings, then unregistered once. */
    @Test
    public void settingsAreSavedForTheRegisteredDeviceWhichCanUnregisterOnce() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
        String pushType = GexinConfigData.getPushType();
        new PushServiceModule(app).doStartCommand(new Intent().putExtra("pushType", pushType).putExtra("clientid", "tok-9"));

        GenxinSettingEntity settings = new GenxinSettingEntity();
        settings.setAllowPerson(0);
        settings.setStartTime(22);
        settings.setEndTime(7);
        AtomicReference<CommonResultEntity> saved = new AtomicReference<>();
        new SaveSettingServant().saveSettings(0, settings, into(saved));
        Await.until("save", () -> saved.get() != null);
        assertEquals(0, saved.get().getReturnCode());

        AtomicReference<CommonResultEntity> first = new AtomicReference<>();
        new UnRegisterDeviceServant().unRegisterDevice(0, pushType, into(first));
        Await.until("unreg", () -> first.get() != null);
        assertEquals(0, first.get().getReturnCode());

        AtomicReference<CommonResultEntity> again = new AtomicReference<>();
        new UnRegisterDeviceServant().unRegisterDevice(0, pushType, into(again));
        Await.until("unreg again", () -> again.get() != null);
        assertEquals(102, again.get().getReturnCode());
        assertEquals("device not registered", again.get().getMessage());
    }
}
