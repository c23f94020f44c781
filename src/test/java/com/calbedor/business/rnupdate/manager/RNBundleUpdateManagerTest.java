package com.calbedor.business.rnupdate.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.business.rnupdate.entity.RNUpdateBundleEntity;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.reactnative.base.servant.PluginUpdateResult;
import com.calbedor.mainlib.business.reactnative.base.servant.PluginUpdateServant;
import com.calbedor.mainlib.business.reactnative.base.servant.RnUpdateEntity;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RNBundleUpdateManagerTest {

    private static RNUpdateBundleEntity toEntity(RnUpdateEntity e, String md5) {
        RNUpdateBundleEntity entity = new RNUpdateBundleEntity(e.downloadurl, e.updatetype, e.moduleName, false, md5, e.rnversion);
        entity.setDownloadFullUrl(e.downloadurl);
        entity.setDownloadFullSize(e.totalsize);
        return entity;
    }

    @Test
    public void anUpdateFromTheServerIsDownloadedCheckedAndUnpackedAndABadMd5IsRefused() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        RNBundleUpdateManager manager = RNBundleUpdateManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        final AtomicReference<Object> reply = new AtomicReference<>();
        new PluginUpdateServant().getPluginUpdateData("6", new ResponseListener<PluginUpdateResult>() {
            @Override
            public void onReceiveData(PluginUpdateResult result, EDataFrom from, Object tag) {
                reply.set(result);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                reply.set(error);
            }
        });
        Await.until("rn update list", () -> reply.get() != null);
        RnUpdateEntity home = ((PluginUpdateResult) reply.get()).rnUpdateEntityList.get(0);

        assertFalse(manager.updateBundle(toEntity(home, "0123456789")));
        assertEquals("", AHRNDirManager.getModuleVersion("home"));

        assertTrue(manager.updateBundle(toEntity(home, home.md5)));
        assertEquals("1.2.0", AHRNDirManager.getModuleVersion("home"));
        assertTrue(new File(AHRNDirManager.getRNUNZipDirPath("home"), "home_custom.jsbundle").isFile());
    }
}
