package com.miravex.autohome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.net.core.Await;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.MainTestApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;
import stubs.server.Exchange;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainTestApplication.class)
public class CheckAppVersionTest {
    private static final String CHECK = "/set_v7.5.0/mobile/checkupdate";
    private static final String ALERTS = "/set_v7.5.0/mobile/alertlist";

    private ActivityController<MainActivity> mController;

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        AHClientConfig.getInstance().setAhClientVersion("1.7.6");
    }

    /** The requests to the path that name this test's version. */
    private static int sent(String path, String version) throws Exception {
        int count = 0;
        for (Exchange exchange : BackendServer.start().received(path)) {
            count += version.equals(exchange.param("version", "")) ? 1 : 0;
        }
        return count;
    }

    /** Starts the main screen and lets its delayed version check run until the path was asked. */
    private MainActivity startAndCheck(String version, String lastPath) throws Exception {
        AHClientConfig.getInstance().setAhClientVersion(version);
        final int before = sent(lastPath, version);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        Await.until(lastPath, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return sent(lastPath, version) > before;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return mController.get();
    }

    /** The dialogs shown over the activity. */
    private static List<Dialog> dialogsOf(MainActivity activity) {
        List<Dialog> own = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                own.add(dialog);
            }
        }
        return own;
    }

    @Test
    public void anOlderVersionGetsTheUpdateDialog() throws Exception {
        MainActivity activity = startAndCheck("1.7.6", ALERTS);
        // The update alert shows first; the other alerts of the list follow it.
        Dialog dialog = dialogsOf(activity).get(0);
        assertTrue(dialog.isShowing());
        TextView update = dialog.findViewById(R.id.tv_update);
        assertEquals(View.VISIBLE, update.getVisibility());
        assertEquals("立即升级", update.getText().toString());
    }

    @Test
    public void theLatestVersionGetsNoDialog() throws Exception {
        assertEquals(0, dialogsOf(startAndCheck("1.8.0", ALERTS)).size());
    }

    @Test
    public void aRefusedCheckAsksForNoAlertsAndShowsNothing() throws Exception {
        MainActivity activity = startAndCheck("", CHECK);
        assertEquals(0, sent(ALERTS, ""));
        assertEquals(0, dialogsOf(activity).size());
    }
}
