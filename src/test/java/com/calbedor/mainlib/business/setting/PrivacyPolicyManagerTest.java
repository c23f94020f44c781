package com.calbedor.mainlib.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.calbedor.framework.core.PluginContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrivacyPolicyManagerTest {

    /** A server whose policy is at version 2 while the app ships version 1. */
    private static void serveVersion2() throws Exception {
        Path data = Files.createTempDirectory("server-data");
        File source = new File("stubs/server-data");
        for (File f : source.listFiles()) {
            if (f.isFile()) {
                Files.copy(f.toPath(), data.resolve(f.getName()));
            }
        }
        Path privacy = Files.createDirectories(data.resolve("privacy"));
        for (File f : new File(source, "privacy").listFiles()) {
            Files.copy(f.toPath(), privacy.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.write(privacy.resolve("privacy.json"), "{\"version\": \"2\", \"initnotify\": true}".getBytes(StandardCharsets.UTF_8));
        Files.write(privacy.resolve("privacyProtocols.html"), "<p>policy 2</p>".getBytes(StandardCharsets.UTF_8));
        System.setProperty("speed.server.data", data.toString());
    }

    /** A fresh process's manager: other tests in this JVM may have initialised the singleton. */
    public static PrivacyPolicyManager freshManager() throws Exception {
        Constructor<PrivacyPolicyManager> constructor = PrivacyPolicyManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = PrivacyPolicyManager.class.getDeclaredField("sPrivacyPolicyManager");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        return PrivacyPolicyManager.getInstance();
    }

    @Test
    public void firstLaunchUnpacksTheShippedPolicyThenUpdatesFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
        serveVersion2();
        BackendServer.start();
        PrivacyPolicyManager manager = freshManager();
        assertTrue(manager.shouldInitNotify());

        final CountDownLatch shown = new CountDownLatch(1);
        manager.init(app, new PrivacyPolicyManager.Callback() {
            @Override
            public void onCallback() {
                shown.countDown();
            }
        });
        assertTrue(shown.await(5, TimeUnit.SECONDS));
        File page = new File(Uri.parse(manager.getCurrentUri()).getPath());
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("隐私政策"));
        assertTrue(new File(Uri.parse(manager.getSecondUri()).getPath()).isFile());
        manager.markUpInitNotify();

        // the server's newer policy replaces the pages, and asks to be shown again at launch
        for (int i = 0; i < 100 && !("2".equals(manager.getCurrentVersion()) && manager.shouldInitNotify()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("2", manager.getCurrentVersion());
        assertEquals("<p>policy 2</p>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        assertTrue(manager.shouldInitNotify());

        // once the user agrees to it, the next launch does not ask again
        manager.markUpInitNotify();
        assertFalse(freshManager().shouldInitNotify());
    }

    @After
    public void tearDown() {
        System.clearProperty("speed.server.data");
    }
}
