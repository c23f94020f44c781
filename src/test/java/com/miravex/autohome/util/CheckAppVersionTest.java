package com.miravex.autohome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.db.RemindDB;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.Screens;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.MainTestApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainTestApplication.class)
public class CheckAppVersionTest {
    private ActivityController<MainActivity> mController;

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        AHClientConfig.getInstance().setAhClientVersion("1.7.6");
    }

    /** Starts the main screen of the version and runs its delayed version check until the condition holds. */
    private MainActivity startAndCheck(String version, Callable<Boolean> until) throws Exception {
        BackendServer.start();
        AHClientConfig.getInstance().setAhClientVersion(version);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        Await.until("the version check", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return until.call();
        });
        return mController.get();
    }

    @Test
    public void anOlderVersionGetsTheUpdateDialog() throws Exception {
        MainActivity activity = startAndCheck("1.7.6", () -> !Screens.dialogsOf(mController.get()).isEmpty());
        // The update alert shows first; the other alerts of the list follow it.
        Dialog dialog = Screens.dialogsOf(activity).get(0);
        assertTrue(dialog.isShowing());
        TextView update = dialog.findViewById(R.id.tv_update);
        assertEquals(View.VISIBLE, update.getVisibility());
        assertEquals("立即升级", update.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the rating alert's delay
        assertEquals(2, Screens.dialogsOf(activity).size());
    }

    /** The alert list of the latest version has no update alert; the answers kept for alerts it no longer lists go. */
    @Test
    public void theLatestVersionGetsNoDialog() throws Exception {
        RemindDB.getInstance().add("alert-gone", "noremind", 1);
        MainActivity activity = startAndCheck("1.8.0", () -> !RemindDB.getInstance().selectAll(1).containsKey("alert-gone"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, Screens.dialogsOf(activity).size());
    }
}
