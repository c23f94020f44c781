package com.calbedor.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calbedor.framework.data.ApkEntity;
import com.calbedor.framework.data.BuildAbi;
import com.calbedor.framework.data.PluginDownloadEntity;
import com.calbedor.net.core.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The splash waits for the plugin framework's boot broadcast: Optimus loads the installed plugins,
 * drops one whose file has gone, and then announces the boot.
 */
@RunWith(RobolectricTestRunner.class)
public class OptimusTest {

    @Test
    public void initLoadsPluginsAndSendsBoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new run of the app: the plugins are loaded once per process, maybe by an earlier start.
        java.lang.reflect.Field inited = PluginsInfo.class.getDeclaredField("mInited");
        inited.setAccessible(true);
        inited.set(PluginsInfo.getInstance(), false);
        Optimus.register(app, app.getPackageName(), BuildAbi.armeabi);
        File kept = new File(app.getFilesDir(), "libcom_calbedor_main_me.so");
        kept.createNewFile();
        File gone = new File(app.getFilesDir(), "libcom_calbedor_main_car.so");
        gone.createNewFile();
        assertTrue(PluginsInfo.getInstance().insertPluginsInfo(download("com.calbedor.main.me", kept, 3)));
        assertTrue(PluginsInfo.getInstance().insertPluginsInfo(download("com.calbedor.main.car", gone, 1)));
        assertFalse("an older version is refused", PluginsInfo.getInstance().insertPluginsInfo(download("com.calbedor.main.me", kept, 2)));
        gone.delete();

        final AtomicInteger boots = new AtomicInteger();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boots.incrementAndGet();
            }
        }, new IntentFilter("com.miravex.autohome.boot"));
        final List<String> failed = new ArrayList<>();
        Optimus.init(new Optimus.IPluginReporter() {
            @Override
            public void onPluginLoaded(ApkEntity entity) {
            }

            @Override
            public void onPluginLoadFailed(String packageName, String reason) {
                failed.add(packageName);
            }
        }, "pvdebug");
        Await.until("boot broadcast", () -> boots.get() == 1);

        assertTrue(PluginsInfo.getInstance().isInited());
        assertNull(PluginsInfo.getInstance().getPluginInfo("com.calbedor.main.car"));
        assertEquals(3, PluginsInfo.getInstance().getPluginInfo("com.calbedor.main.me").getVersion());
        assertEquals("[com.calbedor.main.car]", failed.toString());
    }

    private static PluginDownloadEntity download(String packageName, File file, int version) {
        PluginDownloadEntity entity = new PluginDownloadEntity();
        entity.setValid(true);
        entity.setPackageName(packageName);
        entity.setNativePath(file.getAbsolutePath());
        entity.setVersion(version);
        return entity;
    }
}
