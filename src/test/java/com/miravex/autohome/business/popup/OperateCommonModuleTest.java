package com.miravex.autohome.business.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.calbedor.mainlib.common.panel.Callback;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.utils.ColdStartupWork;
import com.calbedor.speed.R;
import com.miravex.autohome.AHApplication;
import com.miravex.autohome.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AHApplication.class)
public class OperateCommonModuleTest {
    @Rule
    public final ColdStartupWork mStartWork = new ColdStartupWork();

    /** The picture popups the user closed. */
    private int mClosed;

    /**
     * Runs the main looper with the real clock until the condition holds or the time is up, closing
     * each popup that shows as a user would.
     */
    private boolean await(Callable<Boolean> condition, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; !condition.call(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                View exit = dialog.isShowing() ? dialog.findViewById(R.id.operate_pop_exit_layout) : null;
                View close = dialog.isShowing() ? dialog.findViewById(R.id.closeview) : null;
                if (exit != null) {
                    exit.performClick();
                    mClosed++;
                } else if (close != null) {
                    close.performClick();
                }
            }
        }
        return true;
    }

    /**
     * The main screen of a user who allows location: the server's picture popup for tab 0 shows at
     * once; the one aimed at tab 2 waits until the user opens tab 2.
     */
    @Test
    public void picturePopupsComeOnTheirTab() throws Exception {
        BackendServer server = BackendServer.start();
        PopHelper.resetStaticResource(); // as each start's splash does
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        final int tab2 = server.received("/pop/8301.png").size();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // tab 0's picture popup shows (its picture may come from the cache of an earlier screen)
        assertTrue(await(() -> mClosed > 0, 20000));
        assertFalse(await(() -> server.received("/pop/8301.png").size() > tab2, 4000));
        final int shown = mClosed;
        main.get().findViewById(R.id.main_tab_car).performClick();
        assertTrue("tab 2's picture popup shows", await(() -> mClosed > shown, 10000));
        main.destroy();
    }

    /** A popup that needs no page: showing it notes its id in tried, and it shows when shows is true. */
    private static Callback popup(final int id, final boolean shows, final List<Integer> tried) {
        return new Callback() {
            @Override
            public Activity getContext() {
                return null;
            }

            @Override
            public boolean onShowSuccess() {
                tried.add(id);
                return shows;
            }

            @Override
            public void onShowRejected(int errorCode, String message) {
            }
        };
    }

    /** A popup that cannot show gives its turn up: the one requested right after it shows. */
    @Test
    public void aPopupThatCannotShowLetsTheNextOneShow() {
        PopHelper.resetStaticResource();
        List<Integer> tried = new ArrayList<>();
        PopHelper.requestShow(151, popup(151, false, tried));
        PopHelper.requestShow(16, popup(16, true, tried));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(151, 16), tried);
        assertEquals(16, PopHelper.getCurrentPopId());
    }
}
