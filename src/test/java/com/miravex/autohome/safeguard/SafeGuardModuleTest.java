package com.miravex.autohome.safeguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.PluginDownloadEntity;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.BackendServer;
import stubs.server.Exchange;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AttachedApp.class)
public class SafeGuardModuleTest {

    @Test
    public void afterRepeatedFailedStartsTheSplashSendsTheKeptCrashRollsBackThePluginsThenGoesOn() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
        File apk = new File(app.getFilesDir(), "com.calbedor.club.apk");
        apk.createNewFile();
        PluginDownloadEntity plugin = new PluginDownloadEntity();
        plugin.setPackageName("com.calbedor.club");
        plugin.setVersion(12);
        plugin.setValid(true);
        plugin.setNativePath(apk.getPath());
        assertTrue(PluginsInfo.getInstance().insertPluginsInfo(plugin));

        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        SafeGuardManager.init(app, "test", false);
        assertFalse(new SafeGuardModule(splash).isEnterSafeMode());
        // three starts that die before the splash
        for (int i = 0; i < 3; i++) {
            SafeGuardManager.init(app, "test", false);
        }
        String trace = "java.lang.OutOfMemoryError: kept " + System.nanoTime();
        app.getSharedPreferences("sp_crash", Context.MODE_PRIVATE).edit().putString("sp_j_c_i", trace).commit();
        SafeGuardModule module = new SafeGuardModule(splash);
        assertTrue(module.isSafeMode());
        assertTrue(module.isEnterSafeMode());
        final AtomicBoolean goesOn = new AtomicBoolean();
        module.setSafeGuardProcessListener(new SafeGuardModule.ProcessListener() {
            @Override
            public void onContinue() {
                goesOn.set(true);
            }
        });
        Await.until("safe mode done", goesOn::get);
        assertFalse(PluginsInfo.getInstance().isPluginInstalled("com.calbedor.club"));
        List<Exchange> queries = BackendServer.start().received("/plugin-smart/rollbackInfo.do");
        assertEquals(trace, queries.get(queries.size() - 1).param("crashTrace"));
    }
}
