package com.miravex.autohome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.miravex.autohome.MainActivity;
import com.miravex.autohome.MainTestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainTestApplication.class)
public class CheckAppVersionTest {
    /** Paths of the version-check replies (and failures) in the order they came. */
    private final List<String> replies = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        AHBaseServant.registerObserver(new ResponseListener<Object>() {
            @Override
            public void onReceiveData(Object data, EDataFrom from, Object tag) {
                String url = String.valueOf(tag);
                if (url.contains("/mobile/checkupdate") || url.contains("/mobile/alertlist")) {
                    replies.add(url.replaceAll(".*/mobile/(\\w+).*", "$1") + (data == null ? " failed" : ""));
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                onReceiveData(null, null, tag);
            }
        });
    }

    @After
    public void tearDown() {
        AHClientConfig.getInstance().setAhClientVersion("1.7.6");
    }

    /** Starts the main screen and lets its delayed version check run until `done` replies came. */
    private MainActivity startAndCheck(int done) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 15000;
        while (replies.size() < done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    @Test
    public void anOlderVersionGetsTheUpdateDialog() throws Exception {
        startAndCheck(2);
        assertEquals("[checkupdate, alertlist]", replies.toString());
        // The update alert shows first; the other alerts of the list follow it.
        Dialog dialog = ShadowDialog.getShownDialogs().get(0);
        assertTrue(dialog.isShowing());
        TextView update = dialog.findViewById(R.id.tv_update);
        assertEquals(View.VISIBLE, update.getVisibility());
        assertEquals("立即升级", update.getText().toString());
    }

    @Test
    public void theLatestVersionGetsNoDialog() throws Exception {
        AHClientConfig.getInstance().setAhClientVersion("1.8.0");
        MainActivity activity = startAndCheck(2);
        assertTrue(replies.toString().endsWith("checkupdate, alertlist]"));
        // Delayed checks of earlier tests' main screens may still show their dialogs here.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            assertTrue(context != activity);
        }
    }

    @Test
    public void aRefusedCheckAsksForNoAlertsAndShowsNothing() throws Exception {
        AHClientConfig.getInstance().setAhClientVersion("");
        startAndCheck(1);
        assertEquals("[checkupdate failed]", replies.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
