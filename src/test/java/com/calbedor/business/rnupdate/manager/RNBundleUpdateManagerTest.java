package com.calbedor.business.rnupdate.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.business.rnupdate.entity.RNUpdateBundleEntity;
import com.calbedor.business.rnupdate.listener.IRNBundleInstallListener;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.reactnative.base.instance.RNPreloadConfig;
import com.calbedor.mainlib.business.reactnative.utils.RNBundleUpdateManagerHelper;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class RNBundleUpdateManagerTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void atStartAnUpdateFromTheServerIsDownloadedCheckedAndUnpacked() throws Exception {
        RNBundleUpdateManagerHelper.init(RuntimeEnvironment.getApplication());
        RNPreloadConfig.getInstance().initRNManagerConfig();
        Await.until("home bundle installed", () -> "1.2.0".equals(AHRNDirManager.getModuleVersion("home")));
        assertTrue(new File(AHRNDirManager.getRNUNZipDirPath("home"), "home_custom.jsbundle").isFile());
    }

    @Test
    public void aBundleWhoseMd5DoesNotMatchIsNotInstalled() throws Exception {
        RNBundleUpdateManager manager = RNBundleUpdateManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        String before = AHRNDirManager.getModuleVersion("home");
        RNUpdateBundleEntity entity = new RNUpdateBundleEntity(
                "https://comm.app.carportal.example/rnbundle/home-1.2.0.zip", 1, "home", false, "0123456789", "1.2.0");
        assertFalse(manager.updateBundle(entity));
        assertEquals(before, AHRNDirManager.getModuleVersion("home"));
    }

    @Test
    public void aModuleTheServerDoesNotListIsReportedAsAnError() throws Exception {
        RNBundleUpdateManagerHelper.init(RuntimeEnvironment.getApplication());
        final AtomicInteger error = new AtomicInteger();
        RNBundleUpdateManager.getInstance().getOrInstallBundleInfo("nosuch", new IRNBundleInstallListener() {
            @Override
            public void onBundleInstall(String module, String version) {
                error.set(-1);
            }

            @Override
            public void onError(String module, int errorCode, String msg) {
                error.set(errorCode);
            }
        });
        Await.until("install answer", () -> error.get() != 0);
        assertEquals(RNBundleUpdateManager.INSTALL_ERROR_NO_MODULE, error.get());
    }
}
